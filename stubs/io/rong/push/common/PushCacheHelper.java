// Stand-in for RongCloud's SDK (push): the cached push token (none).
package io.rong.push.common;

import android.content.Context;

public class PushCacheHelper {
    private static final PushCacheHelper INSTANCE = new PushCacheHelper();

    public static PushCacheHelper getInstance() {
        return INSTANCE;
    }

    public String getToken(Context context) {
        return "";
    }
}
