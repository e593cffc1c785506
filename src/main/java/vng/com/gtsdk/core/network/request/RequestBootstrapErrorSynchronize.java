/*
 * Error subclass that carries a BootInfo, letting a failed bootstrap request still hand back saved
 * configuration.
 */
package vng.com.gtsdk.core.network.request;

import vng.com.gtsdk.core.model.BootInfo;

public class RequestBootstrapErrorSynchronize extends Error {

    private BootInfo bootInfo;

    public RequestBootstrapErrorSynchronize(BootInfo bootInfo) {
        this.bootInfo = bootInfo;
    }

    public BootInfo getBootInfo() {
        return this.bootInfo;
    }
}
