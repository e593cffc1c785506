/*
 * Stores policy-acceptance (P13) requests as log rows in SdkLogDao and sends them through the
 * repository, moving each row between PENDING, REQUESTING and COMPLETED. fetchTrackingConfig runs
 * a migration once, guarded by a stored preference flag: it copies p13Requests from the tracking
 * config into PENDING rows and then calls sendPendingP13Logs. sendPendingP13Logs resends PENDING
 * and REQUESTING rows and deletes COMPLETED ones. executeRequest records acceptance in userConfig,
 * stores a row and sends at once, unless a migration is underway. userConfig is field-injected, so
 * inject must run before isTrackingAccepted or executeRequest reads it.
 */
package vng.com.sdk.internal.core.domain.usecases

import com.google.gson.reflect.TypeToken
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import vng.com.sdk.internal.core.data.entities.LogStatus
import vng.com.sdk.internal.core.data.entities.LogType
import vng.com.sdk.internal.core.data.entities.SdkLogEntity
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.Policy13
import vng.com.sdk.internal.core.data.models.TrackingConfig
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.domain.local.SdkLogDao
import vng.com.sdk.internal.core.domain.repositories.AcceptPolicyTrackingRepository
import vng.com.sdk.internal.core.domain.requests.AcceptPolicyTrackingRequest
import vng.com.sdk.internal.core.domain.resources.Resource
import vng.com.sdk.internal.core.domain.usecases.interfaces.AcceptPolicyTrackingUseCaseParam
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.di.components.UseCaseComponent
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.PermissionHelper
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.helper.SdkLogger.Level.DEBUG
import vng.com.sdk.internal.core.helper.SdkLogger.Level.ERROR
import vng.com.sdk.internal.core.helper.SdkLogger.Level.INFO
import vng.com.sdk.internal.core.helper.SdkLogger.Level.WARN
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.core.helper.extensions.awaitValue
import vng.com.sdk.internal.core.helper.extensions.requireValue
import vng.com.sdk.internal.core.helper.extensions.updateConfig

/**
 * Tracks whether the user has accepted the policy for tracking purposes.
 *
 * ## Responsibilities
 * - Migrates legacy P13 logs from configuration into persistent storage.
 * - Checks whether the tracking policy dialog should be shown.
 * - Validates and prepares requests for sending to the P13 endpoint.
 * - Ensures all requests are properly stored and updated in the log store.
 */
