/*
 * Builds the push configuration at startup. It creates each vendor push plugin class named in a
 * fixed list by reflection and skips any that fails to load. It then applies two manifest
 * meta-data flags and lets every loaded plugin add its settings to one shared PushConfig.Builder.
 * The registered push event listener gets a chance to adjust that builder before the built config
 * is handed to RongPushClient. init must call parsePushPlugin before initPushPlugin, because the
 * second one walks the list the first one fills.
 */
package io.rong.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import io.rong.common.rlog.RLog;
import io.rong.push.core.PushUtils;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.pushconfig.PushConfig;

import java.util.ArrayList;
import java.util.List;

public class RongPushPlugin {
    private static final String TAG = "RongPushPluginInit";
    private static final String RONG_PUSH_ENABLE = "RONG_PUSH_ENABLE";
    private static final String RONG_PUSH_MESSAGE_RECEIVER_ENABLE = "RONG_PUSH_MESSAGE_RECEIVER_ENABLE";

    private static final String PLUGIN_XIAOMI_PUSH = "io.rong.push.XiaoMiPushPlugin";
    private static final String PLUGIN_XIAOMI_GLOBAL_PUSH = "io.rong.push.XiaoMiGlobalPushPlugin";
    private static final String PLUGIN_HUAWEI_PUSH = "io.rong.push.HWPushPlugin";
    private static final String PLUGIN_HONOR_PUSH = "io.rong.push.HonorPushPlugin";
    private static final String PLUGIN_OPPO_PUSH = "io.rong.push.OppoPushPlugin";
    private static final String PLUGIN_VIVO_PUSH = "io.rong.push.VivoPushPlugin";
    private static final String PLUGIN_MEIZU_PUSH = "io.rong.push.MeiZuPushPlugin";
    private static final String PLUGIN_FCM_PUSH = "io.rong.push.FCMPushPlugin";
    /**
     * Plugins are created and then configured in this array order; a class that is not on the
     * classpath is simply skipped.
     */
    private static final String[] PLUGIN_LIST = {
        PLUGIN_XIAOMI_PUSH,
        PLUGIN_XIAOMI_GLOBAL_PUSH,
        PLUGIN_HUAWEI_PUSH,
        PLUGIN_OPPO_PUSH,
        PLUGIN_VIVO_PUSH,
        PLUGIN_MEIZU_PUSH,
        PLUGIN_FCM_PUSH,
        PLUGIN_HONOR_PUSH
    };

    /**
     * Filled only by parsePushPlugin with plugins that loaded, and read once by initPushPlugin.
     */
    List<IPushPlugin> mPluginList = new ArrayList<>();

    private RongPushPlugin() {}

    /**
     * Each call builds a new instance, so the plugins are created again and the whole config is
     * rebuilt every time init runs.
     */
    public static void init(Context context) {
        RongPushPlugin rongPushPlugin = new RongPushPlugin();
        rongPushPlugin.parsePushPlugin(context);
        rongPushPlugin.initPushPlugin(context);
    }

    /**
     * The manifest flags go into the builder first, then each plugin; a plugin that throws is
     * logged and the rest still run, so one failing vendor SDK does not block the others.
     */
    private void initPushPlugin(Context context) {
        PushConfig.Builder builder = new PushConfig.Builder();
        initRongPush(context, builder);
        for (IPushPlugin plugin : mPluginList) {
            try {
                plugin.initConfig(context, builder);
            } catch (Exception e) {
                RLog.e(
                        TAG,
                        "initPushPlugin: "
                                + plugin.getClass().getSimpleName()
                                + " init error:"
                                + e.getMessage());
            }
        }
        // The listener runs after all plugins, so whatever it changes on the builder is what gets
        // built and stored.
        callInitListener(builder);
        RongPushClient.setPushConfig(builder.build());
    }

    private void callInitListener(PushConfig.Builder builder) {
        PushEventListener pushEventListener = RongPushClient.getPushEventListener();
        if (hasOnInitListener(pushEventListener)) {
            pushEventListener.onPushConfigInitFinish(builder);
        }
    }

    /**
     * Needs a non-null listener; the reflective lookup returns false if PushEventListener does not
     * declare onPushConfigInitFinish, which makes NoSuchMethodException end in false instead of a
     * call that fails.
     */
    private boolean hasOnInitListener(PushEventListener pushEventListener) {
        if (pushEventListener == null) {
            return false;
        }
        try {
            PushEventListener.class.getMethod("onPushConfigInitFinish", PushConfig.Builder.class);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    private void initRongPush(Context context, PushConfig.Builder builder) {
        try {
            ApplicationInfo ai =
                    context.getPackageManager()
                            .getApplicationInfo(
                                    context.getPackageName(),
                                    PackageManager.GET_META_DATA); // 获取包信息
            // Both flags default to true when their key is absent; if the app declares no
            // meta-data at all, ai.metaData is null, and the resulting exception is caught below,
            // leaving the builder untouched.
            boolean enablePush = ai.metaData.getBoolean(RONG_PUSH_ENABLE, true);
            boolean enableMessageReceiver =
                    ai.metaData.getBoolean(RONG_PUSH_MESSAGE_RECEIVER_ENABLE, true);
            builder.enableRongPush(enablePush);
            // This path only ever disables the receiver; when the flag is true nothing is done, so
            // it never re-enables a receiver that is already disabled.
            if (!enableMessageReceiver) {
                PushUtils.setComponentStateDisabled(context, PushMessageReceiver.class);
            }
        } catch (Exception e) {
            RLog.e(TAG, "enable: ", e);
        }
    }

    private void parsePushPlugin(final Context context) {

        for (String pluginName : PLUGIN_LIST) {
            try {
                // A vendor module that is not bundled throws ClassNotFoundException; a class
                // without a usable no-arg constructor, or one that is not an IPushPlugin, fails at
                // newInstance or at the cast; each case is logged and that plugin is left out.
                Class<?> pluginClass = Class.forName(pluginName);
                IPushPlugin pushPlugin = (IPushPlugin) pluginClass.newInstance();
                mPluginList.add(pushPlugin);
            } catch (Exception e) {
                RLog.e(TAG, "parsePushPlugin: ", e);
            }
        }
    }
}
