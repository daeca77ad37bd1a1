// Stand-in for RongCloud's SDK (kit): the kit's own pull-to-refresh layout: a pull down at the top of its content refreshes.
package io.rong.imkit.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import io.rong.imkit.widget.refresh.api.RefreshHeader;
import io.rong.imkit.widget.refresh.listener.OnRefreshListener;

/** Holds one content view (the last child); the header is shown above it from the pull until finishRefresh(). */
public class SmartRefreshLayout extends LinearLayout {
    private final int pull = ViewConfiguration.get(getContext()).getScaledTouchSlop() * 4;
    private RefreshHeader header;
    private OnRefreshListener listener;
    private float downY;
    private boolean refreshing;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) removeView(header.getView());
        header = refreshHeader;
        header.getView().setVisibility(refreshing ? VISIBLE : GONE);
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener onRefreshListener) {
        listener = onRefreshListener;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) header.getView().setVisibility(GONE);
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        View content = getChildAt(getChildCount() - 1);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing && listener != null && ev.getY() - downY > pull
                && content != null && !content.canScrollVertically(-1)) {
            refreshing = true;
            if (header != null) header.getView().setVisibility(VISIBLE);
            listener.onRefresh(this);
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return refreshing;
    }
}
