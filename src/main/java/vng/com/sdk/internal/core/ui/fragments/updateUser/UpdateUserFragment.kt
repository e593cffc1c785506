/*
 * Builds one EditText per name from viewModel.fields() into llFields and keeps them by name. A tap
 * sends the trimmed texts, keyed by name, to update. A success closes with the view model's
 * protect-user flag, while any other result shows its message, and the update button stays
 * disabled until that result arrives.
 */
package vng.com.sdk.internal.core.ui.fragments.updateUser

import android.text.InputType
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.databinding.SdkFragmentUpdateUserBinding
import vng.com.sdk.internal.core.di.components.ActivityComponent
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.extensions.dpToPx
import vng.com.sdk.internal.core.helper.extensions.setOnSingleClickListener
import vng.com.sdk.internal.core.ui.base.BaseFragment
import vng.com.sdk.internal.core.ui.failureMessage

/**
 * Update user, over the login screen after a login: one field a registration info the login
 * server asked of the user ("user_info"). Once stored, it closes with "is_show_protect_user": a
 * guest that is no one's yet is asked to protect the account next.
 */
class UpdateUserFragment : BaseFragment<SdkFragmentUpdateUserBinding, UpdateUserViewModel>() {

    /**
     * Keeps the fields in the order fields() gives them. With duplicate names, both views are
     * added, but the map holds only the last one.
     */
    private val fields = LinkedHashMap<String, EditText>()

    override fun getViewModelClass(): Class<UpdateUserViewModel> = UpdateUserViewModel::class.java

    override fun createBinding(inflater: LayoutInflater): SdkFragmentUpdateUserBinding =
        SdkFragmentUpdateUserBinding.inflate(inflater)

    override fun inject(injectionComponent: ActivityComponent) {
        injectionComponent.inject(this)
    }

    override fun isDialogMode(): Boolean = true

    override fun getDialogWidth(): Int? = dpToPx(320)

    override fun initViews() {
        super.initViews()
        // The map outlives the view, so EditTexts from an earlier view are dropped before
        // refilling.
        fields.clear()
        // An empty list adds no fields, so a tap sends an empty map, which the view model passes
        // to the use case.
        viewModel.fields().forEach { name ->
            val field = EditText(requireContext())
            // The hint is the raw field name as the server sent it.
            field.hint = name
            field.inputType = InputType.TYPE_CLASS_TEXT
            // Full width and 40dp high, with 8dp above each field.
            field.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(40)).apply {
                topMargin = dpToPx(8)
            }
            binding.llFields.addView(field)
            fields[name] = field
        }
    }

    override fun initObservers() {
        super.initObservers()
        viewModel.updateResult.onEach { result ->
            binding.btnUpdate.isEnabled = true
            if (result is Resource.Success) {
                // The flag is true only for a guest whose map flag is false.
                setResultAndNavigateBack(bundleOf("is_show_protect_user" to viewModel.isShowProtectUser()), true)
            } else {
                binding.tvMessage.text = result.failureMessage(requireContext())
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun initListeners() {
        super.initListeners()
        binding.btnUpdate.setOnSingleClickListener {
            binding.tvMessage.text = ""
            binding.btnUpdate.isEnabled = false
            // Trimming turns a whitespace-only entry into an empty one, which the view model
            // rejects as blank.
            viewModel.update(fields.mapValues { it.value.text.toString().trim() })
        }
    }
}
