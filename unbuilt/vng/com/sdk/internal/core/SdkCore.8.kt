package vng.com.sdk.internal.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.FrameLayout
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import dagger.Lazy
import kotlinx.coroutines.launch
import org.json.JSONObject
import vng.com.sdk.R
import vng.com.sdk.core.data.models.CustomerSupportInfo
import vng.com.sdk.core.data.models.GetFriendsSocialType
import vng.com.sdk.core.data.models.InviteFriendsSocialType
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserNotificationInfo
import vng.com.sdk.core.data.models.VGSDKSupportInfo
import vng.com.sdk.core.enums.EventButtonPosition
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.CheckHasRewardListener
import vng.com.sdk.core.interfaces.CustomerSupportListener
import vng.com.sdk.core.interfaces.PaymentListener
import vng.com.sdk.core.interfaces.ProductListListener
import vng.com.sdk.core.interfaces.RemoteConfigListener
import vng.com.sdk.core.interfaces.ShowPageListener
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.core.interfaces.UserNotificationListener
import vng.com.sdk.core.interfaces.VGSDKSupportCenterListener
import vng.com.sdk.core.interfaces.VerifyRewardListener
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.CheckRewardReceiver
import vng.com.sdk.internal.core.broadcastReceiver.EventButtonReceiver
import vng.com.sdk.internal.core.broadcastReceiver.FriendsReceiver
import vng.com.sdk.internal.core.broadcastReceiver.InviteFriendsReceiver
import vng.com.sdk.internal.core.broadcastReceiver.PaymentReceiver
import vng.com.sdk.internal.core.broadcastReceiver.ProductListReceiver
import vng.com.sdk.internal.core.broadcastReceiver.ProfileReceiver
import vng.com.sdk.internal.core.broadcastReceiver.ShowPageReceiver
import vng.com.sdk.internal.core.broadcastReceiver.VerifyRewardReceiver
import vng.com.sdk.internal.core.data.models.ConfigBundle
import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.domain.usecases.interfaces.BootInfoUseCase
import vng.com.sdk.internal.core.exceptions.ExceptionHandler
import vng.com.sdk.internal.core.helper.BaseController
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.ClassUtils
import vng.com.sdk.internal.core.helper.extensions.ResourceExtensions
import vng.com.sdk.internal.core.socket.SocketMode
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.empty.EmptyFragment
import vng.com.sdk.internal.core.ui.fragments.payment.PaymentAction
import vng.com.sdk.internal.core.ui.fragments.payment.PaymentFragment
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction
import vng.com.sdk.internal.core.ui.fragments.social.SocialShareFragment
import vng.com.sdk.internal.core.ui.fragments.webview.UrlFragment
import vng.com.sdk.internal.core.ui.fragments.webview.WebViewFragment
import vng.com.sdk.internal.core.ui.views.EventButtonView
import javax.inject.Inject

/**
 * Singleton whose public calls mostly share one pattern: register a broadcast receiver for the
 * listener under a fixed tag, then start MainActivity hosting the fragment that does the work and
 * reports back through that receiver.
 */
class SdkCore private constructor() : BaseController() {

    //di
    @Inject
    lateinit var exceptionHandler: Lazy<ExceptionHandler>

    @Inject
    lateinit var trackingConfig2: Lazy<ConfigHolder<TrackingConfig>>

    @Inject
    lateinit var configLazy: Lazy<ConfigBundle>

    @Inject
    lateinit var authLazy: Lazy<BootInfoUseCase>

    private val analytics by lazy { analyticsLazy.get() }

    val contextSDK by lazy { contextLazy.get() }

    private val coreUseCase by lazy { coreUseCaseLazy.get() }


    companion object {

        /**
         * Resolved on first read rather than at class load, and Kotlin's default lazy is
         * synchronized, so concurrent first reads get the same value.
         */
        @JvmStatic
        private val instance2 = lazy { getInstanceOrThrow() }
    }

    /* --- App utilities ------------------------------------------------- */

    /**
     * Launches the in-app review flow once the review info request has succeeded.
     *
     * @param reviewManager Manager used to launch the review flow
     * @param activity      Activity the in-app review UI is launched from
     * @param requestTask   Result of the review info request
     */
    private fun launchReview(
        reviewManager: ReviewManager,
        activity: Activity,
        requestTask: Task<ReviewInfo>
    ) {
        // A failed review request ends here without notice; reading result on an unsuccessful Task
        // throws, so this guard must stay before launchReviewFlow.
        if (!requestTask.isSuccessful) return

        reviewManager
            .launchReviewFlow(activity, requestTask.result)
            .addOnCompleteListener(::onReviewComplete)
    }

