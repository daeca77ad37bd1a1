/*
 * Shows a dialog whose layout holds a code text, a copy view and a close icon. The text comes from
 * the four-argument constructor, and each click is forwarded to a listener that showChooseDialog
 * must set before the user can click.
 */
package com.example.imxchm.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.imxchm.R;

public class CustomApplyCodeDialog extends Dialog implements View.OnClickListener {

    private TextView tvCopy;
    private ImageView imgCloseDia;

    private TextView tvApplyCodeNum;
    private String contentMsg = "";

    int layoutRes;

    Context context;

    public CustomApplyCodeDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 指定布局的构造方法
     *
     * @param context
     * @param resLayout
     */

    public CustomApplyCodeDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public CustomApplyCodeDialog(Context context, int theme, int resLayout,String content) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
        this.contentMsg = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutRes is set only by the two- and four-argument constructors, and the layout must
        // contain the three ids looked up below, or the calls on them throw.
        setContentView(layoutRes);
        tvCopy = (TextView) findViewById(R.id.tvCopy);
        imgCloseDia = (ImageView) findViewById(R.id.imgCloseDia);
        tvApplyCodeNum = (TextView) findViewById(R.id.tvApplyCodeNum);
        tvCopy.setOnClickListener(this);
        imgCloseDia.setOnClickListener(this);
        tvApplyCodeNum.setText(contentMsg);

    }


    /**
     * The copy view calls onOkClick and the close icon calls onCancelClick; neither closes the
     * dialog, so the listener decides whether to dismiss.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCopy:
                onBtnClickListener.onOkClick();
                break;
            case R.id.imgCloseDia:
                onBtnClickListener.onCancelClick();
                break;
        }

    }


    // 定义一个接口
    public interface OnBtnClickListener {
        void onOkClick();

        void onCancelClick();
    }

    // 定义一个OnBtnClickListener实例
    public OnBtnClickListener onBtnClickListener;

    // 定义一个公开方法，像外公开接口和内部接口的联系
    public void showChooseDialog(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    public void dismiss() {
        super.dismiss();

        // These views exist only after onCreate, so this expects the dialog to have been shown at
        // least once.
        tvCopy.setEnabled(true);
        imgCloseDia.setEnabled(true);
    }

}
