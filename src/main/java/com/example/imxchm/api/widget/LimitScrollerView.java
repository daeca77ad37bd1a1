/*
 * Floats views supplied by a LimitScrollAdapter up the screen while fading them out.
 * startScroll(true) places up to limit views at random spots in the current RelativeLayout
 * container. When a view's animation ends, the view is removed and either one more adapter view is
 * spawned at the bottom edge by bindDataAni(false), or, if pageSjSize equals pageSize, the
 * OnLoadMoreListener is asked for more. dataIndex cycles through adapter positions, and cancel()
 * stops further spawning.
 */
package com.example.imxchm.api.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.imxchm.R;

import java.util.Random;

public class LimitScrollerView extends LinearLayout {
    private String TAG = "LimitScrollerView";

    private int durationTime;//上升一屏动画时间
    private int periodTime;//每次添加到下一次添加间隔时间

    private int limit;//每次添加个数


    public int pageSjSize;//总数
    public int curPage;
    /**
     * When pageSjSize equals this value, a finished animation calls onLoadMore instead of spawning
     * a new view.
     */
    private int pageSize = 10;//每批次总数

    public LimitScrollerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    public LimitScrollerView(Context context) {
        this(context, null);
    }

    public LimitScrollerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private RelativeLayout ll_now, ll_down, ll_content1, ll_content2;
    private OnLoadMoreListener loadListener;

    /**
     * Inflates the two containers into this view and reads the styled attributes by index. Without
     * attrs, limit stays 0, so the initial pass places nothing.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.limit_scroller, this, true);
        ll_content1 = findViewById(R.id.ll_content1);
        ll_content2 = findViewById(R.id.ll_content2);
        ll_now = ll_content1;
        ll_down = ll_content2;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LimitScroller);
            limit = ta.getInt(1, 1);
            durationTime = ta.getInt(0, 1000);
            periodTime = ta.getInt(2, 0);
            ta.recycle();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        scrollHeight = getMeasuredHeight();
    }

    /**
     * Counts finished animations and is reset to 0 each time onLoadMore is requested.
     */
    private int endNum;

    /**
     * Moves Y from yDHeight to the view's current Y minus yDHeight while fading from opaque to
     * clear. The duration is 20 ms per pixel of yDHeight, so a yDHeight of 540 runs for 10800 ms.
     */
    private void startAni(View view, int yDHeight) {
        int tagHeight = 0;
        if (view.getBottom() == 0) {
            tagHeight = adapter.getWinHeight();
        } else {
            tagHeight = view.getBottom();
        }
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "Y", yDHeight, view.getY() - yDHeight);
        Log.e("lllll", yDHeight + "----ss" + (view.getY() - yDHeight) + "ssssss" + view.getY());
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);

        AnimatorSet animSet = new AnimatorSet();
        animSet.setDuration(20 * yDHeight);
        animSet.playTogether(anim3, anim1);
        animSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                endNum++;
                ll_now.removeView(view);
                if (isCancel) {
                    return;
                }
                // Each finished view spawns exactly one replacement, so the number of views in
                // flight holds steady. loadListener must be set before this branch can run.
                if (pageSize == pageSjSize) {
                    endNum = 0;
                    loadListener.onLoadMore();
                } else {
                    bindDataAni(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animSet.start();

    }

    //某一时间段模拟一屏滑动


    private void bindDataAni(boolean isInit) {
        // Animation callbacks reach this method directly, not only through startScroll, so the
        // empty-adapter check is repeated here.
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        if (isInit) {
            ll_now.removeAllViews();
            for (int i = 0; i < limit && i < adapter.getCount(); i++) {
                View view = adapter.getView(i);
                Random random = new Random();
                // Random.nextInt needs a positive bound, so getWinWidth must exceed twice
                // getViewWidth and getWinHeight must be above 0, or this throws
                // IllegalArgumentException. For example, winHeight 1200 gives a top margin in [0,
                // 800) and a yDHeight of top + 240.
                int randomLeftInt = random.nextInt(adapter.getWinWidth() - 2 * adapter.getViewWidth());
                int randomTopInt = random.nextInt(adapter.getWinHeight() - adapter.getWinHeight() / 3);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = randomLeftInt;
                lp.topMargin = randomTopInt;
                view.setLayoutParams(lp);
                ll_now.addView(view);

                // Posting to the main looper delays startAni until a later pass of the message
                // queue, after the view is already in ll_now.
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        startAni(view, randomTopInt + 240);
                    }
                }.sendEmptyMessage(0);

                // After the loop, dataIndex holds the next index to place.
                dataIndex = i + 1;
            }
        } else {
            // Wraps around so the adapter's items repeat in an endless cycle.
            if (dataIndex >= adapter.getCount()) {
                dataIndex = 0;
            }
            View view = adapter.getView(dataIndex);
            view.setClickable(true);
            Random random = new Random();
            int randomLeftInt = random.nextInt(adapter.getWinWidth() - 2 * adapter.getViewWidth());
            int randomTopInt = random.nextInt(adapter.getWinHeight()) + 400;
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = randomLeftInt;
            // Pinned to the parent bottom with a negative bottom margin, the view begins partly
            // below the visible edge. The animation then starts it at Y = winHeight + 50.
            lp.bottomMargin = -100;
            lp.alignWithParent = true;
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            view.setLayoutParams(lp);
            new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    ll_now.addView(view);
                    startAni(view, adapter.getWinHeight() + 50);
                }
            }.sendEmptyMessage(0);

            dataIndex++;
        }
    }

    private boolean isCancel;

    /**
     * Only stops replacements from spawning; running animations still finish and remove their
     * views. Nothing in the class clears the flag, so after this call no finished view spawns a
     * successor.
     */
    public void cancel() {
        isCancel = true;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private LimitScrollAdapter adapter;
    private int scrollHeight;
    private int dataIndex;

    public void setDataAdapter(LimitScrollAdapter adapter) {
        this.adapter = adapter;
    }


    /**
     * Pass true to clear the container and place the initial batch, or false to add a single view
     * from the bottom edge.
     */
    public void startScroll(boolean isFirst) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        bindDataAni(isFirst);
    }

    public interface LimitScrollAdapter {
        View getView(int position);

        Object getData(int position);

        int getCount();

        int getWinHeight();

        int getWinWidth();

        int getViewWidth();
    }

}
