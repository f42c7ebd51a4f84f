/*
 * Lets the user type a name and a token secret, passes the pair to OTPManager.bandingToken, and
 * then reacts to the outcome, which arrives later through the shared OTP status broadcast.
 * initView binds the views and attaches one text watcher that keeps the add button enabled only
 * while both fields hold text. It also registers statusObserver, which onDestroy unregisters. The
 * observer closes the screen on code 16, marks the token field as wrong on 14, and shows a dialog
 * on 15, sending an analytics event for each of these three codes. onBackPressed sends a separate
 * back event unless a save has already succeeded.
 */
package com.brivatia.pgyent.ui.fragment.otptoken;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.common.utils.KeyboardUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgy.dynamictoken.OTPManager;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.utils.SensorDataAnalytics;

import app.shared.core.databinding.AddOtpTokenBinding;
import app.shared.core.dialog.DialogUtils;

public class AddOTPTokenFragment extends BaseEntFragment {

    private AddOtpTokenBinding binding;

    /**
     * Set only by status 16, so onBackPressed does not also log a back event when the screen
     * closes itself after a successful save.
     */
    private boolean tokenSaved = false;

    /**
     * Read from the arguments in initView. 0 selects the OTP page analytics labels, and any other
     * value selects the login token-check labels.
     */
    private int addSource = 0;

    /**
     * Shared by both input fields, so an edit in either one re-evaluates the add button.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    /**
     * The first argument must be an Integer status code, or the cast throws. Codes other than 14,
     * 15 and 16 leave status null and return before any analytics event is sent.
     */
    private ObserCallback statusObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            int statusCode = (int)args[0];
            String status = null;
            switch (statusCode){
                case 16:
                    tokenSaved = true;
                    KeyboardUtils.hideSoftInput(binding.tokenInput);
                    // tokenSaved is set before onBackPressed runs, so the back-event branch there
                    // returns early and only the success event is sent.
                    onBackPressed();
                    status = "成功";
                    break;
                case 14:
                    // Shows the error hint and swaps the token field background. Tapping the field
                    // later makes onClearClick revert both.
                    binding.errorHint.setVisibility(View.VISIBLE);
                    binding.tokenInput.setBackgroundResource(2131165738);
                    status = "失败";
                    break;
                case 15:
                    DialogUtils.showSingleButtonDialog(mActivity, getString(2131755254),
                            getString(2131755326),
                            getString(2131755233), null);
                    status = "失败";
                    break;
                default:
                    break;

            }
            if(TextUtils.isEmpty(status)){
                return;
            }
            if(addSource == 0){
                SensorDataAnalytics.sendSensorEvent("OTP页","OTP_添加_手动添加_添加", status);
            }else{
                SensorDataAnalytics.sendSensorEvent("帐号登录-令牌认证", "登录_令牌验证_查看验证码_添加_手动添加_添加", status);
            }

        }
    };

    private void onBackClick(View view){
        onBackPressed();
    }

    /**
     * Undoes the error state that status 14 sets: the hint is hidden and the field gets its normal
     * background again.
     */
    private void onClearClick(View view){
        binding.errorHint.setVisibility(View.GONE);
        binding.tokenInput.setBackgroundResource(2131165739);
    }

    /**
     * Both values are trimmed before they are sent. This method ignores the manager's return; the
     * fragment learns the outcome only through statusObserver.
     */
    private void onBindClick(View view){
        String name = binding.nameInput.getText().toString().trim();
        String token = binding.tokenInput.getText().toString().trim();
        // accept a full-width colon as separator
        if(name.contains("：")){
            name = name.replace("：", ":");
        }
        OTPManager.getInstance().bandingToken(name, token);
    }

    /**
     * The button is enabled only when neither field is empty. For example, name "a" with an empty
     * token keeps it disabled, and typing one character into the token field enables it.
     */
    private void updateSubmitState(){
        if(TextUtils.isEmpty(binding.nameInput.getText().toString())
        || TextUtils.isEmpty(binding.tokenInput.getText().toString())){
            binding.addButton.setEnabled(false);
        }else{
            binding.addButton.setEnabled(true);
        }
    }

    @Override
    public void initView(View contentView) {
        binding = AddOtpTokenBinding.bind(contentView);
        // Moves the back view down by the status bar height so it sits below the status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)binding.backView.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.backView.setLayoutParams(layoutParams);
        binding.backView.requestLayout();
        // With no arguments, addSource keeps its default of 0.
        if(getArguments() != null){
            addSource = getArguments().getInt("KEY_HAND_ADD_SOURCE", 0);
        }
        binding.backView.setOnClickListener(this::onBackClick);
        binding.nameInput.addTextChangedListener(textWatcher);
        binding.tokenInput.addTextChangedListener(textWatcher);
        binding.tokenInput.setOnClickListener(this::onClearClick);
        binding.addButton.setOnClickListener(this::onBindClick);
        // Registered after the binding exists, because the observer writes to binding views.
        // onDestroy removes it.
        ObserverManager.registerObserver("BORADCAST_OTP_STATUS_TAG", statusObserver);
    }

    @Override
    public void onBackPressed() {
        // The parent handles navigation first. The event below is sent only for exits that did not
        // follow a successful save.
        super.onBackPressed();
        if(tokenSaved){
            return;
        }
        if(addSource == 0){
            SensorDataAnalytics.sendSensorEvent("OTP页", "OTP_添加_手动添加_返回");
        }else{
            SensorDataAnalytics.sendSensorEvent("帐号登录-令牌认证", "登录_令牌验证_查看验证码_添加_手动添加_返回");
        }
    }

    @Override
    public int onBindLayout() {
        return 2131427451;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.unregisterObserver("BORADCAST_OTP_STATUS_TAG", statusObserver);
    }
}
