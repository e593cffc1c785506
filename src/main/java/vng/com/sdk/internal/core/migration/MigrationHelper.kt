package vng.com.sdk.internal.core.migration

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject
import org.json.JSONObject
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.IPInfo
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.di.qualifier.SdkApplicationContext
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.updateConfig

/**
 * Moves what the older layer (vng.com.gtsdk) kept on this device into the SDK's config stores:
 * its signed-in user with the session ([OLD_USER]), its country lookup ("RESPONSEIP") and the
 * language the player chose ("USER_LANGUAGE"). A value the new stores already hold is kept. The
 * older entries are removed once read, so a later start has nothing to move.
 */
internal class MigrationHelper @Inject constructor(
    @SdkApplicationContext private val context: Context,
    private val gameConfig: ConfigHolder<GameConfig>,
    private val userConfig: ConfigHolder<UserConfig>
) {

    /**
     * Migrates, then runs onComplete on the calling thread.
     */
    fun runMigration(onComplete: () -> Unit) {
        val old = context.getSharedPreferences(OLD_PREFERENCES, Context.MODE_PRIVATE)
        if (old.all.isNotEmpty()) migrate(old)
        onComplete()
    }

    private fun migrate(old: SharedPreferences) {
        old.getString(OLD_USER, null)?.let { JSONObject(it) }?.let { json ->
            val user = UserInfo(
                userId = json.optString("userId").ifEmpty { null },
                sessionId = json.optString("sessionId").ifEmpty { null },
                loginType = LoginType.fromValue(json.optInt("type"))
            )
            if (user.userId != null) {
                userConfig.updateConfig {
                    if (it.userInfo != null) it else it.copy(userInfo = user, accessToken = user.sessionId)
                }
            }
        }
        val ipInfo = old.getString(OLD_IP_INFO, null)?.let { JSONObject(it) }?.let { json ->
            IPInfo(
                country = json.optString("country"),
                countryLanguage = json.optString("country_language"),
                countryCode = json.optString("country_code"),
                countryLogin = json.optString("country_login")
            )
        }
        val language = old.getString(OLD_LANGUAGE, null)
        gameConfig.updateConfig {
            it.copy(
                ipInfo = it.ipInfo ?: ipInfo,
                lang = it.lang.ifEmpty { language.orEmpty() }
            )
        }
        old.edit().remove(OLD_USER).remove(OLD_IP_INFO).remove(OLD_LANGUAGE).apply()
    }

    companion object {
        /**
         * The older layer's preferences.
         */
        const val OLD_PREFERENCES = "GTSDK"

        /**
         * The older layer's signed-in user, as JSON: userId, sessionId and the numeric login type.
         */
        const val OLD_USER = "USER_INFO"
        const val OLD_IP_INFO = "RESPONSEIP"
        const val OLD_LANGUAGE = "USER_LANGUAGE"
    }
}
