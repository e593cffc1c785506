package vng.com.sdk.internal.core.helper.extensions

import vng.com.sdk.internal.core.data.entities.SdkLogEntity

/**
 * The stored logs as text for the SDK's log: one "#id TYPE STATUS data" line each.
 */
internal fun List<SdkLogEntity>.formatLogs(): String =
    joinToString(separator = "\n", prefix = "[${size}]\n") { "#${it.id} ${it.logType} ${it.status} ${it.logData}" }
