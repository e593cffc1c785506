package vng.com.sdk.internal.core.data.entities

/**
 * One row of the SDK's log store: a request's payload as JSON (logData) kept until it is sent.
 * The id is 0 until the row is inserted; the store gives it one.
 */
internal data class SdkLogEntity(
    val id: Long = 0,
    val status: LogStatus,
    val logData: String,
    val logType: LogType
)
