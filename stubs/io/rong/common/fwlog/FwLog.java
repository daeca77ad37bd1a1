// Stand-in for RongCloud's SDK: its structured log, written to android.util.Log.
package io.rong.common.fwlog;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class FwLog {
    public enum LogTag {
        L_PUSH_CONFIG_REGISTER_T,
        L_PUSH_CONFIG_REGISTER_R,
        L_PUSH_CONFIG_S
    }

    /** Key-value pairs of one entry. */
    public static class Param {
        final Map<String, Object> values = new LinkedHashMap<>();

        public Param add(String key, Object value) {
            values.put(key, value);
            return this;
        }
    }

    public static Param param(String key, Object value) {
        return new Param().add(key, value);
    }

    public static void info(LogTag tag, Param param) {
        Log.i("FwLog", tag + " " + param.values);
    }
}
