/*
 * Exposes the customer-support features of the PASS SDK to callers that pass only strings. Each
 * method takes JSON text of string fields, parses it with Gson into a map, copies known keys into
 * the SDK's info or config objects, and opens the screen. Results come back asynchronously through
 * CallbackPayload under the caller's identifier, with either sendMessageOk or sendMessageError.
 * The AIHelp methods take no identifier and send nothing back, and all five aihelpShow* entry
 * points go through aiHelpShowWithConfig.
 */
package com.quadeno.passsdk_unity_wrapper

import android.util.Log
import com.google.gson.reflect.TypeToken
import com.quadeno.passsdk_unity_wrapper.model.PassError
import org.json.JSONObject
import vng.com.sdk.PASS
import vng.com.sdk.VGSDKSupport
import vng.com.sdk.core.data.models.AIHelpApiConfig
import vng.com.sdk.core.data.models.AIHelpUserInfo
import vng.com.sdk.core.data.models.CustomerSupportInfo
import vng.com.sdk.core.data.models.VGSDKError
import vng.com.sdk.core.data.models.VGSDKSupportInfo
import vng.com.sdk.core.interfaces.CustomerSupportListener
import vng.com.sdk.core.interfaces.VGSDKSupportCenterListener

class PassSDKCSWrapper {
    companion object {
        const val TAG = "PassSDKCSWrapper"
    }

    /**
     * Reports once per call, to identifier, from either onComplete or onError. Keys missing from
     * info become null fields on CustomerSupportInfo.
     */
    fun showCustomerSupport(
        info: String,
        identifier: String,
    ) {
        Log.d(TAG, "showCustomerSupport $info")
        var mapData: Map<String, String> =
            CallbackPayload.gson.fromJson(info, object : TypeToken<Map<String, String>>() {}.type)
        var csInfo =
            CustomerSupportInfo().also { supportInfo ->
                supportInfo.userId = mapData["userId"]
                // The info key is loginChannel, even though this SDK object names the field
                // loginType.
                supportInfo.loginType = mapData["loginChannel"]
                supportInfo.roleName = mapData["roleName"]
                supportInfo.level = mapData["level"]
                supportInfo.serverId = mapData["serverId"]
                supportInfo.guild = mapData["guild"]
                supportInfo.content = mapData["content"]
            }

        PASS.showCustomerSupport(csInfo, object : CustomerSupportListener {
            override fun onComplete() {
                // Sends the literal text closed rather than JSON, unlike the {"type":"closed"}
                // message that openSupportCenter sends.
                CallbackPayload(identifier, "closed")
                    .sendMessageOk()
            }

            // A null error yields a PassError whose message is null.
            override fun onError(error: Error?) {
                var data =
                    CallbackPayload.gson.toJson(
                        PassError(
                            error?.message,
                            null,
                        ),
                    )
                CallbackPayload(identifier, data)
                    .sendMessageError()
            }
        })
    }

    /**
     * Unlike showCustomerSupport, this listener can report many times per call. Action and error
     * messages go to a dnr- prefixed identifier and only the close goes to identifier itself, e.g.
     * identifier cs7 gets actions on dnr-cs7 and the close on cs7.
     */
    fun openSupportCenter(info: String, identifier: String) {
        Log.d(TAG, "openSupportCenter $info")
        val doNotRemoveIdentifier = "dnr-$identifier"
        var mapData: Map<String, String> =
            CallbackPayload.gson.fromJson(info, object : TypeToken<Map<String, String>>() {}.type)
        var csInfo =
            VGSDKSupportInfo().also { supportInfo ->
                supportInfo.userId = mapData["userId"]
                supportInfo.loginChannel = mapData["loginChannel"]
                supportInfo.roleName = mapData["roleName"]
                supportInfo.level = mapData["level"]
                supportInfo.serverId = mapData["serverId"]
                supportInfo.guild = mapData["guild"]
                supportInfo.content = mapData["content"]
            }
        VGSDKSupport.openSupportCenter(csInfo, object : VGSDKSupportCenterListener {
            override fun onAction(payload: Map<String, Any>) {
                // Wraps the SDK payload as {"type":"action","data":{...}} so the receiver can tell
                // it apart from the {"type":"closed"} message.
                val data =
                    CallbackPayload.gson.toJson(
                        mapOf(
                            "type" to "action",
                            "data" to payload
                        )
                    )
                CallbackPayload(doNotRemoveIdentifier, data, )
                    .sendMessageOk()
            }

            override fun onClosed() {
                val data = CallbackPayload.gson.toJson(mapOf("type" to "closed"))
                CallbackPayload(identifier, data)
                    .sendMessageOk()
            }

            override fun onError(error: VGSDKError) {
                // Errors here are a plain code and message map rather than a PassError.
                val data = CallbackPayload.gson.toJson(mapOf("code" to error.code, "message" to error.message))
                CallbackPayload(doNotRemoveIdentifier, data)
                    .sendMessageError()
            }
        })
    }

