// Stand-in for RongCloud's SDK (kit): a row holder that finds its views by id.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(View itemView) {
        super(itemView);
    }

    public static ViewHolder createViewHolder(Context context, View itemView) {
        return new ViewHolder(itemView);
    }

    /** The view of that id in the row, or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        return (T) itemView.findViewById(viewId);
    }

    public ViewHolder setText(int viewId, String text) {
        TextView v = getView(viewId);
        v.setText(text);
        return this;
    }

    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
