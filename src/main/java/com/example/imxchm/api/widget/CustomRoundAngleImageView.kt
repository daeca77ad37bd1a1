/*
 * Clips the image to an 8 dp rounded rectangle the size of the view. The path is rebuilt on each
 * draw, so it follows size changes. save and restore keep the clip from carrying past
 * super.onDraw.
 */
package com.example.imxchm.api.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 圆角图片
 */
class CustomRoundAngleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val radius = 8 * context.resources.displayMetrics.density
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        path.reset()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), radius, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restore()
    }
}
