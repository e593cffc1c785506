/*
 * Builds the login buttons in code. A vertical LinearLayout inside a ScrollView holds one
 * horizontal row for each inner list, and each item in a row becomes an equal-width button. The
 * label and text size come from the item's type and mode. The background is decided by mode first
 * and type second. Taps go to the parent LoginFragment, so the buttons act only when this fragment
 * is its child.
 */
package vng.com.sdk.internal.core.ui.fragments.login.main

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import vng.com.sdk.R
import vng.com.sdk.internal.core.data.models.ItemData
import vng.com.sdk.internal.core.data.models.LoginButtonMode
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.extensions.dpToPx

/**
 * The login list of LoginFragment: the rows of its argument "login_type_list" (lists of
 * ItemData), one button an item, drawn by its mode. A tap hands the channel to LoginFragment.
 */
class LoginTypeListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val rows = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // The argument is read as a Serializable and cast. Only the outer List type is checked at
        // runtime; element types are erased. A missing or differently typed argument gives an
        // empty list, and so an empty scroll view.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val itemGroups = arguments?.getSerializable("login_type_list") as? List<List<ItemData>> ?: emptyList()
        itemGroups.forEach { row ->
            val rowView = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
            // buttonParams is called again for each button, so no two buttons share a params
            // object.
            row.forEach { item -> rowView.addView(createButton(item), buttonParams()) }
            // Rows span the full width so the weighted buttons can split it. For example, three
            // items each get a third of the row, less their 4dp margins on both sides.
            rows.addView(rowView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        return ScrollView(context).apply { addView(rows) }
    }

    /**
     * Width 0 with weight 1 makes every button in a row equally wide. The height is 40dp converted
     * to pixels.
     */
    private fun buttonParams() = LinearLayout.LayoutParams(0, dpToPx(40), 1f).apply {
        val margin = dpToPx(4)
        setMargins(margin, margin, margin, margin)
    }

    private fun createButton(item: ItemData): Button {
        val button = Button(requireContext())
        button.text = getString(labelOf(item.type))
        button.isAllCaps = false
        button.gravity = Gravity.CENTER
        // SHORT_WITHOUT_TEXT buttons use 11sp text and every other mode uses 14sp.
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, if (item.uiMode == LoginButtonMode.SHORT_WITHOUT_TEXT) 11f else 14f)
        // ALREAD_HAVE_AN_ACCOUNT is drawn as a text link with no background and the primary color.
        // Every other mode gets a drawable and light text.
        if (item.uiMode == LoginButtonMode.ALREAD_HAVE_AN_ACCOUNT) {
            button.background = null
            button.setTextColor(ContextCompat.getColor(requireContext(), R.color.sdk_login_primary))
        } else {
            button.setBackgroundResource(backgroundOf(item))
            button.setTextColor(ContextCompat.getColor(requireContext(), R.color.sdk_login_text_light))
        }
        // The parent cast is made at tap time. Under a parent that is not a LoginFragment, the tap
        // does nothing.
        button.setOnClickListener { (parentFragment as? LoginFragment)?.handleLoginTypeSwitch(item.type) }
        return button
    }

    /**
     * The when has no else, so each LoginType needs a branch and a new enum value fails to compile
     * until it gets a label. UNKNOWN falls back to the generic log-in string.
     */
    private fun labelOf(type: LoginType): Int = when (type) {
        LoginType.GUEST -> R.string.sdk_login_guest
        LoginType.FACEBOOK -> R.string.sdk_login_facebook
        LoginType.GOOGLE -> R.string.sdk_login_google
        LoginType.APPLE -> R.string.sdk_login_apple
        LoginType.ZALO -> R.string.sdk_login_zalo
        LoginType.ZINGID -> R.string.sdk_login_zing
        LoginType.EMAIL -> R.string.sdk_login_email
        LoginType.CIAM -> R.string.sdk_login_ciam
        LoginType.GGID -> R.string.sdk_login_ggid
        LoginType.VGA_PHONE -> R.string.sdk_login_phone
        LoginType.INSTAGRAM -> R.string.sdk_login_instagram
        LoginType.REGISTER -> R.string.sdk_login_register
        LoginType.ALREADY_HAVE_AN_ACCOUNT -> R.string.sdk_login_already_have_account
        LoginType.LOGIN_REGISTER -> R.string.sdk_login_login_register
        LoginType.UNKNOWN -> R.string.log_in
    }

    /**
     * Mode wins over type, so a HIGHLIGHT FACEBOOK item gets sdk_login_btn_highlight. Otherwise
     * seven channels have their own drawable and the rest share sdk_login_btn_other.
     */
    private fun backgroundOf(item: ItemData): Int = when {
        item.uiMode == LoginButtonMode.DIM -> R.drawable.sdk_login_btn_dim
        item.uiMode == LoginButtonMode.HIGHLIGHT -> R.drawable.sdk_login_btn_highlight
        else -> when (item.type) {
            LoginType.GUEST -> R.drawable.sdk_login_btn_guest
            LoginType.FACEBOOK -> R.drawable.sdk_login_btn_facebook
            LoginType.GOOGLE -> R.drawable.sdk_login_btn_google
            LoginType.APPLE -> R.drawable.sdk_login_btn_apple
            LoginType.ZALO -> R.drawable.sdk_login_btn_zalo
            LoginType.ZINGID -> R.drawable.sdk_login_btn_zing
            LoginType.EMAIL -> R.drawable.sdk_login_btn_email
            else -> R.drawable.sdk_login_btn_other
        }
    }
}