internal class AcceptPolicyTrackingUseCase(
    private val gameInfo: GameInfo,
    private val pref: PermissionHelper,
    private val acceptPolicyTrackingRepository: AcceptPolicyTrackingRepository,
    private val sdkLogDao: SdkLogDao,
    private val trackingConfig: ConfigHolder<TrackingConfig>
) :
    vng.com.sdk.internal.core.domain.usecases.interfaces.AcceptPolicyTrackingUseCase(acceptPolicyTrackingRepository) {

    /**
     * Set only by component.inject(this) in inject; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userConfig: ConfigHolder<UserConfig>

    // region Migration control
    private val migrationInProgress = AtomicBoolean(false)
    // endregion

    private var logTag: SdkLogger.LogTag = SdkLogger.LogTag.tag

    /**
     * Appends the fixed suffix to whatever logTag currently holds, and clear replaces that value
     * with "Retry", so the prefix differs after a retry.
     */
    override fun getLogTag(): SdkLogger.LogTag {
        return this.logTag.append(SdkLogger.LogTag("AcceptPolicyTracking"))
    }

    // region Internal helpers
    /**
     * Sends pending and requesting P13 logs from the database via the repository.
     * Updates each log's status after processing.
     */
    private fun sendPendingP13Logs() {
        // Each call starts a fresh coroutine scope on useCaseContext() and keeps no Job, so this
        // work cannot be awaited or cancelled from here.
        CoroutineScope(useCaseContext()).launch {
            logger(DEBUG, "📡 Scheduling send for pending/requesting P13 logs...")

            // REQUESTING rows are included so that rows left mid-send are picked up again on this
            // pass. These include rows stored by executeRequest while migration ran, and rows
            // whose payload failed to parse.
            val pendingLogs =
                sdkLogDao.getByStatusesAndType(listOf(LogStatus.PENDING, LogStatus.REQUESTING), LogType.P13)
            if (pendingLogs.isEmpty()) {
                logger(DEBUG, "⚙️ No P13 logs to send")
                return@launch
            }

            logger(INFO, "🚀 Preparing to send ${pendingLogs.size} P13 logs")
            pendingLogs.forEach { log ->
                try {
                    // Re-reads the row by id, so a row deleted since the list was loaded is
                    // skipped by the let block.
                    val entity = sdkLogDao.getById(log.id)
                    entity?.let { e ->
                        // Mark as requesting before sending
                        sdkLogDao.update(e.copy(status = LogStatus.REQUESTING))

                        // The row is already REQUESTING at this point; if parsing yields null,
                        // return@let leaves it that way, so it is tried again on the next pass.
                        val requestPayload = GsonUtils.fromJson<HashMap<String, Any?>>(
                            e.logData, object : TypeToken<HashMap<String, Any?>>() {}.type
                        ) ?: return@let
                        val request = AcceptPolicyTrackingRequest(requestPayload, gameInfo)

                        // Send request via repository
                        val result = acceptPolicyTrackingRepository.send(request)

                        // Success marks the row COMPLETED, and the three error kinds put it back
                        // to PENDING for a later pass. Any other Resource type leaves it
                        // REQUESTING, which the next query still selects.
                        when (result) {
                            is Resource.Success -> {
                                val code = result.code
                                val message = result.message
                                val data = result.data
                                logger(INFO, "✅ Sent P13 log successfully: ${GsonUtils.toJson(request.params)}")
                                sdkLogDao.update(e.copy(status = LogStatus.COMPLETED))
                            }

                            is Resource.ErrorResult -> {
                                val code = result.error.code
                                val message = result.error.message
                                logger(ERROR, "❌ Failed to send P13 log: ${GsonUtils.toJson(request.params)}")
                                sdkLogDao.update(e.copy(status = LogStatus.PENDING))
                            }

                            is Resource.NetworkErrorResult -> {
                                val code = result.error.code
                                val message = result.error.message
                                logger(ERROR, "❌ Failed to send P13 log: ${GsonUtils.toJson(request.params)}")
                                sdkLogDao.update(e.copy(status = LogStatus.PENDING))
                            }

                            is Resource.TimeoutResult -> {
                                val code = result.error.code
                                val message = result.error.message
                                logger(ERROR, "❌ Failed to send P13 log: ${GsonUtils.toJson(request.params)}")
                                sdkLogDao.update(e.copy(status = LogStatus.PENDING))
                            }

                            // Handle other cases if necessary
                            else -> {}
                        }
                    }
                } catch (e: Exception) {
                    // Exceptions from getById, parsing or send all land here. A thrown send
                    // failure therefore removes the row, while an error Resource keeps it for
                    // retry.
                    logger(ERROR, "❌ Failed to load P13 log ID ${log.id}: ${e.message}")
                    // Drop the log so it's not retried indefinitely
                    sdkLogDao.deleteByIds(listOf(log.id))
                }
            }

            // Cleanup all COMPLETED logs for this type
            sdkLogDao.deleteByStatusAndType(LogStatus.COMPLETED, LogType.P13)
            // Deletes COMPLETED rows from this pass and also rows completed earlier by
            // executeRequest.
            logger(DEBUG, "🧹 Cleaned up completed P13 logs")
        }
    }
    // endregion

    // region Public API
    override fun clear() {
        // No stored data is cleared here. The method renames the log tag and reruns
        // fetchTrackingConfig with the constructor's holder; once migrated, that only resends
        // stored rows.
        logger(DEBUG, "🔁 Retrying to send P13 logs")
        this.logTag = SdkLogger.LogTag("Retry")
        fetchTrackingConfig(this.trackingConfig)
    }

    override fun inject(component: UseCaseComponent) {
        component.inject(this)
    }

    override fun isTrackingAccepted(
        bootInfo: BootInfo,
        userId: String?
    ): Boolean {
        logger(DEBUG, "🧩 Checking if policy dialog should be shown...")
        logger(DEBUG, "📦 Param[bootInfo]: ${GsonUtils.toJson(bootInfo)}")
        logger(DEBUG, "📦 Param[userId]: $userId")

        // The dialog is suppressed whenever the user config's containsUserId check is true for
        // this userId.
        val cachedUserId = userConfig.requireValue().containsUserId(userId)
        val policy: Policy13? = bootInfo.policy13
        // Example: policy13 enabled and userId not cached gives true; enabled but cached gives
        // false; a null policy13 gives false whatever the userId.
        val shouldShowPolicyDialog =
            if (policy != null) {
                policy.enabled && !cachedUserId
            } else {
                false
            }

        logger(DEBUG, "✅ Policy dialog check — show=$shouldShowPolicyDialog, cachedUserId=$cachedUserId")
        // True means the dialog should be shown, not that tracking was accepted.
        return shouldShowPolicyDialog
    }

    override fun fetchTrackingConfig(trackingConfig: ConfigHolder<TrackingConfig>) {
        logger(DEBUG, "🚀 Migrating P13 logs from TrackingConfig...")
        // The "p13_log_migrated" preference makes migration one-shot; once it is true, every call
        // goes straight to sending stored rows.
        CoroutineScope(useCaseContext()).launch {
            // ✅ Skip if already migrated
            if (pref.getBoolean("p13_log_migrated", false)) {
                logger(DEBUG, "⚙️ P13 log migration already done — skipping")
                sendPendingP13Logs()
                return@launch
            }

            logger(INFO, "🔧 Starting migration process")
            // Set before awaiting the config, so executeRequest calls arriving meanwhile store
            // their row but skip sending. The flag is cleared once the list is built, before the
            // rows are inserted.
            migrationInProgress.set(true)

            // Suspends until the holder has a value, so migration waits for the tracking config to
            // load.
            val config = trackingConfig.awaitValue()
            logger(DEBUG, "📦 Param[trackingConfig]: ${GsonUtils.toJson(config)}")

            val pendingRequests = ArrayList<SdkLogEntity>()
            config.p13Requests.forEach {
                pendingRequests.add(
                    SdkLogEntity(
                        logData = GsonUtils.toJson(it.params),
                        status = LogStatus.PENDING,
                        logType = LogType.P13
                    )
                )
            }
            logger(DEBUG, "🧩 Found ${pendingRequests.size} P13 logs to migrate")

            migrationInProgress.set(false)

            // An empty config still sets the flag, so migration is never attempted again.
            if (pendingRequests.isEmpty()) {
                pref.put("p13_log_migrated", true)
                logger(INFO, "✅ Migration of P13 logs completed")
                sendPendingP13Logs()
                return@launch
            }

            sdkLogDao.insertAll(pendingRequests)
            // Once this flag is stored (after the rows are), every later fetchTrackingConfig or
            // clear call skips migration and goes straight to sending stored rows.
            pref.put("p13_log_migrated", true)
            logger(INFO, "✅ Inserted ${pendingRequests.size} migrated P13 logs into database")

            logger(INFO, "✅ Migration of P13 logs completed")
            sendPendingP13Logs()
        }
    }

    /**
     * Despite the log text, nothing is checked; the request is just useCaseParam.params combined
     * with gameInfo.
     */
    override suspend fun buildRequest(useCaseParam: AcceptPolicyTrackingUseCaseParam): AcceptPolicyTrackingRequest {
        logger(DEBUG, "🧩 Validating AcceptPolicyTracking params...")
        logger(DEBUG, "📦 Param[useCaseParam]: ${useCaseParam.toJsonPretty()}")
        val payload = useCaseParam.params
        return AcceptPolicyTrackingRequest(payload, gameInfo).also {
            logger(INFO, "✅ Validation completed — using provided request: ${it.toJsonPretty()}")
        }
    }

    override suspend fun executeRequest(request: AcceptPolicyTrackingRequest): Resource<String> {
        logger(INFO, "🚀 Executing AcceptPolicyTracking request...")
        logger(DEBUG, "📦 Param[request]: ${request.toJsonPretty()}")

        // Record the request in the user config
        userConfig.updateConfig { config -> config.acceptPolicy(request) }

        // region Insert request and update status
        val pendingLog = SdkLogEntity(
            logData = GsonUtils.toJson(request.params),
            status = LogStatus.PENDING,
            logType = LogType.P13
        )
        // insert returns the new row id; copying it into localLog makes every later update target
        // this same row.
        val logId = sdkLogDao.insert(pendingLog)

        val localLog = pendingLog.copy(
            id = logId,
            status = LogStatus.REQUESTING
        )
        // The row is marked REQUESTING before sending, so an early return or a thrown send leaves
        // a row that sendPendingP13Logs will pick up.
        sdkLogDao.update(localLog)

        // Skip sending if migration is in progress
        if (migrationInProgress.get()) {
            logger(WARN, "⚠️ Migration in progress — skipping send")
            // Returns a Success with code 0 and empty strings although nothing was sent; the row
            // stays REQUESTING until the next sendPendingP13Logs pass.
            return Resource.Success(0, "", "")
        }

        // Send via repository
        val result = acceptPolicyTrackingRepository.send(request)

        // Errors reset the row to PENDING, and success marks it COMPLETED for the next cleanup. An
        // exception from send is not caught here and propagates to the caller.
        when (result) {
            is Resource.ErrorResult -> {
                val code = result.error.code
                val message = result.error.message
                logger(ERROR, "❌ Failed to send P13 log: ${request.toJsonPretty()}")
                sdkLogDao.update(localLog.copy(status = LogStatus.PENDING))
            }

            is Resource.NetworkErrorResult -> {
                val code = result.error.code
                val message = result.error.message
                logger(ERROR, "❌ Failed to send P13 log: ${request.toJsonPretty()}")
                sdkLogDao.update(localLog.copy(status = LogStatus.PENDING))
            }

            is Resource.TimeoutResult -> {
                val code = result.error.code
                val message = result.error.message
                logger(ERROR, "❌ Failed to send P13 log: ${request.toJsonPretty()}")
                sdkLogDao.update(localLog.copy(status = LogStatus.PENDING))
            }

            is Resource.Success -> {
                val code = result.code
                val message = result.message
                val data = result.data
                logger(INFO, "✅ Successfully sent P13 log: ${request.toJsonPretty()}")
                sdkLogDao.update(localLog.copy(status = LogStatus.COMPLETED))
            }

            else -> {}
        }

        logger(INFO, "🏁 Finished executing with result: $result")
        // The repository result is returned unchanged, whatever status the row received.
        return result
    }
}
// endregion
