// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker.DatePicker): a dialog around DateWheelLayout with cancel / OK.
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.gzuliyujiang.wheelpicker.contract.OnDatePickedListener;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;

/**
 * AndroidPicker's ModalDialog puts cancel, title and OK in a top bar over its own wheels; here the
 * platform picker sits under a title line that shows the selected date, with the two buttons
 * below.
 */
public class DatePicker extends Dialog {
    private final DateWheelLayout wheelLayout;
    private final TextView titleView;
    private OnDatePickedListener onDatePickedListener;

    public DatePicker(Activity activity) {
        super(activity);
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        body.addView(titleView);
        wheelLayout = new DateWheelLayout(activity);
        body.addView(wheelLayout);
        wheelLayout.getDatePicker().setOnDateChangedListener(new android.widget.DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(android.widget.DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                titleView.setText(wheelLayout.getSelectedText());
            }
        });
        LinearLayout buttons = new LinearLayout(activity);
        Button cancel = new Button(activity);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button ok = new Button(activity);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onDatePickedListener != null) {
                    onDatePickedListener.onDatePicked(wheelLayout.getSelectedYear(),
                            wheelLayout.getSelectedMonth(), wheelLayout.getSelectedDay());
                }
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        body.addView(buttons);
        setContentView(body);
    }

    /** 内容宽度（dp） */
    public void setBodyWidth(int widthDp) {
        ViewGroup.LayoutParams lp = wheelLayout.getLayoutParams();
        lp.width = (int) (widthDp * getContext().getResources().getDisplayMetrics().density);
        wheelLayout.setLayoutParams(lp);
    }

    public DateWheelLayout getWheelLayout() {
        return wheelLayout;
    }

    public void setOnDatePickedListener(OnDatePickedListener onDatePickedListener) {
        this.onDatePickedListener = onDatePickedListener;
    }

    @Override
    public void show() {
        titleView.setText(wheelLayout.getSelectedText());
        super.show();
    }
}
