// Stand-in for RongCloud's SDK (call library): its reports, written to the log.
package io.rong.calllib;

import java.util.Arrays;

import io.rong.common.rlog.RLog;

public class ReportUtil {
    public enum TAG {
        START_CALL,
        HANGUP_CALL,
        MODIFY_MEMBER,
        CALL_RINGING,
        ACCEPT_CALL,
        HANGUP_CALL_IN_CALL
    }

    public static void libRes(TAG tag, String keys, Object... values) {
        RLog.i(tag.name(), keys + " " + Arrays.toString(values));
    }

    public static void appError(TAG tag, int level, String keys, Object... values) {
        RLog.e(tag.name(), level + " " + keys + " " + Arrays.toString(values));
    }
}
