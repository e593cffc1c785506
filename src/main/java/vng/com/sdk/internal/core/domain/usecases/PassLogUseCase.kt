/*
 * Queues PASS tracking records as rows in a local log table and sends them through the repository
 * in batches. executeRequest stores each request as a row and restarts a 5-second debounce job
 * that calls scheduleSend. fetchTrackingConfig migrates entries from a tracking config into one
 * row, once per install, and then calls scheduleSend as well. scheduleSend runs under sendMutex:
 * it reads every PENDING and REQUESTING PASS row, deletes those rows, merges their records,
 * re-inserts them as batches of 20 and sends each batch. Failed batches return to PENDING for a
 * later run, and completed rows are deleted at the end.
 */
package vng.com.sdk.internal.core.domain.usecases

import java.util.concurrent.atomic.AtomicBoolean

import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

import vng.com.sdk.internal.core.ResultUtils
import vng.com.sdk.internal.core.data.entities.LogStatus
import vng.com.sdk.internal.core.data.entities.LogType
import vng.com.sdk.internal.core.data.entities.SdkLogEntity
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.di.components.UseCaseComponent
import vng.com.sdk.internal.core.domain.local.SdkLogDao
import vng.com.sdk.internal.core.domain.repositories.PassLogRepository
import vng.com.sdk.internal.core.domain.requests.PassLogRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.PassLogUseCaseParam
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.PermissionHelper
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.core.helper.SdkLogger.Level as LogLevel
import vng.com.sdk.internal.core.helper.SdkLogger.LogTag

