// Stand-in for RongCloud's SDK: error codes of the core client.
package io.rong.imlib;

public interface IRongCoreEnum {
    enum CoreErrorCode {
        UNKNOWN
    }
}
