/*
 * Base for auth page UIs that hold an activity, its application context and a
 * PhoneNumberAuthHelper, with subclasses supplying show and quit. The static create picks a
 * concrete UI from an integer type. The helpers turn resource ids into colors and strings and
 * forward loading and environment calls to the helper. updatePageSize must run before pageSize is
 * read, because pageSize stays 0 until then.
 */
package app.auth.config;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.brivatia.auth.R;

import app.auth.callback.PageEventListener;
import app.auth.util.DisplayUtil;

public abstract class BaseAuthUi {
    public Activity activity;
    public Context appContext;
    public PhoneNumberAuthHelper authHelper;
    /**
     * The dp length of the side chosen by updatePageSize; CustomAuthUi.show derives every vertical
     * offset from it.
     */
    public int pageSize;

    public abstract void show(AuthPageConfig config, PageEventListener listener);

    public abstract void quit();

    public BaseAuthUi(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        // Taking the application context dereferences activity, so a null activity fails here.
        this.appContext = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    /**
     * PhoneAuthManager.init calls this, and a null result makes its configure skip showing the
     * page.
     */
    public static BaseAuthUi create(int type, Activity activity, PhoneNumberAuthHelper helper) {
        // 0 and 1 give CustomAuthUi, and any other type gives null.
        return type != 0 ? (type != 1 ? null : new CustomAuthUi(activity, helper)) : new CustomAuthUi(activity, helper);
    }

    public void checkEnv() {
        // Called from PhoneAuthManager.setCallback once the callback is stored.
        this.authHelper.checkEnvAvailable(2);
    }

    public int getColor(int colorRes) {
        return this.activity.getResources().getColor(colorRes);
    }

    public String getPrivacyName(Object... args) {
        // args fill the placeholders of the privacy_name string resource through String.format.
        return String.format(this.activity.getResources().getString(R.string.privacy_name), args);
    }

    public String getString(int stringRes) {
        return this.activity.getResources().getString(stringRes);
    }

    public void hideLoading() {
        this.authHelper.hideLoginLoading();
    }

    // Picks the screen side (in dp) that the auth page is laid out along for the given orientation
    public void updatePageSize(int screenOrientation) {
        int screenHeight = DisplayUtil.px2dp(this.appContext, DisplayUtil.getScreenHeight(this.appContext));
        int screenWidth = DisplayUtil.px2dp(this.appContext, DisplayUtil.getScreenWidth(this.appContext));
        // The display's own rotation is kept unless the orientation matches one of the listed
        // values; e.g. orientation 7, which CustomAuthUi.show passes, forces rotation 2 and so
        // selects the height.
        int rotation = this.activity.getWindowManager().getDefaultDisplay().getRotation();
        // Value 3 is replaced by the orientation the activity requested before the matching below.
        if (screenOrientation == 3) {
            screenOrientation = this.activity.getRequestedOrientation();
        }
        switch (screenOrientation) {
            case 0:
            case 6:
            case 11:
                rotation = 1;
                break;
            default:
                switch (screenOrientation) {
                    case 1:
                    case 7:
                    case 12:
                        rotation = 2;
                        break;
                    default:
                        break;
                }
        }
        // Rotations 0 and 2 choose the height and 1 and 3 the width; e.g. a screen of about
        // 360x780 dp at rotation 2 sets pageSize to 780.
        switch(rotation) {
            case 0:
            case 2:
                this.pageSize = screenHeight;
                break;
            case 1:
            case 3:
                this.pageSize = screenWidth;
        }

    }
}
