// Stand-in for IronSource LevelPlay (see IronSource): the SDK's loggers and the level each one prints from.
package com.ironsource.mediationsdk.logger;

import java.util.HashMap;
import java.util.Map;

public class IronSourceLoggerManager {
    private static final IronSourceLoggerManager logger = new IronSourceLoggerManager();

    private final Map<String, Integer> levels = new HashMap<>();

    public static IronSourceLoggerManager getLogger() {
        return logger;
    }

    public void setLoggerDebugLevel(String loggerName, int level) {
        levels.put(loggerName, level);
    }
}
