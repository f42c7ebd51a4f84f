/*
 * Lets a user set a new password at the end of a find-password flow. initView reads an account, a
 * token and a source type from the fragment arguments, shows the account and wires the confirm and
 * back buttons. Confirming validates both password fields, fetches a login public key and sends
 * the reset request with the account, the token and the password. The outcome is shown as a toast
 * and, depending on the source type, a navigation. Success and error code 204 lead to the same
 * toast and navigation, so a change to one path should be made in both.
 */
package com.brivatia.pgyent.ui.fragment.forgetpass.changepass;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.brivatia.common.utils.RSAUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.databinding.FragmentChangePassBinding;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.zhouyou.http.exception.ApiException;

import e.a.s.b_2;

public class ChangePassUI extends BaseEntFragment {

    public FragmentChangePassBinding binding;

    @Override
    public int onBindLayout() {
        return 2131427429;
    }

    @Override
    public void initView(View rootView) {
        binding = FragmentChangePassBinding.bind(rootView);
        Bundle bundle = getArguments();
        // Without arguments neither button gets a listener, so confirm and back do nothing on this
        // screen.
        if (bundle != null) {
            // The keys are read exactly as spelled here, including FIND_PADD_TOKEN_KEY, so the
            // screen that opens this one must use the same strings. A missing int source type
            // reads as 0, which matches neither navigation branch later on.
            String findPassAccountKey = getArguments().getString("FIND_PASS_ACCOUNT_KEY");
            String findPassTokenKey = getArguments().getString("FIND_PADD_TOKEN_KEY");
            int fromTypeKey = getArguments().getInt("SOURCE_FROM_TYPE_KEY");
            binding.tvAccount.setText("UID:" + findPassAccountKey);
            binding.btnConfirm.setOnClickListener((View v) -> {
                onConfirmClick(findPassAccountKey, findPassTokenKey, fromTypeKey, v);
            });
            binding.ivBack.setOnClickListener(this::onBackClick);
        }
    }

    /**
     * 确定点击事件
     * @param accountKey account
     * @param findPasToken token
     * @param view v
     */
    private void onConfirmClick(String accountKey, String findPasToken, int fromType, View view) {
        resetPassword(accountKey, findPasToken,fromType);
    }

    /**
     * 返回点击事件
     * @param view v
     */
    private void onBackClick(View view) {
        onBackPressed();
    }


    /**
     * 重置密码请求
     *
     * @param accountKey 账号
     * @param token token
     */
    public final void resetPassword(String accountKey, String token, int fromType) {
        // When offline, nothing is sent and the typed fields are left as they are.
        if (!isNetworkConnected()) {
            return;
        }
        String passWord =binding.etNewPassword.getText().toString();
        // Only emptiness and equality are checked. For example, "abc" twice passes, while "abc"
        // and "abd" stop with a toast. The confirm field is read only after the first field is
        // known to be non-empty.
        if (TextUtils.isEmpty(passWord)) {
            showToast(2131755669);
            return;
        }
        String repeatPassWord =binding.etConfirmPassword.getText().toString();
        if (!passWord.equals(repeatPassWord)) {
            showToast(2131755141);
            return;
        }
        // The analytics event is sent before any request, so it counts confirm attempts that
        // passed validation, not successful resets.
        SensorDataAnalytics.sendSensorEvent("\u767b\u5f55",
                "\u627e\u56de\u5bc6\u7801_\u624b\u673a\u627e\u56de_\u786e\u8ba4\u4fee\u6539");
        // The reset request needs the public key, so it is built inside the lambda from the key
        // response. At the end, the first callback hands the string result to onResetSuccess and
        // the second hands the Throwable to onResetError, both with the fromType captured here.
        b_2 disposable = ApiRequestUtils.requestloginPublicKey()
                .y(response -> {
                    String publicKey = JsonUtils.parseResultString(response, "publickey");
                    //未配置私有化API时使用公钥加密密码
                    String apiUrl = SPUtils.getString("PRIVATIZATION_API","");
                    String encryptPass = passWord;
                    if (TextUtils.isEmpty(apiUrl)) {
                        encryptPass = RSAUtils.encryptByPublic(passWord, publicKey);
                    }
                    return ApiRequestUtils.resetLoginPass(accountKey, encryptPass, token);
                })
                .h(SubscribeUtils.switchSchedulers())
                .Z(r -> onResetSuccess(fromType,r), throwable -> onResetError(fromType,throwable));

        getDisposables().b(disposable);
    }

  /**
   * fromType 1 returns to the launch screen and 2 to the account login screen. Any other value
   * only shows the toast and leaves the user on this screen.
   */
  private void onResetSuccess(int fromType,String r) throws Exception {
        showToast(2131755145);
        if (fromType == 1) {
            navigation2Fragment(R.id.oray_launch_ui, false);
        } else if (fromType == 2) {
            navigation2Fragment(R.id.oray_account_login_ui, false);
        }
    }

    /**
     * A failure that is not an ApiException gets one generic toast. Code 204 repeats the success
     * toast and navigation. Each listed code maps to its own fixed string resource, and any other
     * code shows the exception's display message.
     */
    private void onResetError(int fromType,Throwable throwable) throws Exception {
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            int errorCode = apiException.getCode();
            if (errorCode == 204) {
                showToast(2131755145);
                if (fromType == 1) {
                    navigation2Fragment(R.id.oray_launch_ui, false);
                } else if (fromType == 2) {
                    navigation2Fragment(R.id.oray_account_login_ui, false);
                }
            } else  if (errorCode == 400043) {
                showToast(2131755363);
            } else if (errorCode == 400088) {
                showToast(2131755666);
            } else if (errorCode == 400089) {
                showToast(2131755667);
            }else if (errorCode == 400036) {
                showToast(2131755665);
            }
            else if (errorCode == 404008) {
                showToast(2131755621);
            }
            else  if (errorCode == 400070) {
                showToast(2131755668);
            }  else {
                showToast(apiException.getDisplayMessage());
            }
        } else {
            showToast(2131755166);
        }
    }
}
