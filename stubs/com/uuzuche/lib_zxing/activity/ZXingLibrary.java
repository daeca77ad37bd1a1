// Stand-in for lib_zxing (com.uuzuche.lib_zxing.activity.ZXingLibrary): scanning is not used, so there is nothing to set up.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
