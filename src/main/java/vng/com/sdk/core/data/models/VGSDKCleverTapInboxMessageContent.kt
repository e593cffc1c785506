package vng.com.sdk.core.data.models

import com.clevertap.android.sdk.inbox.CTInboxMessageContent
import vng.com.sdk.internal.core.data.models.InboxContent

/**
 * One content page of a CleverTap app inbox message (a carousel has several); data is
 * CleverTap's own content.
 */
class VGSDKCleverTapInboxMessageContent(data: CTInboxMessageContent) : InboxContent<CTInboxMessageContent>(data)
