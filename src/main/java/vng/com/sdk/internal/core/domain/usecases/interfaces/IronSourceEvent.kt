package vng.com.sdk.internal.core.domain.usecases.interfaces

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.mediationsdk.model.Placement

/**
 * A LevelPlay rewarded video callback as PassLevelPlayRewardedVideoListener rebroadcasts it on
 * the "init_iron_source" channel, one case per callback, with its arguments. Failed is the SDK's
 * own: no show was possible for the placement.
 */
internal sealed class IronSourceEvent {
    data class AdAvailable(val adInfo: AdInfo?) : IronSourceEvent()
    object AdUnavailable : IronSourceEvent()
    object Failed : IronSourceEvent()
    data class AdClicked(val placement: Placement?, val adInfo: AdInfo?) : IronSourceEvent()
    data class AdClosed(val adInfo: AdInfo?) : IronSourceEvent()
    data class AdOpened(val adInfo: AdInfo?) : IronSourceEvent()
    data class AdRewarded(val placement: Placement?, val adInfo: AdInfo?) : IronSourceEvent()
    data class AdShowFailed(val error: IronSourceError?, val adInfo: AdInfo?) : IronSourceEvent()
}
