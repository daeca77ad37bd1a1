// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout): the platform DatePicker in spinner mode.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;

public class DateWheelLayout extends FrameLayout {
    private final android.widget.DatePicker datePicker;
    private DateFormatter dateFormatter;

    public DateWheelLayout(Context context) {
        super(context);
        datePicker = new android.widget.DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        datePicker.setCalendarViewShown(false);
        datePicker.setSpinnersShown(true);
        addView(datePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** month 为 1-12 */
    public void setRange(DateEntity startValue, DateEntity endValue, DateEntity defaultValue) {
        datePicker.setMinDate(startValue.toTimeInMillis());
        datePicker.setMaxDate(endValue.toTimeInMillis());
        if (defaultValue != null) {
            datePicker.updateDate(defaultValue.getYear(), defaultValue.getMonth() - 1, defaultValue.getDay());
        }
    }

    /** 平台控件不读 wheel_* 样式，忽略 */
    public void setStyle(int style) {
    }

    /** 0 年月日，1 年月，2 月日 */
    public void setDateMode(int dateMode) {
        // Fields are hidden through the platform picker's internal year and day views; where those
        // ids do not resolve, all three fields stay visible and getSelectedText keeps the day,
        // unlike AndroidPicker, which always applies the mode.
        showField("day", dateMode != 1);
        showField("year", dateMode != 2);
    }

    public void setDateFormatter(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
    }

    /** 选中值的文字（经格式化器，年月模式不含日） */
    public String getSelectedText() {
        String y = String.valueOf(getSelectedYear()), m = String.valueOf(getSelectedMonth()), d = String.valueOf(getSelectedDay());
        if (dateFormatter != null) {
            y = dateFormatter.formatYear(getSelectedYear());
            m = dateFormatter.formatMonth(getSelectedMonth());
            d = dateFormatter.formatDay(getSelectedDay());
        }
        return y + m + (isShown("day") ? d : "");
    }

    public int getSelectedYear() {
        return datePicker.getYear();
    }

    public int getSelectedMonth() {
        return datePicker.getMonth() + 1;
    }

    public int getSelectedDay() {
        return datePicker.getDayOfMonth();
    }

    public android.widget.DatePicker getDatePicker() {
        return datePicker;
    }

    private View field(String name) {
        int id = Resources.getSystem().getIdentifier(name, "id", "android");
        return id == 0 ? null : datePicker.findViewById(id);
    }

    private void showField(String name, boolean show) {
        View v = field(name);
        if (v != null) {
            v.setVisibility(show ? VISIBLE : GONE);
        }
    }

    private boolean isShown(String name) {
        View v = field(name);
        return v == null || v.getVisibility() == VISIBLE;
    }
}
