/*
 * Applies an Apollo discovery result. On success it publishes the discovery info to the live
 * value, optionally refreshes on the main thread, then re-subscribes the current game role.
 */
package vng.com.sdk.internal.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.internal.core.data.models.ApolloDiscoveryData
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.helper.SdkLogger

internal suspend fun SdkCore.apolloDiscoveryCoroutine(result: Resource<ApolloDiscoveryData>, needsReconnect: Boolean, gameContext: VGSDKGameContext?) {

    // Any non-success result leaves the live value, the connection and the role subscription
    // untouched.
    if (result is Resource.Success) {

        val data = result.unwrap()

        getApolloDiscoveryLive().value = data.discoveryInfo

        // Refresh on the main thread when a new session asks for it
        if (needsReconnect) {
            withContext(Dispatchers.Main) {
                apolloReconnectCoroutine()
            }
        }

        // Re-subscribe the current role, if any
        gameContext?.let { ctx ->

            SdkLogger.log(
                SdkLogger.LogTag.inAppMessage(), "\uD83D\uDD04 [connectApolloInAppMessage] Re-subscribing role after reconnect: " +
                        "roleId=${ctx.roleId}, serverId=${ctx.serverId}"
            )

            // This runs only after the withContext block has returned, so the re-subscribe follows
            // any requested refresh.
            getApolloRoleSubscriber().subscribe(ctx)
        }
    }

}
