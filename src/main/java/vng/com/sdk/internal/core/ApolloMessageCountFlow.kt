/*
 * Forwards every value from the message-count use case, called with the discovery data string,
 * into the calling flow collector.
 */
package vng.com.sdk.internal.core

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import vng.com.sdk.internal.core.domain.usecases.interfaces.ApolloMessageCountUseCaseParam

internal suspend fun FlowCollector<Any?>.emitApolloMessageCount(
    sdk: SdkCore,
    discoveryData: String
) {
    emitAll(
        sdk.messageCountUseCaseLazy.get()(
            ApolloMessageCountUseCaseParam(discoveryData)
        )
    )
}
