// Stand-in for ZoomPreviewPicture (com.previewlibrary.GPreviewActivity): a ViewPager of the pictures GPreviewBuilder passed, with a "n/total" indicator.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;

import java.util.ArrayList;
import java.util.List;

public class GPreviewActivity extends FragmentActivity {
    /**
     * KEY_SINGLE_FLING and KEY_DRAG are never read here, so the options they carry in the library
     * have no effect.
     */
    public static final String KEY_POSITION = "position";
    public static final String KEY_SINGLE_FLING = "isSingleFling";
    public static final String KEY_DRAG = "isDrag";
    public static final String KEY_TYPE = "type";

    /** GPreviewBuilder.start 放入的图片 */
    static List<IThumbViewInfo> pendingInfos = new ArrayList<>();

    private List<IThumbViewInfo> infos;
    private final List<BasePhotoFragment> fragments = new ArrayList<>();
    private ViewPager viewPager;
    private TextView indicator;

    /** 自定义布局；0 为默认。布局里的 ViewPager（任意 id）用作翻页，没有则补一个 */
    public int setContentLayout() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pictures come from the static list GPreviewBuilder.start fills, not from intent extras
        // as in the library, so an activity recreated after process death starts with whatever
        // that list then holds.
        infos = pendingInfos;
        int layout = setContentLayout();
        if (layout != 0) {
            setContentView(layout);
        } else {
            setContentView(new FrameLayout(this));
        }
        ViewGroup content = findViewById(android.R.id.content);
        viewPager = findPager(content);
        if (viewPager == null) {
            viewPager = new ViewPager(this);
            viewPager.setBackgroundColor(Color.BLACK);
            content.addView(viewPager, 0, new FrameLayout.LayoutParams(-1, -1));
        }
        if (viewPager.getId() == View.NO_ID) {
            viewPager.setId(View.generateViewId());
        }
        for (int i = 0; i < infos.size(); i++) {
            fragments.add(BasePhotoFragment.getInstance(infos.get(i), i));
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Only the Number indicator is drawn; the Dot type shows no indicator here, unlike the
        // library's dot bar.
        if (getIntent().getSerializableExtra(KEY_TYPE) == GPreviewBuilder.IndicatorType.Number) {
            indicator = new TextView(this);
            indicator.setTextColor(Color.WHITE);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            lp.topMargin = (int) (30 * getResources().getDisplayMetrics().density);
            content.addView(indicator, lp);
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = Math.max(0, Math.min(getIntent().getIntExtra(KEY_POSITION, 0), infos.size() - 1));
        viewPager.setCurrentItem(position, false);
        showIndex(position);
    }

    private void showIndex(int position) {
        if (indicator != null) {
            indicator.setText((position + 1) + "/" + infos.size());
        }
    }

    private static ViewPager findPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager pager = findPager(group.getChildAt(i));
                if (pager != null) {
                    return pager;
                }
            }
        }
        return null;
    }

    public IThumbViewInfo getInfo(int index) {
        return infos.get(index);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public List<BasePhotoFragment> getFragments() {
        return fragments;
    }

    @Override
    protected void onDestroy() {
        if (ZoomMediaLoader.getInstance().getLoader() != null) {
            ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
        }
        super.onDestroy();
    }
}
