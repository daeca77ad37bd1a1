/*
 * Shows device images newest first in a grid and returns the chosen file paths to the caller.
 * Intent extras set the selection limit and the mode. The adapter draws from mImages and marks any
 * path found in mSelected, so every change to either list is followed by notifyDataSetChanged.
 * Images are loaded only once the media-read permission for the running Android version is
 * granted, either at start or in the permission result.
 */
package com.example.imxchm.api.utils.photopicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.example.imxchm.R;

import java.util.ArrayList;

/**
 * 相册选图：列出本机图片，单选模式点一张即返回，多选模式点“完成”返回；
 * 结果放在 "select_result"（文件路径列表）。
 */
public class PhotoPickerActivity extends AppCompatActivity {
    /**
     * File paths from the media store's DATA column, in DATE_ADDED descending order, filled by
     * loadImages.
     */
    private final ArrayList<String> mImages = new ArrayList<>();
    /**
     * Paths picked in multi mode, in tap order. Additions stop once the list holds mMaxCount
     * paths.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private int mMaxCount;
    private boolean mMulti;
    private TextView mTvDone;
    private BaseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photopicker);
        mMaxCount = getIntent().getIntExtra("max_select_count", 9);
        // Only select_count_mode 1, which is also the default, means multi mode. Any other value,
        // such as 0, gives single mode, where the done button is hidden.
        mMulti = getIntent().getIntExtra("select_count_mode", 1) == 1;
        mTvDone = findViewById(R.id.tvPickDone);
        mTvDone.setVisibility(mMulti ? View.VISIBLE : View.GONE);
        mTvDone.setOnClickListener(v -> finishWith(mSelected));
        findViewById(R.id.imgPickBack).setOnClickListener(v -> finish());
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public Object getItem(int position) {
                return mImages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses convertView when one is given. Each row still reloads its image, and
                // Glide replaces any load already pending on that ImageView.
                View v = convertView != null ? convertView
                        : getLayoutInflater().inflate(R.layout.item_photopicker, parent, false);
                String path = mImages.get(position);
                Glide.with(v).load(path).into((ImageView) v.findViewById(R.id.imgPickPhoto));
                // The check mark's selected state is set again on every bind, so a recycled view
                // does not keep another image's mark.
                v.findViewById(R.id.imgPickCheck).setSelected(mSelected.contains(path));
                return v;
            }
        };
        GridView grid = findViewById(R.id.gridPhotos);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            String path = mImages.get(position);
            if (!mMulti) {
                ArrayList<String> one = new ArrayList<>();
                one.add(path);
                finishWith(one);
            } else {
                // remove returns true when the path was already picked, so a second tap unpicks
                // it. Otherwise the path is added only while below the limit. Example: with max 9
                // and 9 picked, tapping a tenth image changes nothing and the label still reads
                // 完成(9/9).
                if (!mSelected.remove(path) && mSelected.size() < mMaxCount) mSelected.add(path);
                mTvDone.setText("完成(" + mSelected.size() + "/" + mMaxCount + ")");
                mAdapter.notifyDataSetChanged();
            }
        });
        String permission = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            requestPermissions(new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read, and the request code is not checked. If permission
        // is denied, the grid stays empty.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        }
    }

    private void loadImages() {
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                mImages.add(cursor.getString(0));
            }
            cursor.close();
        }
        mAdapter.notifyDataSetChanged();
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        finish();
    }
}
