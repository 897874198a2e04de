package com.hs.face_verify_plugin;

public final class R {
    private R(){}
}
