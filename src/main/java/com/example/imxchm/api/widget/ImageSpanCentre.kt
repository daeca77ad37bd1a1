/*
 * Draws a drawable-resource image inside a text line so that its vertical centre sits on the
 * centre of the font's ascent-to-descent band, both when the line is measured and when it is
 * painted.
 */
package com.example.imxchm.api.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/** 图标在文字行内垂直居中的 ImageSpan */
class ImageSpanCentre(context: Context, resourceId: Int, verticalAlignment: Int) :
    ImageSpan(context, resourceId, verticalAlignment) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val rect = drawable.bounds
        if (fm != null) {
            val pfm = paint.fontMetricsInt
            // Example: ascent -28 and descent 8 give centre -10, so a 40px icon sets ascent -30
            // and descent 10, and tall icons grow the line evenly.
            val centre = pfm.ascent + (pfm.descent - pfm.ascent) / 2
            fm.ascent = centre - rect.height() / 2
            fm.top = fm.ascent
            fm.descent = centre + rect.height() / 2
            fm.bottom = fm.descent
        }
        // Width is the right edge of the bounds.
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val d = drawable
        canvas.save()
        // Centres the bounds height between the line's top and bottom, independent of baseline y.
        canvas.translate(x, (top + bottom - d.bounds.height()) / 2f)
        d.draw(canvas)
        canvas.restore()
    }
}
