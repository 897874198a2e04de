// Plain stand-in for the one-tap number sign-in SDK (a sign-in service through the carrier, which
// no registry here serves). There is no carrier here: a non-empty key counts as usable, and the
// sign-in page is a plain Dialog whose login button hands out a new random token.
package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PhoneNumberAuthHelper {

    private static final String CODE_SUCCESS = "600000";
    private static final String CODE_PAGE_SHOWN = "600001";
    private static final String CODE_ENV_AVAILABLE = "600024";
    private static final String CODE_USER_CANCEL = "700000";
    /** The stand-in's own failure: no usable key was given. */
    private static final String CODE_NO_KEY = "600017";

    private static final String TAG = "PhoneNumberAuthHelper";
    private static PhoneNumberAuthHelper instance;

    private final Reporter reporter = new Reporter();
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private TokenResultListener listener;
    private String sdkInfo;
    private boolean loggerEnable;
    private AuthRegisterXmlConfig xmlConfig;
    private AuthUIConfig uiConfig;
    private Dialog page;

    /** The one helper of the process; the listener becomes the current one. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public Reporter getReporter() {
        return reporter;
    }

    public void checkEnvAvailable(int type) {
        if (hasKey()) {
            // Only a non-empty key decides the answer here, and it arrives at once; the SDK checks
            // the device's cellular environment for one-tap sign-in.
            answer(true, CODE_ENV_AVAILABLE, "environment available", null);
        } else {
            answer(false, CODE_NO_KEY, "no usable key", null);
        }
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener preLoginListener) {
        if (hasKey()) {
            // The timeout is ignored and nothing is fetched here, whereas the SDK pre-fetches from
            // the carrier within that timeout.
            preLoginListener.onTokenSuccess(ret(CODE_SUCCESS, "pre-fetch done", null));
        } else {
            preLoginListener.onTokenFailed(ret(CODE_NO_KEY, "no usable key", null), "no usable key");
        }
    }

    public void addAuthRegistViewConfig(String name, AuthRegisterViewConfig config) {
        viewConfigs.put(name, config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfig = null;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    /** Shows the sign-in page on that activity, or answers the failure without a usable key. */
    public void getLoginToken(Context context, int timeout) {
        if (!hasKey()) {
            answer(false, CODE_NO_KEY, "no usable key", null);
            return;
        }
        // The timeout is ignored here because no carrier call is made.
        page = new Dialog(context);
        page.setContentView(pageView(context));
        page.setOnCancelListener(dialog -> answer(false, CODE_USER_CANCEL, "user cancelled", null));
        page.show();
        answer(true, CODE_PAGE_SHOWN, "page shown", null);
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
        }
    }

    private View pageView(Context context) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        if (xmlConfig != null) {
            View bar = LayoutInflater.from(context).inflate(xmlConfig.layoutId, view, false);
            view.addView(bar);
            xmlConfig.delegate.onViewCreated(bar);
        }
        RelativeLayout body = new RelativeLayout(context);
        for (AuthRegisterViewConfig config : viewConfigs.values()) {
            config.view.setOnClickListener(v -> config.customInterface.onClick(context));
            body.addView(config.view);
        }
        view.addView(body);

        StringBuilder privacy = new StringBuilder();
        for (String name : new String[]{"appPrivacyOne", "appPrivacyTwo", "appPrivacyThree"}) {
            if (uiConfig.get(name) != null) {
                privacy.append(uiConfig.get("vendorPrivacyPrefix")).append(uiConfig.get(name))
                        .append(uiConfig.get("vendorPrivacySuffix"));
            }
        }
        CheckBox agree = new CheckBox(context);
        agree.setChecked(Boolean.TRUE.equals(uiConfig.get("privacyState")));
        agree.setText(privacy);
        view.addView(agree);

        Button login = new Button(context);
        login.setText((String) uiConfig.get("logBtnText"));
        login.setBackground((Drawable) uiConfig.get("logBtnBackgroundDrawable"));
        login.setOnClickListener(v -> {
            if (agree.isChecked()) {
                answer(true, CODE_SUCCESS, "token issued", UUID.randomUUID().toString());
            }
        });
        view.addView(login);
        return view;
    }

    private boolean hasKey() {
        return sdkInfo != null && !sdkInfo.isEmpty();
    }

    /** Answers at once through the current listener; with none, the answer goes nowhere. */
    private void answer(boolean success, String code, String msg, String token) {
        String ret = ret(code, msg, token);
        if (loggerEnable) {
            Log.d(TAG, ret);
        }
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onTokenSuccess(ret);
        } else {
            listener.onTokenFailed(ret);
        }
    }

    private static String ret(String code, String msg, String token) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("token", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public class Reporter {
        public void setLoggerEnable(boolean enable) {
            loggerEnable = enable;
        }
    }
}
