// Stand-in for Bugly's CrashReport (com.tencent.bugly.crashreport): the real library sends crash reports to its
// own servers, which can't be reached from here and can't be pointed elsewhere; this one sends nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
