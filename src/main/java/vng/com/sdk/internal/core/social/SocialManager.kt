package vng.com.sdk.internal.core.social

import androidx.fragment.app.Fragment
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.enums.SocialType
import vng.com.sdk.core.interfaces.SocialListener as ResultListener
import vng.com.sdk.internal.core.data.models.GameInfo
import vng.com.sdk.internal.core.helper.ActivityHelper
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

/**
 * The social channels the SDK runs itself, Facebook and Instagram, each through its
 * [SocialHandler]. Other sign-in channels of the game settings run outside it.
 */
@Singleton
internal class SocialManager @Inject constructor(
    gameInfo: GameInfo,
    activityHelper: ActivityHelper
) {

    private val handlers: Map<SocialType, SocialHandler> = mapOf(
        SocialType.FACEBOOK to FacebookHandler(gameInfo, activityHelper),
        SocialType.INSTAGRAM to InstagramHandler(activityHelper)
    )

    fun getSupportedSocials(): Set<SocialType> = handlers.keys

    fun getHandler(socialType: SocialType): SocialHandler? = handlers[socialType]

    /**
     * Whether a channel of the game settings can run, and why not; a channel the SDK does not run
     * has nothing to check here.
     */
    fun validate(socialType: SocialType): Pair<Boolean, String> = handlers[socialType]?.validate() ?: Pair(true, "")

    /**
     * A sign-in on a channel for the login screen, run by [SocialLauncher.execute].
     */
    fun launchSocial(socialType: SocialType, listener: SocialListener) = SocialLauncher(socialType, listener)

    inner class SocialLauncher(private val socialType: SocialType, private val listener: SocialListener) {

        /**
         * Runs action (a LOGIN) on the channel; its screens open over the app's current activity,
         * the one of fragment, the login screen.
         */
        fun execute(action: SocialAction, fragment: Fragment) {
            val loginType = socialType.loginType
            val handler = getHandler(socialType)
            if (handler == null) {
                listener.onSocialFailure(loginType, "$socialType sign-in is not available")
                return
            }
            handler.perform(action, object : ResultListener<Any?> {
                override fun onSuccess(result: Any?) {
                    if (result is SocialUserInfo) listener.onSocialUser(result)
                    else listener.onSocialFailure(loginType, "$socialType gave no profile")
                }

                override fun onFail(message: String?) {
                    listener.onSocialFailure(loginType, message ?: "$socialType sign-in failed")
                }

                override fun onCancel() {
                    listener.onSocialError(loginType, "$socialType sign-in was cancelled")
                }
            })
        }
    }
}
