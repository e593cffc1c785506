/*
 * initState reads the secure flag once from the saved state, and the fragment reads it to decide
 * whether to close at once. secure snapshots the stored user, validates, then runs the use case.
 * On success it marks the stored user secured before forwarding the result, so the config change
 * is already done when the fragment reacts to it.
 */
package vng.com.sdk.internal.core.ui.fragments.secureAccount

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.R
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.SecureAccount
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.SecureAccountUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.SecureAccountUseCaseParam
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.helper.extensions.getStringRes
import vng.com.sdk.internal.core.helper.extensions.requireValue
import vng.com.sdk.internal.core.helper.extensions.updateConfig
import vng.com.sdk.internal.core.helper.extensions.validate
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * The secure account screen after a login: whether the account is to be secured (the
 * "KEY_IS_SECURE_ACCOUNT" argument), and securing it with a contact email.
 */
class SecureAccountViewModel @Inject internal constructor(
    private val userConfig: ConfigHolder<UserConfig>,
    private val gameInfo: GameInfo,
    private val secureAccountUseCase: SecureAccountUseCase
) : BaseViewModel(secureAccountUseCase) {

    /**
     * Defaults to false, so a missing argument means there is nothing to secure; only initState
     * sets it.
     */
    var isSecureAccount: Boolean = false
        private set

    private val _secureResult = MutableSharedFlow<Resource<SecureAccount>>()
    val secureResult: SharedFlow<Resource<SecureAccount>> = _secureResult.asSharedFlow()

    override fun initState(savedStateHandle: SavedStateHandle) {
        super.initState(savedStateHandle)
        // An absent key gives false.
        isSecureAccount = savedStateHandle.get<Boolean>("KEY_IS_SECURE_ACCOUNT") ?: false
    }

    /**
     * Secures the signed-in account with email; once done, the stored user is marked secured. A
     * missing email, or no signed-in user, is answered with its message.
     */
    fun secure(email: String) {
        // The user is read before the coroutine starts, so the request uses the user signed in at
        // tap time.
        val userInfo = userConfig.requireValue().userInfo
        // The email is checked first, so an empty email with no signed-in user shows only the
        // email message.
        val message = email.validate { getStringRes(R.string.enterEmailMessage) }
            ?: if (userInfo == null) getStringRes(R.string.needLoginToUseFeatureMessage) else null
        viewModelScope.launch {
            // The repeated null check lets userInfo be used as non-null below. orEmpty only
            // satisfies the type, because message is never null when userInfo is null.
            if (message != null || userInfo == null) {
                _secureResult.emitValue(Resource.Message(message.orEmpty()))
                return@launch
            }
            secureAccountUseCase.execute(SecureAccountUseCaseParam(gameInfo, userInfo, email)).collect {
                // Only a Success updates the config. A config whose userInfo has become null stays
                // null, since copy is applied through ?.
                if (it is Resource.Success) {
                    userConfig.updateConfig { config -> config.copy(userInfo = config.userInfo?.copy(secureAcnStatus = true)) }
                }
                // Emitted after the config update, so anything reading userConfig on success sees
                // the secured flag.
                _secureResult.emitValue(it)
            }
        }
    }
}
