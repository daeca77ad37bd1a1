/*
 * Shows a confirm/cancel dialog in which the string from the four-argument constructor goes into
 * tvXfNum and a fixed tip line is rendered from HTML. Button clicks are forwarded to a listener
 * that showChooseDialog must set before a click, and the dialog does not dismiss itself.
 */
package com.example.imxchm.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.imxchm.R;

public class CustomFlDialog extends Dialog implements View.OnClickListener {

    private Button confirmBtn;
    private Button cancelBtn;
    private TextView tvXfNum;
    private TextView content;
    private TextView tvTs;
    private String contentMsg = "";

    int layoutRes;

    Context context;

    public CustomFlDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 指定布局的构造方法
     *
     * @param context
     * @param resLayout
     */

    public CustomFlDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public CustomFlDialog(Context context, int theme, int resLayout,String content) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
        this.contentMsg = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        // These are cast to Button, so the views with these ids in the layout must be Buttons or
        // the cast throws.
        confirmBtn = (Button) findViewById(R.id.mCustom_dialogConfrim);
        cancelBtn = (Button) findViewById(R.id.mCustom_dialogCancel);
        content = (TextView) findViewById(R.id.mCustom_dialogContent);
        tvXfNum = (TextView) findViewById(R.id.tvXfNum);
        tvTs = (TextView) findViewById(R.id.tvTs);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        // contentMsg fills tvXfNum, not the content view, which keeps whatever text the layout
        // gives it.
        tvXfNum.setText(contentMsg);
        // Html.fromHtml turns the font tag into a color span, so only the wrapped phrase is drawn
        // in red.
        tvTs.setText(Html.fromHtml("奖励的学分在“<font color=\"#FF4444\">我的学分</font>”中查看哦"));

    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCustom_dialogCancel:
                onBtnClickListener.onCancelClick();
                break;

            case R.id.mCustom_dialogConfrim:
                onBtnClickListener.onOkClick();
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

        // Leaves both buttons enabled after dismiss; onCreate must have run so these fields are
        // set.
        confirmBtn.setEnabled(true);
        cancelBtn.setEnabled(true);
    }

}
