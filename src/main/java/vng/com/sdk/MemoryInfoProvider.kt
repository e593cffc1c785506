package vng.com.sdk

import android.app.ActivityManager

object MemoryInfoProvider {

    /**
     * The device's memory figures now (availMem, totalMem, lowMemory, ...), in bytes.
     */
    fun getMemoryInfo(activityManager: ActivityManager): ActivityManager.MemoryInfo =
        ActivityManager.MemoryInfo().also { activityManager.getMemoryInfo(it) }
}
