package vng.com.sdk.internal.core.domain.repositories

/**
 * Marks the repositories a use case is built with.
 */
internal interface Repository
