/*
 * Maps the boot configuration payload onto mutable fields through Gson key bindings and turns it
 * into a BootInfo model with getData. Most fields are handed over as parsed, while the nested
 * in-app message and app-inbox objects are flattened into deep-link flags and dismiss and close
 * settings. Because every constructor parameter has a default, absent keys keep those defaults:
 * null objects, secureAccountStatus 0, force false and forceCount 3.
 */
package vng.com.sdk.internal.core.domain.remote.responses

import com.google.gson.annotations.SerializedName
import vng.com.sdk.internal.core.data.models.AppInboxBootInfo
import vng.com.sdk.internal.core.data.models.Appsflyer
import vng.com.sdk.internal.core.data.models.Bann
import vng.com.sdk.internal.core.data.models.BootInfo
import vng.com.sdk.internal.core.data.models.InAppMessageBootInfo
import vng.com.sdk.internal.core.data.models.LocalPush
import vng.com.sdk.internal.core.data.models.LoginChannel
import vng.com.sdk.internal.core.data.models.Notify
import vng.com.sdk.internal.core.data.models.PingPlayingTime
import vng.com.sdk.internal.core.data.models.Policy13
import vng.com.sdk.internal.core.data.models.Translate

data class BootInfoResponse(
    @SerializedName("bann")
    var bann: Bann? = null,
    @SerializedName("notify")
    var notify: Notify? = null,
    @SerializedName("local_push")
    var localPush: LocalPush? = null,
    @SerializedName("login_channel")
    var loginChannel: LoginChannel? = null,
    @SerializedName("appsflyer")
    var appsflyer: Appsflyer? = null,
    @SerializedName("translate")
    var translate: Translate? = null,
    @SerializedName("vn_policy_13")
    var policy13: Policy13? = null,
    @SerializedName("secure_account_status")
    var secureAccountStatus: Int = 0,

    @SerializedName("in_app_message")
    var inAppMessageBootInfo: InAppMessageBootInfo? = null,

    @SerializedName("app_inbox")
    var appInboxBootInfo: AppInboxBootInfo? = null,

    @SerializedName("force")
    var force: Boolean = false,
    @SerializedName("force_count")
    var forceCount: Int = 3,
    @SerializedName("ping_playing_time")
    var pingPlayingTime: PingPlayingTime? = null
) : BaseResponse<BootInfo>() {

    /**
     * Returns true for every payload, even one where all keys are missing.
     */
    override fun isValid() = true

    override fun getData(): BootInfo {
        // Both deep link flags come from the same in-app message setting
        val allowInternalDeeplink = inAppMessageBootInfo?.allowDeepLink ?: false
        // When in_app_message is absent, both flags fall back to false; when it is present with
        // allowDeepLink true, both become true.
        val allowExternalDeeplink = inAppMessageBootInfo?.allowDeepLink ?: false

        // dismissConfig and closePosition are null whenever app_inbox is missing; the other values
        // go to BootInfo as parsed.
        return BootInfo(
            bann = bann,
            notify = notify,
            localPush = localPush,
            loginChannel = loginChannel,
            appsflyer = appsflyer,
            translate = translate,
            policy13 = policy13,
            secureAccountStatus = secureAccountStatus,
            allowInexternalDeepLink = allowInternalDeeplink,
            allowExternalDeepLink = allowExternalDeeplink,
            dismissConfig = appInboxBootInfo?.dismissConfig,
            closePosition = appInboxBootInfo?.closePosition,
            force = force,
            forceCount = forceCount,
            pingPlayingTime = pingPlayingTime
        )
    }
}
