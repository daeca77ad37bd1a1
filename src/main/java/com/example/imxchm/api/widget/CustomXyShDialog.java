/*
 * Shows a review dialog for one ContentShEntity.ShItem. It fills in the item's content, reason and
 * creation time, lets the user pick one of two options that exclude each other, and reports the
 * result through OnBtnClickListener.onOkClick as a type code, the item id and the typed text. The
 * submit image iv_btg_sh starts disabled. The text watcher and the two option click handlers each
 * switch it on and off, together with its ok/no image. The item must come in through the
 * four-argument constructor, and the listener through showChooseDialog, before the dialog is shown
 * and submitted.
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
import com.example.imxchm.model.bean.ContentShEntity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomXyShDialog extends Dialog implements View.OnClickListener {
    Context context;
    int layoutRes;
    private ImageView iv_btg_sh;
    public OnBtnClickListener onBtnClickListener;
    /**
     * Only the four-argument constructor sets this, and onCreate reads it without a check.
     */
    private ContentShEntity.ShItem mData;
    private ImageView img_btg;
    private ImageView img_tg;
    /**
     * Stays 0 until an option image is tapped. Every tap sets it, including a tap that deselects,
     * so it holds the last option touched rather than the one still selected.
     */
    private int type = 0;//1通过 2不通过
    private EditText et_yy;
    private TextView tv_sh_content;//内容
    private TextView tv_sh_date;//日期
    private TextView tv_sh_ly;//理由

    public CustomXyShDialog(Context context) {
        super(context);
        this.context = context;
    }
    //定义一个带样式文件的构造函数
    public CustomXyShDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        this.layoutRes = resLayout;
    }


    //定义一个设置主题的构造函数
    public CustomXyShDialog(Context context, int style, int resLayout, ContentShEntity.ShItem mData) {
        super(context, style);
        this.context = context;
        this.layoutRes = resLayout;
        this.mData = mData;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);

        iv_btg_sh = this.findViewById(R.id.iv_btg_sh);
        img_btg = this.findViewById(R.id.img_btg);
        img_tg = this.findViewById(R.id.img_tg);
        tv_sh_content = this.findViewById(R.id.tv_sh_content);
        tv_sh_date = this.findViewById(R.id.tv_sh_date);
        tv_sh_ly = this.findViewById(R.id.tv_sh_ly);
        et_yy = this.findViewById(R.id.et_yy);

        // Submit starts off, so nothing can be sent until a choice or some text enables it.
        iv_btg_sh.setEnabled(false);
        //data
        tv_sh_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_sh_content.setText(mData.getContent());
        tv_sh_ly.setText("理由"+mData.getReason());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // created_at is read as whole seconds and multiplied by 1000, because Date takes
        // milliseconds; for example "90" becomes 90000 ms. A non-numeric value makes
        // Long.parseLong throw NumberFormatException here.
        tv_sh_date.setText(sdf.format(new Date(Long.parseLong(mData.getCreated_at())*1000)));

        et_yy.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The submit state follows only whether the field has text. It does not check
                // which option is selected, so typing can enable submit while neither option is
                // chosen.
                if(Tools.hasText(et_yy.getText().toString())){
                    iv_btg_sh.setImageResource(R.mipmap.tijiao_btn_ok);
                    iv_btg_sh.setEnabled(true);

                }else {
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
                // Tapping the option that is already selected deselects it and disables submit, so
                // the user has to choose again.
                if(img_btg.isSelected()){
                    img_btg.setSelected(false);
                    iv_btg_sh.setImageResource(R.mipmap.tijiao_btn_no);
                    iv_btg_sh.setEnabled(false);
                    type = 2;

                }else {
                    // Choosing this option clears the other one and shows the reason field. The
                    // submit state then follows the same Tools.hasText check the text
                    // watcher uses.
                    img_btg.setSelected(true);
                    img_tg.setSelected(false);
                    et_yy.setVisibility(View.VISIBLE);
                    iv_btg_sh.setEnabled(true);
                    type =2;
                    if (!Tools.hasText(et_yy.getText().toString())) {
                        iv_btg_sh.setImageResource(R.mipmap.tijiao_btn_no);
                        iv_btg_sh.setEnabled(false);
                    }
                }
            }
        });

        img_tg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_tg.isSelected()) {
                    img_tg.setSelected(false);
                    iv_btg_sh.setEnabled(false);
                    iv_btg_sh.setImageResource(R.mipmap.tijiao_btn_no);
                    type = 1;
                } else {
                    // This option needs no reason, so submit turns on whatever the field holds.
                    // INVISIBLE hides the field but keeps its space, so the layout does not shift
                    // between the two options.
                    img_tg.setSelected(true);
                    img_btg.setSelected(false);
                    et_yy.setVisibility(View.INVISIBLE);
                    iv_btg_sh.setEnabled(true);
                    type = 1;
                    iv_btg_sh.setImageResource(R.mipmap.tijiao_btn_ok);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_btg_sh://确定
                // The field's text is sent even when the field is hidden, so after switching
                // options it can still carry text typed earlier.
                onBtnClickListener.onOkClick(type,mData.getId(),et_yy.getText().toString());
                break;
        }
    }

    public interface OnBtnClickListener {
        void onOkClick(int type,String id,String reason);

    }

    public void showChooseDialog(OnBtnClickListener listener) {
        this.onBtnClickListener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Submit is left enabled after dismissing, whatever option or text state it had before.
        iv_btg_sh.setEnabled(true);
    }


}
