package vng.com.gtsdk.core.notification.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import vng.com.gtsdk.core.model.GameInfo;

/**
 * A local push of the bootstrap (Utils.setAlarmManager) come due: shown as a notification under
 * the app's name.
 */
public class LocalPushReceiver extends BroadcastReceiver {
    public static final String MESSAGE = "gt.local.push.message";

    @Override
    public void onReceive(Context context, Intent intent) {
        new NotificationUIHelper(GameInfo.getAppName(context), intent.getStringExtra(MESSAGE)).show(context);
    }
}
