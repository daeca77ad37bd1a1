// Stand-in for RongCloud's SDK (push): a pushed notification.
package io.rong.push.notification;

public class PushNotificationMessage {
}
