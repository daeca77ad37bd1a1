/*
 * Adapter base that puts an optional header view at position 0 and maps every other position to a
 * data index before calling the subclass's onBind. getItemViewType, getItemCount and
 * onBindViewHolder all read mHeaderView, so each applies the header shift the same way. Item
 * clicks and long clicks are wired at bind time.
 */
package com.sylaren.baseui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：可选一个头部（第 0 项），子类只写 onCreate/onBind；
 * onBind 和点击回调里的位置都是数据下标（有头部时已减 1）。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    private List<T> mDatas = new ArrayList<>();
    private View mHeaderView;
    private onItemClickListener mItemClickListener;

    public void setOnItemClickListener(onItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setHeader(View headerView) {
        mHeaderView = headerView;
        notifyItemInserted(0);
    }

    public View getHeader() {
        return mHeaderView;
    }

    /** 调用方可直接改这个列表，改完自己刷新 */
    public List<T> getDatas() {
        return mDatas;
    }

    public void setDatas(List<T> datas) {
        // The caller's list itself is kept, not copied, so later addDatas and clear calls change
        // that same list.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void addDatas(List<T> datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one header view exists, so the same instance is returned as the header holder.
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            // A header inflated without a parent has no layout params: it spans the list's width.
            if (mHeaderView.getLayoutParams() == null) {
                mHeaderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new Holder(mHeaderView);
        }
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) return;
        // Example: with a header and three items the count is four, and position 2 binds data
        // index 1.
        final int pos = mHeaderView == null ? position : position - 1;
        final T data = mDatas.get(pos);
        onBind(viewHolder, pos, data);
        // Listeners are attached only if one is set when the row binds; rows bound earlier get no
        // click handler until they are bound again.
        if (mItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(v -> mItemClickListener.onItemClick(pos, data));
            viewHolder.itemView.setOnLongClickListener(v -> {
                // Returning true consumes the long press, so no plain click follows.
                mItemClickListener.onItemLongClick(pos, data);
                return true;
            });
        }
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    public abstract RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType);

    public abstract void onBind(RecyclerView.ViewHolder viewHolder, int RealPosition, T data);

    public class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public interface onItemClickListener {
        void onItemClick(int position, Object data);

        void onItemLongClick(int position, Object data);
    }
}
