package com.hs.package_info_plugin;

public final class R {
    private R(){}
}
