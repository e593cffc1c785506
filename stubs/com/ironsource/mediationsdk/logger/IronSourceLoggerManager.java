// Stand-in for IronSource LevelPlay (see IronSource): the SDK's loggers and the level each one prints from. The
// placeholder prints nothing of its own, so a level changes nothing.
package com.ironsource.mediationsdk.logger;

public class IronSourceLoggerManager {
    private static final IronSourceLoggerManager logger = new IronSourceLoggerManager();

    public static IronSourceLoggerManager getLogger() {
        return logger;
    }

    public void setLoggerDebugLevel(String loggerName, int level) {}
}
