// Stand-in for the Facebook SDK's log categories (com.facebook.LoggingBehavior); see com.facebook.FacebookSdk.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
