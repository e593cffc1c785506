/*
 * Converts a SKU's micro-unit price to a decimal string and looks up its currency symbol. For
 * example, priceMicros 1990000 gives "1.99".
 */
package com.quadeno.passsdk_unity_wrapper

import java.util.Currency

import vng.com.gtsdk.core.model.SkuDetails

class PassProductInfo(sku: SkuDetails) {
    private val itemId = sku.sku
    private val price = ("" + sku.priceMicros.toDouble() / 1e6)
    private val currency = sku.currency
    private val currencySymbol = Currency.getInstance(sku.currency).symbol
}
