package vng.com.sdk.internal.core.data.models

import android.content.Context
import org.json.JSONObject
import vng.com.sdk.core.enums.SocialType

/**
 * The game's settings: its id and version, service keys, and the base URLs of the SDK's backend.
 * They are read from the bundled game settings JSON (GameInfoInitializer) completed by the
 * settings file of the SDK's assets, whose top-level keys replace the bundled ones.
 */
class GameInfo(
    val gameId: String?,
    val version: String,
    val appsFlyerDevKey: String?,
    val aiHelp: AiHelp?,
    val thinkingData: ThinkingData?,
    val payment: Payment?,
    val baseUrls: BaseUrls,
    private val protectAccountCounter: Int,
    /**
     * The sign-in channels the game sets up ("modules.social", keyed by SocialType name); null
     * when the settings have no such section.
     */
    val socials: Map<SocialType, Social>?
) {

    fun getSocial(socialType: SocialType): Social? = socials?.get(socialType)

    /**
     * How many guest logins are allowed before the player is asked to protect the account.
     */
    fun guestLimit(): Int = protectAccountCounter

    /**
     * ThinkingData project ("thinkingData").
     */
    data class ThinkingData(val appId: String, val serverUrl: String)

    /**
     * Payment keys ("modules.payment"); logData, when set, is sent with receipts.
     */
    data class Payment(val clientKey: String?, val secretKey: String?, val logData: String?)

    /**
     * Base URLs of the SDK's backend ("baseUrls"), one per server, each ending in "/".
     */
    data class BaseUrls(
        val login: String,
        val payment: String,
        val tracking: String,
        val translate: String,
        val inbox: String
    )

    companion object {
        /**
         * The settings file in the SDK's assets.
         */
        const val SETTINGS_FILE = "vgsdk_settings.json"

        /**
         * When this system property is set, every base URL becomes "<its value>/<server name>/",
         * so one local server can stand in for the whole backend, e.g. "http://127.0.0.1:8080"
         * gives "http://127.0.0.1:8080/login/" for the login server.
         */
        const val BASE_URL_PROPERTY = "vgsdk.baseUrl"

        fun load(context: Context): GameInfo {
            val json = JSONObject(GameInfoInitializer.getGameInfoString())
            val settings = context.assets.open(SETTINGS_FILE).bufferedReader().use { JSONObject(it.readText()) }
            for (key in settings.keys()) {
                json.put(key, settings.get(key))
            }
            return parse(json)
        }

        private fun parse(json: JSONObject): GameInfo {
            val modules = json.optJSONObject("modules")
            val payment = modules?.optJSONObject("payment")
            val social = modules?.optJSONObject("social")
            val socials = HashMap<SocialType, Social>()
            if (social != null) {
                for (name in social.keys()) {
                    // An entry naming no known channel is left out.
                    val type = SocialType.values().firstOrNull { it.name == name } ?: continue
                    socials[type] = Social(appId = social.getJSONObject(name).text("appID"))
                }
            }
            return GameInfo(
                gameId = json.text("gameID"),
                version = json.optString("gameVersion"),
                appsFlyerDevKey = json.text("appsFlyerDevKey"),
                aiHelp = json.optJSONObject("aiHelp")?.let {
                    AiHelp(it.optString("appKey"), it.optString("domain"), it.optString("appId"))
                },
                thinkingData = json.optJSONObject("thinkingData")?.let {
                    ThinkingData(it.optString("appId"), it.optString("serverUrl"))
                },
                payment = payment?.let {
                    Payment(it.text("clientKey"), it.text("secretKey"), it.text("logData"))
                },
                baseUrls = baseUrls(json.getJSONObject("baseUrls")),
                protectAccountCounter = json.optInt("protectAccountCounter", 3),
                socials = socials.takeIf { social != null }
            )
        }

        private fun baseUrls(json: JSONObject): BaseUrls {
            val root = System.getProperty(BASE_URL_PROPERTY)?.trimEnd('/')
            // Retrofit takes a base URL only when it ends in "/".
            fun url(name: String): String =
                if (root != null) "$root/$name/" else json.getString(name).trimEnd('/') + "/"
            return BaseUrls(
                login = url("login"),
                payment = url("payment"),
                tracking = url("tracking"),
                translate = url("translate"),
                inbox = url("inbox")
            )
        }

        /**
         * A missing or blank value reads as null.
         */
        private fun JSONObject.text(key: String): String? = optString(key).takeIf { it.isNotBlank() }
    }
}
