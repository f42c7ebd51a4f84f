/*
 * Holds the settings for a login page's look and behaviour and builds them through a nested
 * Builder. Builder's constructor gives every field a default except the gradient pair. Each setter
 * overwrites one group of fields and returns the same Builder, so calls chain. build() then copies
 * every builder field into a fresh AuthPageConfig. Values are of three kinds: String names (icons,
 * backgrounds, animations, login type, back action), int resource IDs from R for texts and
 * colours, and bare int sizes. The getters only read fields back, and since every field is public
 * a built config can still be changed directly.
 */
package app.auth.config;

import com.brivatia.auth.R;

/**
 * 登录页配置类
 */
public class AuthPageConfig {
    /**
     * Every field here is public and mutable. A config made with the no-arg constructor instead of
     * Builder.build() leaves all of them at Java defaults (0, null and false), so resource IDs
     * would be 0 and names null.
     */
    public String closeIcon;

    /**
     * These three ints differ in meaning: navTitleRes and navTitleColor hold R resource IDs, while
     * navTitleSize holds a bare number (Builder default 20) with no unit attached here.
     */
    public int navTitleRes;
    public int navTitleColor;
    public int navTitleSize;

    public String pageBackground;

    public int navBackgroundColor;

    public int pageTitleRes;
    public int hintColor;
    public int hintSize;
    public int privacyToastRes;

    public int primaryTextColor;
    public int loginButtonRadius;
    public String switchLoginText;
    public int switchLoginTextSize;
    public int switchLoginTextColor;

    /**
     * Free-form type string whose Builder default is "phone"; nothing in this class checks it
     * against a fixed set of values.
     */
    public String loginType;
    public String loginButtonBackground;
    public int loginButtonTextRes;
    public int loginButtonTextColor;
    public int loginButtonTextSize;
    public String checkboxUncheckedIcon;
    public String checkboxCheckedIcon;
    public int privacyLinkColor;
    public int privacyTextColor;
    public String privacyTipText;
    public int privacyTipRes;
    public int agreePrivacyRes;

    /**
     * Unlike their neighbours, loginSuccessRes and loginFailRes have no getter here, so callers
     * read these public fields directly.
     */
    public int loginSuccessRes;

    public int loginFailRes;

    /**
     * gradientAngle and gradientColors stay 0 and null unless setGradient is called, because
     * Builder's constructor leaves them unset, so readers of getGradientColors must handle null.
     */
    public int gradientAngle;
    public int[] gradientColors;

    public String enterAnimation;
    public String exitAnimation;
    /**
     * Builder defaults are hideNavBar false and showPrivacyCheckbox true. backAction is a name
     * string defaulting to "back", and it is set only by assigning the public builder field.
     */
    public boolean hideNavBar;
    public boolean showPrivacyCheckbox;
    public String backAction;



    // Login Page getter methods
    public int getAgreePrivacyRes() {
        return agreePrivacyRes;
    }

    public int getPrivacyTextColor() {
        return privacyTextColor;
    }
    public String getEnterAnimation() {
        return enterAnimation;
    }
    public String getExitAnimation() {
        return exitAnimation;
    }
    public String getLoginType() {
        return loginType;
    }

    public String getCheckboxCheckedIcon() {
        return checkboxCheckedIcon;
    }

