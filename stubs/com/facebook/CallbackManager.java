// Stand-in for the Facebook SDK (see login.LoginManager): what routes a Facebook screen's answer to its callback.
// The stand-in's screens answer their callbacks themselves, so it holds nothing.
package com.facebook;

public interface CallbackManager {
    final class Factory {
        private Factory() {}

        public static CallbackManager create() {
            return new CallbackManager() {};
        }
    }
}
