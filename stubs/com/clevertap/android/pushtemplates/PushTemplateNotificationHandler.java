// Stand-in for CleverTap's Push Templates module, which no registry here serves. The real handler
// renders CleverTap's rich notification templates; this one renders each CleverTap push as
// CleverTap's own basic notification and hands new tokens to CleverTap.
package com.clevertap.android.pushtemplates;

import android.content.Context;
import android.os.Bundle;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.interfaces.NotificationHandler;
import com.clevertap.android.sdk.pushnotification.PushType;

public class PushTemplateNotificationHandler implements NotificationHandler {

    @Override
    public boolean onMessageReceived(Context context, Bundle message, String pushType) {
        CleverTapAPI.createNotification(context, message);
        return true;
    }

    @Override
    public boolean onNewToken(Context context, String token, PushType pushType) {
        CleverTapAPI.tokenRefresh(context, token, pushType);
        return true;
    }
}