    public int getGradientAngle() {
        return gradientAngle;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public String getLoginButtonBackground() {
        return loginButtonBackground;
    }

    public int getLoginButtonTextColor() {
        return loginButtonTextColor;
    }

    public int getLoginButtonTextSize() {
        return loginButtonTextSize;
    }

    public int getLoginButtonTextRes() {
        return loginButtonTextRes;
    }

    public int getNavBackgroundColor() {
        return navBackgroundColor;
    }

    public String getCloseIcon() {
        return closeIcon;
    }

    public int getNavTitleRes() {
        return navTitleRes;
    }

    public int getNavTitleColor() {
        return navTitleColor;
    }

    public int getNavTitleSize() {
        return navTitleSize;
    }

    public String getPageBackground() {
        return pageBackground;
    }

    public int getPrimaryTextColor() {
        return primaryTextColor;
    }

    public int getLoginButtonRadius() {
        return loginButtonRadius;
    }

    public int getPrivacyTipRes() {
        return privacyTipRes;
    }

    public int getPrivacyLinkColor() {
        return privacyLinkColor;
    }

    public int getPrivacyToastRes() {
        return privacyToastRes;
    }

    public String getPrivacyTipText() {
        return privacyTipText;
    }

    public int getPageTitleRes() {
        return pageTitleRes;
    }

    public int getHintColor() {
        return hintColor;
    }

    public int getHintSize() {
        return hintSize;
    }

    public String getSwitchLoginText() {
        return switchLoginText;
    }

    public int getSwitchLoginTextColor() {
        return switchLoginTextColor;
    }

    public int getSwitchLoginTextSize() {
        return switchLoginTextSize;
    }

    public String getCheckboxUncheckedIcon() {
        return checkboxUncheckedIcon;
    }

    public String getBackAction() {
        return backAction;
    }

    public boolean isHideNavBar() {
        return hideNavBar;
    }

    public boolean isShowPrivacyCheckbox() {
        return showPrivacyCheckbox;
    }

    /**
     * build() calls this and then fills each field, so using it directly yields the all-default
     * values described on the fields.
     */
    public AuthPageConfig() {
    }

    /**
     * Mirrors every config field under the same name. Its fields are public too, so values without
     * a setter (switch-login text, checkbox icons, privacy link colour, toast, success and fail
     * texts, animations, backAction) can be set by assigning them before build().
     */
    public static class Builder {
        public String closeIcon;
        public int navTitleRes;
        public int navTitleColor;
        public int navTitleSize;
        public String pageBackground;
        public int navBackgroundColor;

        // Header Page
        public int pageTitleRes;
        public int hintColor;
        public int hintSize;

        // 主按钮
        public int primaryTextColor;
        public int loginButtonRadius;

        // 切换登录
        public String switchLoginText;
        public int switchLoginTextSize;
        public int switchLoginTextColor;

        // LoginPage
        public String loginType;
        public String loginButtonBackground;
        public int loginButtonTextRes;
        public int loginButtonTextColor;
        public int loginButtonTextSize;
        public String checkboxUncheckedIcon;
        public String checkboxCheckedIcon;
        public int privacyLinkColor;
        public int privacyTextColor;
        public String privacyTipText;
        public int privacyTipRes;
        public int agreePrivacyRes;
        public int privacyToastRes;

        // LoginSuccess
        public int loginSuccessRes;

        // LoginFail
        public int loginFailRes;

        // Gradient
        public int gradientAngle;
        public int[] gradientColors;

        // Animation
        public String enterAnimation;
        public String exitAnimation;

        // If hide navigation bar
        public boolean hideNavBar;
        public boolean showPrivacyCheckbox;
        public String backAction;

        /**
         * Names are plain strings such as "icon_close" and "page_bg", and texts and colours come
         * from this module's R. Sizes are bare numbers: nav title 20, hint 13, switch-login text
         * 12, button text 15, button radius 20.
         */
        public Builder() {
            closeIcon = "icon_close";

            navTitleRes = R.string.login__nav_title;
            navTitleColor = R.color.auth_black;
            navTitleSize = 20;

            pageBackground = "page_bg";

            navBackgroundColor = R.color.auth_white;
            pageTitleRes = R.string.page_title;
            hintColor = R.color.auth_color_99;
            hintSize = 13;

            primaryTextColor = R.color.auth_dark;
            loginButtonRadius = 20;

            // This holds the literal text itself rather than an R.string ID, unlike the other page
            // texts.
            switchLoginText = "切换";
            switchLoginTextSize = 12;
            switchLoginTextColor = R.color.auth_color_link;

            loginType = "phone";
            loginButtonBackground = "login_btn_bg";
            loginButtonTextRes = R.string.login_text;
            loginButtonTextColor = R.color.auth_white;
            loginButtonTextSize = 15;
            checkboxUncheckedIcon = "icon_cb_unchecked";
            checkboxCheckedIcon = "icon_cb_checked";
            privacyLinkColor = R.color.auth_color_link;
            privacyTextColor = R.color.auth_md_grey_700;
            privacyTipText = "";
            privacyTipRes = R.string.privacyTip;
            agreePrivacyRes = R.string.agree_privacy;
            privacyToastRes = R.string.privacy_toast;

            loginSuccessRes = R.string.login_success;

            loginFailRes = R.string.login_fail;

            enterAnimation = "in_activity";
            exitAnimation = "out_activity";

            hideNavBar = false;
            showPrivacyCheckbox = true;
            backAction = "back";
        }

        /**
         * Overwrites all four nav-bar values at once. A caller changing only the title colour must
         * still pass the others, e.g. "icon_close", R.string.login__nav_title and 20.
         */
        public Builder setNavBar(
                String closeIcon,
                int navTitleRes,
                int navTitleColor,
                int navTitleSize
        ) {
            this.closeIcon = closeIcon;
            this.navTitleRes = navTitleRes;
            this.navTitleColor = navTitleColor;
            this.navTitleSize = navTitleSize;
            return this;
        }

        public Builder setPageBackground(String pageBackground) {
            this.pageBackground = pageBackground;
            return this;
        }

        public Builder setNavBackgroundColor(int navBackgroundColor) {
            this.navBackgroundColor = navBackgroundColor;
            return this;
        }

        /**
         * Replaces the title resource together with the hint colour and size; hintSize is a bare
         * number like the default 13.
         */
        public Builder setTitle(int pageTitleRes, int hintColor, int hintSize) {
            this.pageTitleRes = pageTitleRes;
            this.hintColor = hintColor;
            this.hintSize = hintSize;
            return this;
        }

        /**
         * primaryTextColor is a colour resource ID and loginButtonRadius a bare number (default
         * 20); both are replaced together.
         */
        public Builder setPrimaryColorAndRadius(
                int primaryTextColor,
                int loginButtonRadius
        ) {
            this.primaryTextColor = primaryTextColor;
            this.loginButtonRadius = loginButtonRadius;
            return this;
        }

        public Builder setLoginType(String loginType) {
            this.loginType = loginType;
            return this;
        }

        /**
         * loginButtonBackground is a name string (default "login_btn_bg"), while the other three
         * are a text ID, a colour ID and a bare size.
         */
        public Builder setLoginButton(
                String loginButtonBackground,
                int loginButtonTextRes,
                int loginButtonTextColor,
                int loginButtonTextSize
        ) {
            this.loginButtonBackground = loginButtonBackground;
            this.loginButtonTextRes = loginButtonTextRes;
            this.loginButtonTextColor = loginButtonTextColor;
            this.loginButtonTextSize = loginButtonTextSize;
            return this;
        }

        /**
         * Changes only the agree-privacy text ID and its colour. privacyTipRes, privacyTipText,
         * privacyLinkColor and privacyToastRes keep their defaults.
         */
        public Builder setPrivacyText(int agreePrivacyRes, int privacyTextColor) {
            this.agreePrivacyRes = agreePrivacyRes;
            this.privacyTextColor = privacyTextColor;
            return this;
        }

        /**
         * Stores the array itself, not a copy. Passing null, or never calling this, leaves
         * gradientColors null in the built config.
         */
        public Builder setGradient(int gradientAngle, int[] gradientColors) {
            this.gradientAngle = gradientAngle;
            this.gradientColors = gradientColors;
            return this;
        }

        public Builder setHideNavBar(boolean hideNavBar) {
            this.hideNavBar = hideNavBar;
            return this;
        }

        public Builder setShowPrivacyCheckbox(boolean showPrivacyCheckbox) {
            this.showPrivacyCheckbox = showPrivacyCheckbox;
            return this;
        }

        /**
         * Copies field by field into a new object, so one Builder can build several configs. Later
         * setter calls do not reach configs already built, except through the shared
         * gradientColors array.
         */
        public AuthPageConfig build() {
            AuthPageConfig config = new AuthPageConfig();
            config.closeIcon = closeIcon;
            config.navTitleRes = navTitleRes;
            config.navTitleColor = navTitleColor;
            config.navTitleSize = navTitleSize;
            config.pageBackground = pageBackground;
            config.navBackgroundColor = navBackgroundColor;
            config.pageTitleRes = pageTitleRes;
            config.hintColor = hintColor;
            config.hintSize = hintSize;
            config.privacyToastRes = privacyToastRes;
            config.primaryTextColor = primaryTextColor;
            config.loginButtonRadius = loginButtonRadius;
            config.switchLoginText = switchLoginText;
            config.switchLoginTextSize = switchLoginTextSize;
            config.switchLoginTextColor = switchLoginTextColor;
            config.loginType = loginType;
            config.loginButtonBackground = loginButtonBackground;
            config.loginButtonTextRes = loginButtonTextRes;
            config.loginButtonTextColor = loginButtonTextColor;
            config.loginButtonTextSize = loginButtonTextSize;
            config.checkboxUncheckedIcon = checkboxUncheckedIcon;
            config.checkboxCheckedIcon = checkboxCheckedIcon;
            config.privacyLinkColor = privacyLinkColor;
            config.privacyTextColor = privacyTextColor;
            config.privacyTipText = privacyTipText;
            config.agreePrivacyRes = agreePrivacyRes;
            config.loginSuccessRes = loginSuccessRes;
            config.loginFailRes = loginFailRes;
            config.privacyTipRes = privacyTipRes;
            config.gradientAngle = gradientAngle;
            config.gradientColors = gradientColors;
            config.enterAnimation = enterAnimation;
            config.exitAnimation = exitAnimation;
            config.hideNavBar = hideNavBar;
            config.showPrivacyCheckbox = showPrivacyCheckbox;
            config.backAction = backAction;
            return config;
        }
    }

}
