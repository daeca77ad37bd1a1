// Stand-in for JShare (cn.jiguang.share.android.api.JShareInterface): no network; a share completes at once.
package cn.jiguang.share.android.api;

import android.content.Context;

import java.util.HashMap;

public class JShareInterface {
    public static void init(Context context) {
    }

    /** 直接回调 onComplete */
    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        if (listener != null) {
            listener.onComplete(new Platform(platformName), Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
