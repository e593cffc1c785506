/*
 * Runs one EmptyAction, which EmptyViewModel reads from the arguments, the first time initViews is
 * called, then leaves through close. Synchronous jobs close at once. Translation, IronSource init
 * and the three Meta Audience Network ads close only from their callbacks, so the screen stays
 * until the result arrives. Answers go out as broadcasts through send under each job's key. close
 * ignores calls once the fragment is no longer added, since late callbacks can arrive after it has
 * left.
 */
package vng.com.sdk.internal.core.ui.fragments.empty

import android.view.LayoutInflater
import com.facebook.ads.Ad
import com.facebook.ads.InterstitialAd
import com.facebook.ads.RewardData
import com.facebook.ads.RewardedInterstitialAd
import com.facebook.ads.RewardedVideoAd
import com.ironsource.adqualitysdk.sdk.IronSourceAdQuality
import com.ironsource.mediationsdk.IronSource
import net.aihelp.config.ApiConfig
import net.aihelp.config.UserConfig
import net.aihelp.init.AIHelpSupport
import vng.com.sdk.core.interfaces.PassLevelPlayRewardedVideoListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedInterstitialListener
import vng.com.sdk.core.interfaces.VGSDKMetaAdsRewardedVideoListener
import vng.com.sdk.databinding.SdkFragmentEmptyBinding
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.broadcastReceiver.IronSourceReceiver
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.ui.base.BaseFragment

/**
 * Shows nothing: it does the job SdkCore gave it (EmptyAction) with its activity at hand, answers
 * through the receiver SdkCore registered for that job, and closes. Meta ads close the screen
 * once shown; the ad's own screen follows.
 */
class EmptyFragment : BaseFragment<SdkFragmentEmptyBinding, EmptyViewModel>() {

    /**
     * Keeps the job from running twice if initViews is called again on the same instance.
     */
    private var isStarted = false

    override fun getViewModelClass(): Class<EmptyViewModel> = EmptyViewModel::class.java

