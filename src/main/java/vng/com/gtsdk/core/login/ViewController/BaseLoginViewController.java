/*
 * Runs the SDK login screen from start to finish and reports the outcome to `listener`. getCountry
 * resolves country and language, from a cached model or a request, then updateLanguage either
 * reopens the SDK in the same login mode or moves on to the bootstrap request. A good bootstrap
 * answer updates the shared BootInfo and local alarms, then shows any notice and ban alerts before
 * initUI builds rows of login buttons from the channel grid. A button click, or a type preset by
 * login(int), creates a LoginAdapter by reflection, and the adapter calls back onSuccess or
 * onFail. Both callbacks send tracking and log requests before handing off to the post-login forms
 * or closing the screen.
 */
package vng.com.gtsdk.core.login.ViewController;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.aihelp.init.AIHelpSupport;

import org.json.JSONException;
import org.json.JSONObject;

import vng.com.gtsdk.GTLoginManager;
import vng.com.gtsdk.GTSDK;
import vng.com.gtsdk.R;
import vng.com.gtsdk.core.ViewController;
import vng.com.gtsdk.core.analytic.EventName;
import vng.com.gtsdk.core.analytic.GTAnalytics;
import vng.com.gtsdk.core.enums.LoginButtonMode;
import vng.com.gtsdk.core.helper.DeviceUtil;
import vng.com.gtsdk.core.helper.GTInstallation;
import vng.com.gtsdk.core.helper.LocaleHelper;
import vng.com.gtsdk.core.helper.Utils;
import vng.com.gtsdk.core.line.listener.WarningLoginDialogListener;
import vng.com.gtsdk.core.login.AutoLoginViewType;
import vng.com.gtsdk.core.login.DirectLoginViewType;
import vng.com.gtsdk.core.login.ILoginViewType;
import vng.com.gtsdk.core.login.ShowFormLoginViewType;
import vng.com.gtsdk.core.login.adapter.LoginAdapter;
import vng.com.gtsdk.core.login.adapter.LoginListener;
import vng.com.gtsdk.core.model.BootInfo;
import vng.com.gtsdk.core.model.ExtManager;
import vng.com.gtsdk.core.model.IPInfo;
import vng.com.gtsdk.core.model.LoginInfo;
import vng.com.gtsdk.core.model.UserInfo;
import vng.com.gtsdk.core.network.Request;
import vng.com.gtsdk.core.network.RequestListener;
import vng.com.gtsdk.core.network.request.RequestBootstrapErrorSynchronize;
import vng.com.gtsdk.core.network.request.RequestBootstrapSynchronize;
import vng.com.gtsdk.core.network.request.RequestCountrySynchronize;
import vng.com.gtsdk.core.network.request.RequestListenerSynchronize;
import vng.com.gtsdk.core.network.request.SynchronizeBlock;
import vng.com.gtsdk.core.usernotification.ViewController.UserNewNotificationViewController;
import vng.com.gtsdk.core.usernotification.ViewController.UserNotificationListener;
import vng.com.gtsdk.core.view.GTDialog;
import vng.com.gtsdk.core.view.GTLoginButton;

/**
 * Base login screen. It builds login buttons from the bootstrap channel grid and acts as the
 * LoginListener for every adapter it starts. Results go to the SDK's post-login forms and to
 * `listener` on success, or to `listener` on failure.
 */
public class BaseLoginViewController extends ViewController implements View.OnClickListener, LoginListener, WarningLoginDialogListener {
    /**
     * Shared by all instances and filled once, when the class is first used (a login screen, or a
     * channel looked up by the secure account screen). Later instances reuse the same array.
     */
    public static LoginInfo[] s_loginChannels;

    static {
        // Runs once per class load. The null check inside initLoginChannelData keeps an existing
        // array if the method is called again.
        initLoginChannelData();
    }

    /**
     * Receives the final result in handleLoginSuccess and handleLoginFail, so it must be set
     * before any login finishes.
     */
    public LoginListener listener;
    /**
     * Passed to every adapter this screen creates. updateLanguage also uses it to pick which entry
     * point reopens the SDK after a language change.
     */
    public ILoginViewType loginViewType;
    /**
     * Handed to the adapter in login(LoginInfo) only. The adapter made in onLoginLine does not get
     * it.
     */
    public Activity rootActivity;
    public boolean isShowFullUI = false;
    /**
     * Set only from a bootstrap answer, either the success payload or the BootInfo carried by a
     * bootstrap error. initUI, checkBan and setupSupportView read it, so none of them may run
     * before the request returns.
     */
    protected BootInfo bootInfo;
    /**
     * Holds the adapter of the latest attempt. Each login call replaces it with a new instance.
     */
    protected LoginAdapter loginAdapter;

    public BaseLoginViewController() {
        super();
    }


    public BaseLoginViewController(int layoutID) {
        super(layoutID);
        // Starts hidden; initUI makes the view visible only after the button rows are in place.
        view.setVisibility(View.GONE);
    }

    /**
     * When non-null, initUI starts a login with this channel instead of building buttons.
     * login(int) sets it.
     */
    public LoginInfo loginInfo = null;

