package vng.com.sdk.internal.core.domain.remote.apiService

/**
 * Marks the Retrofit interfaces of the SDK's backend. Each is called under the base URL of its
 * server (GameInfo.baseUrls) and answers raw text, which the executor parses.
 */
interface ApiService
