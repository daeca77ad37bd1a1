// Stand-in for JPush (cn.jpush.android.api.NotificationMessage): a notification.
package cn.jpush.android.api;

/**
 * Unlike JPush's class, this one keeps only title, content and extras.
 */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    /** 附加字段（JSON） */
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationTitle='" + notificationTitle + "', notificationContent='"
                + notificationContent + "', notificationExtras='" + notificationExtras + "'}";
    }
}
