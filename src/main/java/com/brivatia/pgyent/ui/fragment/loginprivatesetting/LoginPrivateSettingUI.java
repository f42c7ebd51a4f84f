/*
 * Lets the user enter a private server address, checks it with a network request and saves it in
 * shared preferences under PRIVATIZATION_API only when the server answers with status OK. A tap on
 * the label view calls verifyPrivatizationApi, which either clears the saved value and leaves at
 * once (empty input) or shows the loading view and starts the check. The request's success and
 * error callbacks meet in handlePrivatizationApiResult and handleCheckError, which both hide the
 * loading view and then either store the address and go back, or show the error toast.
 */
package com.brivatia.pgyent.ui.fragment.loginprivatesetting;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.pgyent.R;

import app.login.databinding.InputBinding;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPrivateSettingUI extends BaseEntFragment {

    public InputBinding binding;

    @Override
    public int onBindLayout() {
        return R.layout.input;
    }

    @Override
    public void initView(View view) {
        // Binds to the first child of mViewStubContent, so the layout must already be inflated
        // into that container; every later step reads views through this binding.
        binding = InputBinding.bind(mViewStubContent.getChildAt(0));
        binding.iconView.setOnClickListener(this::onBackClicked);
        // The cast expects the back icon's parent to be a ConstraintLayout; the top margin pushes
        // the icon below the status bar.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.iconView.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.iconView.setLayoutParams(params);
        binding.iconView.requestLayout();
        binding.labelView.setOnClickListener(this::onSaveClicked);
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onSaveClicked(View view) {
        verifyPrivatizationApi();
    }

    public final void verifyPrivatizationApi() {
        String privatizationApi = binding.inputView.getText().toString();
        if (TextUtils.isEmpty(privatizationApi)) {
            // Empty input means "no private server": a stored value is overwritten with an empty
            // string, and nothing is written when none is stored.
            if (!TextUtils.isEmpty(SPUtils.getString("PRIVATIZATION_API", "", mActivity))) {
                SPUtils.putString("PRIVATIZATION_API", "", mActivity);
            }
            navigationBack();
        } else {
            showInitLoadView(true);
            if (!privatizationApi.contains("http")) {
                privatizationApi = "https://" + privatizationApi;
            }
            // The lambda needs an effectively final copy because privatizationApi may be
            // reassigned just above.
            final String checkPrivatizationApi = privatizationApi;
            ApiRequestUtils.checkVpnApi(privatizationApi).compose(SubscribeUtils.switchSchedulers())
                    .subscribe(content -> {
                        handlePrivatizationApiResult(checkPrivatizationApi, content);
                    }, th -> {
                        handleCheckError(th);
                    });
        }
    }

    private void handlePrivatizationApiResult(String api, String content) throws Exception {
        showInitLoadView(false);
        try {
            JSONObject jsonObject = new JSONObject(content);
            String status = JsonUtils.parseJsonString(jsonObject, "status");
            if ("OK".equals(status)) {
                // The stored value is the normalised address, with the prefix.
                SPUtils.putString("PRIVATIZATION_API", api, mActivity);
                navigationBack();
            } else {
                showApiErrorToast();
            }
        } catch (JSONException e) {
            LogUtils.e(BaseFragment.TAG + ">>>handleCheckPrivatizationApiResult: " + e.getMessage());
            showApiErrorToast();
        }
    }

    /**
     * Any failure of the request ends here and shows the same toast as a rejected address.
     */
    private void handleCheckError(Throwable th) throws Exception {
        showInitLoadView(false);
        showApiErrorToast();
    }

    public final void showApiErrorToast() {
        showToast(R.string.pgy_ent_err_api_host);
    }
}
