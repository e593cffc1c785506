package vng.com.gtsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import kotlin.Unit;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.login.AutoLoginViewType;
import vng.com.gtsdk.core.login.DirectLoginViewType;
import vng.com.gtsdk.core.login.ILoginViewType;
import vng.com.gtsdk.core.login.ShowFormLoginViewType;
import vng.com.gtsdk.core.login.ViewController.BaseLoginViewController;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.sdk.core.data.models.CustomerSupportInfo;
import vng.com.sdk.core.interfaces.CustomerSupportListener;
import vng.com.sdk.internal.core.SdkCore;
import vng.com.sdk.internal.core.ui.activities.main.MainActivity;
import vng.com.sdk.internal.core.ui.fragments.protectGuest.ProtectGuestFragment;
import vng.com.sdk.internal.core.ui.fragments.updateUser.UpdateUserFragment;

/**
 * The older layer's login: opens its login screen (BaseLoginViewController) through GTSDK, and
 * the SDK's support, logout and post-login forms.
 */
public class GTLoginManager {
    public static GTLoginManager shared = new GTLoginManager();

    /** The code of the channel being logged in with ("" when the player picks it on the screen). */
    public static String currentloginType = "";

    /** Told of the result of the login screen last opened. */
    public LoginListener loginListener;

    /** The login screen with its channel buttons. */
    public static void showLogin(Activity activity, LoginListener listener) {
        currentloginType = "";
        open(activity, new ShowFormLoginViewType(), -1, listener);
    }

    /** The login screen that logs in at once with the signed-in user's channel, else shows its buttons. */
    public static void autoLogin(Activity activity, LoginListener listener) {
        UserInfo user = GTSDK.currentUserInfo();
        currentloginType = user != null ? UserInfo.stringType(user.type) : "";
        open(activity, new AutoLoginViewType(), user != null ? user.type : -1, listener);
    }

    /** The login screen that logs in at once with the channel of type. */
    public static void directLogin(Activity activity, int type, LoginListener listener) {
        currentloginType = UserInfo.stringType(type);
        open(activity, new DirectLoginViewType(type), type, listener);
    }

    private static void open(Activity activity, ILoginViewType viewType, int type, LoginListener listener) {
        shared.loginListener = listener;
        Utils.setActivity(activity);
        BaseLoginViewController controller = new BaseLoginViewController(R.layout.gt_login_view_controller);
        controller.listener = listener;
        controller.rootActivity = activity;
        controller.loginViewType = viewType;
        if (type > 0) {
            controller.login(type);
        }
        GTSDK.shared.presentController(controller);
        controller.getCountry();
    }

    /** The SDK's customer support, for the signed-in user when there is one. */
    public static void showSupportForm() {
        CustomerSupportInfo info = new CustomerSupportInfo();
        UserInfo user = GTSDK.currentUserInfo();
        if (user != null) {
            info.setUserId(user.userId);
            info.setLoginType(UserInfo.stringType(user.type));
        }
        SdkCore.getExistingInstance().openCustomerSupport(info, new CustomerSupportListener() {
            @Override
            public void onComplete() {
                Utils.printLog("Support closed");
            }

            @Override
            public void onError(Error error) {
                Utils.printLog("Support failed: " + (error != null ? error.getMessage() : ""));
            }
        });
    }

    /** The SDK's logout; internal as SdkCore.logout takes it (an outside one keeps a signed-in user). */
    public static void logout(Activity activity, boolean internal) {
        SdkCore.getExistingInstance().logout(internal);
    }

    /** The SDK's form for the account's missing info. */
    public static void showUpdateGuestForm() {
        openForm(UpdateUserFragment.class);
    }

    /** The SDK's form protecting a guest account; after a login (afterLogin) only for a guest. */
    public static void showProtectGuestForm(boolean afterLogin) {
        UserInfo user = GTSDK.currentUserInfo();
        if (!afterLogin || (user != null && "GU".equals(UserInfo.stringType(user.type)))) {
            openForm(ProtectGuestFragment.class);
        }
    }

    private static void openForm(Class<? extends Fragment> form) {
        Context context = SdkCore.getExistingInstance().getContextSDK();
        context.startActivity(MainActivity.Companion.createIntent(context, form, bundle -> Unit.INSTANCE, Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
