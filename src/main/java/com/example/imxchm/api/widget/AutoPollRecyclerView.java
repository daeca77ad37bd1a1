/*
 * Scrolls a RecyclerView forward by itself, one pixel per tick, by reposting a single Runnable
 * every 16 ms while the running and canRun flags both hold. start and stop post and cancel that
 * task, a touch-down pauses it and lifting the finger resumes it. On any tick where the last item
 * is visible, the load-finish listener is called so the owner can react, for example by appending
 * items.
 */
package com.example.imxchm.api.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * 自动滚动的RecyclerView
 */

public class AutoPollRecyclerView extends RecyclerView {
    private static final long TIME_AUTO_POLL = 16;

    private int cycleNum=4;

    /**
     * One shared task instance lets removeCallbacks cancel every pending post of it.
     */
    AutoPollTask autoPollTask = new AutoPollTask(this);
    private boolean running; //标示是否正在自动轮询

    private boolean canRun;//标示是否能够自动轮询


    public AutoPollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnLoadFinishListener onLoadFinishListener;

    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    public interface OnLoadFinishListener {
        void onLoadFinish();
    }

    public void start() { //开启

        // Cancelling first keeps a second post of the same task from queueing, which would run two
        // tick chains at once and double the scroll speed.
        if (running) {
            stop();
        }

        canRun = true;
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);

    }

    public void stop() {  //暂停
        running = false;
        removeCallbacks(autoPollTask);
    }


    /**
     * 按下时暂停滚动，抬起或取消时重新开始
     * @param e
     * @return
     */

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (running) {
                    stop();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE://触摸超出边界，与cancel一样重新开始滚动
            // stop clears only running, never canRun, so once start has been called, a release
            // always restarts scrolling.
            if (canRun) {
                    start();
                }
                break;

        }

        return super.onTouchEvent(e);

    }


    //获取滑动循环个数
    public int getCycleNum() {
        return cycleNum;
    }
    //设置滑动循环个数
    public void setCycleNum(int cycleNum) {
        this.cycleNum = cycleNum;
    }

    private int isType;
    private int flag;


    /**
     * 自动轮询Task
     * <p>
     */
    class AutoPollTask implements Runnable {

        private final WeakReference<AutoPollRecyclerView> mReference;

        public AutoPollTask(AutoPollRecyclerView reference) {
            mReference = new WeakReference<>(reference);
        }

        @Override
        public void run() {
            AutoPollRecyclerView recyclerView = mReference.get();
            // A tick that runs after stop sees running as false and does not repost, which ends
            // the chain.
            if (recyclerView.running && recyclerView.canRun) {
                // scrollBy moves only along axes the layout manager can scroll, so a vertical list
                // advances one pixel per tick, at most about 62 pixels a second at 16 ms per tick.
                recyclerView.scrollBy(1, 1);
                // The cast requires a LinearLayoutManager or a subclass to be set; any other
                // manager throws ClassCastException here.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //获取最后一个可见view的位置
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                //获取Rv中的全部item总数
                int totalItemCount = linearLayoutManager.getItemCount();
                // This fires on every tick while the last item stays visible, not just once: with
                // 10 items it fires on each tick that position 9 is on screen, until more items
                // are added.
                if (lastItemPosition == (totalItemCount - 1)) {
                    if (onLoadFinishListener != null) {
                        onLoadFinishListener.onLoadFinish();
                    }

                }
                recyclerView.postDelayed(recyclerView.autoPollTask, TIME_AUTO_POLL);
            }
        }
    }
}
