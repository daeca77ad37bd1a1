// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv.IndexableAdapter): the items of an IndexableLayout and their title / content rows.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableAdapter<T extends IndexableEntity> {
    List<T> mDatas = new ArrayList<>();
    IndexCallback<T> mCallback;
    OnItemContentClickListener<T> mContentClickListener;
    OnItemTitleClickListener mTitleClickListener;
    IndexableLayout mLayout;

    /** 分组排好后回调，参数为排好序的数据 */
    public interface IndexCallback<T> {
        void onFinished(List<T> datas);
    }

    /** originalPosition 为在 setDatas 列表里的位置 */
    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public interface OnItemTitleClickListener {
        void onItemClick(View v, int currentPosition, String indexTitle);
    }

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    /** type：1 普通字母标题，2 星标（☆）标题 */
    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle, int type);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setDatas(List<T> datas) {
        setDatas(datas, null);
    }

    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        mDatas = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        mCallback = callback;
        if (mLayout != null) {
            // Here the layout regroups the data and runs the callback on the calling thread,
            // before setDatas returns; the library groups on a background thread and calls back
            // later on the main thread.
            mLayout.refresh();
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        mContentClickListener = listener;
    }

    public void setOnItemTitleClickListener(OnItemTitleClickListener listener) {
        mTitleClickListener = listener;
    }
}
