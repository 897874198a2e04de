// Plain stand-in for the one-tap number sign-in SDK (a sign-in service through the carrier, which
// no registry here serves): the sign-in page's settings, each kept under its setter's name.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {

    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    /** The value last given to the setter of that name (set + name), or null. */
    Object get(String name) {
        return values.get(name);
    }

    public static class Builder {

        private final Map<String, Object> values = new HashMap<>();

        private Builder set(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setCheckboxHidden(boolean checkboxHidden) {
            return set("checkboxHidden", checkboxHidden);
        }

        public Builder setWebViewStatusBarColor(int webViewStatusBarColor) {
            return set("webViewStatusBarColor", webViewStatusBarColor);
        }

        public Builder setPrivacyState(boolean privacyState) {
            return set("privacyState", privacyState);
        }

        public Builder setPrivacyOffsetY(int privacyOffsetY) {
            return set("privacyOffsetY", privacyOffsetY);
        }

        public Builder setNavHidden(boolean navHidden) {
            return set("navHidden", navHidden);
        }

        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            return set("switchAccHidden", switchAccHidden);
        }

        public Builder setSloganText(String sloganText) {
            return set("sloganText", sloganText);
        }

        public Builder setSloganHidden(boolean sloganHidden) {
            return set("sloganHidden", sloganHidden);
        }

        public Builder setSloganTextSizeDp(int sloganTextSizeDp) {
            return set("sloganTextSizeDp", sloganTextSizeDp);
        }

        public Builder setSloganTextColor(int sloganTextColor) {
            return set("sloganTextColor", sloganTextColor);
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            return set("numFieldOffsetY", numFieldOffsetY);
        }

        public Builder setNumberSizeDp(int numberSizeDp) {
            return set("numberSizeDp", numberSizeDp);
        }

        public Builder setLogoHidden(boolean logoHidden) {
            return set("logoHidden", logoHidden);
        }

        public Builder setLogoOffsetY(int logoOffsetY) {
            return set("logoOffsetY", logoOffsetY);
        }

        public Builder setLogoWidth(int logoWidth) {
            return set("logoWidth", logoWidth);
        }

        public Builder setLogoHeight(int logoHeight) {
            return set("logoHeight", logoHeight);
        }

        public Builder setLogBtnOffsetY_B(int logBtnOffsetY_B) {
            return set("logBtnOffsetY_B", logBtnOffsetY_B);
        }

        public Builder setLogBtnHeight(int logBtnHeight) {
            return set("logBtnHeight", logBtnHeight);
        }

        public Builder setLogBtnMarginLeftAndRight(int logBtnMarginLeftAndRight) {
            return set("logBtnMarginLeftAndRight", logBtnMarginLeftAndRight);
        }

        public Builder setLogBtnTextSizeDp(int logBtnTextSizeDp) {
            return set("logBtnTextSizeDp", logBtnTextSizeDp);
        }

        public Builder setLogBtnText(String logBtnText) {
            return set("logBtnText", logBtnText);
        }

        public Builder setLogBtnBackgroundDrawable(Drawable logBtnBackgroundDrawable) {
            return set("logBtnBackgroundDrawable", logBtnBackgroundDrawable);
        }

        public Builder setDialogBottom(boolean dialogBottom) {
            return set("dialogBottom", dialogBottom);
        }

        public Builder setVendorPrivacyPrefix(String vendorPrivacyPrefix) {
            return set("vendorPrivacyPrefix", vendorPrivacyPrefix);
        }

        public Builder setVendorPrivacySuffix(String vendorPrivacySuffix) {
            return set("vendorPrivacySuffix", vendorPrivacySuffix);
        }

        public Builder setDialogHeight(int dialogHeight) {
            return set("dialogHeight", dialogHeight);
        }

        public Builder setScreenOrientation(int screenOrientation) {
            return set("screenOrientation", screenOrientation);
        }

        public Builder setCheckedImgPath(String checkedImgPath) {
            return set("checkedImgPath", checkedImgPath);
        }

        public Builder setUncheckedImgPath(String uncheckedImgPath) {
            return set("uncheckedImgPath", uncheckedImgPath);
        }

        public Builder setCheckBoxWidth(int checkBoxWidth) {
            return set("checkBoxWidth", checkBoxWidth);
        }

        public Builder setCheckBoxHeight(int checkBoxHeight) {
            return set("checkBoxHeight", checkBoxHeight);
        }

        public Builder setCheckBoxMarginTop(int checkBoxMarginTop) {
            return set("checkBoxMarginTop", checkBoxMarginTop);
        }

        public Builder setAppPrivacyColor(int baseColor, int color) {
            return set("appPrivacyBaseColor", baseColor).set("appPrivacyColor", color);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return set("appPrivacyOne", name).set("appPrivacyOneUrl", url);
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return set("appPrivacyTwo", name).set("appPrivacyTwoUrl", url);
        }

        public Builder setAppPrivacyThree(String name, String url) {
            return set("appPrivacyThree", name).set("appPrivacyThreeUrl", url);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
