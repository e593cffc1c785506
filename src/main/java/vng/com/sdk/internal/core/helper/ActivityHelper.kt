package vng.com.sdk.internal.core.helper

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference
import javax.inject.Inject
import vng.com.sdk.internal.core.di.qualifier.SdkApplicationContext

/**
 * Tracks the host app's current activity through the application's activity lifecycle
 * callbacks, from [register] on. The activity is held weakly and dropped when it is destroyed.
 */
class ActivityHelper @Inject constructor(
    @SdkApplicationContext private val context: Context
) : Application.ActivityLifecycleCallbacks {

    /**
     * When an activity becomes current: 0, when it resumes; 1, as soon as it is created, so an
     * activity still in onCreate is already the current one.
     */
    var mode: Int = 0

    private var registered = false

    private var currentRef: WeakReference<Activity>? = null

    val current: Activity?
        get() = currentRef?.get()

    fun getCurrentActivity(): Activity? = current

    fun getActivity(): Activity? = current

    /**
     * Starts tracking; later calls do nothing. An activity already resumed before this call is
     * seen only from its next resume.
     */
    @Synchronized
    fun register() {
        if (registered) return
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(this)
        registered = true
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (mode == 1) currentRef = WeakReference(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        currentRef = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        if (current === activity) currentRef = null
    }
}
