/*
 * Formats a timestamp using the default time zone. It compares the calendar year and day of year
 * first with today and then with yesterday.
 */
package com.example.imxchm.api.utils.im;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

/**
 * 会话列表的时间文字：今天显示时间，昨天显示“昨天”，今年显示月日，更早显示年月日。
 */
public class RongDateUtils {

    /**
     * showTime 为 true 时，昨天及更早的日期后也带上时间；时间按系统的 12/24 小时制。
     */
    public static String getDateTimeString(long timeMillis, boolean showTime, Context context) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        String clock = DateFormat.is24HourFormat(context) ? "HH:mm" : "h:mm aa";
        String date;
        if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            return DateFormat.format(clock, time).toString();
        }
        int thisYear = now.get(Calendar.YEAR);
        // now is moved back one day after thisYear is saved, so the yesterday check works across
        // the year boundary. On 1 January, 31 December of the previous year matches here, and the
        // same-year branch below compares against the unshifted current year.
        now.add(Calendar.DAY_OF_YEAR, -1);
        if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)) {
            date = "昨天";
        } else if (time.get(Calendar.YEAR) == thisYear) {
            date = DateFormat.format("M月d日", time).toString();
        } else {
            date = DateFormat.format("yyyy/M/d", time).toString();
        }
        return showTime ? date + " " + DateFormat.format(clock, time) : date;
    }
}
