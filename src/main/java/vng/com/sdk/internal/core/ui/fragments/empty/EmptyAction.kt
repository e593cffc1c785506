package vng.com.sdk.internal.core.ui.fragments.empty

import android.os.Parcelable
import java.util.ArrayList
import kotlinx.parcelize.Parcelize
import vng.com.sdk.core.data.models.AIHelpApiConfig
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.core.data.models.IronAdapter
import vng.com.sdk.core.data.models.RewardVideo
import vng.com.sdk.internal.core.data.models.TranslationInfo

/**
 * The one job EmptyFragment does, passed as the "empty_action" extra. EmptyFragment shows nothing
 * of its own: it runs the job with its activity at hand and answers through the receiver SdkCore
 * registered for it.
 */
sealed class EmptyAction : Parcelable {

    /** Loads the event button's data and answers on "event_button". */
    @Parcelize
    object EventButtonAction : EmptyAction()

    /** Starts IronSource's ad quality SDK. */
    @Parcelize
    object IronSourceInitAdQuality : EmptyAction()

    /** Starts IronSource and answers on "init_iron_source". */
    @Parcelize
    class InitIronSourceAction : EmptyAction()

    /** Opens account linking and answers on "event_linking_account". */
    @Parcelize
    class LinkingAccountAction : EmptyAction()

    @Parcelize
    data class IronSetDynamicUserId(val userId: String) : EmptyAction()

    @Parcelize
    data class MetaAudienceNetworkShowInterstitial(val placementId: String) : EmptyAction()

    @Parcelize
    data class MetaAudienceNetworkShowRewardedVideo(
        val placementId: String,
        val userId: String?,
        val currency: String?,
    ) : EmptyAction()

    @Parcelize
    data class MetaAudienceNetworkShowRewardedInterstitial(
        val placementId: String,
        val userId: String?,
        val currency: String?,
    ) : EmptyAction()

    @Parcelize
    data class IronSourceSetAdapter(val adapters: ArrayList<IronAdapter>) : EmptyAction()

    @Parcelize
    data class IronSourceShowRewardVideo(val rewardVideo: RewardVideo) : EmptyAction()

    /** Translates the text and answers on "event_translate". */
    @Parcelize
    data class TranslateAction(val translationInfo: TranslationInfo) : EmptyAction()

    @Parcelize
    data class SetAIHelpUserAction(val userInfo: AIHelpUserInfo) : EmptyAction()

    @Parcelize
    data class SetAIHelpApiConfig(val apiConfig: AIHelpApiConfig) : EmptyAction()
}
