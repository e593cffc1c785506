// Stand-in for ThinkingData's internal log switch (cn.thinkingdata.core.utils.TDLog), which no registry here
// serves; see cn.thinkingdata.analytics.TDAnalytics. It keeps the switch it is given.
package cn.thinkingdata.core.utils;

public final class TDLog {
    private TDLog() {}

    private static boolean enableLogInner;

    public static synchronized void setEnableLogInner(boolean enable) {
        enableLogInner = enable;
    }
}
