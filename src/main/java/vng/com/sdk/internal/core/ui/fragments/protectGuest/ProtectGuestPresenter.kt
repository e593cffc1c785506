package vng.com.sdk.internal.core.ui.fragments.protectGuest

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.ProtectGuestUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.ProtectGuestUseCaseParam
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.helper.extensions.getStringRes
import vng.com.sdk.internal.core.helper.extensions.requireValue
import vng.com.sdk.internal.core.helper.extensions.updateConfig
import vng.com.sdk.internal.core.helper.extensions.validate
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * The guest protection screen: the signed-in guest gets an account name and password, by which it
 * can be restored on another device. The "is_allow_back_button" argument tells whether the player
 * may go back instead.
 */
class ProtectGuestPresenter @Inject internal constructor(
    private val protectGuestUseCase: ProtectGuestUseCase,
    private val userConfig: ConfigHolder<UserConfig>,
    private val gameInfo: GameInfo
) : BaseViewModel(protectGuestUseCase) {

    var isAllowBackButton: Boolean = false
        private set

    private val _protectResult = MutableSharedFlow<Resource<UserInfo>>()
    val protectResult: SharedFlow<Resource<UserInfo>> = _protectResult.asSharedFlow()

    override fun initState(savedStateHandle: SavedStateHandle) {
        super.initState(savedStateHandle)
        isAllowBackButton = savedStateHandle.get<Boolean>("is_allow_back_button") ?: false
    }

    /**
     * Protects the signed-in guest; the protected guest is kept as the device's user. A missing
     * account name or password, or no signed-in user, is answered with its message.
     */
    fun protect(account: String, password: String) {
        val userInfo = userConfig.requireValue().userInfo
        val message = account.validate { getStringRes(R.string.enterAccountMessage) }
            ?: password.validate { getStringRes(R.string.enterPasswordMessage) }
            ?: if (userInfo == null) getStringRes(R.string.needLoginToUseFeatureMessage) else null
        viewModelScope.launch {
            if (message != null || userInfo == null) {
                _protectResult.emitValue(Resource.Message(message.orEmpty()))
                return@launch
            }
            protectGuestUseCase.execute(ProtectGuestUseCaseParam(gameInfo, userInfo, account, password)).collect {
                if (it is Resource.Success) {
                    userConfig.updateConfig { config -> config.copy(userInfo = it.data) }
                }
                _protectResult.emitValue(it)
            }
        }
    }
}
