// Stand-in for Tencent's analytics report strategy (com.tencent.stat.StatReportStrategy).
package com.tencent.stat;

public enum StatReportStrategy {
    APP_LAUNCH
}
