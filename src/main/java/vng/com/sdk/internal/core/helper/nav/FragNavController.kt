package vng.com.sdk.internal.core.helper.nav

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * A stack of screens in one container of fragmentManager, kept on the manager's own back stack.
 * Results of pushed screens reach their NavResultListener while owner is started.
 */
class FragNavController(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val owner: LifecycleOwner
) {

    val currentFragment: Fragment?
        get() = fragmentManager.findFragmentById(containerId)

    /**
     * Screens on the stack; the one shown when nothing was added to the back stack counts too.
     */
    val stackSize: Int
        get() = fragmentManager.backStackEntryCount.coerceAtLeast(if (currentFragment != null) 1 else 0)

    fun backStackCount(): Int = fragmentManager.backStackEntryCount

    /**
     * Shows nextFragment with the arguments init builds. isResetStack drops every screen first.
     */
    fun pushFragment(
        nextFragment: Fragment,
        navConfig: NavConfig = NavConfig(),
        init: Bundle.() -> Unit = {},
        navAnimation: NavAnimation = NavAnimation(),
        isResetStack: Boolean = false
    ) {
        val args = nextFragment.arguments ?: Bundle()
        args.init()
        navConfig.resultListener?.let { listener ->
            args.putString(KEY_REQUEST, listener.requestKey)
            fragmentManager.setFragmentResultListener(listener.requestKey, owner) { key, bundle ->
                listener.onResult(key, bundle)
            }
        }
        nextFragment.arguments = args
        if (isResetStack && fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        val tag = nextFragment.javaClass.name
        val transaction = fragmentManager.beginTransaction()
            .setTransition(navAnimation.transitionType)
            .setCustomAnimations(navAnimation.enter, navAnimation.exit, navAnimation.popEnter, navAnimation.popExit)
            .replace(containerId, nextFragment, tag)
        if (navConfig.isAddToBackStack) {
            transaction.addToBackStack(tag)
        }
        transaction.commitAllowingStateLoss()
        fragmentManager.executePendingTransactions()
    }

    /**
     * Pops the top screen; false when it is the last one, for the host to go back itself. Without
     * isForce the top screen may keep itself (BackPressHandler), which counts as handled.
     */
    fun popBackStack(isForce: Boolean, isExecutePending: Boolean = true): Boolean {
        if (!isForce && (currentFragment as? BackPressHandler)?.handleBackPress() == false) {
            return true
        }
        if (fragmentManager.backStackEntryCount <= 1) {
            return false
        }
        if (isExecutePending) {
            fragmentManager.popBackStackImmediate()
        } else {
            fragmentManager.popBackStack()
        }
        return true
    }

    companion object {
        private const val KEY_REQUEST = "nav_request_key"

        /**
         * Hands result to the listener fragment was pushed with; nothing when it has none.
         */
        fun sendResult(fragment: Fragment, result: Bundle) {
            val key = fragment.arguments?.getString(KEY_REQUEST) ?: return
            fragment.parentFragmentManager.setFragmentResult(key, result)
        }
    }
}
