// Stand-in for the Facebook SDK's app events client (com.facebook.appevents.AppEventsLogger, facebook-core),
// which can't be had here. It keeps the members the SDK calls: a logger for a context, events with their
// parameters and an optional value to sum, and purchases. Each event logged once com.facebook.FacebookSdk is
// initialised is recorded, in order; before that it is dropped, as the real client refuses it.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import com.facebook.FacebookSdk;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {

    /** One logged event: its name, the value to sum (null when none) and its parameters. */
    public static final class Event {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;

        Event(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters == null ? new Bundle() : new Bundle(parameters);
        }
    }

    private static final List<Event> events = new ArrayList<>();

    /** Every recorded event, in order. */
    public static List<Event> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private AppEventsLogger() {}

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        record(eventName, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        record(eventName, valueToSum, parameters);
    }

    /** A purchase is the event fb_mobile_purchase, its amount summed, with its currency as fb_currency. */
    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle withCurrency = parameters == null ? new Bundle() : new Bundle(parameters);
        withCurrency.putString("fb_currency", currency.getCurrencyCode());
        record("fb_mobile_purchase", purchaseAmount.doubleValue(), withCurrency);
    }

    private static void record(String eventName, Double valueToSum, Bundle parameters) {
        if (!FacebookSdk.isInitialized()) return;
        synchronized (events) {
            events.add(new Event(eventName, valueToSum, parameters));
        }
    }
}
