/*
 * Checks an email and asks the forgot-password use case for a reset, publishing each outcome on
 * sendResult for the fragment. An email that fails the check never reaches the use case. A valid
 * one goes to the use case together with gameInfo, and every value of the use case's flow is
 * forwarded in order.
 */
package vng.com.sdk.internal.core.ui.fragments.forgotPassword.emailForgotPassword

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.internal.core.data.models.EmailForgotPassword
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.EmailForgotPasswordUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.EmailForgotPasswordUseCaseParam
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.helper.extensions.validateEmail
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * The forgotten password of an email account: asks the login server to mail a reset.
 */
class EmailForgotPasswordViewModel @Inject internal constructor(
    private val emailForgotPasswordUseCase: EmailForgotPasswordUseCase,
    private val gameInfo: GameInfo
) : BaseViewModel(emailForgotPasswordUseCase) {

    /**
     * Built with default arguments, so there is no replay and no buffer. A value reaches only the
     * collectors present when it is emitted.
     */
    private val _sendResult = MutableSharedFlow<Resource<EmailForgotPassword>>()
    val sendResult: SharedFlow<Resource<EmailForgotPassword>> = _sendResult.asSharedFlow()

    /**
     * An email that is no email is answered with its message.
     */
    fun send(email: String) {
        // A null result means the email passed. The check runs on the caller's thread, before any
        // coroutine starts.
        val message = email.validateEmail()
        // Each send starts its own coroutine in viewModelScope, so a pending request is cancelled
        // when the view model is cleared.
        viewModelScope.launch {
            if (message != null) {
                _sendResult.emitValue(Resource.Message(message))
                return@launch
            }
            emailForgotPasswordUseCase.execute(EmailForgotPasswordUseCaseParam(gameInfo, email)).collect {
                _sendResult.emitValue(it)
            }
        }
    }
}
