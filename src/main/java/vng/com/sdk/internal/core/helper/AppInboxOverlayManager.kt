package vng.com.sdk.internal.core.helper

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import vng.com.sdk.R
import vng.com.sdk.internal.core.SdkCore
import vng.com.sdk.internal.core.helper.extensions.dp

/**
 * The app inbox's entry over the game: a floating inbox button on the current activity, with a
 * red dot while unread messages wait. Its tap opens the inbox, which hides the game until the
 * player comes back; meanwhile in-app messages wait ([isGameHidden]).
 */
internal object AppInboxOverlayManager {

    @Volatile
    private var gameHidden = false

    /**
     * Puts the inbox button on [activity], or updates the one there. [isEmpty] hides the red dot;
     * [shortType] shows the small button without its label.
     */
    fun showInbox(activity: Activity, isEmpty: Boolean, shortType: Boolean) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val button = content.findViewById(R.id.app_inbox_button) ?: FrameLayout(activity).apply {
            id = R.id.app_inbox_button
            setBackgroundResource(R.drawable.sdk_ic_app_inbox)
            contentDescription = activity.getString(R.string.app_inbox_open)
            addView(TextView(activity).apply {
                tag = "label"
                text = activity.getString(R.string.app_inbox_open)
                gravity = Gravity.CENTER
            }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(View(activity).apply {
                tag = "dot"
                setBackgroundResource(R.drawable.sdk_ic_red_dot)
            }, FrameLayout.LayoutParams(dp(12), dp(12), Gravity.TOP or Gravity.END))
            setOnClickListener { openInbox() }
            content.addView(this)
        }
        val size = dp(if (shortType) 40 else 56)
        button.layoutParams = FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.END).apply {
            topMargin = dp(16)
            marginEnd = dp(16)
        }
        button.findViewWithTag<View>("label").visibility = if (shortType) View.GONE else View.VISIBLE
        button.findViewWithTag<View>("dot").visibility = if (isEmpty) View.GONE else View.VISIBLE
        button.bringToFront()
    }

    /**
     * True while the inbox the button opened covers the game.
     */
    fun isGameHidden(): Boolean = gameHidden

    /**
     * The game is in front again: the inbox was closed, or left through a message's deep link.
     */
    fun onDismissCancelled() {
        gameHidden = false
    }

    private fun openInbox() {
        gameHidden = true
        SdkCore.getInstance().showAppInbox()
    }
}
