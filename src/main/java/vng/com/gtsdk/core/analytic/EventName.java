package vng.com.gtsdk.core.analytic;

/**
 * Events of the login screen sent through GTAnalytics.
 */
public enum EventName {
    CLICK_SUPPORT_BTN("click_support_btn"),
    CLICK_LANGUAGE_BTN("click_language_btn");

    private final String eventName;

    EventName(String eventName) {
        this.eventName = eventName;
    }

    public String eventName() {
        return eventName;
    }
}
