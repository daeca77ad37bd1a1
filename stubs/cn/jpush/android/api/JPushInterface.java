// Stand-in for JPush (cn.jpush.android.api.JPushInterface): no network; pushes are handed to a receiver by the deliver* calls.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushInterface {
    private static boolean debugMode;
    private static String registrationId;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** 初始化：分配一个本地注册 id */
    public static synchronized void init(Context context) {
        if (registrationId == null) {
            // The id is made here from a random UUID cut to 18 hex characters, while the JPush SDK
            // gets its id from its server after registering.
            registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        }
    }

    /** 未 init 时为空串 */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    /** 把注册 id 交给接收者（onRegister），未 init 时先 init */
    public static void deliverRegistrationId(Context context, JPushMessageReceiver receiver) {
        init(context);
        receiver.onRegister(context, getRegistrationID(context));
    }

    /** 把自定义消息交给接收者（onMessage） */
    public static void deliverCustomMessage(Context context, JPushMessageReceiver receiver, CustomMessage message) {
        receiver.onMessage(context, message);
    }

    /** 通知到达：如 SDK 一样在通知栏显示标题和内容，再交给接收者（onNotifyMessageArrived） */
    public static void deliverNotificationArrived(Context context, JPushMessageReceiver receiver, NotificationMessage message) {
        android.app.NotificationManager nm = context.getSystemService(android.app.NotificationManager.class);
        nm.createNotificationChannel(new android.app.NotificationChannel("JPush", "JPush", android.app.NotificationManager.IMPORTANCE_DEFAULT));
        nm.notify(message.hashCode(), new android.app.Notification.Builder(context, "JPush").setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(message.notificationTitle).setContentText(message.notificationContent).build());
        receiver.onNotifyMessageArrived(context, message);
    }

    /** 用户点开通知（onNotifyMessageOpened） */
    public static void deliverNotificationOpened(Context context, JPushMessageReceiver receiver, NotificationMessage message) {
        receiver.onNotifyMessageOpened(context, message);
    }
}
