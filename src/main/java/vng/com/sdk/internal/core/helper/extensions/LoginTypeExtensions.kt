package vng.com.sdk.internal.core.helper.extensions

import vng.com.sdk.internal.core.enums.LoginType

/**
 * The channels a re-login leaves out: they would make a new account instead of signing an
 * existing one back in.
 */
fun restrictedLoginTypes(): List<LoginType> = listOf(LoginType.GUEST)
