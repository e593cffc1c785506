package vng.com.sdk.internal.core.ui.fragments.login.support

import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.requireValue
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * The support screen of the login: the support channels of the boot settings it offers, by the
 * login type each names.
 */
class SupportPresenter @Inject internal constructor(
    private val gameConfig: ConfigHolder<GameConfig>
) : BaseViewModel() {

    /**
     * GUEST (restore a protected guest) and EMAIL (reset an email account's password), in the
     * order of the boot settings; channels of other names are not offered.
     */
    fun channels(): List<LoginType> =
        gameConfig.requireValue().bootInfo?.loginChannel?.support?.channels.orEmpty()
            .mapNotNull { name -> SUPPORTED.firstOrNull { it.name == name } }

    private companion object {
        val SUPPORTED = listOf(LoginType.GUEST, LoginType.EMAIL)
    }
}