    protected LoginInfo getLoginInfo(String type) {
        // Lookup by string key, such as "GU". parseLoginButton relies on this returning null for
        // keys it does not know.
        return Utils.getLoginInfo(type);
    }

    public static BaseLoginViewController create(String className) {
        // Clears the stored game-user key before any screen instance exists, so each new login
        // screen starts without it.
        Utils.removeString(GTSDK.USER_GAME_KEY);
        try {
            // Needs a public no-argument constructor. Any reflection failure, a bad cast included,
            // lands in the catch block.
            Constructor<?> cons = Class.forName(className).getConstructor();
            cons.setAccessible(true);
            return (BaseLoginViewController) cons.newInstance();

        } catch (Exception ex) {
            // Null is returned only if Utils.throwException returns normally, so callers should
            // handle null.
            Utils.throwException(ex);
            return null;
        }
    }

    protected static void initLoginChannelData() {
        if (s_loginChannels == null) {
            // Integer types are not in array order. Lookups must go by type or key, never by
            // position.
            s_loginChannels = new LoginInfo[]{
                    new LoginInfo(1, "FB", "Facebook", R.drawable.ic_play_fb, "Facebook", R.drawable.draw_facebook_button, "FacebookLoginAdapter", R.color.white_text),
                    new LoginInfo(3, "GG", "Google", R.drawable.ic_play_gg, "Google", R.drawable.draw_google_button, "GoogleLoginAdapter", R.color.grey_pressed),
                    new LoginInfo(5, "GU", "Guest", R.drawable.ic_play, Utils.getString(R.string.playNow), R.drawable.draw_guest_button, "GuestLoginAdapter", R.color.white_text),
                    new LoginInfo(6, "LINE", "Line", R.drawable.ic_play, "Zalo", R.color.bg_facebook, "LineLoginAdapter", R.color.white_text),
                    new LoginInfo(7, "AP", "Apple", R.drawable.ggid_ic_apple, Utils.getString(R.string.signInWithApple), R.drawable.draw_apple_button, "AppleLoginAdapter", R.color.black_text),
                    new LoginInfo(8, "EM", "Email", R.drawable.ic_email, "Email", R.drawable.draw_email_button, "EmailLoginAdapter", R.color.white_text),
                    new LoginInfo(9, "CM", "Ciam", R.drawable.ic_ciam, "VNG ID", R.drawable.draw_ciam_button, "CiamLoginAdapter", R.color.white_text),
                    new LoginInfo(4, "ZM", "Zing", R.drawable.ic_play_z, "ZingID", R.drawable.draw_zing_button, "ZingLoginAdapter", R.color.white_text),
                    new LoginInfo(2, "ZL", "Zalo", R.drawable.ic_play_zalo, "Zalo", R.drawable.draw_zalo_button, "ZaloLoginAdapter", R.color.white_text),
                    new LoginInfo(10, "GGID", "GGID", R.drawable.ic_gg, "GGID", R.drawable.draw_gg_button, "GGIDLoginAdapter", R.color.white_text)
            };
        }
    }

    @Override
    protected void setupLocalizable() {
        ((TextView) view.findViewById(R.id.lblTitle)).setText(R.string.login);
        ((TextView) view.findViewById(R.id.lblSupport)).setText(R.string.support);
        ((TextView) view.findViewById(R.id.lblVersion)).setText(String.format("version: %s", GTSDK.getVersion()));

        ImageView btnLanguage = view.findViewById(R.id.btn_language);
        btnLanguage.setOnClickListener(this);
        view.findViewById(R.id.btn_help).setOnClickListener(this);
        Utils.getCurrentLanguage().toLowerCase();
        btnLanguage.setImageResource(R.drawable.globe_icon);
    }

    @Override
    public void onClick(View view) {
        // Clicks are routed by view id. Listeners are set only on the support view, the language
        // and help buttons, and the login buttons, so the final else branch can cast to
        // GTLoginButton.
        if (view.getId() == R.id.viewSupport) {

            GTAnalytics.getInstance().ggidCustomEvent(EventName.CLICK_SUPPORT_BTN.eventName(), new HashMap<>());
            GTLoginManager.showSupportForm();

        } else if (view.getId() == R.id.btn_language) {

            Log.d("GTSDK", "Change language");
            GTAnalytics.getInstance().ggidCustomEvent(EventName.CLICK_LANGUAGE_BTN.eventName(), new HashMap<>());

            Utils.showChooseLanguageDialog(new Utils.DialogPickItem() {
                @Override
                public void onPicked(String item) {
                    Log.d("GTSDK", item);

                    // The pick is saved in two places: the locale helper and the "USER_LANGUAGE"
                    // string.
                    LocaleHelper.saveLanguage(Utils.getActivity(), item);

                    Utils.saveString(item, "USER_LANGUAGE");

                    // The login screen is reopened only in the close callback, after the SDK
                    // screens have finished, so the new screen loads with the new locale.
                    GTSDK.shared.close(new GTSDK.FinishActivityCallback() {
                        @Override
                        public void onSuccess() {
                            GTLoginManager.showLogin(Utils.getActivity(), GTLoginManager.shared.loginListener);
                        }
                    });

                    // Checks that the help library class is on the classpath before calling it, so
                    // apps built without it do not fail at this call.
                    if(Utils.isClass("net.aihelp.init.AIHelpSupport")) {
                        AIHelpSupport.updateSDKLanguage(Utils.convertAIHelpLanguage(item));
                    }
                }
            });

        } else if (view.getId() == R.id.btn_help) {

            UserNewNotificationViewController controller = new UserNewNotificationViewController(R.layout.gt_new_webview, "https://about.example/gg", new UserNotificationListener() {

                @Override
                public void onComplete() {
                    // Closing the help page dismisses only that controller. The login screen
                    // underneath stays.
                    GTSDK.shared.dismissController();
                }

                @Override
                public void onError(Error error) {
                }
            });

            GTSDK.shared.presentControllerFullUIWithoutMargin(controller);

        } else {
            Utils.showLoading();
            // The tracking call records the channel's integer type before the login starts.
            final GTLoginButton loginButton = (GTLoginButton) view;

            GTAnalytics.getInstance().ggidTrackLoginBtnClicked(loginButton.loginInfo.intType);
            login(loginButton.loginInfo);

        }
    }

