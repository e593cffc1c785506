/*
 * Hosts an InAppMessageDialog inside the fragment's own view and ties it to the fragment
 * lifecycle. onCreate and onDestroy raise and lower the ActivityHostChecker count, so that count
 * spans the whole fragment life. onCreateView builds the dialog from the argument and
 * onViewCreated renders it. onPause and onResume stop and start the dialog, and onDestroy releases
 * it before the count drops.
 */
package vng.com.sdk.internal.core.ui.fragments.inAppMessage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import vng.com.sdk.R
import vng.com.sdk.databinding.InAppMessageBinding
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastHelper
import vng.com.sdk.internal.core.broadcastReceiver.BroadcastPayload
import vng.com.sdk.internal.core.data.models.InAppMessageModel
import vng.com.sdk.internal.core.data.models.InAppMessageType

/**
 * The SDK screen that shows an in-app message when it cannot be drawn over the game: argument
 * "in_app_message_data" is the message. When the message is done it tells the SDK on
 * "show_in_app_message" and closes its activity.
 */
internal class InAppMessageFragment : Fragment() {

    /**
     * The dialog is null before onCreateView, when the argument is missing, and after onDestroy.
     * That is why every lifecycle call on it uses a safe call.
     */
    private var dialog: InAppMessageDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHostChecker.onHostCreated()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = InAppMessageBinding.inflate(inflater, container, false)
        val message = BundleCompat.getParcelable(requireArguments(), "in_app_message_data", InAppMessageModel::class.java)
        // With no message the activity is finished, but a view must still be returned. The
        // inflated root goes back empty and dialog stays null, so the later callbacks do nothing.
        if (message == null) {
            requireActivity().finish()
            return binding.root
        }
        // Every message type except NATIVE_HEADER gets the dim background behind it.
        if (message.type != InAppMessageType.NATIVE_HEADER) {
            binding.rootContainer.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.sdk_in_app_dim))
        }
        dialog = InAppMessageDialog(
            binding = binding,
            activity = requireActivity(),
            message = message,
            isFromAppInbox = false,
            coroutineScope = lifecycleScope,
            onFinish = { isCompleted, sendBroadcast ->
                if (sendBroadcast) {
                    // isCompleted is passed through unchanged in the payload. When sendBroadcast
                    // is false, the activity is finished without any broadcast.
                    BroadcastHelper.getInstance(SdkCore.contextSDK)
                        .sendBroadcast(BroadcastPayload(isCompleted), "show_in_app_message")
                }
                activity?.finish()
            }
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.render()
    }

    /** The message's timer waits while the screen is away. */
    override fun onPause() {
        super.onPause()
        dialog?.onStop()
    }

    override fun onResume() {
        super.onResume()
        dialog?.onStart()
    }

    override fun onDestroy() {
        // The dialog is released first. The host count then drops whether or not a message was
        // ever shown, which mirrors the unconditional increment in onCreate.
        dialog?.onDestroy()
        dialog = null
        ActivityHostChecker.onHostDestroyed()
        super.onDestroy()
    }
}
