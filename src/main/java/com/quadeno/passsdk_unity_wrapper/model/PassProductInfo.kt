/*
 * Copies a SkuDetails into private fields, replacing nulls with empty strings or zero, then
 * derives a whole-unit price and a currency symbol.
 */
package com.quadeno.passsdk_unity_wrapper.model

import java.util.Currency

import vng.com.sdk.core.data.models.SkuDetails

class PassProductInfo(sku: SkuDetails) {
    private val itemId: String = sku.sku ?: ""
    private val displayPrice: String = sku.price ?: ""
    private val priceMicros: Long = sku.priceMicros?.toLong() ?: 0L
    /**
     * Integer division drops the fraction, so 1990000 micros gives 1.
     */
    private val price: Long = priceMicros / 1000000
    private val currency: String = sku.currency ?: ""
    private val currencySymbol = if (currency.isNotEmpty()) getCurrencySymbol() else ""

    private fun getCurrencySymbol(): String {
        // Prefers the text left after removing numbers from the display price, such as "$" from
        // "$1,990.00", else the platform symbol for the currency code.
        return removeNumber(displayPrice).ifEmpty {
            Currency.getInstance(currency).symbol
        }
    }

    private fun removeNumber(displayPrice: String) = displayPrice.replace("[-+]?\\d+([.,]\\d+)*".toRegex(), "").trim()
}
