package com.hs.quick_login_plugin;

public final class R {
    private R() {
    }
}
