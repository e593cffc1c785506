package vng.com.sdk.internal.core.helper.nav

import androidx.annotation.AnimRes
import androidx.fragment.app.FragmentTransaction

/**
 * The transition of a push and of the matching pop; 0 is no animation.
 */
class NavAnimation(
    val transitionType: Int = FragmentTransaction.TRANSIT_NONE,
    @AnimRes val enter: Int = 0,
    @AnimRes val exit: Int = 0,
    @AnimRes val popEnter: Int = 0,
    @AnimRes val popExit: Int = 0
)
