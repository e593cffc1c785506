package com.quadeno.passsdk_unity_wrapper;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's native bridge (libvgsdk_unity_bridge), which the tests and the host example have not: keeps and
 * prints what reaches it.
 */
@Implements(VGSDKNativeCallback.class)
public class ShadowVGSDKNativeCallback {
    public static final List<String> ok = new ArrayList<>();
    public static final List<String> error = new ArrayList<>();

    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected static void onApiOk(String json) {
        ok.add(json);
        System.out.println("VGSDKNativeCallback onApiOk " + json);
    }

    @Implementation
    protected static void onApiError(String json) {
        error.add(json);
        System.out.println("VGSDKNativeCallback onApiError " + json);
    }
}
