// Stand-in for AndroidAutoSize (me.jessyan.autosize.AutoSize): no screen adaptation is done.
package me.jessyan.autosize;

import android.content.Context;

public class AutoSize {
    public static void initCompatMultiProcess(Context context) {
    }
}
