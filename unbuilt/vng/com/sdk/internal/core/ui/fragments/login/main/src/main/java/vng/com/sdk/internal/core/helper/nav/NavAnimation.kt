package vng.com.sdk.internal.core.helper.nav

import androidx.annotation.AnimRes
import androidx.fragment.app.FragmentTransaction

/**
 * The animations of a push: a FragmentTransaction transit, and the enter/exit animations of the
 * pushed screen and, when it is popped, of the screen coming back. 0 means none.
 */
data class NavAnimation(
    val transitionType: Int = FragmentTransaction.TRANSIT_NONE,
    @AnimRes val enter: Int = 0,
    @AnimRes val exit: Int = 0,
    @AnimRes val popEnter: Int = 0,
    @AnimRes val popExit: Int = 0,
)
