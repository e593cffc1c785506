/*
 * Keeps pending in-app messages sorted by display rank and decides when the next one may be handed
 * to collectors of `messages`. addMessage inserts under the mutex and then calls
 * tryEmitNextIfIdle, which checks the display state, the gate and the master switch, drops expired
 * head entries and emits the head if nothing is showing. An emitted message stays in the queue and
 * in currentMessage until onMessageHandled removes it, closes it through onInAppMessageClosed,
 * waits a second and tries the next one. setShowingState keeps the state at SHOWING_IN_APP_MESSAGE
 * while currentMessage is set unless the caller forces it.
 */
package vng.com.sdk.internal.core.data.models

import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import vng.com.sdk.internal.core.helper.AppInboxOverlayManager
import vng.com.sdk.internal.core.helper.OverlayManager
import vng.com.sdk.internal.core.helper.SdkLogger
import vng.com.sdk.internal.core.ui.fragments.inAppMessage.ActivityHostChecker

@Singleton
internal class InAppMessageQueue {

    /**
     * Mutex is not reentrant, so the locking methods call tryEmitNextIfIdle only after leaving
     * their own withLock block. onInAppMessageClosed and setShowingState take no lock, which lets
     * them run inside one.
     */
    private val mutex = Mutex()

    /**
     * The head is the next candidate. An emitted message is not removed here, so it still counts
     * for the duplicate check in addMessage until onMessageHandled drops it.
     */
    private val queue = MutableStateFlow<List<InAppMessageModel>>(emptyList())

    /**
     * Created with no replay and no buffer, so emit suspends until every current collector has
     * taken the value, and a value emitted with no collector is lost. emit is called while the
     * mutex is held.
     */
    private val messageEvents = MutableSharedFlow<InAppMessageModel>()

    private val currentMessage = MutableStateFlow<InAppMessageModel?>(null)

    val messages: SharedFlow<InAppMessageModel> = messageEvents

    private val showingState = MutableStateFlow(DisplayState.IDLE)

    // When true, the IAM gate is closed and queued messages are retained.
    var gateCheck: () -> Boolean = { AppInboxOverlayManager.isGameHidden() }

    /**
     * Consulted after the gate. Returning false keeps messages queued without emitting.
     */
    var masterSwitchCheck: () -> Boolean = { true }

    /**
     * Used only by the stale-state self-heal in tryEmitNextIfIdle.
     */
    var readyCheck: () -> Boolean = { OverlayManager.hasOverlays() }

    var activeHostCheck: () -> Boolean = { ActivityHostChecker.hasActivityHost() }

    /**
     * Lower numbers sort first: full modal 0, half modal 1, header 2, H5 full screen 3, H5 banner
     * 4, any other type 5.
     */
    private fun getTypePriority(inAppMessageModel: InAppMessageModel): Int {
        val result = when (inAppMessageModel.type) {
            InAppMessageType.NATIVE_FULL_MODAL -> 0
            InAppMessageType.NATIVE_HALF_MODAL -> 1
            InAppMessageType.NATIVE_HEADER -> 2
            InAppMessageType.H5_FULL_SCREEN -> 3
            InAppMessageType.H5_BANNER -> 4
            else -> 5
        }
        SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83E\uDDE9 [getTypePriority] type=${inAppMessageModel.type}, priority=$result")
        return result
    }

    /**
     * Orders by type rank, then by ascending priority, then by earlier timestamp. A NATIVE_HEADER
     * with priority 9 (rank 2) still sorts ahead of an H5_BANNER with priority 0 (rank 4).
     */
    private val priorityComparator = compareBy<InAppMessageModel>(
        { getTypePriority(it) },
        { it.priority },
        { it.timestamp.toLong() }
    )

    fun getCurrentMessage(): InAppMessageModel? {
        return currentMessage.value
    }

    fun getShowingState(): DisplayState {
        return showingState.value
    }

