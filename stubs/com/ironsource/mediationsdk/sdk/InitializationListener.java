// Stand-in for IronSource LevelPlay (see IronSource): told when init is done.
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
    void onInitializationComplete();
}
