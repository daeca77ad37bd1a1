/*
 * Shows a password field as a row of filled dots instead of text. The background and cursor are
 * hidden, and onDraw paints one 5 dp circle for each typed character in place of the normal text.
 * The width is split into 12 equal cells with one dot centered in each cell. From 8 characters on,
 * every text change sends the whole text to OnBackData, so setBackData must be called before
 * typing starts.
 */
package com.example.imxchm.api.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * description 重写的edittext
 */
class MyEditViewLogin @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {

    private val maxCount = 12//最大个数
    private var height: Double = 0.0
    private var width: Double = 0.0
    private var pCircle: Paint? = null
    private var firstCircleW: Int = 0
    private var divideLineWStartX: Int = 0
    private var backData: OnBackData? = null
    private var inputLength = 0//当前输入的个数

    init {
        setBackgroundColor(Color.TRANSPARENT)
        isCursorVisible = false
        initPaint()
    }

    private fun initPaint() {
        pCircle = Paint()
        pCircle?.let {
            it.run {
                color = Color.parseColor("#333333")
                isAntiAlias = true
                style = Paint.Style.FILL
            }

        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        height = h.toDouble()
        width = w.toDouble()
        // Example: a view 600 px wide gives 50 px cells, so the first dot's center is at 25 px.
        divideLineWStartX = w / maxCount
        firstCircleW = divideLineWStartX / 2
    }

    /**
     * super.onDraw is not called, so the EditText's own text is never drawn.
     */
    override fun onDraw(canvas: Canvas) {
        drawCircle(canvas)
    }

    /**
     * 画点
     */
    private fun drawCircle(canvas: Canvas) {
        for (i in 0 until inputLength) {
            // Dot i is centered at firstCircleW*(2i+1), the middle of cell i. With 25 px that
            // gives centers at 25, 75 and 125, all on the vertical midline.
            canvas.drawCircle(firstCircleW + i * 2 * firstCircleW.toFloat(), (height / 2f).toFloat(), dp2px(context, 5f).toFloat(), pCircle!!)
        }
    }


    override fun onTextChanged(text: CharSequence, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        inputLength = text.length
        // Fires on every change while the length is 8 or more, including deletions that leave at
        // least 8 characters.
        if (inputLength >= 8) {
            backData!!.onDataBack(text.toString())
        }
        invalidate()
    }

    interface OnBackData {
        fun onDataBack(pwd: String)
    }

    fun setBackData(backData: OnBackData?) {
        this.backData = backData
    }

    companion object {
        private val TAG = "MyEdit"
        fun dp2px(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 rounds to the nearest pixel. At density 3.0, 5 dp gives 15 px.
            return (dpValue * scale + 0.5f).toInt()
        }
    }
}
