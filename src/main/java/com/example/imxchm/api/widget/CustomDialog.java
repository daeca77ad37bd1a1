/*
 * Shows a confirm/cancel dialog with a content message, built from a layout the caller chooses.
 * onCreate binds the views and puts contentMsg into the content view. Each button click is
 * forwarded to a listener that showChooseDialog must set first, and dismissing is left to that
 * listener.
 */
package com.example.imxchm.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.imxchm.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    private TextView confirmBtn;
    private TextView cancelBtn;
    private TextView contact_message;
    private EditText message;
    private TextView content;
    private ImageView target_portrait;
    /**
     * Defaults to an empty string, so the shorter constructors show empty content.
     */
    private String contentMsg = "";

    int layoutRes;

    Context context;

    public CustomDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 指定布局的构造方法
     *
     * @param context
     * @param resLayout
     */

    public CustomDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public CustomDialog(Context context, int theme, int resLayout,String content) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
        this.contentMsg = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        // The confirm, cancel and content ids must exist in the layout, because those views are
        // used right after lookup.
        confirmBtn = (TextView) findViewById(R.id.mCustom_dialogConfrim);
        cancelBtn = (TextView) findViewById(R.id.mCustom_dialogCancel);
        content = (TextView) findViewById(R.id.mCustom_dialogContent);
        contact_message = (TextView) findViewById(R.id.contact_message);
        message = (EditText) findViewById(R.id.message);
        target_portrait = (ImageView) findViewById(R.id.target_portrait);
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        content.setText(contentMsg);

    }


    /**
     * Cancel maps to onCancelClick and confirm to onOkClick; no other view is registered with this
     * listener, so nothing else reaches the switch.
     */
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

        // Both buttons end up enabled after dismiss whatever state they were in, so a reshown
        // dialog starts clickable. The fields exist only after onCreate, so the dialog must have
        // been shown first.
        confirmBtn.setEnabled(true);
        cancelBtn.setEnabled(true);
    }

}