internal class PassLogUseCase(
    private val gameInfo: GameInfo,
    private val passLogRepository: PassLogRepository,
    private val sdkLogDao: SdkLogDao,
    private val pref: PermissionHelper,
) : vng.com.sdk.internal.core.domain.usecases.interfaces.PassLogUseCase(
    passLogRepository
) {
    /**
     * The pending debounce job. Each executeRequest cancels it while it is still in its delay, so
     * calls at 0s, 2s and 4s lead to one send at about 9s, which picks up all three rows.
     */
    private var sendJob: Job? = null
    /**
     * True while migration waits for and flattens the config; scheduleSend returns without sending
     * while it is set.
     */
    private val migrating = AtomicBoolean(false)
    /** One send at a time: two sends would read and send the same rows. */
    private val sendMutex = Mutex()
    /**
     * SupervisorJob keeps one failed send job from cancelling the scope, so later debounce jobs
     * can still launch.
     */
    private val scope =
        CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun getLogTag(): LogTag = LogTag.tag.append(LogTag("PassLog"))
    override fun inject(component: UseCaseComponent) {
        component.inject(this)
    }

    /**
     * Returns Success with code 0 as soon as the row is stored; delivery happens later in
     * scheduleSend, so the result says nothing about whether the server received the data.
     */
    override suspend fun executeRequest(request: PassLogRequest): Resource<String> {
        logger(LogLevel.DEBUG, "🧩 Executing PassLog...")
        logger(LogLevel.DEBUG, "📦 Param[request]: ${request.toJsonPretty()}")

        // scheduleSend reads logData back as a list of string-keyed maps, so trackingData needs to
        // serialize to that shape.
        val newLog = SdkLogEntity(
            status = LogStatus.PENDING,
            logData = GsonUtils.toJson(request.trackingData),
            logType = LogType.PASS
        )
        val logId = sdkLogDao.insert(newLog)

        // The row is marked REQUESTING at once, but scheduleSend selects both PENDING and
        // REQUESTING, so it is sent either way.
        sdkLogDao.update(newLog.copy(id = logId, status = LogStatus.REQUESTING))

        sendJob?.cancel() // Cancel previous job if it exists
        sendJob = scope.launch { // Launch a new debounced job
            delay(5000) // Wait for 5 seconds of inactivity

            // Once the send has begun, a later call's cancel no longer stops it: the rows it took
            // are stored again only as it goes on.
            withContext(NonCancellable) { scheduleSend() }
        }
        logger(LogLevel.INFO, "🏁 Finished executing PassLog")
        return Resource.Success(
            code = 0,
            message = "",
            data = ""
        )
    }

    /**
     * Copies gameInfo and trackingData from the param into a request; despite the log wording, no
     * field is checked.
     */
    override suspend fun buildRequest(useCaseParam: PassLogUseCaseParam): PassLogRequest {
        logger(LogLevel.DEBUG, "🧩 Validating PassLog params...")
        logger(LogLevel.DEBUG, "📦 Param[useCaseParam]: ${useCaseParam.toJsonPretty()}")

        val request = PassLogRequest(
            gameInfo = useCaseParam.gameInfo,
            trackingData = useCaseParam.trackingData
        )

        logger(LogLevel.INFO, "✅ Validation completed — using provided request: ${request.toJsonPretty()}")
        return request
    }

    /**
     * Launches in a new scope on useCaseContext and returns at once. scheduleSend runs whether or
     * not migration happened, so rows left from earlier runs are also sent here.
     */
    override fun fetchTrackingConfig(trackingConfig: ConfigHolder<TrackingConfig>) {
        CoroutineScope(useCaseContext()).launch {
            logger(LogLevel.DEBUG, "🧩 Migrating PassLog data from TrackingConfig...")

            // Migration runs once per install; the preference is set only after the data has been
            // stored.
            if (!pref.getBoolean("pass_log_migrated", false)) {
                // migrating stays true for as long as the awaitValue call below suspends.
                migrating.set(true)
                val data = trackingConfig.awaitValue()
                logger(LogLevel.DEBUG, "📦 Param[trackingConfig]: ${GsonUtils.toJson(data)}")
                val trackingMap = data.logMap
                // Flattens every list in logMap. Each entry's params become one record: two keys
                // holding 2 and 3 entries give 5 maps, all stored in one row.
                val trackingData = trackingMap.flatMap { it.value }
                val trackingDataMaps = trackingData.map { it.params }
                logger(LogLevel.INFO, "✅ Migrated ${trackingDataMaps.size} PASS logs from TrackingConfig")

                migrating.set(false)
                // With no records, no row is inserted, but the preference below is still set, so
                // migration is not tried again.
                if (trackingDataMaps.isNotEmpty()) {
                    val newLog = SdkLogEntity(
                        status = LogStatus.PENDING,
                        logData = GsonUtils.toJson(trackingDataMaps),
                        logType = LogType.PASS
                    )
                    sdkLogDao.insert(newLog)
                }
                // Set only after the insert. If the process stops before this line, the migration
                // runs again on the next call.
                pref.put("pass_log_migrated", true)
            }
            scheduleSend()
            logger(LogLevel.INFO, "🏁 Finished migrating PassLog data from TrackingConfig")
        }
    }

    /**
     * The mutex makes concurrent callers, the debounce job and migration, wait for each other, so
     * no two runs take the same rows.
     */
    private suspend fun scheduleSend(): Unit = sendMutex.withLock {
        withContext(Dispatchers.IO) {
            logger(LogLevel.DEBUG, "🧩 Scheduling PassLog send...")

            if (migrating.get()) {
                logger(LogLevel.INFO, "🏁 Finished scheduling PassLog send")
                return@withContext
            }

            // REQUESTING rows are included so that a batch left mid-send by a stopped process is
            // sent again.
            val allLogs = sdkLogDao.getByStatusesAndType(
                logStatus = listOf(LogStatus.PENDING, LogStatus.REQUESTING),
                logType = LogType.PASS
            )
            logger(LogLevel.DEBUG, "📦 Fetched ${allLogs.size} logs pending/requesting")

            if (allLogs.isEmpty()) {
                logger(LogLevel.DEBUG, "ℹ️ No PASS logs to send")
                logger(LogLevel.INFO, "🏁 Finished scheduling PassLog send")
                return@withContext
            }

            val allDataMaps = mutableListOf<HashMap<String, Any>>()
            val lastLogIds = mutableListOf<Long>()
            allLogs.forEach { singleLog ->
                try {
                    // Each row is re-read by id; a row gone since the query is skipped and not
                    // counted.
                    val freshLog = sdkLogDao.getById(singleLog.id)
                    if (freshLog != null) {
                        val type = object : TypeToken<List<HashMap<String, Any>>>() {}.type
                        val dataMaps = GsonUtils.fromJson<List<HashMap<String, Any>>>(freshLog.logData, type)
                        // A row that parses to null is not added to lastLogIds, so it is not
                        // deleted and is read again on the next run.
                        if (dataMaps != null) {
                            allDataMaps.addAll(dataMaps)
                            lastLogIds.add(freshLog.id)
                        }
                    }
                } catch (e: Exception) {
                    logger(
                        LogLevel.ERROR,
                        "❌ Row too big or corrupted for ID ${singleLog.id}, removing..."
                    )
                    // A row that throws while being read or parsed is deleted, and its records are
                    // not sent.
                    sdkLogDao.deleteByIds(listOf(singleLog.id))
                }
            }
            logger(LogLevel.DEBUG, "🔄 Parsed ${allDataMaps.size} individual requesting logs")

            if (lastLogIds.isNotEmpty()) {
                // The source rows are deleted before sending. From here on their records exist
                // only in the batch rows inserted below.
                sdkLogDao.deleteByIds(lastLogIds)
                logger(LogLevel.DEBUG, "🗑️ Deleted ${lastLogIds.size} old log entries from DB")
            }
            if (allDataMaps.isEmpty()) {
                return@withContext
            }

            val maxBatchSize = 20
            // Records are regrouped regardless of which row they came from; 45 records give
            // batches of 20, 20 and 5.
            val batches = allDataMaps.chunked(maxBatchSize)
            logger(
                LogLevel.DEBUG,
                "📦 Created ${batches.size} batches for sending (max size: $maxBatchSize)"
            )


            batches.forEachIndexed { index, currentBatch ->
                logger(LogLevel.DEBUG, "🧩 Processing batch ${index + 1}/${batches.size} with ${currentBatch.size} logs")
                // Each batch gets its own row, inserted PENDING and then switched to REQUESTING,
                // in the same way as executeRequest.
                val newLogId = sdkLogDao.insert(
                    SdkLogEntity(
                        logData = GsonUtils.toJson(currentBatch),
                        status = LogStatus.PENDING,
                        logType = LogType.PASS
                    )
                )
                sdkLogDao.update(
                    SdkLogEntity(
                        id = newLogId,
                        status = LogStatus.REQUESTING,
                        logData = GsonUtils.toJson(currentBatch),
                        logType = LogType.PASS
                    )
                )
                logger(LogLevel.DEBUG, "💾 Inserted new log entity (ID: $newLogId) for batch")

                val request = PassLogRequest(
                    gameInfo = gameInfo,
                    trackingData = currentBatch
                )
                // Batches are sent one after another, and a failed batch does not stop the rest.
                val response = passLogRepository.sendPassLog(request)

                // Error, network-error and timeout results put the batch row back to PENDING, so
                // the next scheduleSend merges and re-batches it. Any other result leaves it
                // REQUESTING, which is picked up next time as well.
                if (response is Resource.ErrorResult) {
                    logger(LogLevel.ERROR, "❌ Failed to send PASS log batch ${index + 1}/${batches.size}: ${response.error}")
                    sdkLogDao.update(
                        SdkLogEntity(
                            id = newLogId,
                            status = LogStatus.PENDING,
                            logData = GsonUtils.toJson(currentBatch),
                            logType = LogType.PASS
                        )
                    )
                }
                if (response is Resource.NetworkErrorResult) {
                    logger(LogLevel.ERROR, "❌ Failed to send PASS log batch ${index + 1}/${batches.size}: ${response.error}")
                    sdkLogDao.update(
                        SdkLogEntity(
                            id = newLogId,
                            status = LogStatus.PENDING,
                            logData = GsonUtils.toJson(currentBatch),
                            logType = LogType.PASS
                        )
                    )
                }
                if (response is Resource.TimeoutResult) {
                    logger(LogLevel.ERROR, "❌ Failed to send PASS log batch ${index + 1}/${batches.size}: ${response.error}")
                    sdkLogDao.update(
                        SdkLogEntity(
                            id = newLogId,
                            status = LogStatus.PENDING,
                            logData = GsonUtils.toJson(currentBatch),
                            logType = LogType.PASS
                        )
                    )
                }
                // Only a Success result marks the batch COMPLETED, which makes it eligible for the
                // cleanup below.
                if (response is Resource.Success) {
                    val data = ResultUtils.unwrap(response)
                    logger(LogLevel.INFO, "✅ Successfully sent PASS log batch ${index + 1}/${batches.size} of size ${currentBatch.size}")
                    sdkLogDao.update(
                        SdkLogEntity(
                            id = newLogId,
                            status = LogStatus.COMPLETED,
                            logData = GsonUtils.toJson(currentBatch),
                            logType = LogType.PASS
                        )
                    )
                }
            }

            // The count is taken before the delete and covers every COMPLETED PASS row in the
            // table, not only the batches from this run.
            val toDelete = sdkLogDao.getByStatusesAndType(
                logStatus = listOf(LogStatus.COMPLETED),
                logType = LogType.PASS
            ).size
            sdkLogDao.deleteByStatusAndType(
                status = LogStatus.COMPLETED,
                logType = LogType.PASS
            )
            logger(LogLevel.DEBUG, "🧹 Deleted $toDelete completed PASS log entries")

            logger(LogLevel.INFO, "🏁 Finished scheduling PassLog send")
        }
    }

}
