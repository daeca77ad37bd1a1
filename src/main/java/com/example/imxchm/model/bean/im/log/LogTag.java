/*
 * Holds shared string tags for labelling log output by area: common, file, API, database and IM.
 */
package com.example.imxchm.model.bean.im.log;

public class LogTag {
    public static String COMMON = "Common";
    public static String FILE = "file";
    public static String API = "Api";
    public static String DB = "DB";
    public static String IM = "IM";

}
