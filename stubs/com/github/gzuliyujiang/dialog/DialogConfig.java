// Stand-in for AndroidPicker (com.github.gzuliyujiang.dialog.DialogConfig): keeps the dialog style number.
package com.github.gzuliyujiang.dialog;

public class DialogConfig {
    private static int dialogStyle;

    public static void setDialogStyle(int style) {
        dialogStyle = style;
    }
}
