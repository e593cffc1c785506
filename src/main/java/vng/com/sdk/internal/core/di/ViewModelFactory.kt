package vng.com.sdk.internal.core.di

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.savedstate.SavedStateRegistryOwner
import javax.inject.Provider
import vng.com.sdk.internal.core.ui.base.BaseViewModel2

/**
 * Makes a screen's view model from the providers of the screen's component and starts it from the
 * screen's arguments (initState). A retained view model (isRetained) is kept in the screen's
 * ViewModelStore, so the screen gets the same one back while it lives; any other is made anew on
 * each create.
 */
class ViewModelFactory(
    private val providers: Map<Class<out BaseViewModel2>, Provider<BaseViewModel2>>,
    private val lifecycle: Lifecycle,
    private val owner: SavedStateRegistryOwner,
    private val bundle: Bundle?
) {

    fun <VM : BaseViewModel2> create(modelClass: Class<VM>): VM {
        val storeOwner = owner as? ViewModelStoreOwner
        // A destroyed screen's store is cleared already; nothing is kept for it.
        if (storeOwner == null || lifecycle.currentState == Lifecycle.State.DESTROYED) {
            return newModel(modelClass)
        }
        var made: VM? = null
        val kept = ViewModelProvider(storeOwner.viewModelStore, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(storedClass: Class<T>): T =
                storedClass.cast(newModel(modelClass).also { made = it })!!
        })[modelClass]
        return if (kept.isRetained()) kept else made ?: newModel(modelClass)
    }

    private fun <VM : BaseViewModel2> newModel(modelClass: Class<VM>): VM {
        val provider = checkNotNull(providers[modelClass]) { "No view model provider for ${modelClass.name}" }
        val model = modelClass.cast(provider.get())
        model.initState(SavedStateHandle.createHandle(null, bundle))
        return model
    }
}
