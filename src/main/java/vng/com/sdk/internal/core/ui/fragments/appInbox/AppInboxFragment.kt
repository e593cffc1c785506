/*
 * Shows the signed-in player's app inbox in two network steps run on the view's lifecycle scope.
 * discover fetches a discovery info string, which both the message-page request and each mark-read
 * request need. Messages are added as plain TextViews to llMessages, and tvEmpty shows when
 * nothing came back, including when discovery or the page request failed. close notifies
 * AppInboxOverlayManager, broadcasts on "show_app_inbox" and finishes the host activity; the close
 * button and BACK both go through it.
 */
package vng.com.sdk.internal.core.ui.fragments.appInbox

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import vng.com.sdk.R
import vng.com.sdk.databinding.AppInboxBinding
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.data.models.ApolloAppInboxMessageData
import vng.com.sdk.internal.core.data.remote.executors.ApolloAppInboxMessageExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.ApolloAppInboxMessageReadExecutorImpl
import vng.com.sdk.internal.core.data.remote.executors.ApolloDiscoveryExecutorImpl
import vng.com.sdk.internal.core.domain.requests.ApolloAppInboxMessageReadRequest
import vng.com.sdk.internal.core.domain.requests.ApolloAppInboxMessageRequest
import vng.com.sdk.internal.core.domain.requests.ApolloDiscoveryRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.AppInboxOverlayManager
import vng.com.sdk.internal.core.helper.extensions.dp

/**
 * The app inbox of the signed-in player: the first page of messages from Apollo, newest first,
 * unread ones in the accent colour; a tap marks one read. Closing it (close button or BACK)
 * tells the SDK on "show_app_inbox" and closes its activity.
 */
internal class AppInboxFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; code that may run after the view is gone
     * reads it through a null check.
     */
    private var binding: AppInboxBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inboxBinding = AppInboxBinding.inflate(inflater, container, false)
        binding = inboxBinding
        inboxBinding.imgClose.setOnClickListener { close() }
        // The callback is registered with viewLifecycleOwner, so it is removed with the view and
        // does not stack up if the view is made again.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = close()
        })
        return inboxBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            val discoveryInfo = discover()
            val page = discoveryInfo?.let {
                // Only page 1 is requested, and only when there is discovery info; otherwise page
                // stays null.
                ApolloAppInboxMessageExecutorImpl().executeRequest(ApolloAppInboxMessageRequest(SdkCore.getInstance().gameInfo, it, 1))
            }
            val messages = (page as? Resource.Success)?.data?.messages.orEmpty()
            // Stops here if the view was destroyed while the requests ran.
            val inboxBinding = binding ?: return@launch
            inboxBinding.tvEmpty.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
            // The !! holds: messages is non-empty only when the page was requested, and that needs
            // a non-null discoveryInfo.
            messages.forEach { inboxBinding.llMessages.addView(messageView(it, discoveryInfo!!)) }
        }
    }

    /**
     * The discovery info of the signed-in player, which the inbox requests carry; null when no one
     * is signed in or Apollo refuses.
     */
    private suspend fun discover(): String? {
        val sdk = SdkCore.getInstance()
        // With no signed-in user, no request is sent at all; the session id serves as the access
        // token below.
        val user = sdk.getUserInfo() ?: return null
        val result = ApolloDiscoveryExecutorImpl().executeRequest(
            ApolloDiscoveryRequest(
                accessToken = user.sessionId,
                gameId = sdk.gameInfo.gameId,
                userId = user.userId,
                gameInfo = sdk.gameInfo
            )
        )
        return (result as? Resource.Success)?.data?.discoveryInfo
    }

    private fun messageView(message: ApolloAppInboxMessageData.Message, discoveryInfo: String): View =
        TextView(requireContext()).apply {
            // The title and the content go on two lines of one view.
            text = "${message.title}\n${message.content}"
            setPadding(0, dp(12), 0, dp(12))
            paint(this, message.read)
            setOnClickListener {
                viewLifecycleOwner.lifecycleScope.launch {
                    val result = ApolloAppInboxMessageReadExecutorImpl().executeRequest(
                        ApolloAppInboxMessageReadRequest(SdkCore.getInstance().gameInfo, discoveryInfo, message.id)
                    )
                    // Only a successful read request repaints the view as read. On failure it
                    // stays bold in the accent colour, and another tap sends the request again.
                    if (result is Resource.Success) paint(this@apply, true)
                }
            }
        }

    private fun paint(view: TextView, read: Boolean) {
        // Unread messages get the accent colour in bold; read ones get the normal text colour and
        // weight.
        val colour = if (read) R.color.sdk_in_app_text else R.color.sdk_in_app_accent
        view.setTextColor(ContextCompat.getColor(view.context, colour))
        view.setTypeface(null, if (read) Typeface.NORMAL else Typeface.BOLD)
    }

    private fun close() {
        // activity is null once the fragment is detached; then nothing is finished, but the
        // notification and the broadcast still go out.
        AppInboxOverlayManager.onDismissCancelled()
        BroadcastHelper.getInstance(SdkCore.contextSDK).sendBroadcast(BroadcastPayload(), "show_app_inbox")
        activity?.finish()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }
}
