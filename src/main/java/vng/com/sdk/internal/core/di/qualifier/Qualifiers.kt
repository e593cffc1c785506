package vng.com.sdk.internal.core.di.qualifier

import javax.inject.Qualifier

/**
 * The SDK's application-wide CoroutineScope.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AppScope

/**
 * The CoroutineScope on Dispatchers.IO.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IoScope

/**
 * The CoroutineScope on the main thread.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class MainScope

/**
 * The Context the SDK was started with, configured for its own resources.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SdkApplicationContext

/**
 * The application Context, as the analytics trackers take it.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ApplicationContextQualifier

/**
 * The IronSource instance, typed Any so that the SDK runs without the IronSource library.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class IronSourceInstance

/**
 * The CleverTap instance, typed Any so that the SDK runs without the CleverTap library.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class CleverTap
