package vng.com.sdk.internal.core

import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.di.qualifier.MainScope
import vng.com.sdk.internal.core.helper.ConfigHolder

/**
 * Drives the playtime ping from the boot info: from [start], each playing-time setting the boot
 * info brings into the game config goes to SdkCore.updatePlaytimeConfig, which pings while the app
 * is in the foreground with a user signed in.
 */
internal class PingTracker @Inject constructor(
    private val gameConfig: ConfigHolder<GameConfig>,
    @MainScope private val mainScope: CoroutineScope
) {

    private var job: Job? = null

    /**
     * Later calls, while it runs, do nothing.
     */
    fun start() {
        if (job?.isActive == true) return
        job = gameConfig.values
            .mapNotNull { it.bootInfo?.pingPlayingTime }
            .distinctUntilChanged()
            .onEach { SdkCore.instance.updatePlaytimeConfig(it) }
            .launchIn(mainScope)
    }
}
