package vng.com.sdk.internal.core.interfaces

import com.clevertap.android.sdk.displayunits.DisplayUnitListener
import com.clevertap.android.sdk.displayunits.model.CleverTapDisplayUnit
import vng.com.sdk.core.interfaces.CleverTapDisplayUnitListener

/**
 * Receives the native display units CleverTap loads (set on the CleverTap instance with
 * setDisplayUnitListener) and hands them to the game's listener. Units are dropped while there
 * is no listener.
 */
open class CleverTapDisplayUnitCallback : DisplayUnitListener {

    private var listener: CleverTapDisplayUnitListener? = null

    fun getListener(): CleverTapDisplayUnitListener? = listener

    override fun onDisplayUnitsLoaded(units: ArrayList<CleverTapDisplayUnit>?) {
        getListener()?.onDisplayUnitsLoaded(units)
    }
}
