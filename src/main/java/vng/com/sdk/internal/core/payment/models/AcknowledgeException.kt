package vng.com.sdk.internal.core.payment.models

import com.android.billingclient.api.Purchase

/**
 * The store did not acknowledge purchase.
 */
internal class AcknowledgeException(message: String?, val purchase: Purchase?) : Exception(message)
