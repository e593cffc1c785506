/*
 * Converts the SDK's own ad-revenue mediation network names into AppsFlyer MediationNetwork
 * constants, one to one.
 */
package vng.com.sdk.core.enums

import com.appsflyer.MediationNetwork

enum class VGSDKAdRevenueMediationNetwork {
    IronSource, AppLovinMax, GoogleAdMob, Fyber, Appodeal, Admost, TopOn, TradPlus, Yandex, Chartboost, Unity, CustomMediation;

    fun toMediationNetwork(): MediationNetwork {
        // The when has no else branch, so a newly added enum constant fails to compile until it
        // gets a mapping here.
        return when (this) {
            IronSource -> MediationNetwork.IRONSOURCE
            AppLovinMax -> MediationNetwork.APPLOVIN_MAX
            GoogleAdMob -> MediationNetwork.GOOGLE_ADMOB
            Fyber -> MediationNetwork.FYBER
            Appodeal -> MediationNetwork.APPODEAL
            Admost -> MediationNetwork.ADMOST
            TopOn -> MediationNetwork.TOPON
            TradPlus -> MediationNetwork.TRADPLUS
            Yandex -> MediationNetwork.YANDEX
            Chartboost -> MediationNetwork.CHARTBOOST
            Unity -> MediationNetwork.UNITY
            CustomMediation -> MediationNetwork.CUSTOM_MEDIATION
        }
    }
}
