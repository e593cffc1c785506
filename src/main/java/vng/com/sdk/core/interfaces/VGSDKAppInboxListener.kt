/*
 * Callback for an app-inbox item click, typed by message and content model and given an optional
 * button payload map.
 */
package vng.com.sdk.core.interfaces

import vng.com.sdk.internal.core.data.models.InboxContent
import vng.com.sdk.internal.core.data.models.InboxMessage

interface VGSDKAppInboxListener<Message : InboxMessage<*>, Content : InboxContent<*>> {
    fun onItemClicked(message: Message, messageContent: Content, buttonDataPayload: HashMap<String, String?>?)
}
