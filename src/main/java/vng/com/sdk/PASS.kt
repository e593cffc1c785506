package vng.com.sdk

import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.core.data.models.RewardInfo
import vng.com.sdk.core.interfaces.CheckHasRewardListener
import vng.com.sdk.core.interfaces.CleverTapInAppNotificationButtonListener
import vng.com.sdk.core.interfaces.PaymentListener
import vng.com.sdk.core.interfaces.ProductListListener
import vng.com.sdk.core.interfaces.VerifyRewardListener
import vng.com.sdk.internal.core.SdkCore

/**
 * The SDK's entry for games: each member hands on to the SDK core (SdkCore), which must have been
 * started (GTSDK.INIT).
 */
object PASS {

    // Login and account

    // Payment

    fun pay(paymentInfo: PaymentInfo, listener: PaymentListener) =
        SdkCore.instance.requestPayment(paymentInfo, listener)

    fun getProductList(items: List<String>, listener: ProductListListener) =
        SdkCore.instance.getProductList(items, listener)

    fun checkItemReward(listener: CheckHasRewardListener) = SdkCore.instance.checkHasReward(listener)

    fun verifyReward(rewardInfo: RewardInfo, listener: VerifyRewardListener) =
        SdkCore.instance.verifyReward(rewardInfo, listener)

    // Social

    // Analytics

    // Customer support, web pages, translate, store rating and permissions

    // Notifications and CleverTap in-app buttons

    /** Unity's listener for the buttons of CleverTap's in-app messages. */
    fun setInAppNotificationListener(listener: CleverTapInAppNotificationButtonListener) =
        SdkCore.instance.setInAppNotificationListener(listener)

}
