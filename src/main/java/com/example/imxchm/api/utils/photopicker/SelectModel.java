/*
 * toString returns "0" or "1" instead of the constant's name, so string concatenation and name()
 * give different text.
 */
package com.example.imxchm.api.utils.photopicker;

/** 选择模式：toString() 是 PhotoPickerIntent 存入的数字 */
public enum SelectModel {
    SINGLE("0"), MULTI("1");

    private final String mode;

    SelectModel(String mode) {
        this.mode = mode;
    }

    @Override
    public String toString() {
        return mode;
    }
}
