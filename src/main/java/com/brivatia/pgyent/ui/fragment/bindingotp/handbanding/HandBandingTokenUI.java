/*
 * Shows an account and a bind string, each followed by a tappable copy icon, and lets the user
 * hand them to OTPManager to add a token by hand. newInstance stores both strings in the fragment
 * arguments, and initView reads them back. initView then builds the two spanned labels, wires the
 * action button and registers statusObserver under the OTP status tag. bindToken sends the pair to
 * OTPManager, and the outcome comes back later through statusObserver, which shows toasts and may
 * call listener.onNextStep. onDestroy unregisters the observer under the same tag.
 */
package com.brivatia.pgyent.ui.fragment.bindingotp.handbanding;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import app.common.callback.Refreshable;
import app.login.databinding.PageBinding;

import com.brivatia.appcommon.R;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.pgy.dynamictoken.OTPManager;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.UIUtils;

/**
 * 手动绑定令牌
 */
public class HandBandingTokenUI extends BaseEntFragment {

    /**
     * Host callback that statusObserver advances; while it is null, status 15 only shows its toast
     * and status 16 does nothing.
     */
    public Refreshable listener;
    public PageBinding binding;
    public String account;
    public String bindAuthString;

    public void setListener(Refreshable listener) {
        this.listener = listener;
    }

    /**
     * The keys "account" and "bind_authstring" must match the ones initView reads;
     * ScanBandingTokenUI reads the same two keys.
     */
    public static HandBandingTokenUI newInstance(String account, String bindAuthString) {
        HandBandingTokenUI handBandingTokenUI = new HandBandingTokenUI();
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        bundle.putString("bind_authstring", bindAuthString);
        handBandingTokenUI.setArguments(bundle);
        return handBandingTokenUI;
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_hand_banding_token;
    }

    @Override
    public void initView(View view) {
        // Without arguments the method stops here: binding stays null, the copy spans and button
        // listener are never set, and no observer is registered.
        if (getArguments() == null) {
            return;
        }

        binding = PageBinding.bind(view);
        account = getArguments().getString("account");
        bindAuthString = getArguments().getString("bind_authstring");

        // the trailing placeholder character is replaced by the copy icon
        SpannableString titleSpannableBuilder = new SpannableString(account + "a");
        // The colour covers only the account characters and leaves out the icon slot; for account
        // "bob" the text is "boba", with colour on 0..3 and the icon and click span on 3..4.
        titleSpannableBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.N333333)), 0, account.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        titleSpannableBuilder.setSpan(new ImageSpan(getActivity(), R.drawable.icon_copy_small), titleSpannableBuilder.length() - 1, titleSpannableBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Only the icon character carries the click span, so tapping the account text itself
        // copies nothing.
        titleSpannableBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UIUtils.copyMessage2Clipboard(mActivity, account);
                showToast(R.string.account_copied);
                SensorDataAnalytics.trackEvent("二次认证", "二次认证_帐号复制");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Stops the default link underline from being drawn under the icon.
                ds.setUnderlineText(false);
            }
        }, titleSpannableBuilder.length() - 1, titleSpannableBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.titleView.setText(titleSpannableBuilder);
        // The transparent highlight hides the background LinkMovementMethod would paint over the
        // pressed span.
        binding.titleView.setHighlightColor(Color.TRANSPARENT);
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        binding.titleView.setMovementMethod(LinkMovementMethod.getInstance());


        // This label is built the same way as the title, except that the colour span runs over the
        // whole string, icon slot included.
        SpannableString spannableString = new SpannableString(bindAuthString + "a");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.N333333)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ImageSpan(getActivity(), R.drawable.icon_copy_small), spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                UIUtils.copyMessage2Clipboard(mActivity, bindAuthString);
                showToast(R.string.secret_key_copied);
                SensorDataAnalytics.trackEvent("二次认证", "二次认证_密码复制");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        binding.subtitleView.setText(spannableString);
        binding.subtitleView.setHighlightColor(Color.TRANSPARENT);
        binding.subtitleView.setMovementMethod(LinkMovementMethod.getInstance());


        binding.actionView.setOnClickListener(this::bindToken);
        // The observer is registered only when arguments exist, so status updates reach this page
        // only after a normal initView.
        ObserverManager.registerObserver("BORADCAST_OTP_STATUS_TAG", statusObserver);
    }

    private void bindToken(View v) {
        SensorDataAnalytics.trackEvent("二次认证", "二次认证_绑定");
        // Nothing is returned here; the outcome arrives later as an Integer status in
        // statusObserver.
        OTPManager.getInstance().bandingToken(account, bindAuthString);
    }


    /**
     * obj[0] must be an Integer. Status 14 shows the invalid-secret toast and stays on the page.
     * Status 15 shows the already-added toast and still advances. Status 16 advances and logs an
     * analytics event. Any other value is ignored.
     */
    public ObserCallback statusObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... obj) {
            switch ((Integer) obj[0]) {
                case 14:
                    showToast(R.string.otp_invalid_secret);
                    break;
                case 15:
                    showToast(R.string.otp_token_already_added);
                    if (listener != null) {
                        listener.onNextStep();
                    }
                    break;
                case 16:
                    if (listener != null) {
                        SensorDataAnalytics.trackEvent("二次认证", "令牌认证_手动绑定_下一步");
                        listener.onNextStep();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SensorDataAnalytics.trackEvent("二次认证", "登录_绑定令牌_返回");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the same tag and instance that initView registered, so the observer stops receiving
        // status after destruction.
        ObserverManager.unregisterObserver("BORADCAST_OTP_STATUS_TAG", statusObserver);
    }
}
