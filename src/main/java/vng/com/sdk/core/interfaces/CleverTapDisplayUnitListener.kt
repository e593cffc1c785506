/*
 * Builds a CleverTap display-unit callback that logs each load and hands the units to the
 * registered listener. The callback is built once, when the companion is first used.
 */
package vng.com.sdk.core.interfaces

import android.util.Log
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit
import vng.com.sdk.internal.core.helper.extensions.ClassUtils
import vng.com.sdk.internal.core.interfaces.CleverTapDisplayUnitCallback

abstract class CleverTapDisplayUnitListener {

    internal companion object {
        // Only created when the CleverTap SDK is present at runtime
        internal val listener: Any? =
            if (ClassUtils.isClassAvailable("com.clevertap.android.sdk.CleverTapAPI")) {
                object : CleverTapDisplayUnitCallback() {
                    override fun onDisplayUnitsLoaded(units: ArrayList<CleverTapDisplayUnit>?) {
                        Log.v("CleverTap", "onDisplayUnitsLoaded $units")
                        // Null units pass through unchanged, and nothing happens when
                        // getListener() returns null.
                        getListener()?.onDisplayUnitsLoaded(units)
                    }
                }
            } else {
                null
            }
    }

    abstract fun onDisplayUnitsLoaded(units: ArrayList<CleverTapDisplayUnit>?)
}
