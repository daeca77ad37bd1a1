// Stand-in for ZoomPreviewPicture (com.previewlibrary.view.BasePhotoFragment): one page of the preview, an ImageView filled by the app's loader.
package com.previewlibrary.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class BasePhotoFragment extends Fragment {
    private static final String KEY_INDEX = "index";
    private IThumbViewInfo beanViewInfo;

    public static BasePhotoFragment getInstance(IThumbViewInfo item, int index) {
        BasePhotoFragment fragment = new BasePhotoFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, index);
        fragment.setArguments(args);
        fragment.beanViewInfo = item;
        return fragment;
    }

    public IThumbViewInfo getBeanViewInfo() {
        return beanViewInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (beanViewInfo == null && getActivity() instanceof GPreviewActivity) {
            beanViewInfo = ((GPreviewActivity) getActivity()).getInfo(requireArguments().getInt(KEY_INDEX));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain ImageView, so unlike the library's page, whose picture view can be pinched and
        // zoomed, pictures here can't be zoomed.
        final ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (requireActivity().getIntent().getBooleanExtra(GPreviewActivity.KEY_SINGLE_FLING, false)) {
                    requireActivity().finish();
                }
            }
        });
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null && beanViewInfo != null) {
            String url = beanViewInfo.getUrl();
            MySimpleTarget target = new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (errorDrawable != null) {
                        imageView.setImageDrawable(errorDrawable);
                    }
                }
            };
            if (url != null && url.toLowerCase().endsWith(".gif")) {
                loader.displayGifImage(this, url, imageView, target);
            } else {
                loader.displayImage(this, url, imageView, target);
            }
        }
        return imageView;
    }

    @Override
    public void onStop() {
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null) {
            loader.onStop(this);
        }
        super.onStop();
    }
}
