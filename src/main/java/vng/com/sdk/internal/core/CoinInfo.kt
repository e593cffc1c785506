package vng.com.sdk.internal.core

import android.os.Bundle

/**
 * The player's virtual currency as the game reports it through the earn and spend events
 * (SdkCore.logEarnVirtualCurrency, logSpendVirtualCurrency): each event's "value" is added to what
 * was earned or spent. Kept for the process.
 */
internal class CoinInfo {

    private var earned = 0L

    private var spent = 0L

    @Synchronized
    fun earn(bundle: Bundle) {
        earned += value(bundle)
    }

    @Synchronized
    fun spend(bundle: Bundle) {
        spent += value(bundle)
    }

    /**
     * What is left: earned less spent.
     */
    @Synchronized
    fun balance(): Int = (earned - spent).toInt()

    /**
     * The most the player can have spent: all that was earned.
     */
    @Synchronized
    fun limit(): Int = earned.toInt()

    /**
     * The event's "value", given as a number or as its text; 0 when missing.
     */
    @Suppress("DEPRECATION")
    private fun value(bundle: Bundle): Long = when (val value = bundle.get("value")) {
        is Number -> value.toLong()
        is String -> value.toDoubleOrNull()?.toLong() ?: 0L
        else -> 0L
    }
}
