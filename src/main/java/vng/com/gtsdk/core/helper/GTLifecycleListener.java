/*
 * Ties SDK services to the app's foreground and background transitions through AndroidX lifecycle
 * events. On start, it logs a login success for any current user, then re-initialises analytics
 * and resumes payments. On stop, it stops analytics and pauses payments. Each handler calls
 * GTPaymentManager.init() before it uses GTPaymentManager.shared.
 */
package vng.com.gtsdk.core.helper;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import vng.com.gtsdk.GTPaymentManager;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.core.analytic.GTAnalytics;
import vng.com.gtsdk.core.login.ViewController.BaseLoginViewController;
import vng.com.gtsdk.core.model.UserInfo;

public class GTLifecycleListener implements LifecycleObserver {
    public Context context;

    public GTLifecycleListener(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        Log.d("GTSDK_LOG", "Returning to foreground…");
        UserInfo userInfo = GTSDK.currentUserInfo();
        if (userInfo != null) {
            String loginMethod = UserInfo.stringType(userInfo.type);
            // A non-empty sign-in method from the GG auth info takes priority over the user type
            // name.
            if (userInfo.ggAuthInfo != null && !Utils.isTextEmpty(userInfo.ggAuthInfo.signInMethod)) {
                loginMethod = userInfo.ggAuthInfo.signInMethod;
            }
            BaseLoginViewController.sendLogLoginSuccess(userInfo, userInfo.userId, loginMethod, this.context, true);
        }

        GTAnalytics.init(this.context);
        GTPaymentManager.init();
        GTPaymentManager.shared.resume();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onMoveToBackground() {
        Log.d("GTSDK_LOG", "Moving to background…");
        // Uses getInstance directly, so it relies on analytics having been set up earlier, for
        // example by the start handler.
        GTAnalytics.getInstance().stop();
        GTPaymentManager.init();
        GTPaymentManager.shared.pause();
    }
}
