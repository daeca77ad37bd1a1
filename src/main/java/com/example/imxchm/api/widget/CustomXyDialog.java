/*
 * Shows a dialog built from a caller-given layout with four tappable text views and sends each tap
 * to one method of the OnBtnClickListener the caller registers. The caller builds it with a layout
 * id, registers the listener through showChooseDialog and then shows it. onCreate inflates the
 * layout and wires the views, and onClick picks the callback by view id.
 */
package com.example.imxchm.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.imxchm.R;

public class CustomXyDialog extends Dialog implements View.OnClickListener {

    private TextView tv_cancle;
    private TextView tv_agree;
    Context context;
    int layoutRes;
    public OnBtnClickListener onBtnClickListener;
    private TextView tvYs;
    private TextView tvUserXy;
    public CustomXyDialog(Context context) {
        super(context);
        this.context = context;
    }
    //定义一个带样式文件的构造函数
    public CustomXyDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }


    //定义一个设置主题的构造函数
    public CustomXyDialog(Context context, int style, int resLayout) {
        // The style id goes to Dialog as its theme, so the window's look comes from the style
        // while the content still comes from resLayout.
        super(context, style);
        this.context = context;
        this.layoutRes = resLayout;
    }
    private String contentMsg = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);

        // The layout must define all four ids: a missing one returns null, and its
        // setOnClickListener call below throws.
        tv_agree = this.findViewById(R.id.tv_agree);
        tv_cancle = this.findViewById(R.id.tv_cancle);
        tvYs = this.findViewById(R.id.tvYs);
        tvUserXy = this.findViewById(R.id.tvUserXy);

        tv_agree.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        tvYs.setOnClickListener(this);
        tvUserXy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agree://确定
                onBtnClickListener.onOkClick();
                break;
            case R.id.tv_cancle:
                onBtnClickListener.onCancelClick();
                break;
            case R.id.tvYs://隐私政策
                onBtnClickListener.onYsClick();
                break;
            case R.id.tvUserXy://用户协议
                onBtnClickListener.onUserXyClick();
                break;
        }
    }

    public interface OnBtnClickListener {
        void onOkClick();

        void onYsClick();   //隐私政策

        void onCancelClick();

        void onUserXyClick();   //用户协议

    }

    public void showChooseDialog(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    @Override
    public void dismiss() {
        // Both text views are enabled again after dismissing, so a reshown instance starts with
        // them tappable.
        super.dismiss();
        tv_agree.setEnabled(true);
        tv_cancle.setEnabled(true);
    }
}
