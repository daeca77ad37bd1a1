// Stand-in for RongCloud's SDK (push): helpers of the push plugins.
package io.rong.push.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class PushUtils {
    /** 0 when Google Play services can be used; the stand-in has none. */
    public static long checkPlayServices(Context context) {
        return 1;
    }

    public static void setComponentStateDisabled(Context context, Class<?> component) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
