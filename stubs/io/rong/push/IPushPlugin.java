// Stand-in for RongCloud's SDK (push): a vendor push plugin, loaded by name in RongPushPlugin.
package io.rong.push;

import android.content.Context;

import io.rong.push.pushconfig.PushConfig;

public interface IPushPlugin {
    void initConfig(Context context, PushConfig.Builder builder);
}