    fun requestPayment(
        paymentInfo: PaymentInfo,
        listener: PaymentListener
    ) {
        val context = contextSDK

        // The receiver is registered before startActivity so it is in place before the started
        // screen can answer.
        BroadcastHelper.appEventRegistry.forContext(context).register(
            PaymentReceiver("payment").apply {
                setListener(listener)
            })

        // FLAG_ACTIVITY_NEW_TASK is required whenever contextSDK is not an Activity context, which
        // is why every launch in this class passes it.
        context.startActivity(MainActivity.intentFactory.createIntent(
            contextSDK,
            PaymentFragment::class.java,
            block = {
                putSerializable(
                    "payment_action",
                    PaymentAction.PAY
                )
                putParcelable(
                    "payment_info",
                    paymentInfo
                )
            }, Intent.FLAG_ACTIVITY_NEW_TASK
        ))
    }

    fun checkHasReward(listener: CheckHasRewardListener) {
        val context = contextSDK

        BroadcastHelper.appEventRegistry.forContext(context).register(
            CheckRewardReceiver("check_item_reward").apply {
                setListener(listener)
            })

        context.startActivity(MainActivity.intentFactory.createIntent(
            contextSDK,
            PaymentFragment::class.java,
            ::configureCheckItemReward,
            Intent.FLAG_ACTIVITY_NEW_TASK
        ))
    }

    fun verifyReward(
        rewardInfo: RewardInfo,
        listener: VerifyRewardListener
    ) {
        val context = contextSDK

        BroadcastHelper.appEventRegistry.forContext(context).register(
            VerifyRewardReceiver("verify_reward").apply {
                setListener(listener)
            })

        context.startActivity(MainActivity.intentFactory.createIntent(
            contextSDK,
            PaymentFragment::class.java,
            block = {
                putSerializable(
                    "payment_action",
                    PaymentAction.VERIFY_REWARD
                )
                putParcelable(
                    "reward_info",
                    rewardInfo
                )
            }, Intent.FLAG_ACTIVITY_NEW_TASK
        ))
    }

