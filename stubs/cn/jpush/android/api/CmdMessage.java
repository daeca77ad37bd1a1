// Stand-in for JPush (cn.jpush.android.api.CmdMessage): result of an SDK command.
package cn.jpush.android.api;

public class CmdMessage {
    @Override
    public String toString() {
        return "CmdMessage{}";
    }
}
