// Stand-in for RongCloud's SDK (push): a vendor push channel.
package io.rong.push.platform;

import android.content.Context;

import io.rong.common.rlog.RLog;
import io.rong.push.PushType;
import io.rong.push.pushconfig.PushConfig;

public interface IPush {
    void register(Context context, PushConfig pushConfig, long pushConfigId);

    PushType getPushType();

    static void onGetTokenError(PushType pushType, long code, String message) {
        RLog.e("IPush", pushType.getName() + " token error " + code + ": " + message);
    }
}
