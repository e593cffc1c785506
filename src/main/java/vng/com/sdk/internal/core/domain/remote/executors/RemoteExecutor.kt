package vng.com.sdk.internal.core.domain.remote.executors

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.ApolloAppInboxCategoryData
import vng.com.sdk.internal.core.data.models.ApolloAppInboxMessageData
import vng.com.sdk.internal.core.data.models.ApolloAppInboxMessageReadData
import vng.com.sdk.internal.core.data.models.ApolloDiscoveryData
import vng.com.sdk.internal.core.data.models.InAppMessageModel
import vng.com.sdk.internal.core.data.models.ApolloMessageCountData
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.EmailForgotPassword
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.data.models.PopupLogin
import vng.com.sdk.internal.core.data.models.ReceiptInfo
import vng.com.sdk.internal.core.domain.remote.apiService.ApiService
import vng.com.sdk.internal.core.domain.remote.apiService.AppInboxApiService
import vng.com.sdk.internal.core.domain.remote.apiService.ConfigApiService
import vng.com.sdk.internal.core.domain.remote.apiService.LoginApiService
import vng.com.sdk.internal.core.domain.remote.apiService.PaymentApiService
import vng.com.sdk.internal.core.domain.remote.apiService.TrackingApiService
import vng.com.sdk.internal.core.domain.remote.apiService.TranslateApiService
import vng.com.sdk.internal.core.domain.remote.responses.ApiResponse
import vng.com.sdk.internal.core.domain.requests.ARequest

/**
 * Base of the data layer's executors (data.remote.executors): [ApiExecutor] for any request,
 * whose payload map is sent without its null values (form, query and header values cannot be
 * null).
 */
abstract class RemoteExecutor<S : ApiService, O> :
    ApiExecutor<S, O, ApiResponse<O>, HashMap<String, Any>, ARequest<*>>() {

    override fun buildPayload(request: ARequest<*>): HashMap<String, Any> {
        val payload = HashMap<String, Any>()
        (request.getLazyPayload() as Map<*, *>).forEach { (key, value) ->
            if (value != null) payload[key.toString()] = value
        }
        return payload
    }
}

/**
 * As [RemoteExecutor] for the requests whose payload is a list of entries, sent as one JSON array.
 */
abstract class ListRemoteExecutor<S : ApiService, O> :
    ApiExecutor<S, O, ApiResponse<O>, List<HashMap<String, Any>>, ARequest<*>>() {

    @Suppress("UNCHECKED_CAST")
    override fun buildPayload(request: ARequest<*>): List<HashMap<String, Any>> =
        request.getLazyPayload() as List<HashMap<String, Any>>
}

/** Signs a user in, or refreshes the session, on the login server. */
abstract class HttpExecutor : RemoteExecutor<LoginApiService, UserInfo>()

abstract class EmailForgotPasswordRemoteExecutor : RemoteExecutor<LoginApiService, EmailForgotPassword>()

/** Creates an order on the payment server; the result is the order id. */
abstract class CreateOrderRemoteExecutor : RemoteExecutor<PaymentApiService, Long>()

/** Verifies a store receipt on the payment server. */
abstract class NetworkExecutor : RemoteExecutor<PaymentApiService, ReceiptInfo>()

/** Registers a paid receipt's reward on the payment server; the result is the server's message. */
abstract class RewardRegistrationRemoteExecutor : RemoteExecutor<PaymentApiService, String>()

abstract class AcceptPolicyTrackingRemoteExecutor : RemoteExecutor<TrackingApiService, String>()

abstract class PassLogRemoteExecutor : ListRemoteExecutor<TrackingApiService, String>()

abstract class SendLogRemoteExecutor : RemoteExecutor<TrackingApiService, String>()

abstract class SubmitTrackingRemoteExecutor : RemoteExecutor<TrackingApiService, String>()

abstract class ApolloTrackingRemoteExecutor : ListRemoteExecutor<AppInboxApiService, String>()

abstract class ApolloDiscoveryRemoteExecutor : RemoteExecutor<AppInboxApiService, ApolloDiscoveryData>()

abstract class ApolloMessageCountRemoteExecutor : RemoteExecutor<AppInboxApiService, ApolloMessageCountData>()

abstract class ApolloInAppMessageRemoteExecutor : RemoteExecutor<AppInboxApiService, List<InAppMessageModel>>()

abstract class ApolloAppInboxCategoryRemoteExecutor :
    RemoteExecutor<AppInboxApiService, List<ApolloAppInboxCategoryData>>()

abstract class ApolloAppInboxMessageRemoteExecutor : RemoteExecutor<AppInboxApiService, ApolloAppInboxMessageData>()

abstract class ApolloAppInboxMessageReadRemoteExecutor :
    RemoteExecutor<AppInboxApiService, ApolloAppInboxMessageReadData>()

/** Where the player connects from. */
abstract class CountryRemoteExecutor : RemoteExecutor<ConfigApiService, IPInfo>()

abstract class BootInfoRemoteExecutor : RemoteExecutor<ConfigApiService, BootInfo>()

/** The page to show after a login. */
abstract class PopupLoginRemoteExecutor : RemoteExecutor<LoginApiService, PopupLogin>()

/** The server's time, in milliseconds. */
abstract class ConfigTimeRemoteExecutor : RemoteExecutor<ConfigApiService, Long>()

abstract class LatencyTrackingRemoteExecutor : RemoteExecutor<ConfigApiService, String>()

abstract class FreeTranslateRemoteExecutor : RemoteExecutor<TranslateApiService, String>()
