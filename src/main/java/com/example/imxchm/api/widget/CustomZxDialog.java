/*
 * Shows a two-button dialog from a caller-given layout. Taps on tvKnow and tvFq go to the
 * OnBtnClickListener set through showChooseDialog, which must be called before any tap, because
 * onClick does not check the listener for null.
 */
package com.example.imxchm.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.imxchm.R;

public class CustomZxDialog extends Dialog implements View.OnClickListener {

    private TextView tvKnow;
    private TextView tvFq;
    Context context;
    int layoutRes;
    public OnBtnClickListener onBtnClickListener;
    
    public CustomZxDialog(Context context) {
        super(context);
        this.context = context;
    }
    //定义一个带样式文件的构造函数
    public CustomZxDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }


    //定义一个设置主题的构造函数
    public CustomZxDialog(Context context, int style, int resLayout) {
        super(context, style);
        this.context = context;
        this.layoutRes = resLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);

        tvKnow = this.findViewById(R.id.tvKnow);
        tvFq = this.findViewById(R.id.tvFq);

        tvKnow.setOnClickListener(this);
        tvFq.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tvKnow reports onCancleClick and tvFq reports onOkClick. Swapping these cases changes
        // which button callers treat as confirm.
        switch (v.getId()) {
            case R.id.tvKnow://确定
                onBtnClickListener.onCancleClick();
                break;
            case R.id.tvFq:
                onBtnClickListener.onOkClick();
                break;
        }
    }

    public interface OnBtnClickListener {
        void onOkClick();

        void onCancleClick();
    }

    public void showChooseDialog(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The null checks cover a dismiss that runs before onCreate has looked up the views.
        if (tvKnow != null) {
            tvKnow.setEnabled(true);
        }
        if (tvFq != null) {
            tvFq.setEnabled(true);
        }
    }
}
