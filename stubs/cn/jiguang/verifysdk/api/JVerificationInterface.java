// Stand-in for JVerification (cn.jiguang.verifysdk.api.JVerificationInterface): init only, no network.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
    }
}
