/*
 * Declares one suspend call that fetches a SecureAccount for a UserRequest. The wrapped account is
 * nullable, so a Resource can hold no account.
 */
package vng.com.sdk.internal.core.domain.repositories

import vng.com.sdk.internal.core.data.models.SecureAccount
import vng.com.sdk.internal.core.data.repositories.BaseRepository
import vng.com.sdk.internal.core.domain.requests.UserRequest
import vng.com.sdk.internal.core.domain.resources.Resource

internal abstract class UserRepository : BaseRepository() {
    abstract suspend fun fetchUser(request: UserRequest): Resource<SecureAccount?>
}
