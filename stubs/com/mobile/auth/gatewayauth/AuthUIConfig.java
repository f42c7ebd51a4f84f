// Stand-in for the phone-number one-key auth SDK com.mobile.auth.gatewayauth (a carrier sign-in service, not served):
// the look of the sign-in page, kept as name/value settings (no page is shown here).
package com.mobile.auth.gatewayauth;

import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * The builder keeps each value in a plain map under its setter's name, and a later call with the
 * same setter replaces the earlier value; no sign-in page is drawn from these settings here, while
 * the SDK lays out its page with them.
 */
public class AuthUIConfig {
    public final Map<String, Object> settings;

    AuthUIConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();

        public Builder setPageBackgroundPath(String value) {
            settings.put("pageBackgroundPath", value);
            return this;
        }

        public Builder setNavReturnImgPath(String value) {
            settings.put("navReturnImgPath", value);
            return this;
        }

        public Builder setNavText(String value) {
            settings.put("navText", value);
            return this;
        }

        public Builder setWebNavReturnImgPath(String value) {
            settings.put("webNavReturnImgPath", value);
            return this;
        }

        public Builder setLogoImgPath(String value) {
            settings.put("logoImgPath", value);
            return this;
        }

        public Builder setLogBtnBackgroundPath(String value) {
            settings.put("logBtnBackgroundPath", value);
            return this;
        }

        public Builder setLogBtnText(String value) {
            settings.put("logBtnText", value);
            return this;
        }

        public Builder setUncheckedImgPath(String value) {
            settings.put("uncheckedImgPath", value);
            return this;
        }

        public Builder setCheckedImgPath(String value) {
            settings.put("checkedImgPath", value);
            return this;
        }

        public Builder setPrivacyBefore(String value) {
            settings.put("privacyBefore", value);
            return this;
        }

        public Builder setVendorPrivacyPrefix(String value) {
            settings.put("vendorPrivacyPrefix", value);
            return this;
        }

        public Builder setVendorPrivacySuffix(String value) {
            settings.put("vendorPrivacySuffix", value);
            return this;
        }

        public Builder setLightColor(boolean value) {
            settings.put("lightColor", value);
            return this;
        }

        public Builder setNavReturnHidden(boolean value) {
            settings.put("navReturnHidden", value);
            return this;
        }

        public Builder setSwitchAccHidden(boolean value) {
            settings.put("switchAccHidden", value);
            return this;
        }

        public Builder setCheckboxHidden(boolean value) {
            settings.put("checkboxHidden", value);
            return this;
        }

        public Builder setLogBtnToastHidden(boolean value) {
            settings.put("logBtnToastHidden", value);
            return this;
        }

        public Builder setNavHidden(boolean value) {
            settings.put("navHidden", value);
            return this;
        }

        public Builder setNavColor(int value) {
            settings.put("navColor", value);
            return this;
        }

        public Builder setNavReturnImgHeight(int value) {
            settings.put("navReturnImgHeight", value);
            return this;
        }

        public Builder setNavReturnImgWidth(int value) {
            settings.put("navReturnImgWidth", value);
            return this;
        }

        public Builder setNavTextColor(int value) {
            settings.put("navTextColor", value);
            return this;
        }

        public Builder setNavTextSizeDp(int value) {
            settings.put("navTextSizeDp", value);
            return this;
        }

        public Builder setStatusBarColor(int value) {
            settings.put("statusBarColor", value);
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            settings.put("sloganOffsetY", value);
            return this;
        }

        public Builder setSloganTextColor(int value) {
            settings.put("sloganTextColor", value);
            return this;
        }

        public Builder setSloganTextSizeDp(int value) {
            settings.put("sloganTextSizeDp", value);
            return this;
        }

        public Builder setLogoWidth(int value) {
            settings.put("logoWidth", value);
            return this;
        }

        public Builder setLogoHeight(int value) {
            settings.put("logoHeight", value);
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            settings.put("logoOffsetY", value);
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            settings.put("numFieldOffsetY", value);
            return this;
        }

        public Builder setNumberColor(int value) {
            settings.put("numberColor", value);
            return this;
        }

        public Builder setNumberSizeDp(int value) {
            settings.put("numberSizeDp", value);
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            settings.put("logBtnOffsetY", value);
            return this;
        }

        public Builder setLogBtnTextSizeDp(int value) {
            settings.put("logBtnTextSizeDp", value);
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            settings.put("logBtnTextColor", value);
            return this;
        }

        public Builder setCheckBoxWidth(int value) {
            settings.put("checkBoxWidth", value);
            return this;
        }

        public Builder setCheckBoxHeight(int value) {
            settings.put("checkBoxHeight", value);
            return this;
        }

        public Builder setPrivacyOffsetY(int value) {
            settings.put("privacyOffsetY", value);
            return this;
        }

        public Builder setScreenOrientation(int value) {
            settings.put("screenOrientation", value);
            return this;
        }

        public Builder setNavReturnScaleType(ImageView.ScaleType value) {
            settings.put("navReturnScaleType", value);
            return this;
        }

        public Builder setAppPrivacyColor(int first, int second) {
            settings.put("appPrivacyColor", new Object[]{first, second});
            return this;
        }

        public Builder setAppPrivacyOne(String first, String second) {
            settings.put("appPrivacyOne", new Object[]{first, second});
            return this;
        }

        public Builder setAppPrivacyTwo(String first, String second) {
            settings.put("appPrivacyTwo", new Object[]{first, second});
            return this;
        }

        public Builder setAuthPageActIn(String first, String second) {
            settings.put("authPageActIn", new Object[]{first, second});
            return this;
        }

        public Builder setAuthPageActOut(String first, String second) {
            settings.put("authPageActOut", new Object[]{first, second});
            return this;
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(settings));
        }
    }
}
