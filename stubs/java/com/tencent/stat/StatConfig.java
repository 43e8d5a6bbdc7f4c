// Stand-in for Tencent's analytics settings (com.tencent.stat.StatConfig): nothing is reported, so
// the setters do nothing.
package com.tencent.stat;

public class StatConfig {

    public static void setDebugEnable(boolean enable) {
    }

    public static void setAutoExceptionCaught(boolean enable) {
    }

    public static void setStatSendStrategy(StatReportStrategy strategy) {
    }
}
