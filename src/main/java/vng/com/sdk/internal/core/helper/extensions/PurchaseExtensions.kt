/*
 * Purchase helpers that check and join the product IDs of Play Billing purchases, and that turn a
 * purchase into signed payment request maps. buildPaymentParams emits one map per product and
 * fills it from the purchase, PaymentInfo, GameInfo and GameConfig. It then signs the values of
 * the map in key order. signParams applies the same signing to a map the caller supplies. In both,
 * a non-blank PaymentInfo key takes precedence over the matching GameInfo payment key.
 */
package vng.com.sdk.internal.core.helper.extensions

import com.android.billingclient.api.Purchase
import vng.com.sdk.BuildConfig
import vng.com.sdk.core.data.models.PaymentInfo
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.Sha256Signer

fun Purchase?.containsProduct(itemId: String): Boolean = this?.products?.contains(itemId) == true

/**
 * Product IDs are joined with spaces and trimmed, and a null purchase or a null product list gives
 * an empty string.
 */
fun Purchase?.joinProducts(): String {
    var value = ""
    this?.products?.forEach {
        value += "$it "
    }
    return value.trim()
}

/**
 * True when any non-null purchase lists itemId; return@forEach only ends the current lambda call,
 * so the loop keeps running, but the result is the same.
 */
fun List<Purchase?>?.hasProductInList(itemId: String): Boolean {
    var item: Purchase? = null
    this?.forEach {
        if (it?.products?.contains(itemId) == true) {
            item = it
            return@forEach
        }
    }
    return item != null
}

/**
 * Each purchase's products are joined with spaces and trimmed, then appended with nothing between
 * purchases, so [a, b] and [c] give "a bc".
 */
fun List<Purchase?>?.joinAllProducts(): String {
    var value = ""
    this?.forEach {
        var purchaseProducts = ""
        it?.products?.forEach {
            purchaseProducts += "$it "
        }
        purchaseProducts = purchaseProducts.trim()
        value += purchaseProducts
    }
    return value
}

fun Purchase.buildPaymentParams(
    paymentInfo: PaymentInfo?,
    gameInfo: GameInfo,
    gameConfig: GameConfig
): List<HashMap<String, Any?>> {
    val orderNumber = accountIdentifiers?.obfuscatedAccountId
    val paramsList = mutableListOf<HashMap<String, Any?>>()
    products.forEach { productId ->
        val clientKey = paymentInfo?.clientKey?.takeIf { it.isNotBlank() }
            ?: gameInfo.payment?.clientKey
        val params = hashMapOf<String, Any?>(
            "receiptSign" to signature,
            "receipt" to originalJson,
            "purchaseToken" to purchaseToken,
            "clientKey" to clientKey,
            "orderNumber" to orderNumber,
            "version" to "1.0.1",
            "clientVersion" to "${BuildConfig.VERSION_NAME}.${BuildConfig.VERSION_CODE}",
            "paymentGatewayID" to "5",
            "productID" to productId,
            "lang" to gameConfig.lang,
            "ts" to System.currentTimeMillis().toString()
        )
        // The signed string is every value in key order, taken before sig and userID are added, so
        // those two are left out; a null value, such as a missing clientKey, is appended as the
        // text null.
        var querySign = ""
        params.keys.sorted().forEach { querySign += params[it] }
        val secretKey = paymentInfo?.secretKey?.takeIf { it.isNotBlank() }
            ?: gameInfo.payment?.secretKey ?: ""
        val logData = gameInfo.payment?.logData?.takeIf { it.isNotBlank() }
        // A non-blank logData switches signing to a plain hash of secretKey + logData + querySign;
        // otherwise the secret key and querySign go to signWithKey.
        params["sig"] = if (logData != null) {
            Sha256Signer.hashSignature(secretKey + logData + querySign)
        } else {
            Sha256Signer.signWithKey(secretKey, querySign)
        }
        params["userID"] = ""
        paramsList.add(params)
    }
    return paramsList
}

/**
 * Concatenates the values of the params map in key order and signs them with the payment secret key.
 */
fun HashMap<String, Any?>.signParams(
    paymentInfo: PaymentInfo?,
    gameInfo: GameInfo
): String {
    var querySign = ""
    keys.sorted().forEach { querySign += this[it] }
    val secretKey = paymentInfo?.secretKey?.takeIf { it.isNotBlank() }
        ?: gameInfo.payment?.secretKey
        ?: ""
    val logData = gameInfo.payment?.logData?.takeIf { it.isNotBlank() }
    return if (logData != null) {
        Sha256Signer.hashSignature(secretKey + logData + querySign)
    } else {
        Sha256Signer.signWithKey(secretKey, querySign)
    }
}
