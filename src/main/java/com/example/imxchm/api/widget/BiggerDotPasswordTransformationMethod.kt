/*
 * Wraps the platform's password masking in a CharSequence that shows each small bullet as a larger
 * circle and lets every other character through, such as the last character while it is still
 * visible.
 */
package com.example.imxchm.api.widget

import android.text.method.PasswordTransformationMethod
import android.view.View

/**
 * description 让密码框的点加大
 */
class BiggerDotPasswordTransformationMethod : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        val sequence = super.getTransformation(source, view)
        return PasswordCharSequence(sequence)
    }

    private class PasswordCharSequence(private val sequence: CharSequence) : CharSequence {
        val dot = '\u2022'//特殊的点
        val bigDot = '\u25CF'//放大点

        override fun get(index: Int): Char {
            // The swap happens on each character lookup, so the masked text is never copied.
            return if (sequence[index] == dot) bigDot else sequence[index]
        }

        override val length: Int
            get() = sequence.length

        /**
         * Slices come straight from the wrapped sequence, so they keep the small dots.
         */
        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            return sequence.subSequence(startIndex, endIndex)
        }
    }
}
