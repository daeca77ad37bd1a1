/*
 * Shows a configurable prompt dialog whose visible parts depend on an int type given to the
 * six-argument constructor, with a tip line, optional content text and a message box. onCreate
 * first resets a common baseline, then the type switch hides or shows views and relabels the
 * confirm button. Confirm and the single OK view both hand the message box text to onOkClick, and
 * cancel calls onCancelClick, through a listener that showChooseDialog must set before any click.
 */
package com.example.imxchm.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.example.imxchm.R;

public class CustomGroupYzDialog extends Dialog implements View.OnClickListener {

    private TextView confirmBtn;
    private TextView cancelBtn;
    private TextView tvTip;
    private EditText messageLy;
    private TextView tvContent, tvOk;

    private String tips = "";
    private String contentMsgZj = "";


    private LinearLayout llOkNo;
    private ViewAnimator vaDetail;
    private ImageView imgGanTan;
    /**
     * 0 is also the value the shorter constructors leave, which takes the default branch.
     */
    private int type = 0;

    int layoutRes;

    Context context;

    public CustomGroupYzDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 指定布局的构造方法
     *
     * @param context
     * @param resLayout
     */

    public CustomGroupYzDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public CustomGroupYzDialog(Context context, int theme, int resLayout, String tips, String content, int type) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
        this.tips = tips;
        this.contentMsgZj = content;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        confirmBtn = (TextView) findViewById(R.id.mCustom_dialogConfrim);
        cancelBtn = (TextView) findViewById(R.id.mCustom_dialogCancel);
        tvTip = (TextView) findViewById(R.id.tvTip);
        messageLy = (EditText) findViewById(R.id.messageLy);
        tvContent = (TextView) findViewById(R.id.tvContent);
        tvOk = (TextView) findViewById(R.id.tvOk);
        llOkNo = (LinearLayout) findViewById(R.id.llOkNo);
        vaDetail = (ViewAnimator) findViewById(R.id.va_detail);
        imgGanTan = (ImageView) findViewById(R.id.imgGanTan);
        tvTip = (TextView) findViewById(R.id.tvTip);
        tvTip.setText(tips);

        // This is the baseline before the switch: content text and lone OK hidden, ViewAnimator
        // and two-button row shown. Each case changes only what differs from it.
        tvContent.setVisibility(View.GONE);
        tvOk.setVisibility(View.GONE);
        vaDetail.setVisibility(View.VISIBLE);
        llOkNo.setVisibility(View.VISIBLE);
        switch (type){
            // Types 2, 4 and 5 share one layout: the ViewAnimator is swapped for the icon and the
            // content string is shown. For example, type 4 shows contentMsgZj together with the
            // two buttons.
            case 2:
            case 4:
            case 5:
                vaDetail.setVisibility(View.GONE);
                imgGanTan.setVisibility(View.VISIBLE);
                tvContent.setVisibility(View.VISIBLE);

                confirmBtn.setText("确定");
                tvContent.setText(contentMsgZj);
                break;
            // Type 3 hides the two-button row in favour of tvOk, so tvOk is the only button left
            // to tap.
            case 3: //只显示单个确定按钮
                tvContent.setVisibility(View.GONE);
                llOkNo.setVisibility(View.GONE);
                tvOk.setVisibility(View.VISIBLE);
                vaDetail.setVisibility(View.GONE);
                imgGanTan.setVisibility(View.VISIBLE);

                break;
            // Type 1 is like types 2, 4 and 5 but keeps the content text hidden, so contentMsgZj
            // is not displayed.
            case 1:
                vaDetail.setVisibility(View.GONE);
                imgGanTan.setVisibility(View.VISIBLE);
                confirmBtn.setText("确定");
                break;
            // Any other type, including 0, keeps the ViewAnimator visible, hides the icon and
            // gives the confirm button the send label.
            default:
                confirmBtn.setText("发送");
                imgGanTan.setVisibility(View.GONE);
        }

        tvOk.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCustom_dialogCancel:
                onBtnClickListener.onCancelClick();
                break;

            case R.id.mCustom_dialogConfrim:
            case R.id.tvOk:
                // The message box text is passed for every type, even when parts of the layout are
                // hidden.
                onBtnClickListener.onOkClick(messageLy.getText().toString());
                break;

        }

    }


    // 定义一个接口
    public interface OnBtnClickListener {
        void onOkClick(String message);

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

        confirmBtn.setEnabled(true);
        cancelBtn.setEnabled(true);
    }

}
