/*
 * Turns JSON strings from the Unity side into app inbox SDK models and calls the SDK with them.
 * openAppInbox parses a provider wrapper, blanks out empty style values and opens the CleverTap
 * inbox. Each item click comes back as one JSON object, built by turning the message and its
 * content into nested maps and lists of plain values. jsonToMap and jsonArrayToList call each
 * other so that JSONObject and JSONArray values at any depth become Map and List for Gson. The
 * other methods set the game context, install or clear a deep-link listener, and show or hide the
 * floating button.
 */
package com.quadeno.passsdk_unity_wrapper

import com.quadeno.passsdk_unity_wrapper.model.VGSDKAppInboxProvider
import com.quadeno.passsdk_unity_wrapper.model.WrapperVGSDKAppInboxProvider
import org.json.JSONArray
import org.json.JSONObject
import vng.com.sdk.VGSDK
import vng.com.sdk.VGSDKAppInbox
import vng.com.sdk.core.data.models.VGSDKAppInboxCleverTapProvider
import vng.com.sdk.core.data.models.VGSDKAppInboxCleverTapStyle
import vng.com.sdk.core.data.models.VGSDKCleverTapInboxListener
import vng.com.sdk.core.data.models.VGSDKCleverTapInboxMessage
import vng.com.sdk.core.data.models.VGSDKCleverTapInboxMessageContent
import vng.com.sdk.core.data.models.VGSDKGameContext
import vng.com.sdk.core.interfaces.VGSDKInAppMessageDeepLinkListener

class VGSDKAppInboxWrapper {

    val tag = "VGSDKAppInboxWrapper"

    fun openAppInbox(provider: String, identifier: String) {

        // The provider argument is JSON for the wrapper, and its style field is parsed again below
        // into the SDK's own style type.
        val wrapperAppInbox = CallbackPayload.gson.fromJson(provider, WrapperVGSDKAppInboxProvider::class.java)
        val vgsdkProvider = wrapperAppInbox.provider
        // Any provider other than CLEVERTAP opens nothing and never calls back.
        if (vgsdkProvider == VGSDKAppInboxProvider.CLEVERTAP) {

            val style = CallbackPayload.gson.fromJson(wrapperAppInbox.style, VGSDKAppInboxCleverTapStyle::class.java)

            val listener = object : VGSDKCleverTapInboxListener {
                override fun onItemClicked(msg: VGSDKCleverTapInboxMessage, messageContent: VGSDKCleverTapInboxMessageContent, buttonDataPayload: HashMap<String, String?>?) {

                    val contentMap = convertMessageContentToMap(messageContent)
                    val messageMap = convertMessageToMap(msg)
                    // Every click sends a separate message under the same identifier.
                    // buttonDataPayload is passed as it arrives and may be null.
                    val result = mapOf(
                        "message" to messageMap,
                        "messageContent" to contentMap,
                        "buttonDataPayload" to buttonDataPayload
                    )
                    CallbackPayload(identifier, CallbackPayload.gson.toJson(result), false).sendMessageOk()
                }

            }
            // A style that parses to null makes the !! throw before the inbox opens.
            val cleanedStyle = style!!.copyWithEmptyAsNull()
            VGSDKAppInbox.open(
                VGSDKAppInboxCleverTapProvider(cleanedStyle),
                listener
            )
        }
    }

    fun setGameContext(gameContext: String) {
        VGSDK.setGameContext(CallbackPayload.gson.fromJson(gameContext, VGSDKGameContext::class.java))
    }

    /**
     * A null identifier removes the current listener. Otherwise each deep link is sent as a raw
     * string under the identifier.
     */
    fun setInAppMessageDeepLinkListener(identifier: String?) {
        if (identifier == null) {
            VGSDKAppInbox.setInAppMessageDeepLinkListener(null)
            return
        }
        VGSDKAppInbox.setInAppMessageDeepLinkListener(object : VGSDKInAppMessageDeepLinkListener {
            override fun onDeepLink(value: String) {
                CallbackPayload(identifier, value, false).sendMessageOk()
            }
        })
    }

    fun showFloatingButton() {
        VGSDKAppInbox.showFloatingButton()
    }

    fun hideFloatingButton() {
        VGSDKAppInbox.hideFloatingButton()
    }

