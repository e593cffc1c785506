package com.priterex.screenrecorderkit.videorecorder.interfaces;

public interface IPermissionRequestCallback {
    /**
     * Called once with the answer to the request: true only when every permission was granted.
     */
    void onPermissionResult(boolean granted);
}
