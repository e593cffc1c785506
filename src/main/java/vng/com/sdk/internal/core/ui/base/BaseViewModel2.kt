package vng.com.sdk.internal.core.ui.base

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import vng.com.sdk.internal.core.domain.usecases.UseCase

/**
 * A screen's view model: it holds the use cases the screen runs, and reads its starting state
 * from the screen's arguments (initState), once, when the screen creates it.
 */
abstract class BaseViewModel2 internal constructor(vararg useCases: UseCase<*, *, *, *>) : ViewModel() {

    internal open var useCases: Array<out UseCase<*, *, *, *>> = useCases

    /**
     * Whether the view model outlives its screen's view, kept while the screen's owner lives;
     * false gives the screen a new one each time its view is made.
     */
    open fun isRetained(): Boolean = true

    /**
     * Reads the starting state from the screen's arguments.
     */
    open fun initState(savedStateHandle: SavedStateHandle) {
    }
}
