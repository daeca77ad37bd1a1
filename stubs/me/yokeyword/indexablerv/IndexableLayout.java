// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv.IndexableLayout): a RecyclerView of the header rows, then the items grouped by the first pinyin letter of getFieldIndexBy() under title rows (☆ first, A-Z, # last); no side letter bar.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.promeg.pinyinhelper.Pinyin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class IndexableLayout extends FrameLayout {
    private static final int TYPE_TITLE = Integer.MAX_VALUE;
    private static final int TYPE_CONTENT = Integer.MAX_VALUE - 1;
    /** 0 只按首字母分组（组内保持原序），1 组内再按全拼排序 */
    private int compareMode = 0;
    private final RecyclerView recyclerView;
    private IndexableAdapter adapter;
    private final List<IndexableHeaderAdapter> headers = new ArrayList<>();
    private final List<Row> rows = new ArrayList<>();
    private final RealAdapter realAdapter = new RealAdapter();

    private static class Row {
        int viewType;
        String title;
        Object entity;
        int originalPosition = -1;
        IndexableHeaderAdapter header;
    }

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = adapter;
        adapter.mLayout = this;
        recyclerView.setAdapter(realAdapter);
        refresh();
    }

    /** 替身没有快速滑动的浮层 */
    public void setOverlayStyle_MaterialDesign(int color) {
    }

    /** 替身没有右侧字母条 */
    public void showAllLetter(boolean show) {
    }

    public void setCompareMode(int mode) {
        compareMode = mode;
        refresh();
    }

    public <T> void addHeaderAdapter(IndexableHeaderAdapter<T> headerAdapter) {
        headers.add(headerAdapter);
        refresh();
    }

    @SuppressWarnings("unchecked")
    void refresh() {
        rows.clear();
        for (IndexableHeaderAdapter header : headers) {
            if (header.mIndexTitle != null) {
                rows.add(title(header.mIndexTitle));
            }
            for (Object item : header.mDatas) {
                Row row = new Row();
                row.viewType = header.getItemViewType();
                row.entity = item;
                row.header = header;
                rows.add(row);
            }
        }
        List<Object> sorted = new ArrayList<>();
        if (adapter != null) {
            TreeMap<String, List<Row>> groups = new TreeMap<>(new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return rank(a) - rank(b);
                }
            });
            final List<IndexableEntity> datas = adapter.mDatas;
            for (int i = 0; i < datas.size(); i++) {
                IndexableEntity entity = datas.get(i);
                String field = entity.getFieldIndexBy();
                String pinyin = field == null ? "" : Pinyin.toPinyin(field, "").toUpperCase(Locale.ROOT);
                entity.setFieldPinyinIndexBy(pinyin);
                String index = field != null && field.startsWith("☆") ? "☆"
                        : !pinyin.isEmpty() && pinyin.charAt(0) >= 'A' && pinyin.charAt(0) <= 'Z'
                        ? pinyin.substring(0, 1) : "#";
                Row row = new Row();
                row.viewType = TYPE_CONTENT;
                row.entity = entity;
                row.title = pinyin;
                row.originalPosition = i;
                if (!groups.containsKey(index)) {
                    groups.put(index, new ArrayList<Row>());
                }
                groups.get(index).add(row);
            }
            for (String index : groups.keySet()) {
                List<Row> group = groups.get(index);
                if (compareMode == 1) {
                    Collections.sort(group, new Comparator<Row>() {
                        @Override
                        public int compare(Row a, Row b) {
                            return a.title.compareTo(b.title);
                        }
                    });
                }
                rows.add(title(index));
                for (Row row : group) {
                    row.title = index;
                    rows.add(row);
                    sorted.add(row.entity);
                }
            }
        }
        realAdapter.notifyDataSetChanged();
        if (adapter != null && adapter.mCallback != null) {
            adapter.mCallback.onFinished(sorted);
        }
    }

    private static int rank(String index) {
        return "☆".equals(index) ? 0 : "#".equals(index) ? 27 : index.charAt(0) - 'A' + 1;
    }

    private static Row title(String text) {
        Row row = new Row();
        row.viewType = TYPE_TITLE;
        row.title = text;
        return row;
    }

    private class RealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return rows.size();
        }

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).viewType;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder holder;
            if (viewType == TYPE_TITLE) {
                holder = adapter.onCreateTitleViewHolder(parent);
            } else if (viewType == TYPE_CONTENT) {
                holder = adapter.onCreateContentViewHolder(parent);
            } else {
                IndexableHeaderAdapter header = null;
                for (IndexableHeaderAdapter h : headers) {
                    if (h.getItemViewType() == viewType) {
                        header = h;
                    }
                }
                holder = header.onCreateContentViewHolder(parent);
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Row row = rows.get(position);
                    if (row.header != null) {
                        if (row.header.mListener != null) {
                            row.header.mListener.onItemClick(v, position, row.entity);
                        }
                    } else if (row.viewType == TYPE_TITLE) {
                        if (adapter.mTitleClickListener != null) {
                            adapter.mTitleClickListener.onItemClick(v, position, row.title);
                        }
                    } else if (adapter.mContentClickListener != null) {
                        adapter.mContentClickListener.onItemClick(v, row.originalPosition, position, row.entity);
                    }
                }
            });
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Row row = rows.get(position);
            if (row.header != null) {
                row.header.onBindContentViewHolder(holder, row.entity);
            } else if (row.viewType == TYPE_TITLE) {
                adapter.onBindTitleViewHolder(holder, row.title, "☆".equals(row.title) ? 2 : 1);
            } else {
                adapter.onBindContentViewHolder(holder, (IndexableEntity) row.entity);
            }
        }
    }
}
