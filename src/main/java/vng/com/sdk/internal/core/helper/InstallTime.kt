/*
 * Returns the app's first-install time as a decimal string of epoch milliseconds, or "unknown".
 * The first successful call copies PackageInfo.firstInstallTime into a file under filesDir, and
 * later calls read that file back. A good value is cached in memory for the life of the process.
 * All of this goes through getInstallTime, whose lock orders the write, the read and the cache
 * update.
 */
package vng.com.sdk.internal.core.helper

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile
import vng.com.sdk.internal.core.helper.extensions.reportError

internal object InstallTime {

    private const val INSTALL_TIME_FILE = "M6_FIRST_INSTALLTIME"
    private var cachedInstallTime: String? = null

    /**
     * The lock on the object serializes first calls, so two threads cannot both create the file,
     * and the cache is filled at most once per good read.
     */
    @Synchronized
    fun getInstallTime(context: Context): String? {
        // The file is only touched while nothing is cached, so once a value is cached the disk is
        // never read again.
        if (cachedInstallTime == null) {
            val file = File(context.filesDir, INSTALL_TIME_FILE)
            try {
                if (!file.exists()) {
                    writeInstallTime(file, context)
                }
                // A read that yields "unknown" is returned without being cached, so the next call
                // reads the file again. The file is not rewritten, because it already exists.
                cachedInstallTime = readInstallTime(file).takeIf { it != "unknown" } ?: return "unknown"
            } catch (e: Exception) {
                return "unknown"
            }
        }
        return cachedInstallTime
    }

    private fun readInstallTime(installation: File): String {
        var time = "unknown"
        try {
            val f = RandomAccessFile(installation, "r")
            // The buffer is sized to the whole file, so a 13-digit millisecond value gives 13
            // bytes read in one readFully.
            val bytes = ByteArray(f.length().toInt())
            f.readFully(bytes)
            f.close()
            // The bytes are decoded with the platform default charset, which is enough for the
            // ASCII digits that writeInstallTime stores.
            time = String(bytes)
        } catch (e: Exception) {
            // failed
        }
        return time
    }

    private fun writeInstallTime(installation: File, context: Context) {
        try {
            val out = FileOutputStream(installation)
            val packageManager = context.packageManager
            val info = packageManager.getPackageInfo(context.packageName, 0)
            // A null PackageInfo makes !! throw, and that exception goes through the catch below
            // and is reported.
            out.write(getFirstInstallTimeString(info!!)?.toByteArray())
            out.close()
        } catch (e: Exception) {
            e.reportError()
        }
    }

    private fun getApkLastModified(packageManager: PackageManager, packageName: String): String? {
        try {
            val ai = packageManager.getApplicationInfo(packageName, 0)
            val apkFile = File(ai.sourceDir)
            if (apkFile.exists()) {
                return apkFile.lastModified().toString()
            }
        } catch (e: Exception) {
            // ignore
        }
        return null
    }

    private fun getFirstInstallTimeString(packageInfo: PackageInfo): String? {
        var firstInstallTime: String? = null
        try {
            // firstInstallTime is a Long, so a value such as 1234567890123 is stored as those 13
            // digits.
            firstInstallTime = packageInfo.firstInstallTime.toString()
        } catch (e: Exception) {
            // failed
        }
        return firstInstallTime
    }
}