    protected void login(LoginInfo loginInfo) {
        Utils.showLoading();

        // The class name is the fixed adapter package prefix plus loginInfo.adapter. For the guest
        // entry this resolves to a class ending in GuestLoginAdapter.
        String adapterClassName = "vng.com.gtsdk.login.adapter." + loginInfo.adapter;
        Utils.printLog("LoginAdapter: " + adapterClassName);

        loginAdapter = LoginAdapter.create(adapterClassName, loginViewType);
        loginAdapter.rootActivity = rootActivity;
        // A saved user of the same type means a returning account. Its session is refreshed
        // instead of a new login being created.
        UserInfo user = UserInfo.loadUserWithType(loginInfo.intType);

        /*
            Create (Login)
            Update User Session
         */

        if (user == null) {
            Utils.printLog("Create User");
            // This screen is the LoginListener, so the adapter's result comes back through
            // onSuccess or onFail.
            loginAdapter.create(this);
        } else {
            Utils.printLog("Update User Session");
            loginAdapter.updateSession(user, this);
        }

        // Registered after create or updateSession has been called. The adapter reports warning
        // dialogs back to this screen.
        loginAdapter.setWarningLoginDialogListener(this);
    }

    /**
     * Does not start a login. It stores the channel so that initUI logs in straight away once
     * bootstrap finishes. For an unknown type the message reads like "XX (12) login type does not
     * support".
     */
    public void login(int type) {
        String strAccountType = UserInfo.stringType(type);
        LoginInfo loginInfo = getLoginInfo(strAccountType);
        if (loginInfo == null) {
            String errorMessage = strAccountType + " (" + type + ") login type does not support";
            Utils.throwException(new Exception(errorMessage));

        } else {
            this.loginInfo = loginInfo;
        }
    }

    protected void handleLoginSuccess(UserInfo user) {
        // The listener is called first, then the SDK screens close.
        listener.onSuccess(user);
        GTSDK.shared.close();
    }

    protected void handleLoginFail(Error error) {
        // Reached from onFail only after the user dismisses the error alert.
        listener.onFail(error);
        GTSDK.shared.close();
    }

    /**
     * Success order: tracking post, then one of the guest follow-up forms, then the registration
     * and login logs, then `listener` (and the screen closes).
     */
    @Override
    public void onSuccess(UserInfo user) {
        Utils.dismissLoading();

        // The tracking post is fire-and-forget and does not wait for a reply before the forms
        // open.
        logSubmitTracking(user);

        // The update form needs ext info that asks for it. In every other case the protect-guest
        // form is requested with true.
        if (ExtManager.shared.extInfo != null && ExtManager.shared.isShowFormInfo()) {
            GTLoginManager.showUpdateGuestForm();
        } else {
            GTLoginManager.showProtectGuestForm(true);
        }

        sendLog(user);
        handleLoginSuccess(user);
    }

    /**
     * Static so other screens can log a login without an instance. It sends a registration event
     * with the user id, then a login log with isActive set to false, so no "action" field is
     * added.
     */
    public static void sendLog(UserInfo user) {

        Map<String, Object> eventValues = new HashMap<String, Object>();
        eventValues.put("registration", user.userId);
        AppsFlyerLib.getInstance().logEvent(Utils.getContext(), "registration", eventValues);
        String loginType = UserInfo.stringType(user.type);

        // A non-empty sign-in method from the auth info replaces the type string. For example, a
        // stored type "GG" with method "apple" is logged as "apple".
        if (user.ggAuthInfo != null && !Utils.isTextEmpty(user.ggAuthInfo.signInMethod)) {
            loginType = user.ggAuthInfo.signInMethod;
        }

        sendLogLoginSuccess(user, user.userId, loginType, Utils.getContext(), false);

        Utils.printLog("userID: " + user.userId);
    }

