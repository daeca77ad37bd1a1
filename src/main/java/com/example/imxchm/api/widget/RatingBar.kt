/*
 * Draws a horizontal row of mCount bitmaps, with the first mCurrentNumber slots using the selected
 * bitmap and the rest using the unselected one. A tap picks the slot under the finger, stores its
 * 1-based number, and reports it with mPos to the listener. The view redraws only when that number
 * differs from the one last drawn. setListenerNum must be called before the first touch, because
 * mListener is lateinit.
 */
package com.example.imxchm.api.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.example.imxchm.R

class RatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : View(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Bitmap for unselected slots; its width and height also set every slot's size, so the
     * measure, draw and touch code all need it to be non-null.
     */
    private var mOrignPic: Bitmap? = null
    private var mChangePic: Bitmap? = null

    private var mOriginPaint: Paint? = null
    private var mChangePaint: Paint? = null

    private var mCurrentNumber: Int = 0
    private var mCount: Int = 5     //总数

    // 上次绘制时的选中数
    private var mCurrtentCode: Int = 0

    private lateinit var mListener: OnListenerNum

    /**
     * Passed back unchanged with every count, so one listener can tell several bars apart.
     */
    var mPos: Int = 0

    init {
        init(context, attrs)
    }

    /**
     * Reads R.styleable.RatingBar by index: index 2 gives the unselected bitmap, 0 the selected
     * one, 1 the slot count and 3 the starting selected count.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar)
        val sre = typedArray.getResourceId(2, 0)
        val dre = typedArray.getResourceId(0, 0)
        mOrignPic = BitmapFactory.decodeResource(resources, sre)
        mChangePic = BitmapFactory.decodeResource(resources, dre)

        mCount = typedArray.getInt(1, mCount)
        mCurrentNumber = typedArray.getInt(3, 0)

        mOriginPaint = Paint()
        mOriginPaint!!.isAntiAlias = true
        mChangePaint = Paint()
        mChangePaint!!.isAntiAlias = true

        typedArray.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // One slot is the bitmap width plus paddingRight: a 40px bitmap, 8px padding and 5 slots
        // give a width of 240. The height is the bitmap height alone.
        val width = (mOrignPic!!.width + paddingRight) * mCount
        val measureHeight = mOrignPic!!.height

        setMeasuredDimension(width, measureHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val space = mOrignPic!!.width + paddingRight
        // Slot i starts at i * space. With mCurrentNumber = 3, slots 0, 1 and 2 are drawn with the
        // selected bitmap.
        for (i in 0 until mCount) {
            if (mCurrentNumber > i) {
                canvas.drawBitmap(mChangePic!!, (i * space).toFloat(), 0f, mChangePaint)
            } else {
                canvas.drawBitmap(mOrignPic!!, (i * space).toFloat(), 0f, mOriginPaint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (event.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            // Slot under the touch, counted from 1: x = 100 with a 48px slot gives 3. The result
            // is then clamped to 0..mCount.
            mCurrentNumber = (x / (mOrignPic!!.width + paddingRight)).toInt() + 1
            if (mCurrentNumber < 0) {
                mCurrentNumber = 0
            }
            if (mCurrentNumber > mCount) {
                mCurrentNumber = mCount
            }
            // The listener is called on every down event, even when the count is the same as
            // before.
            mListener.getNum(mCurrentNumber, mPos)
        }
        // mCurrtentCode holds the count at the last invalidate, so moves and repeated taps on the
        // same slot skip redrawing. Every event returns true, so the view keeps the whole gesture.
        return if (mCurrtentCode == mCurrentNumber) {
            true
        } else {
            mCurrtentCode = mCurrentNumber
            invalidate()
            true
        }
    }

    interface OnListenerNum {
        fun getNum(num: Int, pos: Int)
    }

    fun setListenerNum(listener: OnListenerNum, pos: Int) {
        mListener = listener
        mPos = pos
    }


}
