/*
 * Adapter for a grid of chosen images that adds an add cell at the end while fewer than
 * maxImgCount images are chosen. setImages sets the image list and the isAdded flag together. Both
 * getItemCount and onBindViewHolder rely on that flag to place the add cell last. All clicks go to
 * one listener, with a flag that tells a tap from a delete.
 */
package com.example.imxchm.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.imxchm.R;

import java.util.ArrayList;

/**
 * 已选图片的九宫格，未满 maxImgCount 时末尾是“添加”格。
 * 点添加格回调 (v, -1, 1)，点图片回调 (v, position, 1)，点删除回调 (v, position, 2)。
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.SelectedPicViewHolder> {
    private final int maxImgCount;
    private final int itemLayout;
    private final LayoutInflater mInflater;
    private ArrayList<String> mData = new ArrayList<>();
    private boolean isAdded;
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position, int clickFlag);
    }

    public ImagePickerAdapter(Context mContext, ArrayList<String> data, int maxImgCount, int itemLayout) {
        this.maxImgCount = maxImgCount;
        this.itemLayout = itemLayout;
        this.mInflater = LayoutInflater.from(mContext);
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setImages(ArrayList<String> data) {
        // Copies the list, so later changes to the caller's list show only after another
        // setImages; null becomes an empty list.
        mData = new ArrayList<>(data == null ? new ArrayList<>() : data);
        // Example: with maxImgCount 9, three images give four cells with the add cell last, and
        // nine images give nine cells and no add cell.
        isAdded = mData.size() < maxImgCount;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return isAdded ? mData.size() + 1 : mData.size();
    }

    @NonNull
    @Override
    public SelectedPicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectedPicViewHolder(mInflater.inflate(itemLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SelectedPicViewHolder holder, int position) {
        // Decided at bind time and captured by the click lambda below.
        final boolean add = isAdded && position == getItemCount() - 1;
        if (add) {
            holder.iv_img.setImageResource(R.mipmap.plus);
            // The add cell cannot be deleted, so its delete icon is hidden; image cells turn it
            // back on because holders are reused.
            holder.iv_delete.setVisibility(View.GONE);
        } else {
            Glide.with(holder.iv_img).load(mData.get(position)).into(holder.iv_img);
            holder.iv_delete.setVisibility(View.VISIBLE);
        }
        holder.iv_img.setOnClickListener(v -> {
            // Image positions come from getAdapterPosition at click time, so they stay correct if
            // rows moved since binding.
            if (listener != null) listener.onItemClick(v, add ? -1 : holder.getAdapterPosition(), 1);
        });
        holder.iv_delete.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(v, holder.getAdapterPosition(), 2);
        });
    }

    public static class SelectedPicViewHolder extends RecyclerView.ViewHolder {
        final ImageView iv_img;
        final ImageView iv_delete;

        public SelectedPicViewHolder(View view) {
            super(view);
            iv_img = view.findViewById(R.id.iv_img);
            iv_delete = view.findViewById(R.id.iv_delete);
        }
    }
}
