/*
 * Describes one runtime permission together with the API-level window where it applies and whether
 * it is required. A value of -1 for either bound means that side is open, which is what the
 * single-argument constructor sets; that constructor also marks the permission as required.
 */
package vng.com.gtsdk.core.enums;

import android.content.pm.PackageManager;
import android.os.Build;

public class PassPermission {
    private final String permission;
    private final int maxSdkVersion;
    private final int minSdkVersion;
    private final boolean isRequired;

    public PassPermission(String permission, int minSdkVersion, int maxSdkVersion, boolean isRequired) {
        this.permission = permission;
        this.maxSdkVersion = maxSdkVersion;
        this.minSdkVersion = minSdkVersion;
        this.isRequired = isRequired;
    }

    public PassPermission(String permission) {
        this.permission = permission;
        this.maxSdkVersion = -1;
        this.minSdkVersion = -1;
        this.isRequired = true;
    }

    public String getPermission() {
        return permission;
    }

    /**
     * Asks again only when the permission was denied and the device API level lies within the
     * bounds. Example: with min 23, max -1 and SDK 30, a denied result gives true, while a granted
     * one gives false.
     */
    public boolean needRequest(int grantResult) {
        return (grantResult == PackageManager.PERMISSION_DENIED &&
                (this.minSdkVersion <= Build.VERSION.SDK_INT || this.minSdkVersion == -1) &&
                (Build.VERSION.SDK_INT <= this.maxSdkVersion || this.maxSdkVersion == -1));
    }

    public boolean isRequired() {
        return isRequired;
    }
}
