/*
 * Queues Apollo tracking log batches in a local SdkLogDao table and sends them through
 * ApolloTrackingRepository, tracking each row with a PENDING, REQUESTING or COMPLETED status.
 * buildRequest pairs the caller's logs with the injected GameInfo, and executeRequest stores the
 * batch as JSON, marks it REQUESTING, sends it, then marks it COMPLETED on success or PENDING on a
 * handled failure. flush runs on its own coroutine and resends every PENDING or REQUESTING Apollo
 * row, deleting rows that succeed or cannot be parsed. Both paths share the log table and the
 * mutable tag field.
 */
package vng.com.sdk.internal.core.domain.usecases

import com.google.gson.reflect.TypeToken
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import vng.com.sdk.internal.core.data.entities.LogStatus
import vng.com.sdk.internal.core.data.entities.LogType
import vng.com.sdk.internal.core.data.entities.SdkLogEntity
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.di.components.UseCaseComponent
import vng.com.sdk.internal.core.domain.local.SdkLogDao
import vng.com.sdk.internal.core.domain.repositories.ApolloTrackingRepository
import vng.com.sdk.internal.core.domain.requests.ApolloTrackingRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.ApolloTrackingUseCaseParam
import vng.com.sdk.internal.core.domain.usecases.interfaces.TrackingUseCase
import vng.com.sdk.internal.core.helper.extensions.formatLogs
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.core.helper.SdkLogger.Level as LogLevel
import vng.com.sdk.internal.core.helper.SdkLogger.LogTag
import vng.com.sdk.internal.core.unwrap

/**
 * Each row this class writes uses LogType.APOLLO, so the type filters in flush touch only these
 * rows.
 */
