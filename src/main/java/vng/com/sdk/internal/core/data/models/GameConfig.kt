package vng.com.sdk.internal.core.data.models

import com.google.firebase.installations.FirebaseInstallations
import com.google.gson.annotations.SerializedName
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.tasks.await

/**
 * The game's state on this device, kept in the config store: ids, the device id, the chosen
 * language, the player's country, the stored push token and the last boot settings.
 */
data class GameConfig(
    @SerializedName("gameId")
    val gameId: String = "",
    @SerializedName("gameCode")
    val gameCode: String = "",
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("lang")
    val lang: String = "",
    @SerializedName("ipInfo")
    val ipInfo: IPInfo? = null,
    @SerializedName("storedToken")
    val storedToken: String? = null,
    @SerializedName("bootInfo")
    val bootInfo: BootInfo? = null,
    @SerializedName("appInstanceId")
    private val appInstanceId: String? = null
) {
    val countryCode: String?
        get() = ipInfo?.countryCode

    /**
     * Firebase Analytics' app instance id, once it has been stored here.
     */
    fun getAppInstanceId(): String? = appInstanceId

    /**
     * Waits for the Firebase installation id. Empty when Firebase is not set up or the request
     * fails.
     */
    suspend fun awaitInstallationId(): String {
        return try {
            FirebaseInstallations.getInstance().id.await()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ""
        }
    }
}
