/*
 * Checks that an account name was given and asks the forgot-password use case for a reset. The
 * request is built as ZingIDForgotPasswordUseCaseParam with gameInfo. An account that fails the
 * check is answered at once with a Resource.Message and never reaches the use case. Otherwise
 * every value of the use case's flow is forwarded on sendResult in order.
 */
package vng.com.sdk.internal.core.ui.fragments.forgotPassword.guestForgotPassword

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.R
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.ForgotPasswordUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.ZingIDForgotPasswordUseCaseParam
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.helper.extensions.getStringRes
import vng.com.sdk.internal.core.helper.extensions.validate
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * The forgotten password of a protected guest: asks a reset for its account name.
 */
class GuestForgotPasswordViewModel @Inject internal constructor(
    private val forgotPasswordUseCase: ForgotPasswordUseCase,
    private val gameInfo: GameInfo
) : BaseViewModel(forgotPasswordUseCase) {

    /**
     * Default MutableSharedFlow: no replay and no buffer, so only current collectors receive a
     * value.
     */
    private val _sendResult = MutableSharedFlow<Resource<Boolean>>()
    val sendResult: SharedFlow<Resource<Boolean>> = _sendResult.asSharedFlow()

    /**
     * A missing account is answered with its message.
     */
    fun send(account: String) {
        // The lambda supplies the message that validate returns when the account fails. A null
        // result lets the request go on.
        val message = account.validate { getStringRes(R.string.enterAccountMessage) }
        viewModelScope.launch {
            if (message != null) {
                _sendResult.emitValue(Resource.Message(message))
                return@launch
            }
            // Each collected value is passed on unchanged, so the fragment sees exactly what the
            // use case emits.
            forgotPasswordUseCase.execute(ZingIDForgotPasswordUseCaseParam(gameInfo, account)).collect {
                _sendResult.emitValue(it)
            }
        }
    }
}
