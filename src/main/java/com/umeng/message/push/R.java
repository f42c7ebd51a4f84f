package com.umeng.message.push;

public final class R {

    public static final class id {
        public static final int upush_notification_banner;

        static {
            upush_notification_banner = 2131231889;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int upush_notification_banner_layout;

        static {
            upush_notification_banner_layout = 2131427617;
        }

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131755046;

        private string() {
        }
    }

    private R() {
    }
}
