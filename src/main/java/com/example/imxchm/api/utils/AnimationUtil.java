/*
 * Builds fresh TranslateAnimation objects that slide a view vertically by its own height. Two move
 * it out of its resting place, downward or upward, and two bring it back from below or from above.
 * Each call returns a new 500 ms animation and shares no state with the others, so callers can
 * start them independently. The X offsets are always zero, and Y is measured relative to the view
 * itself, where 1.0 is one full view height.
 */
package com.example.imxchm.api.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {

    /**
     * 从当前位置向下移出自身高度
     */
    public static TranslateAnimation moveToViewBottom() {
        // Y runs from 0 to 1.0 of the view's own height, so a 200 px tall view ends 200 px lower
        // than where it started.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 从当前位置向上移出自身高度
     */
    public static TranslateAnimation moveToViewTop() {
        // The end Y of -1.0 moves the view up by its full height, so a 200 px view ends 200 px
        // higher.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }


    /**
     * 从下方移回原位置
     */
    public static TranslateAnimation moveBottomToViewLocation() {
        // This is the reverse of moveToViewBottom: the view starts one full height below its place
        // (1.0) and ends at 0.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 从上方移回原位置
     */
    public static TranslateAnimation moveTopToViewLocation() {
        // This is the reverse of moveToViewTop: the view starts at -1.0, one height above its
        // place, and slides down to 0.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }
}
