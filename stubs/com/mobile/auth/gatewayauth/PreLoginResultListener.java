// Plain stand-in for the one-tap number sign-in SDK (a sign-in service through the carrier, which
// no registry here serves): where the pre-fetch's answer goes.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret, String msg);
}
