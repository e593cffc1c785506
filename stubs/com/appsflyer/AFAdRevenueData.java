// Stand-in for AppsFlyer's ad revenue record (com.appsflyer.AFAdRevenueData), which the served AppsFlyer SDK
// (6.13.0) lacks: its ad revenue API (AppsFlyerLib.logAdRevenue) came later. It holds what it is given, and
// each record made is kept, in order. 6.13.0 takes the revenue as the in-app event af_ad_revenue
// (AppsFlyerLib.logEvent), with the values of toEventValues.
package com.appsflyer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AFAdRevenueData {
    private static final List<AFAdRevenueData> records = new ArrayList<>();

    /** Every record made, in order. */
    public static List<AFAdRevenueData> records() {
        synchronized (records) {
            return new ArrayList<>(records);
        }
    }

    private final String monetizationNetwork;
    private final MediationNetwork mediationNetwork;
    private final String currencyIso4217Code;
    private final double revenue;

    public AFAdRevenueData(String monetizationNetwork, MediationNetwork mediationNetwork, String currencyIso4217Code, double revenue) {
        this.monetizationNetwork = monetizationNetwork;
        this.mediationNetwork = mediationNetwork;
        this.currencyIso4217Code = currencyIso4217Code;
        this.revenue = revenue;
        synchronized (records) {
            records.add(this);
        }
    }

    public String getMonetizationNetwork() {
        return monetizationNetwork;
    }

    public MediationNetwork getMediationNetwork() {
        return mediationNetwork;
    }

    public String getCurrencyIso4217Code() {
        return currencyIso4217Code;
    }

    public double getRevenue() {
        return revenue;
    }

    /**
     * The values of the af_ad_revenue event: the additional parameters, then the revenue, its currency and the
     * two networks, which replace additional parameters of the same names.
     */
    public Map<String, Object> toEventValues(Map<String, Object> additionalParameters) {
        Map<String, Object> values = new HashMap<>();
        if (additionalParameters != null) values.putAll(additionalParameters);
        values.put(AFInAppEventParameterName.REVENUE, revenue);
        values.put(AFInAppEventParameterName.CURRENCY, currencyIso4217Code);
        values.put("monetization_network", monetizationNetwork);
        values.put("mediation_network", mediationNetwork.getValue());
        return values;
    }
}
