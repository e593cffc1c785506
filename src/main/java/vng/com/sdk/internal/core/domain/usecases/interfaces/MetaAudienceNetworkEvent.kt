/*
 * Defines a closed set of ad lifecycle events as a sealed class whose nested cases extend it
 * through the AdEvent alias, so a when over AdEvent can cover all sixteen cases without an else
 * branch.
 */
package vng.com.sdk.internal.core.domain.usecases.interfaces

import com.facebook.ads.Ad
import com.facebook.ads.AdError

internal sealed class MetaAudienceNetworkEvent {
    object Idle : AdEvent()
    object Loading : AdEvent()
    object Ready : AdEvent()
    /**
     * Cases carrying data hold the Ad as nullable, so handlers must accept a null ad; Error also
     * carries a nullable AdError.
     */
    data class LoggingImpression(val adInfo: Ad?) : AdEvent()
    data class AdLoaded(val adInfo: Ad?) : AdEvent()
    data class Error(val adInfo: Ad?, val adError: AdError?) : AdEvent()
    data class InterstitialDisplayed(val adInfo: Ad?) : AdEvent()
    data class InterstitialDismissed(val adInfo: Ad?) : AdEvent()
    data class AdClicked(val adInfo: Ad?) : AdEvent()
    object Paused : AdEvent()
    object Resumed : AdEvent()
    object Stopped : AdEvent()
    object Reset : AdEvent()

    object Completed : AdEvent()
    object Cancelled : AdEvent()
    object Dismissed : AdEvent()
}

/**
 * The name MetaAudienceNetworkUseCase and the cases above use.
 */
internal typealias AdEvent = MetaAudienceNetworkEvent
