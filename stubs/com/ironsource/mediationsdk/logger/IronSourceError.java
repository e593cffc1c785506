// Stand-in for IronSource LevelPlay (see IronSource): why an ad failed, with the SDK's error code.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    public static final int ERROR_RV_SHOW_CALLED_WRONG_STATE = 509;

    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + errorCode + ", errorMessage:" + errorMessage;
    }
}
