// Plain stand-in for the one-tap number sign-in SDK (a sign-in service through the carrier, which
// no registry here serves): told of the view inflated from a registered layout.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

/**
 * Lacks the SDK's findViewById helpers.
 */
public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);
}