    /**
     * The class checks let apps built without Firebase get onFail instead of touching missing
     * classes; listener receives exactly one callback on every path.
     */
    fun fetchRemoteConfig(listener: RemoteConfigListener) {
        val firebaseApp =
            if (ClassUtils.isAvailable("com.google.firebase.FirebaseApp")) FirebaseApp.initializeApp(contextSDK) else null

        if (ClassUtils.isAvailable("com.google.firebase.remoteconfig.FirebaseRemoteConfig") && firebaseApp != null) {
            // A zero minimum interval means each fetch asks the server instead of reusing a
            // recently fetched copy.
            val firebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0L)
                .build()

            FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(firebaseRemoteConfigSettings)
            FirebaseRemoteConfig.getInstance().fetchAndActivate()
                .addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // Every value is flattened to its string form, so callers parse numbers
                        // and booleans themselves; with no parameters defined, onSuccess gets an
                        // empty map.
                        val values = HashMap<String, String>()
                        FirebaseRemoteConfig.getInstance().all.forEach {
                            values[it.key] = it.value.asString()
                        }

                        listener.onSuccess(values)
                    } else {
                        listener.onFail()
                    }
                }
        } else {
            listener.onFail()
        }
    }

    fun openCustomerSupport(
        info: CustomerSupportInfo,
        supportListener: CustomerSupportListener
    ) {
        // getLink delivers the link through a callback, so the support screen opens only when that
        // callback runs.
        info.getLink {
            openCustomerSupport(supportListener, this, it)
        }
    }

    fun openSupportCenter(
        info: VGSDKSupportInfo,
        listener: VGSDKSupportCenterListener
    ) {
        info.getLink {
            openSupportPortal(listener, this, it)
        }
    }

    fun showEventButton(
        activity: Activity,
        position: EventButtonPosition?
    ) {
        val context = contextSDK

        BroadcastHelper.appEventRegistry.forContext(context).register(
            EventButtonReceiver("event_button") {
                // Each delivery that passes shouldShow adds another view on top of the activity's
                // content, filling the whole window.
                if (it.shouldShow()) {
                    val eventButtonView = EventButtonView(activity)
                    eventButtonView.setData(it)
                    // The fixed id lets the button be found again in the activity's view tree.
                    eventButtonView.id = R.id.event_button
                    activity.addContentView(
                        eventButtonView,
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        )
                    )
                }
            })

        context.startActivity(
            MainActivity.intentFactory.createIntent(
                contextSDK,
                EmptyFragment::class.java,
                ::configureEventButton,
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun getUserNotifications(
        info: UserNotificationInfo,
        userNotificationListener: UserNotificationListener
    ) {
        // Without a signed-in user the listener gets onError and no page is opened or receiver
        // registered.
        if (getUserInfo() == null) {
            userNotificationListener.onError(
                Error(
                    ResourceExtensions.getString(R.string.needLoginToUseFeatureMessage)
                )
            )
        } else {
            info.getLink {
                showPage(it, UserNotificationPageListener(userNotificationListener))
            }
        }
    }

    /**
     * url is passed through unchecked, null included; isCSPortal defaults to false for ordinary
     * pages.
     */
    fun showPage(url: String?, pageListener: ShowPageListener?, isCSPortal: Boolean = false) {
        val context = contextSDK

        BroadcastHelper.appEventRegistry
            .forContext(context).register(
                ShowPageReceiver("show_page").apply {
                    setListener(pageListener)
                })

        context.startActivity(
            MainActivity.intentFactory.createIntent(
                contextSDK,
                WebViewFragment::class.java,
                block = {
                    putString("url", url)
                    putBoolean("is_cs_portal", isCSPortal)
                },
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    /**
     * Same "show_page" receiver tag as showPage, but the page is hosted in UrlFragment and the
     * extras come from configureUrl.
     */
    fun showWebPage(url: String?, pageListener: ShowPageListener?) {
        val context = contextSDK

        BroadcastHelper.appEventRegistry
            .forContext(context).register(
                ShowPageReceiver("show_page").apply {
                    setListener(pageListener)
                })

        context.startActivity(MainActivity.intentFactory.createIntent(
            contextSDK,
            UrlFragment::class.java,
            { configureUrl(url, this) },
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
        )
    }

    private fun buildPackageUrlIntent(activity: Activity, url: String): Intent {
        val finalUrl = String.format("%s?id=%s", url, activity.packageName)
        val uri = Uri.parse(finalUrl)
        return Intent(Intent.ACTION_VIEW, uri).apply {
            // NO_HISTORY keeps the opened page off the back stack, and NEW_DOCUMENT with
            // MULTIPLE_TASK opens it as a separate task on each call.
            addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        }
    }

    fun getProductList(
        items: List<String>,
        listener: ProductListListener
    ) {
        val context = contextSDK

        BroadcastHelper.appEventRegistry.forContext(context).register(
            ProductListReceiver("get_product_list").apply {
                setListener(listener)
            })

        context.startActivity(
            MainActivity.intentFactory.createIntent(
                contextSDK,
                PaymentFragment::class.java,
                block = {
                    putSerializable(
                        "payment_action",
                        PaymentAction.GET_PRODUCT_LIST
                    )
                    putStringArrayList(
                        "items_product_list",
                        ArrayList<String>().apply {
                            // putStringArrayList takes an ArrayList, so items is copied; an empty
                            // list is sent as an empty extra rather than skipped.
                            addAll(items)
                        })
                }, Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun getProfile(
        socialType: SocialType,
        listener: SocialListener<SocialUserInfo>
    ) {
        val context = contextSDK

        // Registered under "get_profile" before launch so the profile result can reach listener.
        BroadcastHelper.appEventRegistry.forContext(context)
            .register(
                ProfileReceiver("get_profile").apply {
                    setListener(listener)
                })

        context.startActivity(
            MainActivity.intentFactory.createIntent(
                contextSDK,
                SocialShareFragment::class.java,
                { configureSocialProfile(socialType, this) },
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun getFriends(
        getFriendsSocialType: GetFriendsSocialType,
        listener: SocialListener<List<SocialUserInfo>>
    ) {
        val context = contextSDK

        BroadcastHelper.appEventRegistry.forContext(context).register(
            FriendsReceiver("get_friends").apply {
                setListener(listener)
            })

        context.startActivity(
            MainActivity.intentFactory.createIntent(
                contextSDK,
                SocialShareFragment::class.java,
                block = {
                    putParcelable(
                        "social_action",
                        SocialAction.GET_FRIENDS(getFriendsSocialType)
                    )
                }, Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun inviteFriends(
        inviteFriendsSocialType: InviteFriendsSocialType,
        listener: SocialListener<List<String>>
    ) {
        val context = contextSDK

        BroadcastHelper.appEventRegistry.forContext(context)
            .register(InviteFriendsReceiver("invite_friends").apply {
                setListener(listener)
            })

        context.startActivity(
            MainActivity.intentFactory.createIntent(contextSDK,
                SocialShareFragment::class.java,
                block = {
                    putParcelable(
                        "social_action",
                        SocialAction.INVITE_FRIENDS(inviteFriendsSocialType)
                    )
                },
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
        )
    }

    fun <T> share(shareType: ShareType, listener: SocialListener<T>) {
        // Returns at once; the share runs in sdkScope and listener is called from there, not
        // before share returns.
        sdkScope.launch {
            ShareCoroutine(shareType, this@SdkCore, listener)
        }
    }

    fun sendSocketMessage(socketMode: SocketMode, jsonObject: JSONObject?) {
        // A null jsonObject is forwarded unchanged to analytics.
        analytics.sendSocketMessage(socketMode, jsonObject)
    }
}