    @Override
    public void onFail(Error error) {
        Utils.dismissLoading();

        // The failure log uses whatever user the SDK holds now, which may be null. In that case
        // sendLogLoginFail logs locally and sends nothing.
        UserInfo user = GTSDK.currentUserInfo();
        sendLogLoginFail(user, GTLoginManager.currentloginType, Utils.getContext(), "-1", error.getMessage());

        // Logs out before the alert is shown, so the stored session is cleared even if the user
        // never taps OK.
        GTLoginManager.logout(Utils.getActivity(), false);

        Utils.showAlert(error.getMessage(), R.string.ok, new GTDialog.GTDialogAction() {
            @Override
            public void handle() {
                handleLoginFail(error);
            }
        });
    }

    @Override
    public void onLoginGuest() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onLoginLine() {
        String adapterClassName = "vng.com.gtsdk.login.adapter." + "LineLoginAdapter";
        Utils.printLog("LoginAdapter: " + adapterClassName);

        loginAdapter = LoginAdapter.create(adapterClassName, loginViewType);

        UserInfo user = UserInfo.loadUserWithType(2);

        if (user == null) {
            Utils.printLog("Create User");
            loginAdapter.create(this);
        } else {
            Utils.printLog("Update User Session");
            loginAdapter.updateSession(user, this);
        }
    }

    /**
     * Maps a lowercase language code to a flag drawable. Both Chinese codes share one flag, and
     * any other code, such as "ko", falls back to the Vietnamese flag.
     */
    private int getCountryFlagImg(String isoCode) {
        int flagResourceId;

        switch (isoCode) {
            case "th":
                flagResourceId = R.drawable.flag_thailand;
                break;
            case "in":
                flagResourceId = R.drawable.flag_indonesia;
                break;
            case "en":
                flagResourceId = R.drawable.flag_uk;
                break;
            case "vi":
                flagResourceId = R.drawable.flag_vietnamese;
                break;
            case "zh-cn":
            case "zh-tw":
                flagResourceId = R.drawable.flag_china;
                break;
            case "pt":
                flagResourceId = R.drawable.flag_portugal;
                break;
            case "fr":
                flagResourceId = R.drawable.flag_france;
                break;
            case "es":
                flagResourceId = R.drawable.flag_spain;
                break;
            default:
                flagResourceId = R.drawable.flag_vietnamese;
        }

        return flagResourceId;
    }

    // ===============================================================================================
    // MARK - API
    // ===============================================================================================
    public void getCountry() {
        Utils.printLog("check IP");

        // The hub shown here is hidden on the cached path below, or in requestCountry's callbacks.
        GTSDK.shared.showHub();

        // An IP answer cached under "RESPONSEIP" skips the network. Its country fields and
        // language are copied into the game info.
        IPInfo ipInfo = (IPInfo) Utils.loadModel("RESPONSEIP", IPInfo.class);
        if (ipInfo != null) {
            GTSDK.shared.hideHud();
            GTSDK.shared.gameInfo.country.name = ipInfo.country;
            GTSDK.shared.gameInfo.country.country_code = ipInfo.country_code; // for send log
            GTSDK.shared.gameInfo.country.country_login = ipInfo.country_login;

            // Only supported languages are converted and kept. Any other value makes English the
            // default.
            if (Utils.checkSupportLanguage(ipInfo.country_language)) {
                GTSDK.shared.gameInfo.language.Default = Utils.convertLanguage(ipInfo.country_language);
            } else {
                GTSDK.shared.gameInfo.language.Default = "en";
            }

            updateLanguage();

        } else {
            requestCountry();
        }
    }

    private void requestCountry() {
        RequestCountrySynchronize requestCountrySync = SynchronizeBlock.get(RequestCountrySynchronize.class);
        // Retry calls this method again after every failure, with no upper limit, until the
        // request succeeds.
        requestCountrySync.request(new RequestListenerSynchronize<IPInfo>() {
            @Override
            public void success(IPInfo ipInfo) {
                GTSDK.shared.hideHud();
                // The IPInfo argument is not read here. This callback only hides the hub and moves
                // on to the language check.
                updateLanguage();
            }

            @Override
            public void fail(Error error) {
                GTSDK.shared.hideHud();
                Utils.showAlert(Utils.getString(R.string.notice), error.getMessage(), Utils.getString(R.string.retry), new GTDialog.GTDialogAction() {
                    @Override
                    public void handle() {
                        requestCountry();
                    }
                });
            }
        }, true);

    }

