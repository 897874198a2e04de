// Plain stand-in for the one-tap number sign-in SDK (a sign-in service through the carrier, which
// no registry here serves): a click on a view registered on the sign-in page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
