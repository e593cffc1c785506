/*
 * Holds EmptyFragment's job, read once in initState from the "empty_action" saved-state entry,
 * along with the injected game and IronSource info. translate runs the translate use case on
 * viewModelScope and hands back a plain string or null.
 */
package vng.com.sdk.internal.core.ui.fragments.empty

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.IronSourceInfo
import vng.com.sdk.internal.core.data.models.TranslationInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.TranslateUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.TranslateUseCaseParam
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * EmptyFragment's job (the "empty_action" argument) and the use cases it runs.
 */
class EmptyViewModel @Inject internal constructor(
    private val translateUseCase: TranslateUseCase,
    internal val gameInfo: GameInfo,
    val ironSourceInfo: IronSourceInfo?,
) : BaseViewModel(translateUseCase) {

    var action: EmptyAction? = null
        private set

    override fun initState(savedStateHandle: SavedStateHandle) {
        super.initState(savedStateHandle)
        // Null when the argument is missing, which EmptyFragment treats as nothing to do.
        action = savedStateHandle.get<EmptyAction>("empty_action")
    }

    /**
     * Translates info on the translate server and hands onResult the text, or null when it failed.
     */
    fun translate(info: TranslationInfo, onResult: (String?) -> Unit) {
        viewModelScope.launch {
            // Only the first value the flow emits is used, and anything but a Success gives null.
            // Because this runs on viewModelScope, onResult is never called if the view model is
            // cleared first.
            val result = translateUseCase(TranslateUseCaseParam(gameInfo, info)).first()
            onResult((result as? Resource.Success)?.data)
        }
    }
}
