/*
 * Shows a review dialog for one ShWishItem with two mutually exclusive choices, img_tg recorded as
 * type 1 and img_btg as type 2, plus an optional reason box and a submit image. The choice taps
 * and the reason watcher together decide whether submit is enabled and which image it shows. A
 * submit tap sends the type, the item's wish id and the reason text to the listener from
 * showChooseDialog. mData must be non-null, since onCreate and onClick read it directly.
 */
package com.example.imxchm.api.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.imxchm.R;
import com.example.imxchm.api.utils.Tools;
import com.example.imxchm.model.bean.ContentShWishEntity;

public class CustomWishShDialog extends Dialog implements View.OnClickListener {

    private ImageView iv_btg_sh;
    private TextView tv_sh_content;
    private TextView tv_sh_date;
    private TextView tv_sh_ly;
    private EditText et_yy;
    private ImageView img_btg;
    private ImageView img_tg;

    private ContentShWishEntity.ShWishItem mData;

    /**
     * Starts at 0 and becomes 1 or 2 only through the choice taps. It records the last tapped
     * choice, not whether that choice is still selected.
     */
    private int type = 0;

    int layoutRes;

    Context context;

    public CustomWishShDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 指定布局的构造方法
     *
     * @param context
     * @param resLayout
     */

    public CustomWishShDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }

    public CustomWishShDialog(Context context, int theme, int resLayout, ContentShWishEntity.ShWishItem data) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;
        this.mData = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        iv_btg_sh = (ImageView) findViewById(R.id.iv_btg_sh);
        img_btg = (ImageView) findViewById(R.id.img_btg);
        img_tg = (ImageView) findViewById(R.id.img_tg);
        tv_sh_content = (TextView) findViewById(R.id.tv_sh_content);
        tv_sh_date = (TextView) findViewById(R.id.tv_sh_date);
        tv_sh_ly = (TextView) findViewById(R.id.tv_sh_ly);
        et_yy = (EditText) findViewById(R.id.et_yy);

        // Submit starts disabled, so nothing can be sent until a choice or the reason text enables
        // it.
        iv_btg_sh.setEnabled(false);
        tv_sh_content.setMovementMethod(ScrollingMovementMethod.getInstance());//实现TextView滚动条效果

        tv_sh_content.setText(mData.getContent());
        // The reason line is filled but left INVISIBLE, so it keeps its space in the layout
        // without showing.
        tv_sh_ly.setVisibility(View.INVISIBLE);
        tv_sh_ly.setText("理由" + mData.getReason());
        tv_sh_date.setText(mData.getCreated_at());

        et_yy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Submit follows Tools.hasText on the reason text. True enables it with the
                // ok image, false disables it with the no image. This applies whichever option is
                // selected.
                if(Tools.hasText(et_yy.getText().toString())){
                    iv_btg_sh.setImageResource(R.mipmap.tijiao_btn_ok);
                    iv_btg_sh.setEnabled(true);
                }else{
                    iv_btg_sh.setImageResource(R.mipmap.tijiao_btn_no);
                    iv_btg_sh.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_btg_sh.setOnClickListener(this);

        img_btg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping img_btg while it is selected deselects it and disables submit, while
                // type stays 2.
                if (img_btg.isSelected()) {
                    img_btg.setSelected(false);
                    iv_btg_sh.setImageResource(R.mipmap.tijiao_btn_no);
                    iv_btg_sh.setEnabled(false);
                    type = 2;
                } else {
                    // Selecting img_btg clears img_tg so only one choice is selected at a time,
                    // and shows the reason box.
                    img_btg.setSelected(true);
                    img_tg.setSelected(false);
                    et_yy.setVisibility(View.VISIBLE);
                    // With text such as "late" already typed, the check below leaves submit
                    // enabled and does not change its image.
                    iv_btg_sh.setEnabled(true);
                    type = 2;

                    // After selecting, submit stays enabled only when Tools.hasText holds
                    // for the current text, matching the watcher.
                    if(!Tools.hasText(et_yy.getText().toString())){
                        iv_btg_sh.setImageResource(R.mipmap.tijiao_btn_no);
                        iv_btg_sh.setEnabled(false);
                    }

                }


            }
        });
        img_tg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping img_tg while it is selected deselects it and disables submit with the no
                // image. Type stays 1, so with neither choice selected, type still holds the last
                // tap.
                if (img_tg.isSelected()) {
                    img_tg.setSelected(false);
                    iv_btg_sh.setEnabled(false);
                    iv_btg_sh.setImageResource(R.mipmap.tijiao_btn_no);
                    type = 1;
                } else {
                    img_tg.setSelected(true);
                    img_btg.setSelected(false);
                    // img_tg needs no reason: the box is hidden and submit is enabled with the ok
                    // image whatever its text.
                    et_yy.setVisibility(View.INVISIBLE);
                    iv_btg_sh.setEnabled(true);
                    type = 1;
                    iv_btg_sh.setImageResource(R.mipmap.tijiao_btn_ok);
                }


            }
        });

    }


    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_btg_sh:
                // The reason text is sent as typed even for type 1, where the box is hidden, so it
                // may hold text entered before switching.
                onBtnClickListener.onOkClick(type, mData.getWish_id(), et_yy.getText().toString());
                break;

        }

    }


    // 定义一个接口
    public interface OnBtnClickListener {
        void onOkClick(int type, String wishId, String reason);

    }

    // 定义一个OnBtnClickListener实例
    public OnBtnClickListener onBtnClickListener;

    // 定义一个公开方法，像外公开接口和内部接口的联系
    public void showChooseDialog(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    public void dismiss() {
        super.dismiss();
        // Leaves submit enabled after dismiss; onCreate must have run so iv_btg_sh is set.
        iv_btg_sh.setEnabled(true);
    }

}
