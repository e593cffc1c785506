package vng.com.sdk.core.data.models

import com.clevertap.android.sdk.CTInboxStyleConfig
import com.clevertap.android.sdk.CleverTapAPI
import com.clevertap.android.sdk.InboxMessageListener
import com.clevertap.android.sdk.inbox.CTInboxMessage
import vng.com.sdk.internal.core.data.models.AppInboxProvider

/**
 * CleverTap's app inbox, drawn with style. apply opens it on the CleverTap instance the SDK has
 * created (nothing opens before there is one) and tells listener of every tap in it.
 */
class VGSDKAppInboxCleverTapProvider(val style: VGSDKAppInboxCleverTapStyle) :
    AppInboxProvider<VGSDKAppInboxCleverTapStyle, VGSDKCleverTapInboxListener> {

    override fun apply(listener: VGSDKCleverTapInboxListener) {
        val cleverTap = CleverTapAPI.getInstances()?.values?.firstOrNull() ?: return
        val clicks = InboxClicks(listener)
        // CleverTap holds its inbox listener weakly; the last opened inbox's one is kept here.
        inboxClicks = clicks
        cleverTap.setCTInboxMessageListener(clicks)
        cleverTap.showAppInbox(styleConfig())
    }

    private fun styleConfig(): CTInboxStyleConfig = CTInboxStyleConfig().apply {
        style.title?.let { navBarTitle = it }
        style.bgColor?.let { inboxBackgroundColor = it }
        style.firstTabItemTitle?.let { firstTabTitle = it }
        style.tabItems?.let { tabs = ArrayList(it.asList()) }
        style.navBgColor?.let { navBarColor = it }
        style.navTitleColor?.let { navBarTitleColor = it }
        style.indicatorColor?.let { selectedTabIndicatorColor = it }
        style.selectedTabColor?.let { selectedTabColor = it }
        style.unSelectedTabColor?.let { unselectedTabColor = it }
        style.backButtonColor?.let { backButtonColor = it }
    }

    /**
     * A tap on a message gives its content page; a tap on one of the page's buttons (buttonIndex
     * from 0) also gives that button's key-value payload.
     */
    private class InboxClicks(private val listener: VGSDKCleverTapInboxListener) : InboxMessageListener {
        override fun onInboxItemClicked(message: CTInboxMessage?, contentPageIndex: Int, buttonIndex: Int) {
            val content = message?.inboxMessageContents?.getOrNull(contentPageIndex) ?: return
            val button = if (buttonIndex >= 0) content.links?.optJSONObject(buttonIndex) else null
            listener.onItemClicked(
                VGSDKCleverTapInboxMessage(message),
                VGSDKCleverTapInboxMessageContent(content),
                button?.let { content.getLinkKeyValue(it) }
            )
        }
    }

    private companion object {
        var inboxClicks: InboxMessageListener? = null
    }
}
