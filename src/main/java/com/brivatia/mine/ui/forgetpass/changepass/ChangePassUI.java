/*
 * Lets a user who is recovering a forgotten password set a new one. initView reads the account,
 * token and entry source from the fragment arguments and binds the submit button to
 * submitNewPassword. submitNewPassword checks the two typed passwords, fetches a login public key,
 * then sends the reset request with the token. Success, or an ApiException with code 204, leads to
 * navigateAfterReset, which shows a toast and routes by the entry source; other errors become
 * toasts.
 */
package com.brivatia.mine.ui.forgetpass.changepass;

import android.text.TextUtils;
import android.view.View;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.common.utils.RSAUtils;
import com.brivatia.mine.R;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.zhouyou.http.exception.ApiException;

import app.databinding.PasswordLayoutBinding;
import io.reactivex.disposables.Disposable;

@Route(destinationText = "mine_module_change_pass_by_forget_fragment")
public class ChangePassUI extends BaseEntFragment {

    public PasswordLayoutBinding binding;

    @Override
    public int onBindLayout() {
        return R.layout.mine_module_fragment_for_change_pass_by_phone;
    }

    @Override
    public void initView(View mView) {
        binding = PasswordLayoutBinding.bind(mView);
        // Without arguments the binding exists but no listeners are set, so neither button
        // responds.
        if (getArguments() == null) {
            return;
        }
        //获取账号
        final String account = getArguments().getString("FIND_PASS_ACCOUNT_KEY");
        //令牌
        final String token = getArguments().getString("FIND_PADD_TOKEN_KEY");
        //忘记密码入口 1==跳转登录，2==跳转添加账号页
        final int from = getArguments().getInt("SOURCE_FROM_TYPE_KEY");
        binding.tvPhone.setText("UID:" + account);
        // The values read above are captured in this lambda, so every submit reuses the same
        // account, token and source.
        binding.tvAccountLogin.setOnClickListener(v -> onSubmitClick(account, token, from, v));
        binding.imgBack.setOnClickListener((v) -> onBackClick(v));
    }

    private void onSubmitClick(String account, String token, int from, View v) {
        submitNewPassword(account, token, from);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * 密码重置成功处理进行跳转
     *
     * @param from 1==登录页 2==添加账号页
     */
    public final void navigateAfterReset(int from) {
        showToast(R.string.mine_module_change_pass_reset_pass);
        // Only 1 and 2 navigate; any other value, including the 0 getInt returns for a missing
        // key, leaves the user on this screen after the toast.
        if (from == 1) {
            //跳转登录
            Router.getInstance().build("login").navigation(getNavController(), "login", false);
        } else if (from == 2) {
            Router.getInstance().build("mine_module_add_account_fragment").navigation(getNavController(), "mine_module_add_account_fragment", false);
        }
    }

    /**
     * 提交重置后的新密码
     */
    public final void submitNewPassword(String account, String token, int from) {
        // Returns without any toast of its own when isNetworkConnected is false.
        if (!isNetworkConnected()) {
            return;
        }
        final String pass = binding.etPass.getText().toString();
        if (TextUtils.isEmpty(pass)) {
            showToast(R.string.mine_module_password_empty_error);
            return;
        }
        final String newPassAgain = binding.etPassAgain.getText().toString();
        // The comparison is exact, so "abc" and "abc " count as different; an empty second field
        // fails here because the first one is non-empty.
        if (!pass.equals(newPassAgain)) {
            showToast(R.string.mine_module_change_pass_error_desc_twice_pass_not_same);
            return;
        }
        SensorDataAnalytics.trackEvent("\u767b\u5f55",
                "\u627e\u56de\u5bc6\u7801_\u624b\u673a\u627e\u56de_\u786e\u8ba4\u4fee\u6539");
        // A new public key is fetched on every submit, and flatMap chains the reset call onto it,
        // so the reset only runs after the key request succeeds; an error from either call reaches
        // onChangeError.
        Disposable disposable = ApiRequestUtils.getLoginPublicKey()
                .flatMap(result -> {
                    String publicKey = JsonUtils.parseResultString(result, "publickey");
                    String encryptPass;
                    // The password is RSA-encrypted with the fetched key only when the
                    // PRIVATIZATION_API preference is empty; otherwise it is sent as typed, though
                    // the key is still requested.
                    if (TextUtils.isEmpty(SPUtils.getString("PRIVATIZATION_API", "")))
                        encryptPass = RSAUtils.encryptByPublic(pass, publicKey);
                    else
                        encryptPass = pass;
                    return ApiRequestUtils.resetPassword(account, encryptPass, token);
                })
                .compose(SubscribeUtils.applySchedulers())
                .subscribe(result -> onChangeSuccess(from, result), exception -> onChangeError(from, exception));
        // Kept in the base fragment's disposables alongside its other subscriptions.
        getDisposables().add(disposable);

    }

    private void onChangeSuccess(int from, String result) throws Exception {
        navigateAfterReset(from);
    }

    private void onChangeError(int from, Throwable throwable) throws Exception {
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            switch (apiException.getCode()) {
                // Code 204 is handled like a success and navigates; each listed code gets its own
                // string, other API codes show the server's display message, and non-API failures
                // show a generic server-connection toast.
                case 204:
                    navigateAfterReset(from);
                    break;
                case 400043:
                    showToast(R.string.mine_module_find_pass_desc_error_no_chart);
                    break;
                case 400088:
                    showToast(R.string.mine_module_pass_format_error_desc_1);
                    break;
                case 400089:
                    showToast(R.string.mine_module_pass_format_error_desc_2);
                    break;
                case 400036:
                    showToast(R.string.mine_module_pass_format_error_desc_0);
                    break;
                case 404008:
                    showToast(R.string.mine_module_no_vpnid);
                    break;
                case 400070:
                    showToast(R.string.mine_module_pass_format_error_desc_3);
                    break;
                default:
                    showToast(apiException.getDisplayMessage());
                    break;
            }
        } else {
            showToast(R.string.connect_server_error);
        }
    }
}