    suspend fun addMessage(message: InAppMessageModel) {
        SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDFE2 [addMessage] Incoming message: ${message.msgId}, type=${message.type}, priority=${message.priority}")

        mutex.withLock {
            SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDD12 [addMessage] Acquired lock")
            // Duplicates are detected by msgId alone, whatever their campaign.
            if (queue.value.any { it.msgId == message.msgId }) {
                SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "❌ [addMessage] Skipped duplicate message ID: ${message.msgId}")
                return
            }

            // A new sorted list is assigned rather than mutated in place, so the StateFlow gets a
            // new value.
            val mutablePendingMessages = queue.value.toMutableList()
            mutablePendingMessages.add(message)

            mutablePendingMessages.sortWith(priorityComparator)
            queue.value = mutablePendingMessages

            SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "✅ [addMessage] Added: ${message.msgId} (priority=${message.priority}) → Total messages: ${queue.value.size}")
        }

        SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDD13 [addMessage] Released lock, trying emit next if idle…")
        tryEmitNextIfIdle()
    }

    suspend fun onMessageHandled(currentMessage: InAppMessageModel? = null) {
        SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDFE0 [onMessageHandled] Called")

        mutex.withLock {
            SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDD12 [onMessageHandled] Acquired lock")

            val messages = queue.value.toMutableList()
            // Both campaignId and msgId must match. With the default null argument, an entry
            // matches only if both of its ids equal null.
            val toRemove = messages.firstOrNull {
                it.campaignId == currentMessage?.campaignId && it.msgId == currentMessage?.msgId
            }

            if (toRemove != null) {
                SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDDD1\uFE0F [onMessageHandled] Removed message: ${toRemove.msgId}")
                messages.remove(toRemove)
            } else {
                SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "⚠\uFE0F [onMessageHandled] No message to remove")
            }

            queue.value = messages
            // Runs whether or not an entry was removed, and resets the state only if it was
            // SHOWING_IN_APP_MESSAGE.
            onInAppMessageClosed()
            SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDCED [onMessageHandled] Queue size after removal: ${queue.value.size}")
        }
        // The one-second pause runs outside the lock, so other calls can add to or clear the queue
        // before the next emission attempt.
        delay(1000)

        SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDD13 [onMessageHandled] Released lock, trying emit next if idle…")
        tryEmitNextIfIdle()
    }

    /**
     * Clears currentMessage before asking for IDLE. In the reverse order, setShowingState would
     * see a current message and switch back to SHOWING_IN_APP_MESSAGE. Returns the closed message,
     * or null when nothing was showing. It neither removes the message from the queue nor triggers
     * the next one.
     */
    fun onInAppMessageClosed(): InAppMessageModel? {
        val current = currentMessage.value
        SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDD34 [onInAppMessageClosed] Called. Current state: ${showingState.value}, currentMessage: (msgId=${current?.msgId}, campaignId=${current?.campaignId})")
        if (showingState.value == DisplayState.SHOWING_IN_APP_MESSAGE) {
            SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDD34 [onInAppMessageClosed] Reset state to IDLE, was showing: (msgId=${current?.msgId}, campaignId=${current?.campaignId})")
            currentMessage.value = null
            setShowingState(DisplayState.IDLE)
            SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDD34 [onInAppMessageClosed] Reset state to IDLE2, was showing: (msgId=${current?.msgId}, campaignId=${current?.campaignId})")
            return current
        } else {
            SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDD34 [onInAppMessageClosed] No message was showing or state mismatch.")
            return null
        }
    }

    /**
     * Only pending entries go. currentMessage and showingState are left as they are.
     */
    suspend fun clearQueue() {
        mutex.withLock {
            SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDDD1\uFE0F [clearQueue] Clearing pending messages. Queue size before: ${queue.value.size}")
            queue.value = emptyList()
            SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDDD1\uFE0F [clearQueue] Queue cleared")
        }
    }

    fun getQueueSize(): Int {
        val size = queue.value.size
        SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDCE6 [getQueueSize] Current queue size: $size")
        return size
    }

    /**
     * Fully resets the queue and dismisses the in-app message currently being displayed.
     */
    suspend fun clearQueueAndDismissCurrent() {
        // Writes showingState directly instead of through setShowingState. Nothing is emitted and
        // no next attempt is started here.
        mutex.withLock {
            val queueSize = queue.value.size
            val currentId = currentMessage.value?.msgId
            SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDDD1\uFE0F [clearQueueAndDismissCurrent] Clearing queue (size=$queueSize) and current message (msgId=$currentId)")
            queue.value = emptyList()
            currentMessage.value = null
            showingState.value = DisplayState.IDLE
            SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDDD1\uFE0F [clearQueueAndDismissCurrent] Done. State=IDLE, queue=0, currentMessage=null")
        }
    }

    suspend fun tryEmitNextIfIdle(isForceShow: Boolean = false) {
        mutex.withLock {
            SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDD0D [tryEmitNextIfIdle] isForceShow=$isForceShow, showingState=${showingState.value}, queueSize=${queue.value.size}")

            // SHOWING_APP_INBOX always blocks. SHOWING_IN_APP_MESSAGE blocks unless this is a
            // forced call and both readyCheck and activeHostCheck report false.
            if (showingState.value == DisplayState.SHOWING_APP_INBOX
                || showingState.value == DisplayState.SHOWING_IN_APP_MESSAGE
            ) {
                // Self-heal: on a forced retry with neither an SDK overlay nor an activity host,
                // the SHOWING state is stale.
                val isStaleShowingInAppMessage = isForceShow
                    && showingState.value == DisplayState.SHOWING_IN_APP_MESSAGE
                    && !readyCheck()
                    && !activeHostCheck()
                if (!isStaleShowingInAppMessage) {
                    SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDEAB [tryEmitNextIfIdle] Blocked by ${showingState.value} state. Cannot show message.")
                    return
                }
                SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDD27 [tryEmitNextIfIdle] Self-heal stale SHOWING (no overlay + no activity host). Resetting to IDLE.")
                // The reset must be forced, because currentMessage is still set and the plain call
                // would turn IDLE back into SHOWING_IN_APP_MESSAGE.
                setShowingState(DisplayState.IDLE, true)
            }

            val current = currentMessage.value
            // A forced call re-emits the message already marked current, skipping the gate, the
            // master switch and expiry. After a self-heal the state is IDLE, so a stale current
            // message is sent again here.
            if (isForceShow && showingState.value != DisplayState.SHOWING_APP_INBOX && current != null) {
                SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "⚡ [tryEmitNextIfIdle] Force emit current message: ${current.msgId}")
                setShowingState(DisplayState.SHOWING_IN_APP_MESSAGE)
                messageEvents.emit(current)
                return
            }

            if (gateCheck()) {
                SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDEAB [tryEmitNextIfIdle] IAM gate closed (GS blocking). Messages retained in queue.")
                return
            }

            if (!masterSwitchCheck()) {
                SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDEAB [tryEmitNextIfIdle] Master switch off. Messages retained in queue.")
                return
            }

            // Works on a copy and writes it back, so the queue is only replaced under the lock.
            val currentPendingMessages = queue.value.toMutableList()
            // Seconds since the epoch, the unit expiryAtSec is compared in.
            val currentTimeSec = System.currentTimeMillis() / 1000
            val next = run {
                // Drop expired messages from the head of the queue.
                while (true) {
                    val message = currentPendingMessages.firstOrNull() ?: break
                    val expiryValue = message.expiryAtSec
                    // An expiryAtSec of zero or less means no expiry. With expiryAtSec = 1000, the
                    // message is dropped at now = 1001 but kept at now = 1000. Only entries at the
                    // head are checked, so an expired message behind a live head stays queued.
                    if (expiryValue > 0 && expiryValue < currentTimeSec) {
                        SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDDD1\uFE0F [tryEmitNextIfIdle] Expired message removed: ${message.msgId} (expiryAtSec=$expiryValue)")
                        currentPendingMessages.remove(message)
                        continue
                    }
                    break
                }

                // Assigned even when nothing was dropped, which replaces the list with an equal
                // copy.
                queue.value = currentPendingMessages

                return@run currentPendingMessages.firstOrNull()
            }

            if (showingState.value == DisplayState.IDLE) {
                // When the head and currentMessage share both ids, nothing is re-emitted. When
                // both are null, the ids also compare equal, so an empty queue with no current
                // message ends at the final log rather than the no-pending branch.
                val isSameMessage = next?.msgId == currentMessage.value?.msgId
                val isSameCampaign = next?.campaignId == currentMessage.value?.campaignId
                if (!isSameMessage || !isSameCampaign) {
                    if (next == null) {
                        SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDEAB [tryEmitNextIfIdle] No pending message to show")
                        return
                    }

                    // The state is set before currentMessage, and the override in setShowingState
                    // only affects IDLE requests, so this order still gives
                    // SHOWING_IN_APP_MESSAGE.
                    setShowingState(DisplayState.SHOWING_IN_APP_MESSAGE)
                    currentMessage.value = next
                    SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83C\uDFAC [tryEmitNextIfIdle] Emitting next message: ${next.msgId}, priority=${next.priority}")
                    messageEvents.emit(next)
                    return
                }
            }

            // Reached when the state was not IDLE after the checks above, or when the head is the
            // message already current.
            SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "⏳ [tryEmitNextIfIdle] Already showing: ${currentMessage.value?.msgId ?: "none"}")
        }
    }

    /**
     * Without isForceSet, a request for IDLE while currentMessage is non-null becomes
     * SHOWING_IN_APP_MESSAGE. With isForceSet true, IDLE is stored as asked. Other states are
     * always stored unchanged. No lock is taken.
     */
    fun setShowingState(newState: DisplayState, isForceSet: Boolean = false) {
        SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83E\uDDE9 Setting showing state...")
        SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDCE6 Param[newState]: $newState")
        SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDCE6 Param[isForceSet]: $isForceSet")

        SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83D\uDCE6 Param[currentMessage]: ${currentMessage.value?.msgId}")

        if (this.currentMessage.value != null && newState == DisplayState.IDLE && !isForceSet) {
            SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "⚠\uFE0F Overriding newState to SHOWING_IN_APP_MESSAGE because currentMessage is not null")
            showingState.value = DisplayState.SHOWING_IN_APP_MESSAGE
        } else {
            showingState.value = newState
        }
        SdkLogger.log(SdkLogger.LogTag.inAppMessage(), "\uD83C\uDFC1 End setShowingState. Current state: ${showingState.value}")
    }
}