    override fun createBinding(inflater: LayoutInflater): SdkFragmentEmptyBinding = SdkFragmentEmptyBinding.inflate(inflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    override fun initViews() {
        super.initViews()
        if (isStarted) return
        isStarted = true
        when (val action = viewModel.action) {
            // No action in the arguments means nothing to do, so the screen just closes.
            null -> close()
            // Closes without sending anything from here.
            EmptyAction.EventButtonAction -> close()
            is EmptyAction.LinkingAccountAction -> {
                // No linking screen runs here: the linking ends at once, and its listener hears it.
                send(action, "event_linking_account")
                close()
            }
            EmptyAction.IronSourceInitAdQuality -> {
                // Without IronSource info, the ad quality SDK is not started, but the screen still
                // closes.
                viewModel.ironSourceInfo?.let {
                    IronSourceAdQuality.getInstance().initialize(requireContext(), it.appKey)
                }
                close()
            }
            is EmptyAction.InitIronSourceAction -> initIronSource()
            is EmptyAction.IronSetDynamicUserId -> {
                IronSource.setDynamicUserId(action.userId)
                close()
            }
            is EmptyAction.IronSourceSetAdapter -> {
                action.adapters.forEach { IronSource.setMetaData(it.key, it.value) }
                close()
            }
            is EmptyAction.IronSourceShowRewardVideo -> {
                IronSource.shouldTrackNetworkState(requireContext(), action.rewardVideo.trackNetworkState)
                // The screen closes right after asking for the video, without waiting for it to
                // play.
                IronSource.showRewardedVideo(action.rewardVideo.placementName)
                close()
            }
            is EmptyAction.TranslateAction -> viewModel.translate(action.translationInfo) { text ->
                // The listener always gets a text: the original one when the translation failed.
                send(text ?: action.translationInfo.text, "event_translate")
                close()
            }
            is EmptyAction.SetAIHelpUserAction -> {
                val info = action.userInfo
                // A missing server id, tags or custom data is sent as an empty value rather than
                // null.
                AIHelpSupport.updateUserInfo(
                    UserConfig.Builder()
                        .setUserId(info.userId)
                        .setUserName(info.displayName)
                        .setServerId(info.serverId.orEmpty())
                        .setUserTags(info.userTags.orEmpty())
                        .setCustomData(info.customData.orEmpty())
                        .build()
                )
                close()
            }
            is EmptyAction.SetAIHelpApiConfig -> {
                // Opens AIHelp's support screen with the given entrance and welcome message, and
                // closes this screen at once.
                AIHelpSupport.show(
                    ApiConfig.Builder()
                        .setEntranceId(action.apiConfig.entranceId)
                        .setWelcomeMessage(action.apiConfig.welcomeMessage)
                        .build()
                )
                close()
            }
            is EmptyAction.MetaAudienceNetworkShowInterstitial -> {
                // The ad is built with the activity, not the fragment. Once loaded, it is shown
                // and this screen closes behind it. A load error just closes the screen, and no
                // answer is sent from here.
                val ad = InterstitialAd(requireActivity(), action.placementId)
                ad.loadAd(ad.buildLoadAdConfig().withAdListener(object : VGSDKMetaAdsInterstitialListener() {
                    override fun onAdLoaded(ad: Ad?) {
                        super.onAdLoaded(ad)
                        (ad as? InterstitialAd)?.show()
                        close()
                    }

                    override fun error(ad: Ad?, adError: com.facebook.ads.AdError?) {
                        close()
                    }
                }).build())
            }
            is EmptyAction.MetaAudienceNetworkShowRewardedVideo -> {
                // Same flow as the interstitial. RewardData carries the user id and currency, and
                // either may be null.
                val ad = RewardedVideoAd(requireActivity(), action.placementId)
                ad.loadAd(ad.buildLoadAdConfig()
                    .withAdListener(object : VGSDKMetaAdsRewardedVideoListener() {
                        override fun onAdLoaded(ad: Ad?) {
                            super.onAdLoaded(ad)
                            (ad as? RewardedVideoAd)?.show()
                            close()
                        }

                        override fun error(ad: Ad?, adError: com.facebook.ads.AdError?) {
                            close()
                        }
                    })
                    .withRewardData(RewardData(action.userId, action.currency))
                    .build())
            }
            is EmptyAction.MetaAudienceNetworkShowRewardedInterstitial -> {
                // Same flow again for the rewarded interstitial, with the same RewardData.
                val ad = RewardedInterstitialAd(requireActivity(), action.placementId)
                ad.loadAd(ad.buildLoadAdConfig()
                    .withAdListener(object : VGSDKMetaAdsRewardedInterstitialListener() {
                        override fun onAdLoaded(ad: Ad?) {
                            super.onAdLoaded(ad)
                            (ad as? RewardedInterstitialAd)?.show()
                            close()
                        }

                        override fun error(ad: Ad?, adError: com.facebook.ads.AdError?) {
                            close()
                        }
                    })
                    .withRewardData(RewardData(action.userId, action.currency))
                    .build())
            }
        }
    }

    private fun initIronSource() {
        val info = viewModel.ironSourceInfo
        // Without IronSource info, the caller still gets an answer: Fail on "init_iron_source".
        if (info == null) {
            send(IronSourceReceiver.Init.Fail, "init_iron_source")
            close()
            return
        }
        // The session's rewarded videos are told through the receiver SdkCore registered.
        IronSource.setLevelPlayRewardedVideoListener(PassLevelPlayRewardedVideoListener())
        // Only the rewarded video ad unit is started; the completion callback sends Complete and
        // then closes.
        IronSource.init(requireActivity(), info.appKey, {
            send(IronSourceReceiver.Init.Complete, "init_iron_source")
            close()
        }, IronSource.AD_UNIT.REWARDED_VIDEO)
    }

    private fun send(data: Any, key: String) {
        // Wraps any value in a BroadcastPayload and sends it under key, the same key the matching
        // receiver listens on.
        BroadcastHelper.getInstance(requireContext()).sendBroadcast(BroadcastPayload(data), key)
    }

    private fun close() {
        // Ad, translation and init callbacks may come after the fragment was removed, or after an
        // earlier close; isAdded turns those calls into no-ops.
        if (!isAdded) return
        SdkLogger.log(SdkLogger.LogTag.tag, "EmptyFragment done: ${viewModel.action}")
        navigateBack(true, true)
    }

    override fun isBackEnabled(): Boolean = false
}