    // Copies the style, turning empty strings into null and dropping empty tab items
    fun VGSDKAppInboxCleverTapStyle.copyWithEmptyAsNull(): VGSDKAppInboxCleverTapStyle {
        // Inside apply, this means the new style, so the source object is kept as original.
        val original = this
        return VGSDKAppInboxCleverTapStyle().apply {
            title = original.title.takeIf { !it.isNullOrEmpty() }
            bgColor = original.bgColor.takeIf { !it.isNullOrEmpty() }
            firstTabItemTitle = original.firstTabItemTitle.takeIf { !it.isNullOrEmpty() }
            // Blank tab titles are removed, so ["Inbox", "", "News"] becomes ["Inbox", "News"]. A
            // null array stays null.
            tabItems = original.tabItems?.filter { it.isNotEmpty() }?.toTypedArray()
            navBgColor = original.navBgColor.takeIf { !it.isNullOrEmpty() }
            navTitleColor = original.navTitleColor.takeIf { !it.isNullOrEmpty() }
            indicatorColor = original.indicatorColor.takeIf { !it.isNullOrEmpty() }
            selectedTabColor = original.selectedTabColor.takeIf { !it.isNullOrEmpty() }
            unSelectedTabColor = original.unSelectedTabColor.takeIf { !it.isNullOrEmpty() }
            backButtonColor = original.backButtonColor.takeIf { !it.isNullOrEmpty() }
        }
    }

    /**
     * Each string field falls back to "" so the caller never sees null text. links becomes a list
     * of plain values. actionHasLinks is true only when the links array has at least one entry.
     */
    private fun convertMessageContentToMap(original: VGSDKCleverTapInboxMessageContent): Map<String, Any?> {
        return mapOf(
            "title" to (original.data.title ?: ""),
            "titleColor" to (original.data.titleColor ?: ""),
            "message" to (original.data.message ?: ""),
            "messageColor" to (original.data.messageColor ?: ""),
            "mediaUrl" to (original.data.media ?: ""),
            "videoPosterUrl" to (original.data.posterUrl ?: ""),
            "iconUrl" to (original.data.icon ?: ""),
            "actionUrl" to (original.data.actionUrl ?: ""),
            "links" to (original.data.links?.let { jsonArrayToList(it) } ?: emptyList<Map<String, Any?>>()),
            "mediaIsAudio" to (original.data.mediaIsAudio()),
            "mediaIsVideo" to (original.data.mediaIsVideo()),
            "mediaIsImage" to (original.data.mediaIsImage()),
            "mediaIsGif" to (original.data.mediaIsGIF()),
            "actionHasUrl" to (!original.data.actionUrl.isNullOrEmpty()),
            "actionHasLinks" to ((original.data.links?.length() ?: 0) != 0)
        )
    }

    /**
     * Tags go out twice: ["a", "b"] gives tagString "a,b" and tags ["a", "b"]. Each raw entry in
     * inboxMessageContents is wrapped in the SDK content type and converted with
     * convertMessageContentToMap, so content holds one map per entry.
     */
    private fun convertMessageToMap(original: VGSDKCleverTapInboxMessage): Map<String, Any?> {
        return mapOf(
            "isRead" to original.data.isRead,
            "date" to original.data.date,
            "expires" to original.data.expires,
            "type" to (original.data.type?.name ?: ""),
            "messageId" to (original.data.messageId ?: ""),
            "campaignId" to (original.data.campaignId ?: ""),
            "tagString" to (original.data.tags?.joinToString(",") ?: ""),
            "tags" to (original.data.tags ?: emptyList<String>()),
            "orientation" to (original.data.orientation ?: ""),
            "backgroundColor" to (original.data.bgColor ?: ""),
            "customData" to (original.data.customData?.let { jsonToMap(it) } ?: emptyMap<String, Any?>()),
            "json" to (original.data.data?.let { jsonToMap(it) } ?: emptyMap<String, Any?>()),
            "content" to (original.data.inboxMessageContents?.map { VGSDKCleverTapInboxMessageContent(it!!).let { content -> convertMessageContentToMap(content) } } ?: emptyList<Map<String, Any?>>())
        )
    }

    /**
     * Keeps the array's index order and turns nested objects and arrays into maps and lists
     * through recursion.
     */
    private fun jsonArrayToList(jsonArray: JSONArray): List<Any?> {
        val list = mutableListOf<Any?>()

        for (i in 0 until jsonArray.length()) {
            when (val value = jsonArray.get(i)) {
                is JSONObject -> {
                    val innerMap = jsonToMap(value)
                    list.add(innerMap)
                }

                is JSONArray -> {
                    val innerList = jsonArrayToList(value)
                    list.add(innerList)
                }

                else -> {
                    list.add(value!!)
                }
            }
        }
        return list
    }

    /**
     * Walks the keys in the order json.keys() gives them. For example, {"a":{"b":[1]}} becomes a
     * map whose "a" is a map whose "b" is the list [1].
     */
    private fun jsonToMap(json: JSONObject): Map<String, Any?> {
        val map = mutableMapOf<String, Any?>()

        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val value = json.get(key) ?: ""

            when (value) {
                is JSONObject -> {
                    val nestedMap = jsonToMap(value)
                    map[key] = nestedMap
                }

                is JSONArray -> {
                    val nestedList = jsonArrayToList(value)
                    map[key] = nestedList
                }

                else -> {
                    map[key] = value
                }
            }
        }
        return map
    }
}
