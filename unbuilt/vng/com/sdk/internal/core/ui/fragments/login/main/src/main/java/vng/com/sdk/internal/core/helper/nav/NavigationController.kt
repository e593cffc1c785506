package vng.com.sdk.internal.core.helper.nav

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * The stack of screens of one container: pushes fragments into containerId of fragmentManager and
 * pops them. A screen's result (NavConfig.resultListener) is heard while owner is started.
 */
class NavigationController(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val owner: LifecycleOwner,
) {

    val currentFragment: Fragment?
        get() = fragmentManager.findFragmentById(containerId)

    /**
     * The screens back can return to: those pushed with isAddToBackStack.
     */
    fun backStackCount(): Int = fragmentManager.backStackEntryCount

    fun pushFragment(
        nextFragment: Fragment,
        navConfig: NavConfig,
        init: (Bundle) -> Unit,
        navAnimation: NavAnimation,
    ) {
        val arguments = nextFragment.arguments ?: Bundle()
        init(arguments)
        navConfig.resultListener?.let { listener ->
            arguments.putString(KEY_REQUEST_KEY, listener.requestKey)
            fragmentManager.setFragmentResultListener(listener.requestKey, owner) { requestKey, bundle ->
                listener.onResult(requestKey, bundle)
            }
        }
        nextFragment.arguments = arguments
        val transaction = fragmentManager.beginTransaction()
            .setTransition(navAnimation.transitionType)
            .setCustomAnimations(navAnimation.enter, navAnimation.exit, navAnimation.popEnter, navAnimation.popExit)
            .replace(containerId, nextFragment, nextFragment.javaClass.name)
        if (navConfig.isAddToBackStack) {
            transaction.addToBackStack(nextFragment.javaClass.name)
        }
        transaction.commit()
    }

    /**
     * Pops the top screen. Without isForce (the player's back) a Backable screen decides: nothing
     * happens while its back is off, else it closes itself through its navigateBack. isForce pops
     * at once; isExecutePending pops now rather than with the next frame. False when there is no
     * screen to return to, so the caller closes the host instead.
     */
    fun popBackStack(isForce: Boolean, isExecutePending: Boolean = true): Boolean {
        val top = currentFragment
        if (!isForce && top is Backable) {
            if (top.isBackEnabled()) {
                top.navigateBack(true, isExecutePending)
            }
            return true
        }
        if (fragmentManager.backStackEntryCount == 0 || fragmentManager.isStateSaved) {
            return false
        }
        if (isExecutePending) {
            fragmentManager.popBackStackImmediate()
        } else {
            fragmentManager.popBackStack()
        }
        return true
    }

    /**
     * A screen that handles the player's back itself, and may turn it off.
     */
    interface Backable {
        fun isBackEnabled(): Boolean

        fun navigateBack(isForce: Boolean = false, isExecutePending: Boolean = true)
    }

    companion object {
        /**
         * The argument under which a pushed screen finds the key its result goes to.
         */
        const val KEY_REQUEST_KEY = "nav_request_key"
    }
}
