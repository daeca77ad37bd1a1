// Stand-in for AndroidPicker (com.github.gzuliyujiang.wheelpicker.contract.DateFormatter): text of each wheel value.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface DateFormatter {
    String formatYear(int year);

    String formatMonth(int month);

    String formatDay(int day);
}
