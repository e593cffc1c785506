package vng.com.sdk.internal.core.helper

import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import androidx.core.content.pm.PackageInfoCompat

/**
 * Facts about the installed packages and the device's network, read from the system.
 */
object PackageUtils {

    private const val PLAY_STORE_PACKAGE = "com.android.vending"

    /**
     * Version code of the Google Play Store app, or 0 when it is not installed.
     */
    fun getStoreVersionCode(context: Context): Long = versionCodeOf(context, PLAY_STORE_PACKAGE)

    /**
     * Version code of the host app.
     */
    fun getVersionCode(context: Context): Long = versionCodeOf(context, context.packageName)

    /**
     * Version name of the host app, or "" when it has none.
     */
    fun getVersionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /**
     * Name of the mobile network operator, or "" without a SIM or telephony.
     */
    fun getNetworkName(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return telephony?.networkOperatorName.orEmpty()
    }

    private fun versionCodeOf(context: Context, packageName: String): Long = try {
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(packageName, 0))
    } catch (e: PackageManager.NameNotFoundException) {
        0L
    }
}
