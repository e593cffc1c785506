/*
 * Wraps SdkDialog in a DialogFragment. show stores the Builder's content and makes the fragment
 * non-cancelable, then onCreateDialog builds an ACCOUNT-width SdkDialog with its buttons in a
 * column and routes each tap to the Listener. When a non-blank link is set, the message becomes
 * tappable once the dialog is on screen. The config and listener live only in fields, so
 * setListener and show have to come before the dialog is created, or it shows an empty Builder and
 * reports to no one.
 */
package vng.com.sdk.internal.core.ui.dialogs.policy13

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import vng.com.sdk.internal.core.ui.base.DialogStyle
import vng.com.sdk.internal.core.ui.base.SdkDialog

/**
 * The data-policy (P13) dialog shown after a login: title, message, a link to the policy (tapping
 * the message opens it) and its accept and decline buttons, which go to the listener.
 */
class Policy13Dialog : DialogFragment() {

    interface Listener {
        fun onButtonClick(button: SdkDialog.Button)
    }

    /**
     * What the dialog shows.
     */
    class Builder {
        var title: SdkDialog.Text? = null
            private set
        var message: SdkDialog.Text = SdkDialog.Text()
            private set
        var link: String? = null
            private set
        val buttons = ArrayList<SdkDialog.Button>()

        fun setTitle(title: SdkDialog.Text) = apply { this.title = title }

        fun setMessage(message: SdkDialog.Text) = apply { this.message = message }

        fun setLink(link: String?) = apply { this.link = link }

        fun addButton(button: SdkDialog.Button) = apply { buttons.add(button) }
    }

    private var listener: Listener? = null
    private var config: Builder = Builder()

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun show(config: Builder, fragmentManager: FragmentManager, tag: String) {
        this.config = config
        isCancelable = false
        show(fragmentManager, tag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // With no listener set, a tap only closes the dialog, since SdkDialog dismisses itself
        // before calling back.
        val dialog = SdkDialog(
            requireContext(),
            config.title,
            config.message,
            config.buttons,
            { _, button -> listener?.onButtonClick(button) },
            DialogStyle.ACCOUNT,
            SdkDialog.Orientation.VERTICAL
        )
        // This is done in the show listener because SdkDialog builds its views in onCreate, which
        // has run by then. Views whose text matches the resolved message get a click handler that
        // opens the link with an ACTION_VIEW intent.
        config.link?.takeIf { it.isNotBlank() }?.let { link ->
            dialog.setOnShowListener {
                val views = ArrayList<View>()
                dialog.window?.decorView?.findViewsWithText(views, config.message.resolve(requireContext()), View.FIND_VIEWS_WITH_TEXT)
                views.forEach { view ->
                    view.setOnClickListener { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link))) }
                }
            }
        }
        return dialog
    }
}
