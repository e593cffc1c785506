package vng.com.sdk.internal.core.helper

import vng.com.sdk.internal.core.enums.LoginType

/**
 * The channels that sign in with an account of their own screen (ZingID, email). The login list
 * keeps them under "other login methods" instead of in its rows.
 */
fun otherLoginMethodTypes(): List<LoginType> = listOf(LoginType.ZINGID, LoginType.EMAIL)
