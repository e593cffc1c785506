/*
 * Sends a "playing_time" custom analytics event at a fixed interval from a coroutine loop that
 * runs in a scope the caller supplies. start records the interval and launches the loop. pause and
 * stop both cancel the loop but keep the interval, so startPinging can resume with it. reschedule
 * stops the loop and starts it again with a new interval. Each path that launches a loop cancels
 * the previous job first, so only one job is tracked.
 */
package vng.com.sdk.internal.core.analytic

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import vng.com.sdk.VGSDKAnalytics
import vng.com.sdk.internal.core.helper.SdkLogger

/**
 * The ping loop runs on this dispatcher, which is IO by default.
 */
class PlaytimeTracker(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    companion object {
        private val logger = SdkLogger.LogTag("PlaytimeDriver")
        private const val playingTimeEvent = "playing_time"
    }

    private var scope: CoroutineScope? = null
    private var job: Job? = null

    /**
     * Zero until a start with a positive interval; startPinging does nothing while it is zero.
     */
    private var intervalSeconds = 0

    /**
     * Because pause and stop set job to null, this is false right after either of them.
     */
    val isActive: Boolean get() = job?.isActive == true

    /**
     * Behaves the same as stop: it cancels the loop and keeps the interval and scope.
     */
    fun pause() {
        job?.cancel()
        job = null
        SdkLogger.debug(logger, "paused")
    }

    fun stop() {
        job?.cancel()
        job = null
        SdkLogger.debug(logger, "stopped")
    }

    fun start(intervalSeconds: Int, externalScope: CoroutineScope) {
        stop()
        // By this point the old loop is already stopped. So start(30) followed by start(0) leaves
        // the tracker idle with the interval still at 30, and startPinging would resume at 30s.
        if (intervalSeconds <= 0) return
        this.intervalSeconds = intervalSeconds
        scope = externalScope
        job = externalScope.launch(dispatcher) {
            SdkLogger.debug(logger, "start interval=${intervalSeconds}s")
            // This isActive is the coroutine's, not the property above. The first ping comes one
            // full interval after launch, so with 60 it is sent at 60s. Cancellation stops the
            // loop during delay.
            while (isActive) {
                // Multiplying by 1000L turns the product into a Long, so large intervals in
                // seconds do not overflow Int.
                delay(intervalSeconds * 1000L)
                VGSDKAnalytics.miscCustomEvent(playingTimeEvent, hashMapOf())
                SdkLogger.debug(logger, "ping sent")
            }
        }
    }

    /**
     * Uses the interval from the last start with a positive value; does nothing if there was none.
     * A loop still running is cancelled first, so only one ping loop runs at a time.
     */
    fun startPinging(externalScope: CoroutineScope) {
        if (intervalSeconds <= 0) return
        job?.cancel()
        scope = externalScope
        // Reads the current interval on every iteration
        job = externalScope.launch(dispatcher) {
            SdkLogger.debug(logger, "resumed interval=${intervalSeconds}s")
            while (isActive) {
                delay(intervalSeconds * 1000L)
                VGSDKAnalytics.miscCustomEvent(playingTimeEvent, hashMapOf())
                SdkLogger.debug(logger, "ping sent")
            }
        }
    }

    /**
     * A non-positive new interval leaves the tracker stopped, as start returns before launching.
     */
    fun reschedule(intervalSeconds: Int, externalScope: CoroutineScope) {
        SdkLogger.debug(logger, "reschedule from ${this.intervalSeconds}s to ${intervalSeconds}s")
        stop()
        start(intervalSeconds, externalScope)
    }
}
