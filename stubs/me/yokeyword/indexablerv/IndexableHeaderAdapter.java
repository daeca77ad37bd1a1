// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv.IndexableHeaderAdapter): rows shown above the indexed items.
package me.yokeyword.indexablerv;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class IndexableHeaderAdapter<T> {
    /**
     * This stub never reads mIndex, because it has no letter bar; the library shows this index in
     * that bar.
     */
    final String mIndex;
    final String mIndexTitle;
    final List<T> mDatas;
    OnItemHeaderClickListener<T> mListener;

    public interface OnItemHeaderClickListener<T> {
        void onItemClick(View v, int currentPosition, T entity);
    }

    /** indexTitle 为 null 时不显示标题行 */
    public IndexableHeaderAdapter(String index, String indexTitle, List<T> datas) {
        mIndex = index;
        mIndexTitle = indexTitle;
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    /** 本 header 行的 viewType，各 header 之间不要重复 */
    public abstract int getItemViewType();

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    public void setOnItemHeaderClickListener(OnItemHeaderClickListener<T> listener) {
        mListener = listener;
    }
}
