package vng.com.sdk.internal.core.ui.views

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import vng.com.sdk.R
import vng.com.sdk.internal.core.data.models.EventButtonChildData
import vng.com.sdk.internal.core.data.models.EventButtonData
import vng.com.sdk.internal.core.helper.extensions.dp

/**
 * The event button over the game: it fills the window but takes only the touches on its button
 * and entries, so the game below gets the rest. The button shows the server's red dot and notice;
 * a tap opens or closes the list of its entries, and an entry's tap opens its link. It can be
 * dragged when the server allows it.
 */
class EventButtonView(private val activity: Activity) : FrameLayout(activity) {

    private val panel = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
    }
    private val button = FrameLayout(activity).apply {
        setBackgroundResource(R.drawable.sdk_ic_event_button)
        contentDescription = activity.getString(R.string.event_button_open)
    }
    private val icon = ImageView(activity)
    private val redDot = View(activity).apply { setBackgroundResource(R.drawable.sdk_ic_red_dot) }
    private val notice = TextView(activity)
    private val entries = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        visibility = View.GONE
    }

    init {
        button.addView(icon, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        button.addView(redDot, LayoutParams(dp(12), dp(12), Gravity.TOP or Gravity.END))
        panel.addView(button)
        panel.addView(notice)
        panel.addView(entries)
        addView(panel, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END or Gravity.CENTER_VERTICAL))
        button.setOnClickListener {
            entries.visibility = if (entries.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /**
     * Shows [data]: hidden when the server says not to show it; the button [EventButtonData.size]
     * dp wide (56 when unset) with the first shown entry's image, and one row per shown entry, in
     * index order.
     */
    fun setData(data: EventButtonData?) {
        visibility = if (data?.show == true) View.VISIBLE else View.GONE
        if (data == null) return
        val shown = data.children.filter { it.show }.sortedBy { it.index }
        val sizePx = dp(if (data.size > 0) data.size else 56)
        button.layoutParams = LinearLayout.LayoutParams(sizePx, sizePx)
        shown.firstOrNull()?.image?.let { Glide.with(this).load(it).into(icon) }
        redDot.visibility = if (data.redDot) View.VISIBLE else View.GONE
        notice.text = data.notify
        notice.visibility = if (data.notify.isNullOrEmpty()) View.GONE else View.VISIBLE
        entries.removeAllViews()
        shown.forEach { entries.addView(entryView(it, sizePx)) }
        if (data.isMove) enableDrag()
    }

    private fun entryView(child: EventButtonChildData, sizePx: Int): View = ImageView(activity).apply {
        layoutParams = LinearLayout.LayoutParams(sizePx, sizePx).apply { topMargin = dp(4) }
        contentDescription = child.name
        setBackgroundResource(R.drawable.sdk_ic_thumb_loading)
        (child.imageRedDot ?: child.image)?.let { Glide.with(this).load(it).into(this) }
        setOnClickListener { openLink(child.link) }
    }

    private fun openLink(link: String?) {
        if (link.isNullOrEmpty()) return
        entries.visibility = View.GONE
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    /**
     * Dragging moves the whole panel; a touch that moves less than 8 dp stays a tap.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun enableDrag() {
        var downX = 0f
        var downY = 0f
        var dragging = false
        button.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX - panel.translationX
                    downY = event.rawY - panel.translationY
                    dragging = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.rawX - downX
                    val y = event.rawY - downY
                    if (dragging || Math.hypot((x - panel.translationX).toDouble(), (y - panel.translationY).toDouble()) > dp(8)) {
                        dragging = true
                        panel.translationX = x
                        panel.translationY = y
                    }
                }
            }
            // A drag is consumed; a tap goes on to the click listener.
            dragging
        }
    }
}
