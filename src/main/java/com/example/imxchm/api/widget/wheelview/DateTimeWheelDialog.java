/*
 * Builds in code a dialog with a title, five NumberPicker wheels for year, month, day, hour and
 * minute, and cancel and confirm buttons, all tied to one Calendar holding the selection. Turning
 * a wheel runs readWheels, which copies the wheels into the Calendar, then showWheels, which
 * clamps the Calendar into the start–end area and rewrites every wheel's range and value from it.
 * configShowUI only hides trailing wheels; hidden wheels still hold values and are still read.
 * Each button passes the selected Date to its listener.
 */
package com.example.imxchm.api.widget.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/** Date (and time) picker dialog with one wheel per field; the fields shown depend on configShowUI. */
public class DateTimeWheelDialog extends Dialog {

    public interface WheelDialogButtonOnClickListener {
        /** Returns true to keep the dialog open. */
        boolean onClick(View which, Date selectedDate);
    }

    /**
     * Wheel order; MONTH is zero-based in Calendar, so its wheel shows the value plus one.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE};
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final TextView titleView;
    private final Button cancelButton;
    private final Button okButton;
    private final Calendar selected = Calendar.getInstance();
    /**
     * Sentinel bounds meaning no limit; showWheels tests for these exact values to fall back to
     * the Calendar's own field ranges and a window of 100 years around the selection.
     */
    private Date start = new Date(Long.MIN_VALUE);
    private Date end = new Date(Long.MAX_VALUE);
    /**
     * Number of leading wheels shown.
     */
    private int showCount = FIELDS.length;

    public DateTimeWheelDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        root.addView(titleView);
        LinearLayout row = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new NumberPicker(context);
            // Every change writes all wheels back and re-derives the ranges, so finer wheels
            // follow the coarser ones.
            wheels[i].setOnValueChangedListener((picker, oldVal, newVal) -> readWheels());
            row.addView(wheels[i], new LinearLayout.LayoutParams(0, -2, 1));
        }
        root.addView(row);
        LinearLayout buttons = new LinearLayout(context);
        cancelButton = new Button(context);
        cancelButton.setText("取消");
        okButton = new Button(context);
        okButton.setText("确定");
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, -2, 1));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, -2, 1));
        root.addView(buttons);
        setContentView(root);
        // With a null listener each button just dismisses.
        setCancelButton(null);
        setOKButton(null);
        // No wheel sets seconds or milliseconds, so they are zeroed; updateSelectedDate replaces
        // them with those of the given date.
        selected.set(Calendar.SECOND, 0);
        selected.set(Calendar.MILLISECOND, 0);
        showWheels();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** 0 = year, 1 = year-month, 2 = year-month-day, 3 = with hour, 4 = with minute. */
    public void configShowUI(int config) {
        // Clamped to 1..5: config 2 shows year, month and day; a negative config still shows the
        // year, and 9 shows all five.
        showCount = Math.max(1, Math.min(FIELDS.length, config + 1));
        for (int i = 0; i < wheels.length; i++) wheels[i].setVisibility(i < showCount ? View.VISIBLE : View.GONE);
    }

    public void setCancelButton(WheelDialogButtonOnClickListener listener) {
        cancelButton.setOnClickListener(v -> {
            // The Date is read from the Calendar at click time.
            if (listener == null || !listener.onClick(v, selected.getTime())) dismiss();
        });
    }

    public void setOKButton(WheelDialogButtonOnClickListener listener) {
        okButton.setOnClickListener(v -> {
            if (listener == null || !listener.onClick(v, selected.getTime())) dismiss();
        });
    }

    /**
     * moveToStart jumps to start; otherwise the current selection stays and is only clamped into
     * the new area.
     */
    public void setDateArea(Date start, Date end, boolean moveToStart) {
        this.start = start;
        this.end = end;
        updateSelectedDate(moveToStart ? start : selected.getTime());
    }

    public void updateSelectedDate(Date date) {
        selected.setTime(date);
        showWheels();
    }

    private void readWheels() {
        // Day goes to 1 first so setting year or month cannot roll over: from 31 March, choosing
        // February would otherwise end up in March.
        selected.set(Calendar.DAY_OF_MONTH, 1);
        // Year, then month; the month wheel is one above the Calendar month, hence the minus one.
        for (int i = 0; i < 2; i++) selected.set(FIELDS[i], wheels[i].getValue() - (i == 1 ? 1 : 0));
        // Capped at the new month's length: 31 on the wheel with February 2023 selected becomes
        // 28.
        int day = Math.min(wheels[2].getValue(), selected.getActualMaximum(Calendar.DAY_OF_MONTH));
        selected.set(Calendar.DAY_OF_MONTH, day);
        for (int i = 3; i < FIELDS.length; i++) selected.set(FIELDS[i], wheels[i].getValue());
        showWheels();
    }

    /** Clamps the selection into the area and sets each wheel's range and value from it. */
    private void showWheels() {
        // Clamp first so the selected value lies inside the area before ranges are built.
        if (selected.getTime().before(start)) selected.setTime(start);
        if (selected.getTime().after(end)) selected.setTime(end);
        Calendar min = Calendar.getInstance();
        min.setTime(start);
        Calendar max = Calendar.getInstance();
        max.setTime(end);
        // A flag stays true while every coarser field equals the bound's; only then does that
        // bound limit the next field. With start 2020-05-10: a 2020 selection starts the month
        // wheel at May, May 2020 starts days at 10, and 2021 gives a full year.
        boolean lowSoFar = true, highSoFar = true;
        for (int i = 0; i < FIELDS.length; i++) {
            int offset = i == 1 ? 1 : 0;
            int value = selected.get(FIELDS[i]);
            // Otherwise the Calendar's own limits for the selected date apply, e.g. days 1..30 in
            // April.
            int low = lowSoFar && start.getTime() != Long.MIN_VALUE ? min.get(FIELDS[i]) : selected.getActualMinimum(FIELDS[i]);
            int high = highSoFar && end.getTime() != Long.MAX_VALUE ? max.get(FIELDS[i]) : selected.getActualMaximum(FIELDS[i]);
            // Without a start the year wheel reaches 100 years below the selection; without an
            // end, 100 above.
            if (i == 0 && start.getTime() == Long.MIN_VALUE) low = value - 100;
            if (i == 0 && end.getTime() == Long.MAX_VALUE) high = value + 100;
            // Resetting the minimum to 0 first keeps the old minimum from sitting above the new
            // maximum while the range is replaced.
            wheels[i].setMinValue(0);
            wheels[i].setMaxValue(high + offset);
            wheels[i].setMinValue(low + offset);
            wheels[i].setValue(value + offset);
            // Updated after this field is used, so they decide the bounds of the next, finer
            // field.
            lowSoFar = lowSoFar && value == min.get(FIELDS[i]);
            highSoFar = highSoFar && value == max.get(FIELDS[i]);
        }
    }
}
