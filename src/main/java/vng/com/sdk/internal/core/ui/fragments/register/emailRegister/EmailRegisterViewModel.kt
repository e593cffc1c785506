/*
 * Validates the form on the calling thread, then, in viewModelScope, either emits a single Message
 * or forwards the register use case's flow into registerResult, which the fragment collects. No
 * state is kept between calls.
 */
package vng.com.sdk.internal.core.ui.fragments.register.emailRegister

import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.EmailRegisterUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.EmailRegisterUseCaseParam
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.helper.extensions.validateConfirmPassword
import vng.com.sdk.internal.core.helper.extensions.validateEmail
import vng.com.sdk.internal.core.helper.extensions.validatePassword
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * The email registration screen: makes a new email account, signed in at once.
 */
class EmailRegisterViewModel @Inject internal constructor(
    private val emailRegisterUseCase: EmailRegisterUseCase,
    private val gameInfo: GameInfo
) : BaseViewModel(emailRegisterUseCase) {

    /**
     * Created with default arguments, so there is no replay: only collectors present at emit time
     * see a value.
     */
    private val _registerResult = MutableSharedFlow<Resource<UserInfo>>()
    val registerResult: SharedFlow<Resource<UserInfo>> = _registerResult.asSharedFlow()

    /**
     * An email that is no email, a password too weak, or a confirmation that differs is answered
     * with its message.
     */
    fun register(email: String, password: String, confirmPassword: String) {
        // The checks are chained with ?:, so only the first failing check's message is kept. For
        // example, a bad email together with a short password yields only the email message.
        val message = email.validateEmail() ?: password.validatePassword()
            ?: confirmPassword.validateConfirmPassword(password)
        viewModelScope.launch {
            if (message != null) {
                _registerResult.emitValue(Resource.Message(message))
                // Returning here leaves the use case uncalled, so invalid input never reaches the
                // server.
                return@launch
            }
            // Each Resource the use case emits, whatever its kind, is forwarded in order.
            emailRegisterUseCase.execute(EmailRegisterUseCaseParam(gameInfo, email, password)).collect {
                _registerResult.emitValue(it)
            }
        }
    }
}
