/*
 * Extends FlexboxLayoutManager so that a RecyclerView seems to scroll without end. Each time
 * scrolling comes to rest near either end of the list, it jumps back toward the middle. It also
 * measures the item at position 0 on request and caches that height.
 */
package com.example.imxchm.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * RecyclerView 的 自定义 FlexboxLayoutManager
 */
public class CycleFlexManager extends FlexboxLayoutManager {
    private RecyclerView mRecyclerView;
    private int mItemViewHeight = 0;
    public CycleFlexManager(Context context, int flexDirection) {
        super(context, flexDirection);
    }

    public CycleFlexManager(Context context, int flexDirection, int flexWrap) {
        super(context, flexDirection, flexWrap);
    }

    public CycleFlexManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    public CycleFlexManager(Context context, RecyclerView recyclerView) {
        super(context);
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
    }

    //滚动停止时靠近首尾则跳回中间位置，实现循环滚动
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // The check runs only once scrolling is idle, so a fling finishes before any jump. With
        // 100 items and 97 as the last fully visible position (above 95), it jumps to 97 - 50 + 1
        // = 48. With 0 as the first visible position, it jumps to 0 + 50 - 1 = 49. If both tests
        // pass, both calls run and the second comes last.
        if (state== RecyclerView.SCROLL_STATE_IDLE){
            int topposition =findFirstVisibleItemPosition();
            int lastpostion =findLastCompletelyVisibleItemPosition();
            Log.e("TEST","findFirstVisibleItemPosition"+topposition );
            Log.e("TEST","findLastVisibleItemPosition"+lastpostion );
            if (lastpostion>getItemCount() -  5){
                int prepostion = (lastpostion - getItemCount()/2);
                Log.e("TEST","childconut"+prepostion );
                scrollToPosition(++prepostion);
            }
            if (topposition==0){
                int prepostion = topposition +getItemCount()/2;
                Log.e("TEST","childconut"+prepostion );
                scrollToPosition(--prepostion);
            }

        }
    }

    public int getmItemViewHeight() {
        // A value of 0 also means "not measured yet". If position 0 is not laid out,
        // findViewByPosition returns null and the next call tries again. Once measured, the value
        // is never refreshed.
        if (mItemViewHeight==0){
            View view= findViewByPosition(0);
            if (view!=null){
                measureChildWithMargins(view,0,0);
                mItemViewHeight =view.getMeasuredHeight();
            }
        }
        return mItemViewHeight;
    }
}