    private void updateLanguage() {
        Activity ctx = Utils.getActivity();
        // Compares the locale helper's saved language with the SDK's current one. A mismatch means
        // the screen must be rebuilt in the new language.
        String defaultLanguage = LocaleHelper.getLanguage(ctx);
        String newLanguage = Utils.getCurrentLanguage();
        if (!newLanguage.equals(defaultLanguage)) {
            LocaleHelper.saveLanguage(ctx, newLanguage);

            GTSDK.shared.close(new GTSDK.FinishActivityCallback() {
                @Override
                public void onSuccess() {

                    // A null view type is treated like the form mode. A direct login keeps its
                    // login type across the reopen.
                    if ((loginViewType == null) || (loginViewType instanceof ShowFormLoginViewType)) {

                        GTLoginManager.showLogin(Utils.getActivity(), GTLoginManager.shared.loginListener);

                    } else if (loginViewType instanceof AutoLoginViewType) {
                        GTLoginManager.autoLogin(Utils.getActivity(), GTLoginManager.shared.loginListener);

                    } else if (loginViewType instanceof DirectLoginViewType) {
                        GTLoginManager.directLogin(Utils.getActivity(),((DirectLoginViewType) loginViewType).getLoginType(),GTLoginManager.shared.loginListener);

                    }
                }
            });
        } else {
            // Bootstrap runs only when the language is already settled, so no request is made for
            // a screen that is about to close.
            getBootstrap();
        }
    }

    /**
     * Overridable entry point to the bootstrap step. The base version just sends the request.
     */
    protected void getBootstrap() {
        requestBootstrap();
    }

