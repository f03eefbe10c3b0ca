package com.privovan.ar;

public final class R {
    private R() {
    }

    public static final class layout {
        public static int plane_view = 2131492930;
        public static int wall_marker_view = 2131492960;

        private layout() {
        }
    }
}
