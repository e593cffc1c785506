package com.google.android.play.corecommon;

/**
 * Wrapper class for the style resources in this library.
 */
public final class R {

    private R() {
    }

    public static final class style {
        public static int Theme_PlayCore_Transparent = 2131952575;

        private style() {
        }
    }
}
