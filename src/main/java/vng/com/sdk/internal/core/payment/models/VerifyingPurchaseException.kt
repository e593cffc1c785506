package vng.com.sdk.internal.core.payment.models

import com.android.billingclient.api.Purchase

/**
 * The buyer already holds the item by purchase, which the payment server has not settled yet.
 */
internal class VerifyingPurchaseException(message: String?, val purchase: Purchase) : Exception(message)
