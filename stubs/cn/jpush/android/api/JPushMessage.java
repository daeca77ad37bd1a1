// Stand-in for JPush (cn.jpush.android.api.JPushMessage): result of a tag/alias operation.
package cn.jpush.android.api;

public class JPushMessage {
    @Override
    public String toString() {
        return "JPushMessage{}";
    }
}
