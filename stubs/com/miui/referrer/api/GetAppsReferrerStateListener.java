// Stand-in for the listener interface of Xiaomi's GetApps install referrer library, which no
// registry here serves. AppsFlyer's init links a class implementing it and uses the referrer only
// when the library's client class is present, which it is not here; the JVM, unlike a device,
// needs the interface to link that class.
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
