package vng.com.sdk.core.data.models

import com.clevertap.android.sdk.inbox.CTInboxMessage
import vng.com.sdk.internal.core.data.models.InboxMessage

/**
 * A CleverTap app inbox message; data is CleverTap's own message.
 */
class VGSDKCleverTapInboxMessage(data: CTInboxMessage) : InboxMessage<CTInboxMessage>(data)