    private void requestBootstrap() {
        // Hook called before every bootstrap request, retries included. It is empty in the base
        // class.
        setUpdateLoginChannel();
        // Read before the request stores its answer under "BOOTSTRAP", else old and new are one
        final String bootStr = Utils.loadString("BOOTSTRAP");

        GTSDK.shared.showHub();
        RequestBootstrapSynchronize requestBootstrapSync = SynchronizeBlock.get(RequestBootstrapSynchronize.class);
        requestBootstrapSync.request(new RequestListenerSynchronize<BootInfo>() {
            @Override
            public void success(BootInfo bootInfo) {

                // Stays -1 when nothing was stored, when the JSON is bad, or when local_push has
                // no update_time. For example, a stored {"local_push":{"update_time":50}} gives
                // 50.
                long oldTime = -1;

                if (!TextUtils.isEmpty(bootStr)) {
                    try {
                        JSONObject object = new JSONObject(bootStr);
                        JSONObject localPush = object.optJSONObject("local_push");
                        oldTime = localPush != null ? localPush.optLong("update_time", -1) : -1;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Sets the process-wide BootInfo before local pushes and the UI use it.
                BootInfo.shared = bootInfo;
                BaseLoginViewController.this.bootInfo = BootInfo.shared;
                // The UI is not built here. checkNotifyAtLocal leads on to checkBan, and then to
                // initUI, which hides the hub.
                setupLocalPush(oldTime);
                checkNotifyAtLocal();
            }

            @Override
            public void fail(Error error) {
                GTSDK.shared.hideHud();
                // This error type carries a usable BootInfo, so the UI is built from it directly.
                // The notice, ban and local-push steps are skipped.
                if (error instanceof RequestBootstrapErrorSynchronize) {
                    RequestBootstrapErrorSynchronize requestError = (RequestBootstrapErrorSynchronize) error;
                    BootInfo.shared = requestError.getBootInfo();
                    BaseLoginViewController.this.bootInfo = BootInfo.shared;
                    initUI();
                } else {
                    Utils.showAlert(Utils.getString(R.string.notice), error.getMessage(), Utils.getString(R.string.retry), new GTDialog.GTDialogAction() {
                        @Override
                        public void handle() {
                            requestBootstrap();
                        }
                    });
                }
            }
        }, true);
    }

    /**
     * Empty hook for subclasses that change login channels before the bootstrap request.
     */
    protected void setUpdateLoginChannel() {

    }

    /**
     * Posts the install id, package, user id, advertising id and country fields to the root URL.
     * The null listener means the answer is ignored.
     */
    public void logSubmitTracking(UserInfo user) {
        HashMap<String, String> params = new HashMap<>();
        params.put("do", "Tracking.submitTracking");
        params.put("firstInstallTime", GTInstallation.id(Utils.getContext()));
        params.put("package", Utils.getContext().getApplicationInfo().packageName);
        params.put("userID", user.userId);
        params.put("idfv", "");
        params.put("idfa", Utils.getAdvertisingID());
        params.put("country_code", GTSDK.shared.gameInfo.country.country_code);
        params.put("country_login", GTSDK.shared.gameInfo.country.country_login);
        params.put("country", GTSDK.shared.gameInfo.country.name);
        Request.post(Utils.getRootURL(), params, null);
    }

    /**
     * Builds the login log and sends it with Request.sendLog. If that fails, it posts the same map
     * once with Request.post and ignores a second failure. Any exception is caught and printed, so
     * callers never see one. ctx must be an Activity, because it is cast for the install id
     * lookup.
     */
    public static void sendLogLoginSuccess(UserInfo user, String userId, String loginType, Context ctx, boolean isActive) {
        try {
            HashMap<String, String> params = new HashMap<>();

            String device_Token = "";
            String game_version = "";
            String af_version = "";
            String resolution = "";
            String adid = "";

            // These lookups share one try block, so if one throws, the later ones keep their empty
            // defaults. For example, a failing version lookup leaves resolution and adid empty.
            try {
                device_Token = Utils.loadDeviceToken();
                game_version = GTSDK.shared.gameInfo.gameVersion;
                af_version = AppsFlyerLib.getInstance().getSdkVersion();
                resolution = DeviceUtil.getScreenResolutionForLog(Utils.getContext());
                adid = Utils.getAdID();
            } catch (Exception e) {
            }

            Utils.printLog("Device_Token: " + device_Token);


            params.put("country", GTSDK.shared.gameInfo.country.name);
            params.put("device_token", device_Token);
            params.put("do", "Log.writeLog");
            params.put("os", "" + Build.VERSION.RELEASE);
            params.put("device", Build.MODEL);
            params.put("userID", userId);
            // Type and login country are joined by an underscore. For example, "GU" with
            // country_login "TH" becomes "GU_TH".
            params.put("type", loginType + "_" + GTSDK.shared.gameInfo.country.country_login);
            // An empty ad id falls back to the value stored under "GAID".
            params.put("advertising_id", TextUtils.isEmpty(adid) ? Utils.loadString("GAID") : adid);
            params.put("sdk_version", GTSDK.getVersion());
            params.put("device_os", "android");
            params.put("game_version", game_version);
            params.put("af_version", af_version);
            params.put("resolution", resolution);
            params.put("package_name", ctx.getPackageName());
            params.put("iid", DeviceUtil.getIID((Activity) ctx));
            params.put("device_id", DeviceUtil.getIID((Activity) ctx));
            params.put("idfv", "");
            params.put("idfa", Utils.getAdvertisingID());
            params.put("country_code", GTSDK.shared.gameInfo.country.country_code);
            params.put("country_login", GTSDK.shared.gameInfo.country.country_login);
            params.put("country", GTSDK.shared.gameInfo.country.name);

            // Set only when the caller passes true. sendLog passes false.
            if (isActive) {
                params.put("action", "active");
            }
            try {
                String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(ctx);
                // A null AppsFlyer id is sent as an empty string. If the lookup throws,
                // device_info is also left out.
                if (appsFlyerUID == null) {
                    params.put("appFlyer_id", "");
                } else {
                    params.put("appFlyer_id", appsFlyerUID);
                }

                params.put("device_info", DeviceUtil.getDeviceListing());
            } catch (Exception e) {
                params.put("appFlyer_id", "");
            }
            params.put("referrer", "");
            params.put("channel", "");

            String fbToken = "";
            String fbEmail = "";
            String oauthen = "";

            // Only Facebook users send the business token, email and oauthen values; every other
            // type sends empty strings. Strings are compared by value, not by reference.
            if ("FB".equals(UserInfo.stringType(user.type))) {
                // The literal "null" counts as empty as well, so an unset value stored as text is
                // never sent.
                fbToken = (!TextUtils.isEmpty(user.tokenForBusiness) && !"null".equals(user.tokenForBusiness)) ? user.tokenForBusiness : "";
                fbEmail = (!TextUtils.isEmpty(user.email) && !"null".equals(user.email)) ? user.email : "";
                oauthen = (!TextUtils.isEmpty(user.token) && !"null".equals(user.token)) ? user.token : "";
            }

            params.put("fbAccessTokenForBussiness", fbToken);
            params.put("fbEmail", fbEmail);
            params.put("oauthen", oauthen);

            params.put("lang", Utils.getCsLanguage());
            params.put("buildVersion", Utils.getAppVersionName());

            // The retry inside fail reuses the same params map, so both attempts send identical
            // fields.
            Request.sendLog("/", params, new RequestListener() {
                @Override
                public void success(JSONObject response) {
                    Utils.printLog("Successfully sent log ===> 'writelog'");
                }

                @Override
                public void fail(Error error) {
                    Request.post("/", params, new RequestListener() {
                        @Override
                        public void success(JSONObject response) {
                            Utils.printLog("Successfully sent log third ===> 'writelog'");
                        }

                        @Override
                        public void fail(Error error) {
                        }
                    });
                }
            });

            Utils.printLog("Successfully sent log ===> 'writelog'");
        } catch (Exception ex) {
            Utils.printLog("Failed to send log: " + ex.getMessage());
        }
    }

    /**
     * Mirrors sendLogLoginSuccess but uses the "Log.writeLoginFailed" action and adds the error
     * code and message. It sends only when a user with a non-empty userId exists; otherwise it
     * prints a local message and returns.
     */
    public static void sendLogLoginFail(UserInfo user, String loginType, Context ctx, String errorCode, String errorMessage) {
        try {
            if (user != null) {
                if (!TextUtils.isEmpty(user.userId)) {
                    HashMap<String, String> params = new HashMap<>();

                    String device_Token = "";
                    String game_version = "";
                    String af_version = "";
                    String adid = "";

                    try {
                        device_Token = Utils.loadDeviceToken();
                        game_version = GTSDK.shared.gameInfo.gameVersion;
                        af_version = AppsFlyerLib.getInstance().getSdkVersion();
                        adid = Utils.getAdID();
                    } catch (Exception e) {
                    }

                    Utils.printLog("Device_Token: " + device_Token);

                    params.put("country", GTSDK.shared.gameInfo.country.name);
                    params.put("device_token", device_Token);
                    params.put("do", "Log.writeLoginFailed");
                    params.put("os", "" + Build.VERSION.RELEASE);
                    params.put("device", Build.MODEL);
                    params.put("type", loginType + "_" + GTSDK.shared.gameInfo.country.country_login);
                    params.put("advertising_id", TextUtils.isEmpty(adid) ? Utils.loadString("GAID") : adid);
                    params.put("sdk_version", GTSDK.getVersion());
                    params.put("device_os", "android");
                    params.put("game_version", game_version);
                    params.put("af_version", af_version);
                    // Left empty on this path because no screen resolution is looked up for
                    // failures.
                    params.put("resolution", "");
                    params.put("package_name", ctx.getPackageName());
                    params.put("iid", DeviceUtil.getIID((Activity) ctx));
                    params.put("device_id", DeviceUtil.getIID((Activity) ctx));
                    params.put("sdk_errorCode", errorCode);
                    params.put("sdk_errorMessage", errorMessage);
                    params.put("idfv", "");
                    params.put("idfa", Utils.getAdvertisingID());
                    params.put("country_code", GTSDK.shared.gameInfo.country.country_code);
                    params.put("country_login", GTSDK.shared.gameInfo.country.country_login);
                    params.put("country", GTSDK.shared.gameInfo.country.name);

                    try {
                        String appsFlyerUID = AppsFlyerLib.getInstance().getAppsFlyerUID(ctx);
                        if (appsFlyerUID == null) {
                            params.put("appFlyer_id", "");
                        } else {
                            params.put("appFlyer_id", appsFlyerUID);
                        }

                        params.put("device_info", DeviceUtil.getDeviceListing());
                    } catch (Exception e) {
                        params.put("appFlyer_id", "");
                    }
                    params.put("referrer", "");
                    params.put("channel", "");
                    params.put("lang", Utils.getCsLanguage());
                    params.put("buildVersion", Utils.getAppVersionName());


                    String fbToken = "";
                    String fbEmail = "";
                    String oauthen = "";

                    // Strings compared by value: a reference test against a literal misses equal text
                    if ("FB".equals(UserInfo.stringType(user.type))) {
                        // The same "null"-text filtering as in the success log, applied only when
                        // the type string is "FB".
                        fbToken = (!TextUtils.isEmpty(user.tokenForBusiness) && !"null".equals(user.tokenForBusiness)) ? user.tokenForBusiness : "";
                        fbEmail = (!TextUtils.isEmpty(user.email) && !"null".equals(user.email)) ? user.email : "";
                        oauthen = (!TextUtils.isEmpty(user.token) && !"null".equals(user.token)) ? user.token : "";
                    }

                    params.put("userID", user.userId);
                    params.put("fbAccessTokenForBussiness", fbToken);
                    params.put("fbEmail", fbEmail);
                    params.put("oauthen", oauthen);

                    Request.sendLog("/", params, new RequestListener() {
                        @Override
                        public void success(JSONObject response) {
                            Utils.printLog("Successfully sent log ===> 'writelog'");
                        }

                        @Override
                        public void fail(Error error) {
                            Request.post("/", params, new RequestListener() {
                                @Override
                                public void success(JSONObject response) {
                                    Utils.printLog("Successfully sent log third ===> 'writelog'");
                                }

                                @Override
                                public void fail(Error error) {
                                }
                            });
                        }
                    });

                    Utils.printLog("Successfully sent log ===> 'writelog'");
                } else {
                    Utils.printLog("Failed to send log: No userID");
                }
            } else {
                Utils.printLog("Failed to send log: No userID");
            }
        } catch (Exception ex) {
            Utils.printLog("Failed to send log: " + ex.getMessage());
        }
    }

    private ArrayList<GTLoginButton> parseLoginButton(Context ctx, String[][] keysLoginChannel) {
        ArrayList<GTLoginButton> retValue = new ArrayList<GTLoginButton>();
        for (int i = 0; i < bootInfo.loginChannels.length; i++) {
            String[] loginChannels = bootInfo.loginChannels[i];

            for (int j = 0; j < loginChannels.length; j++) {
                String acountKey = loginChannels[j];
                LoginInfo info = getLoginInfo(acountKey);

                if (info != null) {
                    GTLoginButton tmpBtn = getLoginButton(ctx, info, i, j, bootInfo.loginChannels.length);
                    retValue.add(tmpBtn);
                }
            }
        }
        return retValue;
    }

    /**
     * Subclasses can override this to style buttons by position. The base version makes a
     * default-mode button with this screen as its click listener.
     */
    protected GTLoginButton getLoginButton(Context ctx, LoginInfo info, int line, int index, int totalLine) {
        GTLoginButton btnLogin = new GTLoginButton(ctx, info, LoginButtonMode.DEFAULT, line, index);
        btnLogin.setOnClickListener(this);
        return btnLogin;
    }

    private ArrayList<GTLoginButton> getLoginButtonByLineIndex(ArrayList<GTLoginButton> source, int lineIndex) {
        ArrayList<GTLoginButton> lineButtons = new ArrayList<GTLoginButton>();
        for (int i = 0; i < source.size(); i++) {
            GTLoginButton btn = source.get(i);
            int line = btn.getLine();
            if (line >= lineIndex) {
                if (line > lineIndex) {
                    break;
                }
                lineButtons.add(btn);
            }

        }
        return lineButtons;
    }

    private void checkNotifyAtLocal() {
        // The server notice comes first, and the ban check runs only after OK is tapped.
        if (bootInfo.notifyShow) {
            Utils.showAlert(bootInfo.notifyMessage, R.string.ok, new GTDialog.GTDialogAction() {
                @Override
                public void handle() {
                    checkBan();
                }
            });
        } else {
            checkBan();
        }
    }

    private void checkBan() {
        if (bootInfo.banBanned) {
            Utils.showAlert(null, bootInfo.banNotify, bootInfo.banButton, new GTDialog.GTDialogAction() {
                @Override
                public void handle() {
                    // Opens the ban URL in an external viewer, then reports failure through
                    // onFail, which logs, logs out and shows a second alert.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bootInfo.banUrl));
                    Utils.getActivity().startActivity(intent);
                    onFail(new Error("You was banned."));
                }
            });

        } else {
            // No ban: the button UI is built now.
            initUI();
        }
    }

    /**
     * Reschedules local alarms only when the new update time is later than the stored one. For
     * example, old -1 and new 100 with two pushes cancels the saved alarms and sets ids 1 and 2.
     * Old 100 and new 100 returns early and keeps the current alarms.
     */
    private void setupLocalPush(long bootOldTime) {

        // Without "local_push" the new answer has no pushes: the old alarms go, none is set
        if (bootOldTime >= 0 || (bootInfo.localPush != null && bootInfo.localPush.size() > 0)) {
            if (bootOldTime >= bootInfo.updateTimeLocalPush) {
                return;
            }

            // Cancels every alarm id saved earlier and removes their stored content before new
            // ones are set, so stale alarms do not stay alongside new ones.
            List<Integer> listIDs = Utils.loadListAlarmID();
            for (int i = 0; i < listIDs.size(); i++) {
                Utils.cancelAlarmManager(listIDs.get(i));
            }

            Utils.removeAllAlarmContent(Utils.getContext());
            for (int i = 0; bootInfo.localPush != null && i < bootInfo.localPush.size(); i++) {
                String msg = bootInfo.localPush.get(i).content;
                // sec -> ms
                long timeDelay = bootInfo.localPush.get(i).timer * 1000L;
                // Alarm ids start at 1 and follow the push order. For example, a timer of 60 fires
                // after 60000 ms.
                Utils.setAlarmManager(msg, timeDelay, i + 1);

            }
        }
    }

    protected void initUI() {
        if (loginInfo != null) {
            // A type preset by login(int) skips building buttons entirely. The view also stays
            // hidden on this path.
            login(loginInfo);
            return;
        }
        // create login buttons
        float mScale = GTSDK.shared.density;
        // Buttons are 40 dp tall with 5 dp margins,
        // and the weight of 1 makes each row's buttons share its width equally. At density 2.0
        // that is 80 px height and 10 px margins.
        LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams paramsV = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (mScale * 40), 1.0f);
        int padding = (int) (mScale * 5);
        paramsV.setMargins(padding, padding, padding, padding);

        Context ctx = Utils.getContext();

        LinearLayout layout = view.findViewById(R.id.content);
        ArrayList<GTLoginButton> buttons = parseLoginButton(ctx, bootInfo.loginChannels);
        // Buttons arrive in line order, so the last one holds the highest line index. The loop
        // below runs from 0 through that index inclusive.
        int totalLine = buttons.get(buttons.size() - 1).getLine(); //last item

        for (int i = 0; i <= totalLine; i++) {
            LinearLayout preLayout = new LinearLayout(ctx);
            preLayout.setLayoutParams(paramsL);
            preLayout.setOrientation(LinearLayout.HORIZONTAL);

            // A grid row whose keys are all unknown has no buttons, so an empty horizontal row is
            // added for it.
            ArrayList<GTLoginButton> views = getLoginButtonByLineIndex(buttons, i);
            for (GTLoginButton button : views) {
                preLayout.addView(button, paramsV);
            }

            layout.addView(preLayout);
        }

        // Support visibility is decided here, after the rows exist, and the hub that earlier steps
        // left showing is hidden last.
        setupSupportView();
        view.setVisibility(View.VISIBLE);

        GTSDK.shared.hideHud();
    }

    protected void setupSupportView() {
        View viewSupport = view.findViewById(R.id.viewSupport);

        // Shows support only when isShowSupport is exactly "1" and at least one support channel
        // exists. A null flag hides it.
        if (bootInfo.isShowSupport != null && bootInfo.isShowSupport.equals("1") && bootInfo.supportChannels.length > 0) {
            viewSupport.setOnClickListener(this);
            viewSupport.setVisibility(View.VISIBLE);

        } else {
            viewSupport.setVisibility(View.GONE);
        }
    }

}
