package vng.com.sdk.internal.core.ui.fragments.payment

/**
 * What PaymentFragment does, passed as the "payment_action" extra: pay for "payment_info", check
 * for an item reward, verify "reward_info", or list the products named in "items_product_list".
 */
enum class PaymentAction {
    PAY,
    CHECK_ITEM_REWARD,
    VERIFY_REWARD,
    GET_PRODUCT_LIST,
}
