// Stand-in for ThinkingData's internal log switch (cn.thinkingdata.core.utils.TDLog), which no registry here
// serves; see cn.thinkingdata.analytics.TDAnalytics. The stand-in logs nothing of its own, so the switch changes
// nothing.
package cn.thinkingdata.core.utils;

public final class TDLog {
    private TDLog() {}

    public static void setEnableLogInner(boolean enable) {}
}
