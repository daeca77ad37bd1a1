// Stand-in for RongCloud's SDK (push): what the app hears of pushes.
package io.rong.push;

import android.content.Context;

import io.rong.push.notification.PushNotificationMessage;
import io.rong.push.pushconfig.PushConfig;

public interface PushEventListener {
    boolean preNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage notificationMessage);

    void afterNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage notificationMessage);

    boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage notificationMessage);

    void onThirdPartyPushState(PushType pushType, String action, long resultCode);

    void onTokenReceived(PushType pushType, String token);

    void onTokenReportResult(PushType reportType, int code, PushType finalType, String finalToken);

    default void onPushConfigInitFinish(PushConfig.Builder builder) {
    }
}