    fun aiHelpSetUser(info: String) {
        Log.d(TAG, "aiHelpSetUser $info")
        var mapData: Map<String, String> =
            CallbackPayload.gson.fromJson(info, object : TypeToken<Map<String, String>>() {}.type)

        // userId, displayName and loginChannel fall back to "" when absent, while the role, server
        // and tag fields pass through as null. customData is itself a JSON string inside info and
        // is parsed a second time into a map, an empty one when absent.
        val userInfo = AIHelpUserInfo.Builder()
            .setUserID(mapData["userId"] ?: "")
            .setDisplayName(mapData["displayName"] ?: "")
            .setLoginType(mapData["loginChannel"] ?: "")
            .setRoleID(mapData["roleId"])
            .setRoleName(mapData["roleName"])
            .setServerID(mapData["serverId"])
            .setUserTags(mapData["userTags"])
            .setCustomData(JSONObject(CallbackPayload.gson.fromJson<Map<String, String>>(mapData["customData"], object : TypeToken<Map<String, String>>() {}.type) ?: emptyMap<String, String>()))
            .build()
        // No identifier is taken, so no result is sent back to the caller.
        PASS.setAIHelpUser(userInfo)
    }

    fun aiHelpShowWithConfig(entranceId: String, message: String) {
        Log.d(TAG, "aiHelpShowWithConfig $entranceId - $message")
        // Both values pass straight through, including the empty strings that aiHelpShowEntrance
        // supplies for missing keys.
        val config = AIHelpApiConfig.Builder()
            .setEntranceId(entranceId)
            .setWelcomeMessage(message)
            .build()
        PASS.showAIHelp(config)
    }

    fun showWebView(url: String, identifier: String) {
        Log.d(TAG, "showWebView $url")
        // The page's end comes back as "closed", a failure or an empty url as a PassError.
        PASS.showWebView(url, WebViewPageListener(identifier))
    }

    // AIHelp opens each of its screens (conversation, FAQs, a section, one FAQ, operations) from an
    // entrance set up in its dashboard. config is a JSON object of strings with that entranceId
    // and an optional welcomeMessage.
    fun aihelpShowConversation(config: String) = aiHelpShowEntrance(config)

    fun aihelpShowAllFAQs(config: String) = aiHelpShowEntrance(config)

    fun aihelpShowFAQSection(config: String) = aiHelpShowEntrance(config)

    fun aihelpShowSingleFAQ(config: String) = aiHelpShowEntrance(config)

    fun aihelpShowOperation(config: String) = aiHelpShowEntrance(config)

    /**
     * A missing entranceId or welcomeMessage becomes an empty string, e.g. {"entranceId":"E001"}
     * opens entrance E001 with an empty welcome message.
     */
    private fun aiHelpShowEntrance(config: String) {
        var mapData: Map<String, String> =
            CallbackPayload.gson.fromJson(config, object : TypeToken<Map<String, String>>() {}.type)
        aiHelpShowWithConfig(mapData["entranceId"] ?: "", mapData["welcomeMessage"] ?: "")
    }
}
