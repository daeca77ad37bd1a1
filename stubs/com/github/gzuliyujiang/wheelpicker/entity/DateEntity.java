// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker.entity.DateEntity): a date, month 1-12.
package com.github.gzuliyujiang.wheelpicker.entity;

import java.util.Calendar;

public class DateEntity {
    private int year;
    private int month;
    private int day;

    public static DateEntity target(int year, int month, int day) {
        DateEntity entity = new DateEntity();
        entity.year = year;
        entity.month = month;
        entity.day = day;
        return entity;
    }

    public static DateEntity today() {
        Calendar c = Calendar.getInstance();
        return target(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /** 本地时区当天 0 点的毫秒数 */
    public long toTimeInMillis() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
