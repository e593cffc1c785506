package vng.com.sdk.internal.core.ui.fragments.updateUser

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.ExtInfo
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.UpdateExtInfoUseCase
import vng.com.sdk.internal.core.domain.usecases.interfaces.UpdateExtInfoUseCaseParam
import vng.com.sdk.internal.core.helper.extensions.emitValue
import vng.com.sdk.internal.core.helper.extensions.getStringRes
import vng.com.sdk.internal.core.ui.base.BaseViewModel

/**
 * The update user screen after a login: the signed-in user (the "user_info" argument) gives the
 * registration info the login server asked of it (its registerExtInfoList).
 */
class UpdateUserViewModel @Inject internal constructor(
    private val updateExtInfoUseCase: UpdateExtInfoUseCase,
    private val gameInfo: GameInfo
) : BaseViewModel(updateExtInfoUseCase) {

    var userInfo: UserInfo? = null
        private set

    private val _updateResult = MutableSharedFlow<Resource<ExtInfo>>()
    val updateResult: SharedFlow<Resource<ExtInfo>> = _updateResult.asSharedFlow()

    override fun initState(savedStateHandle: SavedStateHandle) {
        super.initState(savedStateHandle)
        userInfo = savedStateHandle.get<UserInfo>("user_info")
    }

    /**
     * The names of the info asked.
     */
    fun fields(): List<String> = userInfo?.registerExtInfoList.orEmpty()

    /**
     * A guest that is no one's yet is asked next to protect the account.
     */
    fun isShowProtectUser(): Boolean = userInfo?.let { it.isGuest() && !it.map } == true

    /**
     * Sends values (by field name); a field left blank is answered with its message.
     */
    fun update(values: Map<String, String>) {
        val user = userInfo
        val missing = fields().firstOrNull { values[it].isNullOrBlank() }
        viewModelScope.launch {
            if (user == null || missing != null) {
                _updateResult.emitValue(Resource.Message(getStringRes(R.string.sdk_update_user_missing).format(missing.orEmpty())))
                return@launch
            }
            updateExtInfoUseCase.execute(UpdateExtInfoUseCaseParam(gameInfo, user, values)).collect {
                _updateResult.emitValue(it)
            }
        }
    }
}
