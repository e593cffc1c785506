package vng.com.sdk.internal.core.broadcastReceiver

import vng.com.sdk.core.interfaces.PassInitIronSourceCallback
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.internal.core.domain.usecases.interfaces.IronSourceEvent

/**
 * IronSource's start and its rewarded videos ("init_iron_source"). Payload data: an
 * IronSourceReceiver.Init (Complete or Fail) for initIronSourceCallback, or an IronSourceEvent
 * that PassLevelPlayRewardedVideoListener rebroadcasts, turned into iSRewardVideoListener's hook
 * of the same name. It stays for the session's videos; only a failed start ends it.
 */
class IronSourceReceiver(key: String) : AppEventReceiver(key) {

    sealed class Init {
        object Complete : Init()
        object Fail : Init()
    }

    var initIronSourceCallback: PassInitIronSourceCallback? = null

    var iSRewardVideoListener: PassLevelPlayRewardedVideoListener? = null

    override fun onReceive(payload: BroadcastPayload): Boolean {
        val listener = iSRewardVideoListener
        when (val event = payload.data) {
            Init.Complete -> initIronSourceCallback?.onComplete()
            Init.Fail -> {
                initIronSourceCallback?.onFail()
                return true
            }
            is IronSourceEvent.AdAvailable -> listener?.adAvailable(event.adInfo)
            IronSourceEvent.AdUnavailable -> listener?.adUnavailable()
            IronSourceEvent.Failed -> listener?.failed()
            is IronSourceEvent.AdClicked -> listener?.adClicked(event.placement, event.adInfo)
            is IronSourceEvent.AdClosed -> listener?.adClosed(event.adInfo)
            is IronSourceEvent.AdOpened -> listener?.adOpened(event.adInfo)
            is IronSourceEvent.AdRewarded -> listener?.adRewarded(event.placement, event.adInfo)
            is IronSourceEvent.AdShowFailed -> listener?.adShowFailed(event.error, event.adInfo)
        }
        return false
    }
}
