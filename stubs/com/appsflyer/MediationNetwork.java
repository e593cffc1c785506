// Stand-in for AppsFlyer's ad revenue mediation networks (com.appsflyer.MediationNetwork), which the served
// AppsFlyer SDK (6.13.0) lacks: its ad revenue API came later. Each network has the value AppsFlyer reports.
package com.appsflyer;

public enum MediationNetwork {
    IRONSOURCE("ironsource"),
    APPLOVIN_MAX("applovinmax"),
    GOOGLE_ADMOB("googleadmob"),
    FYBER("fyber"),
    APPODEAL("appodeal"),
    ADMOST("Admost"),
    TOPON("Topon"),
    TRADPLUS("Tradplus"),
    YANDEX("Yandex"),
    CHARTBOOST("chartboost"),
    UNITY("Unity"),
    CUSTOM_MEDIATION("customMediation");

    private final String value;

    MediationNetwork(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
