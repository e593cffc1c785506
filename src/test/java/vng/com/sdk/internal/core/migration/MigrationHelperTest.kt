/*
 * Seeds the older preferences file with a user JSON, an IP info JSON and a language, then runs
 * MigrationHelper over fresh config holders and checks where each value lands. The user's userId
 * and sessionId become the stored user info and access token, and the stored type 1 must come out
 * as LoginType.FACEBOOK. The country_code fills the game config's country code, and the language
 * fills its lang. Setup goes on through the callback, and the old user key is gone afterwards.
 */
package vng.com.sdk.internal.core.migration

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vng.com.sdk.internal.core.data.models.GameConfig
import vng.com.sdk.internal.core.data.models.UserConfig
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.core.helper.ConfigHolder
import vng.com.sdk.internal.core.helper.extensions.requireValue

/**
 * The older layer's signed-in user, country and language move into the SDK's config stores
 * before setup goes on, once.
 */
@RunWith(RobolectricTestRunner::class)
class MigrationHelperTest {

    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun olderStoredUserMovesIntoTheUserConfig() {
        val old = context.getSharedPreferences(MigrationHelper.OLD_PREFERENCES, 0)
        // commit() writes synchronously, so the values are stored before MigrationHelper opens the
        // same preferences file.
        old.edit()
            .putString(MigrationHelper.OLD_USER, JSONObject().put("userId", "1000007").put("sessionId", "s-old").put("type", 1).toString())
            .putString(MigrationHelper.OLD_IP_INFO, JSONObject().put("country", "Vietnam").put("country_code", "VN").toString())
            .putString(MigrationHelper.OLD_LANGUAGE, "vi")
            .commit()
        val prefs = context.getSharedPreferences("vgsdk_test", 0)
        val userConfig = ConfigHolder(prefs, "userConfig", UserConfig::class.java, UserConfig())
        val gameConfig = ConfigHolder(prefs, "gameConfig", GameConfig::class.java, GameConfig())
        var setupWentOn = false

        MigrationHelper(context, gameConfig, userConfig).runMigration { setupWentOn = true }

        assertTrue(setupWentOn)
        val user = userConfig.requireValue().userInfo!!
        assertEquals("1000007", user.userId)
        assertEquals(LoginType.FACEBOOK, user.loginType)
        assertEquals("s-old", userConfig.requireValue().accessToken)
        assertEquals("VN", gameConfig.requireValue().ipInfo?.countryCode)
        assertEquals("vi", gameConfig.requireValue().lang)
        assertFalse(old.contains(MigrationHelper.OLD_USER))
    }
}
