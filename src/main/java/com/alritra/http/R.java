package com.alritra.http;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131755097;

        private string() {
        }
    }
}
