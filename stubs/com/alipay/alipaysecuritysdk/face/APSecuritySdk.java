// Plain stand-in for the face-verification SDK (a camera device and a provider's identity service,
// which no registry here serves): its security module, which has nothing to set up here.
package com.alipay.alipaysecuritysdk.face;

import android.content.Context;

public class APSecuritySdk {

    private static final APSecuritySdk INSTANCE = new APSecuritySdk();

    public static APSecuritySdk getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
