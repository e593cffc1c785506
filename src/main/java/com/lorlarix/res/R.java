package com.lorlarix.res;

public final class R {
    private R() {}

    public static final class bool {
        public static int ga_autoActivityTracking = 2131034118;
        public static int ga_reportUncaughtExceptions = 2131034119;
        private bool() {}
    }

    public static final class integer {
        public static int google_play_services_version = 2131427338;
        private integer() {}
    }

    public static final class string {
        public static int app_id = 2131886121;
        public static int app_name = 2131886122;
        public static int fb_login_protocol_scheme = 2131886303;
        public static int ga_trackingId = 2131886308;
        public static int push_sender_id = 2131886505;
        private string() {}
    }

    public static final class drawable {
        public static int app_icon = 2131230857;
        public static int notify_icon_small = 2131231166;
        private drawable() {}
    }
}
