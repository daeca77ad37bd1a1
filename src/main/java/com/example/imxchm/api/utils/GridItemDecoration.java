/*
 * Splits a fixed horizontal gap among the columns of a grid RecyclerView so that every column ends
 * up with the same total inset. The constructor computes a left and right inset per column once.
 * getItemOffsets then looks them up by column, and adds decorationTop above or below items
 * depending on includeEdge.
 */
package com.example.imxchm.api.utils;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration{
    private int left[], right[];
    private int total;
    private int spanCount;
    private int decoration;
    private int decorationTop;
    private boolean includeEdge;
    public GridItemDecoration(int spanCount, int decoration, boolean includeEdge, int decorationTop) {
        this.spanCount = spanCount;
        this.decoration=decoration;
        this.decorationTop=decorationTop;
        this.includeEdge= includeEdge;
        // 核心算法
        if (includeEdge) {
            // This is the share each column gives up when the outer edges also get a gap. With
            // spanCount 3 and decoration 30: total = round(10) + 30 = 40, which gives left/right
            // pairs of 30/10, 20/20 and 10/30, so each edge and each gap between columns is 30.
            total = Math.round(decoration * 1.0f / spanCount) + decoration;
        } else {
            // Here only the inner gaps count. With spanCount 3 and decoration 30: total =
            // round(20) = 20, which gives left/right pairs of 0/20, 10/10 and 20/0, so each inner
            // gap is 20+10 = 30.
            total = Math.round((spanCount - 1) * decoration * 1.0f / spanCount);
        }
        Log.e("思锐如果",total+" ==="+decoration);
        // spanCount列数
        left =new int[spanCount];
        right =new int[spanCount];

        for (int i = 0; i < spanCount; i++) {
            if (i == 0) {
                // 第一列
                if (includeEdge){
                    this.left[i]=decoration ;
                }else{
                    this.left[i]=0;
                }
            } else {
                // A column's left inset is whatever the previous column's right inset leaves short
                // of a full decoration, so that neighbouring insets always sum to decoration.
                this.left[i] = decoration - (total - left[i - 1]);
            }
            // Right is chosen so that left plus right equals total for every column, which keeps
            // item widths equal.
            this.right[i] = total - left[i];
        }
    }

    @Override
    public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // This covers views that have no adapter position, for example while an item is being
        // removed; they get no offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The column is derived from position alone, so the math assumes every item takes exactly
        // one span.
        int column = position % spanCount;
        outRect.left = left[column];
        outRect.right = right[column];
        if (includeEdge){
            // Only the first row gets a top inset in edge mode; every row gets a bottom inset.
            if (position < spanCount) { // top edge
                outRect.top = decorationTop;
            }
            outRect.bottom = decorationTop; // item bottom
        }else {
            // Without edges, every row except the first gets a top inset, which acts as the gap
            // between rows.
            if (position >= spanCount) {
                outRect.top = decorationTop; // item top
            }
        }

    }
}