internal class ApolloTrackingUseCase(
    private val gameInfo: GameInfo,
    private val apolloTrackingRepository: ApolloTrackingRepository,
    private val sdkLogDao: SdkLogDao
) : TrackingUseCase() {

    /**
     * flush replaces this with LogTag("Retry") and nothing in the class sets it back, so after the
     * first flush every getLogTag result, including those logged by executeRequest, starts with
     * the Retry tag.
     */
    private var tag: LogTag = LogTag.tag

    /**
     * Handed to launch in flush so a Throwable that escapes the per-log catch, which only catches
     * Exception, is logged instead of propagating further.
     */
    private val exceptionHandler = ExceptionHandler(this)

    override fun getLogTag(): LogTag =
        tag.append(LogTag("ApolloTracking"))

    override fun flush() {
        tag = LogTag("Retry")
        logger(LogLevel.DEBUG, "🧩 Retrying failed ApolloTracking logs...")

        // A new scope is built on every call, so flush returns at once and the retry work runs
        // asynchronously.
        CoroutineScope(useCaseContext()).launch(exceptionHandler) {
            // Clean up completed logs first
            sdkLogDao.deleteByStatusAndType(LogStatus.COMPLETED, LogType.APOLLO)
            logger(LogLevel.DEBUG, "🧹 Cleaning up completed Apollo logs before retry")

            // REQUESTING rows are included because executeRequest leaves a row in that state when
            // the send result falls into the else branch.
            val logs = sdkLogDao.getByStatusesAndType(
                listOf(LogStatus.PENDING, LogStatus.REQUESTING),
                LogType.APOLLO
            )
            logger(LogLevel.DEBUG, "📦 Param[logs]: ${logs.formatLogs()}")

            if (logs.isEmpty()) {
                logger(LogLevel.DEBUG, "⚙️ No Apollo logs to retry")
                return@launch
            }

            for (log in logs) {
                try {
                    // Re-reading by id uses the row's current content; a row that is gone by now
                    // yields null and is skipped.
                    val entity = sdkLogDao.getById(log.id)
                    if (entity != null) {
                        // Update status to REQUESTING
                        sdkLogDao.update(entity.copy(status = LogStatus.REQUESTING))

                        // Parse logs data and create request
                        val logsData: List<Any>? =
                            GsonUtils.fromJson(entity.logData, object : TypeToken<List<Any>>() {}.type)
                        // With List<Any> Gson rebuilds the JSON as generic maps, lists and
                        // doubles, so a stored 5 is resent as 5.0; a null result counts as
                        // unusable data and the row is deleted.
                        if (logsData != null) {
                            val request = ApolloTrackingRequest(logs = logsData, gameInfo = gameInfo)
                            logger(LogLevel.DEBUG, "🚀 Retrying log ID: ${entity.id}")

                            val resource = apolloTrackingRepository.send(request)
                            when (resource) {
                                is Resource.Success -> {
                                    val data: String = resource.data
                                    logger(LogLevel.INFO, "✅ Successfully retried log ID: ${entity.id}")
                                    // A successful retry deletes the row outright rather than
                                    // marking it COMPLETED as executeRequest does.
                                    sdkLogDao.deleteByIds(listOf(entity.id))
                                }

                                is Resource.ErrorResult -> {
                                    resource.error.code
                                    resource.error.message
                                    logger(LogLevel.ERROR, "❌ Failed to retry log ID: ${entity.id}")
                                    // Revert back to PENDING for next retry
                                    sdkLogDao.update(entity.copy(status = LogStatus.PENDING))
                                }

                                is Resource.NetworkErrorResult -> {
                                    resource.error.code
                                    resource.error.message
                                    logger(LogLevel.ERROR, "❌ Failed to retry log ID: ${entity.id}")
                                    // Revert back to PENDING for next retry
                                    sdkLogDao.update(entity.copy(status = LogStatus.PENDING))
                                }

                                is Resource.TimeoutResult -> {
                                    resource.error.code
                                    resource.error.message
                                    logger(LogLevel.ERROR, "❌ Failed to retry log ID: ${entity.id}")
                                    // Revert back to PENDING for next retry
                                    sdkLogDao.update(entity.copy(status = LogStatus.PENDING))
                                }

                                else -> Unit
                            }
                        } else {
                            // Invalid data, delete it
                            sdkLogDao.deleteByIds(listOf(entity.id))
                        }
                    }
                } catch (e: Exception) {
                    // Any exception for one row, including one thrown by the send or a DAO update,
                    // deletes that row so it is never retried, and the loop moves on to the next
                    // log.
                    logger(LogLevel.ERROR, "❌ Error processing log ID ${log.id}: ${e.message}")
                    sdkLogDao.deleteByIds(listOf(log.id))
                }
            }

            // Clean up any remaining completed logs
            sdkLogDao.deleteByStatusAndType(LogStatus.COMPLETED, LogType.APOLLO)
            // COMPLETED rows written by executeRequest while this loop ran are removed by the
            // deletion just above.
            logger(LogLevel.INFO, "🏁 Finished retrying failed ApolloTracking logs")
        }
    }

    // --- MAIN EXECUTION FLOW --- //
    override suspend fun buildRequest(useCaseParam: ApolloTrackingUseCaseParam): ApolloTrackingRequest {
        // The request is assembled without changing the caller's logs; the only thing added is the
        // GameInfo passed to the constructor.
        logger(LogLevel.DEBUG, "🧩 Validating ApolloTracking params...")
        logger(LogLevel.DEBUG, "📦 Param[useCaseParam]: ${useCaseParam.toJsonPretty()}")

        val request = ApolloTrackingRequest(
            logs = useCaseParam.logs,
            gameInfo = gameInfo
        )

        logger(LogLevel.INFO, "✅ Validation completed — using provided request: ${request.toJsonPretty()}")
        return request
    }

    override suspend fun executeRequest(request: ApolloTrackingRequest): Resource<String> {
        logger(LogLevel.DEBUG, "🧩 Executing ApolloTracking request...")
        logger(LogLevel.DEBUG, "📦 Param[request]: ${request.toJsonPretty()}")

        // Insert new log entry
        val entity = SdkLogEntity(
            logData = GsonUtils.toJson(request.logs),
            status = LogStatus.PENDING,
            logType = LogType.APOLLO
        )
        // insert returns the new row id, while entity keeps its default id, so every later update
        // copies in id to address the inserted row rather than a row with the default id.
        val id = sdkLogDao.insert(entity)

        // Update status to REQUESTING
        sdkLogDao.update(entity.copy(id = id, status = LogStatus.REQUESTING))

        // Send the request
        val result = apolloTrackingRepository.send(request)

        // Handle result
        when (result) {
            is Resource.Success -> {
                // COMPLETED rows stay in the table until the next flush deletes them at its start
                // or end.
                val data: String = result.unwrap()
                logger(LogLevel.INFO, "✅ Successfully sent ApolloTracking log: ${request.toJsonPretty()}")
                // Mark as completed
                sdkLogDao.update(entity.copy(id = id, status = LogStatus.COMPLETED))
            }

            is Resource.ErrorResult -> {
                result.error.code
                result.error.message
                // Reverting to PENDING is what lets flush pick this batch up later; the other two
                // failure branches do the same.
                logger(LogLevel.ERROR, "❌ Failed to send ApolloTracking log: ${request.toJsonPretty()}")
                // Mark as pending for retry
                sdkLogDao.update(entity.copy(id = id, status = LogStatus.PENDING))
            }

            is Resource.NetworkErrorResult -> {
                result.error.code
                result.error.message
                logger(LogLevel.ERROR, "❌ Failed to send ApolloTracking log: ${request.toJsonPretty()}")
                // Mark as pending for retry
                sdkLogDao.update(entity.copy(id = id, status = LogStatus.PENDING))
            }

            is Resource.TimeoutResult -> {
                result.error.code
                result.error.message
                logger(LogLevel.ERROR, "❌ Failed to send ApolloTracking log: ${request.toJsonPretty()}")
                // Mark as pending for retry
                sdkLogDao.update(entity.copy(id = id, status = LogStatus.PENDING))
            }

            else -> Unit
        }

        logger(LogLevel.INFO, "🏁 Finished executing with result: $result")
        // The repository result is returned as is, so the caller sees the send outcome, while the
        // stored row status only governs retries.
        return result
    }

    /**
     * Registered under CoroutineExceptionHandler.Key, which is how launch finds it in the
     * coroutine context; the try around logger keeps a failure while logging from escaping the
     * handler.
     */
    private class ExceptionHandler(
        private val useCase: ApolloTrackingUseCase
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            try {
                useCase.logger(
                    LogLevel.ERROR,
                    "💥 Uncaught exception while retrying ApolloTracking logs: ${exception.message}"
                )
            } catch (ignored: Throwable) {
                // fail silently if logger itself crashes
            }
        }
    }

    // --- Dependency Injection --- //
    override fun inject(component: UseCaseComponent) {
        // The component receives this instance so it can fill in this use case's injected
        // dependencies.
        component.inject(this)
    }
}
