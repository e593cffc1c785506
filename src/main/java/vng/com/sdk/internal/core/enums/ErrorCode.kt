package vng.com.sdk.internal.core.enums

/**
 * Error codes the SDK reports. The 9000 range keeps the numbers of the older SDK layer
 * (vng.com.gtsdk) for the errors both have.
 */
enum class ErrorCode(val code: Int) {
    NOCODE(-1),
    NETWORK_ERROR_CODE(9000),
    WRONG_DATA_CODE(9001),
    ITEM_NOT_FOUND_CHECK_ITEM_FROM_STORE_CODE(9006),
    ITEM_NOT_FOUND_PURCHASE_ITEM_FROM_STORE_CODE(9007),
    ITEM_IS_VERIFYING_CODE(9008),
    PAYMENT_CANCEL_CODE(9009),
    NOT_SIGN_IN_GOOGLE_PLAY_CODE(9010),
    HAS_SUBSCRIPTION_CODE(9012),
    PRODUCT_IS_PENDING_CODE(9013),
    PURCHASE_FAILED_WITH_BILLING_ERROR_CODE(9014),
    VALID_SOCIAL_FAILED(9016),
    GET_RES_STRING(9017),

    /**
     * Server errors that login messages carry as "[code]".
     */
    EXPIRED_REFRESH_TOKEN(9018),
    QUICK_LOGIN_ACCOUNT_BOUND(9019)
}
