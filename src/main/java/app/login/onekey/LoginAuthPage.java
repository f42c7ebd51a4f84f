/*
 * Customises the auth SDK's one-key phone login page and routes its clicks to a PageEventListener.
 * show stores the listener and, when asked, registers an extra XML layout whose listed views click
 * back into this class. It then installs an SDK click listener that flips the shared checked field
 * on checkbox events, and pushes a full AuthUIConfig last. onClick uses checked and checkId to
 * decide whether a click on the extra layout is forwarded or answered with a toast, so show must
 * run before those views exist. createPhoneView builds a text view placed to the right of a
 * centred text.
 */
package app.login.onekey;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgyent.R;

import app.auth.callback.PageEventListener;
import app.auth.config.AuthPageConfig;
import app.auth.config.CustomAuthUi;
import app.auth.util.DisplayUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthPage extends CustomAuthUi {
    public PageEventListener pageListener;
    /**
     * Set to the second id of the config's id array when the extra layout is created, and 0 until
     * then; clicks on the view with this id are gated by checked.
     */
    public int checkId;
    public Context context;
    /**
     * Flipped on each checkbox event from the SDK, starting from false, and not reset by show, so
     * a second call to show keeps the earlier value.
     */
    public boolean checked = false;

    public LoginAuthPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
        // The activity doubles as the context for resources and toasts.
        this.context = activity;
    }

    @Override
    public void show(AuthPageConfig config, PageEventListener pageListener) {
        this.pageListener = pageListener;

        updatePageSize(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        int half = (pageSize - StatusBarUtil.getStatusBarHeight(context)) / 10;
        // The extra layout is registered only for a nonzero layout id. Earlier XML and view
        // registrations are removed first, so calling show again replaces them rather than
        // stacking them.
        if ( config.getGradientAngle() != 0) {
            authHelper.removeAuthRegisterXmlConfig();
            authHelper.removeAuthRegisterViewConfig();
            // The value of config.getGradientAngle() is passed as the layout resource id;
            // OneKeyAuthChecker supplies R.layout.layout_one_key_login_other_ways there.
            authHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder().setLayout(config.getGradientAngle(), new AbstractPnsViewDelegate() {
                @Override
                public void onViewCreated(View bootomGroup) {
                    // Each id in getGradientColors() is looked up in the created layout and wired
                    // to this class's onClick. Index 1 becomes checkId, so with
                    // OneKeyAuthChecker's array {iv_account_login, iv_wechat_login, img_page_icon,
                    // tv_phone_agreement} the iv_wechat_login view is the gated one.
                    if(config.getGradientColors() != null  && config.getGradientColors().length > 0){
                        for (int i = 0; i <  config.getGradientColors().length; i++) {
                            if( i ==  1){
                                checkId =  config.getGradientColors()[i];
                            }
                            findViewById( config.getGradientColors()[i]).setOnClickListener(LoginAuthPage.this);
                        }
                    }
                }
            }).build());
        }
        authHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonString) {
                // An empty payload leaves jsonObj null, which skips the privacy toast below.
                // Unparsable text becomes an empty object, whose optBoolean("isChecked") is false,
                // so the toast is shown.
                JSONObject jsonObj;
                try {
                    if (!TextUtils.isEmpty(jsonString)) {
                        jsonObj = new JSONObject(jsonString);
                    } else {
                        jsonObj = null;
                    }
                } catch (JSONException exception) {
                    jsonObj = new JSONObject();
                }
                // event codes reported by the auth SDK: close button, login button, checkbox
                if ("700000".equals(code)) {
                    if (pageListener != null) {
                        pageListener.onCloseClick();
                    }
                }else if ("700002".equals(code)) {
                    // The SDK's own isChecked flag drives this toast, while the checked field
                    // drives the gate in onClick; the two are tracked separately.
                    if (jsonObj != null && !jsonObj.optBoolean("isChecked")) {
                        Toast.makeText(LoginAuthPage.this.context, config.getPrivacyToastRes(), Toast.LENGTH_LONG).show();
                    }
                } else if ("700003".equals(code)) {
                    // The payload is not read here: checked flips on every such event, starting
                    // from false.
                    checked = !checked;
                    LogUtils.e("---","isChecked value = "+checked);
                }
            }
        });
        // Colours, strings and titles come from config as resource ids and are resolved through
        // context here, so an invalid id throws a Resources.NotFoundException before any page
        // config is set.
        AuthUIConfig.Builder builder = new AuthUIConfig.Builder().setPageBackgroundPath(config.getPageBackground())
                .setLightColor(config.isShowPrivacyCheckbox())
                .setNavReturnImgPath(config.getCloseIcon())//导航返回图标
                .setNavColor(context.getResources().getColor(config.getNavBackgroundColor()))
                .setNavReturnHidden(config.isHideNavBar())
                .setNavReturnImgHeight(44)//导航返回按钮的高度
                .setNavReturnImgWidth(32)//导航返回按钮的宽度
                .setNavReturnScaleType(ImageView.ScaleType.CENTER)//导航返回按钮的 scaleType
                .setNavText(context.getResources().getString(config.getNavTitleRes()))//导航栏标题
                .setNavTextColor(context.getResources().getColor(config.getNavTitleColor()))//导航栏标题颜色
                .setNavTextSizeDp(config.getNavTitleSize())//导航栏标题字号
                .setStatusBarColor(context.getResources().getColor(config.getNavBackgroundColor()))
                .setWebNavReturnImgPath(config.getBackAction())

                .setSloganOffsetY(160)
                .setSloganTextColor(context.getResources().getColor(config.getHintColor()))
                .setSloganTextSizeDp(config.getHintSize())

                .setLogoWidth(80)
                .setLogoHeight(80)
                .setLogoImgPath(config.getLoginType())
                .setLogoOffsetY(16)

                .setNumFieldOffsetY(120)//号码栏偏移
                .setNumberColor(context.getResources().getColor(config.getPrimaryTextColor()))
                .setNumberSizeDp(config.getLoginButtonRadius())

                .setLogBtnOffsetY(243)//登录按钮偏移
                .setLogBtnBackgroundPath(config.getLoginButtonBackground())
                .setLogBtnText(context.getResources().getString(config.getLoginButtonTextRes()))//登录按钮文案
                .setLogBtnTextSizeDp(config.getLoginButtonTextSize())//登录按钮字号
                .setLogBtnTextColor(context.getResources().getColor(config.getLoginButtonTextColor()))//登录按钮文字颜色
                .setSwitchAccHidden(true)

                .setCheckBoxWidth(15)
                .setCheckBoxHeight(15)
                .setUncheckedImgPath(config.getCheckboxUncheckedIcon())
                .setCheckedImgPath(config.getCheckboxCheckedIcon())
                .setCheckboxHidden(false)

                .setPrivacyOffsetY(315)//隐私栏偏移
                .setPrivacyBefore(context.getResources().getString(config.getAgreePrivacyRes()))//隐私条款前文案
                .setAppPrivacyColor(context.getResources().getColor(config.getPrivacyTextColor()), context.getResources().getColor(config.getPrivacyLinkColor()))
                .setAppPrivacyOne(context.getString(R.string.one_key_privacy_policy_name), "http://url.example/YraqIt")
                .setAppPrivacyTwo(context.getString(R.string.one_key_user_agreement_name), "http://url.example/tWrcaq")

                .setLogBtnToastHidden(true)

                .setNavHidden(true)
                .setAuthPageActIn(config.getEnterAnimation(), config.getExitAnimation())//授权页弹出动画
                .setAuthPageActOut(config.getEnterAnimation(), config.getExitAnimation())

                .setVendorPrivacyPrefix("《").setVendorPrivacySuffix("》")
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        // Hands the finished config to the SDK; nothing set on the builder above reaches the page
        // until this call.
        authHelper.setAuthUIConfig(builder.create());
    }

    @Override
    public void quit() {
        authHelper.quitLoginPage();
    }

    @Override
    public View createPhoneView(int type, String text, int fontSize, int id, int resId) {
        TextView textView = new TextView(activity);
        // Half of screen width plus text width gives the right edge of a text of that width
        // centred on screen. For example, screen 1080 and width 300 give (1080 + 300) / 2 = 690,
        // and 8 dp more are added below.
        int leftMargin = (int) ((DisplayUtil.getScreenWidth(activity) + DisplayUtil.getTextWidthDp(activity, type)) / 2.0f);
        int topMargin = DisplayUtils.dp2px(110, context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(leftMargin + DisplayUtil.dp2px(activity,8.0f), topMargin, 0, 0);
        textView.setText(text);
        // Top padding is the computed text offset plus a fixed 10 px.
        textView.setPadding(0, (int) DisplayUtil.getTextOffsetY(activity,type,text,fontSize)+10, 0, 0);
        // id is read as a colour resource here.
        textView.setTextColor(context.getResources().getColor(id));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        textView.setLayoutParams(params);
        return textView;
    }

    @Override
    public void onClick(View v) {
       if(pageListener != null){
           // Only the checkId view is gated: it reaches the listener only while checked is true,
           // and otherwise a toast asks for the privacy box first. Every other view is forwarded
           // at once. With no listener nothing happens, not even the toast.
           if(v.getId() == checkId){
               if(checked){
                   pageListener.onPageClick(v.getId());
               }else{
                       Toast.makeText(context, R.string.one_key_check_privacy_first, Toast.LENGTH_LONG).show();
               }
           }else{
               pageListener.onPageClick(v.getId());
           }
       }
    }
}
