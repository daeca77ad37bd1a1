/*
 * Shows a two-action dialog for a chat item: delete, and a toggle whose label and callback depend
 * on the isTop flag passed to the four-argument constructor. Clicks go to a listener that
 * showChooseDialog must set before use. The dialog never changes isTop itself, so a new dialog is
 * needed to show a changed state.
 */
package com.example.imxchm.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.imxchm.R;

public class CustomChatDialog extends Dialog implements View.OnClickListener {

    private TextView tvZdChat;
    private TextView tvDelChat;
    private boolean isTop = false;

    int layoutRes;

    Context context;

    public CustomChatDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 指定布局的构造方法
     *
     * @param context
     * @param resLayout
     */

    public CustomChatDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public CustomChatDialog(Context context, int theme, int resLayout, boolean zdState) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
        this.isTop = zdState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        tvDelChat = (TextView) findViewById(R.id.tvDelChat);
        tvZdChat = (TextView) findViewById(R.id.tvZdChat);
        tvZdChat.setOnClickListener(this);
        tvDelChat.setOnClickListener(this);

        // isTop picks one of two labels, and the same flag picks the callback in onClick, so the
        // label shown always matches the action taken.
        tvZdChat.setText(isTop?"取消置顶":"置顶该聊天");

    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDelChat:
                onBtnClickListener.onDelClick();
                break;
            case R.id.tvZdChat:
                // For example, with isTop true a tap here calls onCancleZdClick, and with false it
                // calls onZdClick.
                if(isTop){
                    onBtnClickListener.onCancleZdClick();
                }else{
                    onBtnClickListener.onZdClick();
                }
                break;

        }

    }


    // 定义一个接口
    public interface OnBtnClickListener {
        void onZdClick();

        void onDelClick();
        void onCancleZdClick();
    }

    // 定义一个OnBtnClickListener实例
    public OnBtnClickListener onBtnClickListener;

    // 定义一个公开方法，像外公开接口和内部接口的联系
    public void showChooseDialog(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    public void dismiss() {
        super.dismiss();
    }

}
