/*
 * Configures and shows the phone-number auth page through the helper. show stores the listener and
 * sizes the page for orientation 7, then registers an optional XML layout and a "switch_login"
 * text view, installs a click listener for page controls and finally applies a full AuthUIConfig.
 * The number field, slogan, login button and privacy text all take their vertical offsets from one
 * step derived from pageSize, so they scale with the screen. Clicks reach the stored listener by
 * three routes: the switch view's CustomInterface, the UI click listener, and this class's own
 * View.OnClickListener for views in the XML layout.
 */
package app.auth.config;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import org.json.JSONException;
import org.json.JSONObject;

import app.auth.callback.PageEventListener;
import app.auth.util.DisplayUtil;

/**
 * listener may be null after show, so every use checks it first.
 */
public class CustomAuthUi extends BaseAuthUi implements View.OnClickListener {
    /**
     * Replaced on every call to show.
     */
    public PageEventListener listener;

    public CustomAuthUi(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    @Override
    public void show(final AuthPageConfig config, final PageEventListener pageListener) {
        this.listener = pageListener;
        // Same orientation value as setScreenOrientation at the end, so offsets are computed for
        // the orientation the page is shown in.
        this.updatePageSize(7);
        // Integer step; e.g. pageSize 730 gives (730 - 50) / 10 = 68.
        int step = (this.pageSize - 50) / 10;
        // A nonzero getGradientAngle is used as the layout id for setLayout; earlier XML and view
        // registrations are cleared only on this branch.
        if (config.getGradientAngle() != 0) {
            this.authHelper.removeAuthRegisterXmlConfig();
            this.authHelper.removeAuthRegisterViewConfig();
            this.authHelper.addAuthRegisterXmlConfig((new AuthRegisterXmlConfig.Builder()).setLayout(config.getGradientAngle(), new AbstractPnsViewDelegate() {
                public void onViewCreated(View view) {
                    if (config.getGradientColors() != null && config.getGradientColors().length > 0) {
                        for (int index = 0; index < config.getGradientColors().length; ++index) {
                            // Each getGradientColors entry is treated as a view id inside that
                            // layout, and its clicks go to onClick below.
                            findViewById(config.getGradientColors()[index]).setOnClickListener(CustomAuthUi.this);
                        }
                    }

                }
            }).build());
        }

        // With step 68 the number field and switch view sit at (int)(68 * 2.9) = 197, the slogan
        // at 237, the login button at 305 and the privacy text at 394.
        double stepD = (double) step;
        int numberOffsetY = (int) (stepD * 2.9D);
        int viewOffsetY = numberOffsetY;
        int sloganOffsetY = (int) ((double) numberOffsetY + stepD * 0.6D);
        int loginBtnOffsetY = (int) ((double) numberOffsetY + stepD * 1.6D);
        int privacyOffsetY = (int) ((double) numberOffsetY + stepD * 2.9D);
        // The view shares the number field's offset, so it sits on the number's row;
        // getLoginButtonRadius is passed both as numberSize here and to setNumberSizeDp below, so
        // the position is measured with the size the number uses.
        this.authHelper.addAuthRegistViewConfig("switch_login", (new AuthRegisterViewConfig.Builder()).setView(this.createPhoneView(config.getLoginButtonRadius(), config.getSwitchLoginText(), config.getSwitchLoginTextSize(), config.getSwitchLoginTextColor(), viewOffsetY)).setRootViewId(0).setCustomInterface(new CustomInterface() {
            public void onClick(Context context) {
                // The field is read at click time, so a listener set by a later show is used.
                PageEventListener current = listener;
                if (current != null) {
                    current.onSwitchLoginClick();
                }

            }
        }).build());
        this.authHelper.setUIClickListener(new AuthUIControlClickListener() {
            public void onClick(String code, Context context, String json) {
                // Null or empty json leaves jsonObject null, so no toast is shown; malformed json
                // becomes an empty object, so for code 700002 optBoolean gives false and the toast
                // shows.
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(json)) {
                        jsonObject = new JSONObject(json);
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }

                if ("700000".equals(code)) {
                    PageEventListener current = listener;
                    if (current != null) {
                        current.onCloseClick();
                    }
                } else if ("700002".equals(code) && jsonObject != null && !jsonObject.optBoolean("isChecked")) {
                    Toast.makeText(appContext, config.getPrivacyToastRes(), 0).show();
                }

            }
        });
        // Colors go through getColor and texts through getString, so config supplies resource ids
        // for those. The return image is fixed at 32 wide by 48 high, the logo at 80 by 80 and the
        // checkbox at 15 by 15, and vendor privacy names are wrapped in 《 》. The same enter and
        // exit animations are passed to both ActIn and ActOut. With the login-button toast hidden,
        // the only toast from this class is the one the click listener shows.
        this.authHelper.setAuthUIConfig((new AuthUIConfig.Builder()).setPageBackgroundPath(config.getPageBackground()).setLightColor(config.isShowPrivacyCheckbox()).setNavReturnImgPath(config.getCloseIcon()).setNavColor(this.getColor(config.getNavBackgroundColor())).setNavReturnHidden(config.isHideNavBar()).setNavReturnImgHeight(48).setNavReturnImgWidth(32).setNavReturnScaleType(ImageView.ScaleType.CENTER).setNavText(this.getString(config.getNavTitleRes())).setNavTextColor(this.getColor(config.getNavTitleColor())).setNavTextSizeDp(config.getNavTitleSize()).setStatusBarColor(this.getColor(config.getNavBackgroundColor())).setWebNavReturnImgPath(config.getBackAction()).setSloganOffsetY(sloganOffsetY).setSloganTextColor(this.getColor(config.getHintColor())).setSloganTextSizeDp(config.getHintSize()).setLogoWidth(80).setLogoHeight(80).setLogoImgPath(config.getLoginType()).setNumFieldOffsetY(viewOffsetY).setNumberColor(this.getColor(config.getPrimaryTextColor())).setNumberSizeDp(config.getLoginButtonRadius()).setLogBtnOffsetY(loginBtnOffsetY).setLogBtnBackgroundPath(config.getLoginButtonBackground()).setLogBtnText(this.getString(config.getLoginButtonTextRes())).setLogBtnTextSizeDp(config.getLoginButtonTextSize()).setLogBtnTextColor(this.getColor(config.getLoginButtonTextColor())).setSwitchAccHidden(true).setCheckBoxWidth(15).setCheckBoxHeight(15).setUncheckedImgPath(config.getCheckboxUncheckedIcon()).setCheckedImgPath(config.getCheckboxCheckedIcon()).setCheckboxHidden(false).setPrivacyOffsetY(privacyOffsetY).setPrivacyBefore(this.getString(config.getAgreePrivacyRes())).setAppPrivacyColor(this.getColor(config.getPrivacyTextColor()), this.getColor(config.getPrivacyLinkColor())).setLogBtnToastHidden(true).setAuthPageActIn(config.getEnterAnimation(), config.getExitAnimation()).setAuthPageActOut(config.getEnterAnimation(), config.getExitAnimation()).setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》").setScreenOrientation(7).create());
    }

    @Override
    public void quit() {
        // PhoneAuthManager also reaches this after token results, through quitLoginPage.
        this.authHelper.quitLoginPage();
    }

    // Text placed to the right of the phone number field
    public View createPhoneView(int numberSize, String text, int textSize, int textColor, int offsetY) {
        TextView view = new TextView(this.activity);
        // Half of the screen width plus the measured number width places the left edge right of a
        // centered number; e.g. a 1080 screen and a 400 width give 740, and 8 dp more are added as
        // margin.
        int left = (int) ((DisplayUtil.getScreenWidth(this.activity) + DisplayUtil.getTextWidthDp(this.activity, numberSize)) / 2.0F);
        int top = DisplayUtil.dp2px(this.activity, offsetY);
        // Both -2 values are WRAP_CONTENT, so the view sizes itself to its text.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
        params.setMargins(left + DisplayUtil.dp2px(this.activity, 8.0F), top, 0, 0);
        view.setText(text);
        // Shifts the text down by the offset DisplayUtil computes between the number and this
        // text, plus 10 px.
        int paddingTop = (int) DisplayUtil.getTextOffsetY(this.activity, numberSize, text, textSize) + 10;
        view.setPadding(0, paddingTop, 0, 0);
        // textColor is a color resource id, resolved here.
        view.setTextColor(this.appContext.getResources().getColor(textColor));
        // Unit 2 is sp, so textSize follows the user's font scale.
        view.setTextSize(2, (float) textSize);
        view.setLayoutParams(params);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Only views wired in the registered XML layout reach this method, and each passes its own
        // id.
        if (this.listener != null) {
            this.listener.onPageClick(view.getId());
        }

    }
}
