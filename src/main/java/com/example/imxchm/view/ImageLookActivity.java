/*
 * Extends the preview library's image viewer with its own layout and a save button. A click takes
 * the photo fragment at the pager's current position, reads its image URL and hands it to the
 * download utility with this activity as the result listener. The utility reports back through
 * onSaveRes, where only result code 0 shows a success toast.
 */
package com.example.imxchm.view;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.imxchm.R;
import com.example.imxchm.api.utils.ImgDownLoadUtil;
import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.view.BasePhotoFragment;
import com.sylaren.baseui.utils.ToastUtil;

import java.util.List;

public class ImageLookActivity extends GPreviewActivity implements ImgDownLoadUtil.OnSavePicListener {
    @Override
    public int setContentLayout() {
        return R.layout.activity_imglook;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.tvSavePic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewPager vp = getViewPager();
                List<BasePhotoFragment> fragmentList = getFragments();
                // The pager position is used directly as an index into the fragment list, so both
                // must be in the same order.
                BasePhotoFragment photoFragment = fragmentList.get(vp.getCurrentItem());
                String url = photoFragment.getBeanViewInfo().getUrl();
                // The file name is fixed, so every save uses the same name.
                ImgDownLoadUtil.getInstance(ImageLookActivity.this, ImageLookActivity.this).returnBitMap(url, "ansPic.png");
            }
        });
    }

    @Override
    public void onSaveRes(int res) {
        switch (res) {
            case 0:
                new ToastUtil(this, "保存成功").show();
                break;
        }
    }
}
