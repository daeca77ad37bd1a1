// Stand-in for JPush (cn.jpush.android.api.CustomMessage): a custom (pass-through) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    /** 附加字段（JSON） */
    public String extra;

    @Override
    public String toString() {
        return "CustomMessage{message='" + message + "', extra='" + extra + "'}";
    }
}
