package vng.com.sdk.internal.core.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.PopupMenu
import vng.com.sdk.databinding.SdkLayoutBackgroundBinding
import vng.com.sdk.internal.core.helper.nav.NavigationController

/**
 * The panel of the login screens (sdk_layout_background.xml): a title bar with the language
 * picker, the title, support and help, the content, which holds this view's own children, and a
 * bottom bar with back, cancel, close, other methods and skip. The screen shown decides which
 * controls are visible; taps go to the listener.
 */
class LayoutBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding: SdkLayoutBackgroundBinding =
        SdkLayoutBackgroundBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The navigation whose screens this panel frames: the login screen's own, or the activity's
     * in the bind and switch flows.
     */
    var fragNavController: NavigationController? = null
        private set

    /**
     * Children given in the layout go into the panel's content, so hiding the panel hides them.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        val children = (0 until childCount).map { getChildAt(it) }.filter { it !== binding.root }
        children.forEach {
            removeView(it)
            binding.flPanelContent.addView(it)
        }
    }

    /**
     * A null title leaves the title bar empty.
     */
    fun setTitleText(title: String?) {
        binding.tvTitle.text = title.orEmpty()
        binding.tvTitle.visibility = if (title.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
    }

    fun setFragNavController(controller: NavigationController?) {
        fragNavController = controller
    }

    fun setSupportVisibility(visibility: Int) {
        binding.viewSupport.visibility = visibility
    }

    fun setOnClickListener(listener: LayoutBackgroundClickListener) {
        binding.viewSupport.setOnClickListener { listener.onSupportTap(it) }
        binding.btnHelp.setOnClickListener { listener.onSupportChannelTap(it) }
        binding.btnCancel.setOnClickListener { listener.onBackTap(it) }
        binding.btnClose.setOnClickListener { listener.onCloseTap(it) }
        binding.backLoginMethod.setOnClickListener { listener.onModeTap(it) }
        binding.otherLoginMethod.setOnClickListener { listener.onSwitchTap(it) }
        binding.btnContinue.setOnClickListener { listener.onProtectGuestTap(it) }
        binding.btnLanguage.setOnClickListener { view -> showLanguages(view, listener) }
    }

    /**
     * The languages the SDK is translated to, by code; the one picked goes to the listener.
     */
    private fun showLanguages(anchor: View, listener: LayoutBackgroundClickListener) {
        val popup = PopupMenu(context, anchor)
        LANGUAGES.forEachIndexed { index, (_, name) -> popup.menu.add(0, index, index, name) }
        popup.setOnMenuItemClickListener { item ->
            listener.onChangeLanguage(anchor, LANGUAGES[item.itemId].first)
            true
        }
        popup.show()
    }

    private companion object {
        val LANGUAGES = listOf(
            "en" to "English",
            "vi" to "Tiếng Việt",
            "th" to "ภาษาไทย",
            "id" to "Bahasa Indonesia",
            "zh" to "中文",
            "pt" to "Português",
            "fr" to "Français",
            "es" to "Español"
        )
    }
}
