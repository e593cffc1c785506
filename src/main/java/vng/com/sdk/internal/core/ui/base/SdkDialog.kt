/*
 * Builds a non-cancelable alert entirely in code. onCreate stacks an optional title, the message
 * and a row or column of buttons inside a padded LinearLayout, then sizes the window to the
 * DialogStyle width. Text and Button are fluent holders that the caller fills before showing.
 * applyTo copies a Text onto a TextView, createButton picks each button's background and
 * buttonParams its layout. Colour strings pass through parseColor, which turns blank or unreadable
 * input into null, so the setters keep their earlier value.
 */
package vng.com.sdk.internal.core.ui.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import vng.com.sdk.R
import vng.com.sdk.internal.core.helper.extensions.dpToPx

/**
 * The SDK's alert: an optional title, a message and its buttons, in a row or a column. A tapped
 * button closes the dialog and goes to onButtonClick.
 */
class SdkDialog(
    context: Context,
    private val title: Text?,
    private val message: Text,
    private val buttons: List<Button>,
    private val onButtonClick: (SdkDialog, Button) -> Unit,
    private val style: DialogStyle = DialogStyle.DEFAULT,
    private val orientation: Orientation = Orientation.HORIZONTAL
) : Dialog(context) {

    /**
     * Each entry maps onto the Typeface style constant that applyTo passes to setTypeface.
     */
    enum class FontStyle(val typeface: Int) { NORMAL(Typeface.NORMAL), BOLD(Typeface.BOLD) }

    enum class Orientation { HORIZONTAL, VERTICAL }

    /**
     * PRIMARY is the main choice, SECONDARY the other one; each has its own colours.
     */
    enum class ButtonType { PRIMARY, SECONDARY }

    /**
     * A button's size in pixels (MATCH_PARENT fills the width) and its space above.
     */
    data class ButtonSize(val width: Int = ViewGroup.LayoutParams.MATCH_PARENT, val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT, val marginTop: Int = 0)

    /**
     * A text given as is or as a string resource, with its colour (null: the dialog's), caps and
     * weight.
     */
    class Text(private var text: String? = null) {
        @StringRes
        private var textRes: Int = 0
        var color: Int? = null
            private set
        var isAllCaps: Boolean = false
            private set
        var style: FontStyle = FontStyle.NORMAL
            private set

        fun setTextRes(@StringRes res: Int) = apply { textRes = res }

        fun textColor(color: Int) = apply { this.color = color }

        /**
         * A colour as "#RRGGBB" or "#AARRGGBB"; null or an unreadable one keeps the colour.
         */
        fun textColor(color: String?) = apply { parseColor(color)?.let { this.color = it } }

        fun allCaps(allCaps: Boolean) = apply { isAllCaps = allCaps }

        fun fontStyle(style: FontStyle) = apply { this.style = style }

        /**
         * A literal text wins over textRes; with neither set, the result is an empty string rather
         * than null.
         */
        fun resolve(context: Context): String = text ?: if (textRes != 0) context.getString(textRes) else ""

        internal fun applyTo(view: TextView) {
            view.text = resolve(view.context)
            // A null colour leaves whatever colour the view already had, so the defaults set in
            // onCreate and createButton apply only in that case.
            color?.let { view.setTextColor(it) }
            view.isAllCaps = isAllCaps
            view.setTypeface(view.typeface, style.typeface)
        }
    }

    /**
     * A button, told apart by id in onButtonClick.
     */
    class Button(val id: Int) {
        var text: Text = Text()
            private set
        /**
         * 0 means no drawable resource; createButton then falls back to the default button
         * drawable.
         */
        @DrawableRes
        var background: Int = 0
            private set
        var backgroundColor: Int? = null
            private set
        var borderColor: Int? = null
            private set
        var type: ButtonType = ButtonType.PRIMARY
            private set
        var size: ButtonSize = ButtonSize()
            private set

        fun setText(text: Text) = apply { this.text = text }

        fun setBackground(@DrawableRes background: Int) = apply { this.background = background }

        fun setBackgroundColor(color: String?) = apply { parseColor(color)?.let { backgroundColor = it } }

        fun setBorderColor(color: String?) = apply { parseColor(color)?.let { borderColor = it } }

        fun setType(type: ButtonType) = apply { this.type = type }

        fun setSize(size: ButtonSize) = apply { this.size = size }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back presses and taps outside do not close it; only a button does.
        setCancelable(false)
        val padding = dpToPx(16)
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundColor(context.getColor(R.color.sdk_login_background))
        }
        title?.let {
            root.addView(TextView(context).apply {
                // The defaults go on before applyTo, so a colour set in the Text overrides them.
                setTextColor(context.getColor(R.color.sdk_login_text))
                setTypeface(typeface, Typeface.BOLD)
                gravity = Gravity.CENTER
                it.applyTo(this)
            })
        }
        root.addView(TextView(context).apply {
            setTextColor(context.getColor(R.color.sdk_login_text))
            gravity = Gravity.CENTER
            // Half the padding goes above the message and the full padding below it, before the
            // buttons.
            setPadding(0, padding / 2, 0, padding)
            message.applyTo(this)
        })
        val row = LinearLayout(context).apply {
            this.orientation = if (this@SdkDialog.orientation == Orientation.VERTICAL) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        }
        buttons.forEach { row.addView(createButton(it), buttonParams(it)) }
        root.addView(row)
        setContentView(root)
        // The window is transparent, so only the root's own background colour shows. The width
        // comes from style (for example 280 dp for DEFAULT), and the height wraps the content.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(dpToPx(style.widthDp), ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun createButton(button: Button): TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        minHeight = dpToPx(40)
        setTextColor(Color.WHITE)
        button.text.applyTo(this)
        when {
            // The checks run in order: an explicit background or border colour wins over the type,
            // SECONDARY wins over a drawable resource, and the default drawable is the last
            // resort. For example, a SECONDARY button with backgroundColor set gets a
            // GradientDrawable with 4 dp corners, not the secondary drawable. A border colour
            // alone gives a transparent fill with a 1 dp stroke.
            button.backgroundColor != null || button.borderColor != null -> background = GradientDrawable().apply {
                setColor(button.backgroundColor ?: Color.TRANSPARENT)
                button.borderColor?.let { setStroke(dpToPx(1), it) }
                cornerRadius = dpToPx(4).toFloat()
            }
            button.type == ButtonType.SECONDARY -> setBackgroundResource(R.drawable.sdk_login_btn_other)
            button.background != 0 -> setBackgroundResource(button.background)
            else -> setBackgroundResource(R.drawable.sdk_diablog_button)
        }
        setOnClickListener {
            // The dialog is dismissed before onButtonClick runs, so the callback always sees it
            // already closing.
            dismiss()
            onButtonClick(this@SdkDialog, button)
        }
    }

    private fun buttonParams(button: Button): LinearLayout.LayoutParams {
        val vertical = orientation == Orientation.VERTICAL
        // In a row, each button gets width 0 and weight 1, so all buttons share the row equally
        // and size.width is ignored. In a column, size.width is used with no weight.
        val width = if (vertical) button.size.width else 0
        // Only a positive height is taken as pixels; MATCH_PARENT (-1) and WRAP_CONTENT both end
        // up as WRAP_CONTENT.
        val height = if (button.size.height > 0) button.size.height else ViewGroup.LayoutParams.WRAP_CONTENT
        return LinearLayout.LayoutParams(width, height, if (vertical) 0f else 1f).apply {
            val margin = dpToPx(4)
            // Every side gets 4 dp, and marginTop is added on top: a marginTop of 8 px gives a top
            // margin of 8 px plus 4 dp.
            setMargins(margin, button.size.marginTop + margin, margin, margin)
        }
    }

    private companion object {
        /**
         * Color.parseColor throws on text it cannot read; runCatching turns that into null, as it
         * does for a null or blank string.
         */
        fun parseColor(color: String?): Int? =
            color?.takeIf { it.isNotBlank() }?.let { runCatching { Color.parseColor(it) }.getOrNull() }
    }
}
