/*
 * View model behind the new-password screen. It shows the loading view, subscribes to the model's
 * change-password request, and turns the outcome into either a true change-result event or a
 * toast. The subscription is handed to accept from the base view model. The change-result event is
 * created lazily through createLiveData when first asked for.
 */
package com.brivatia.mine.ui.changepwd.inputnewpwd;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.mine.R;
import com.zhouyou.http.exception.ApiException;

public class InputNewPwdViewModel extends BaseViewModel<InputNewPwdModel> {
    public InputNewPwdViewModel(Application application, InputNewPwdModel inputNewPwdModel) {
        super(application, inputNewPwdModel);
    }

    /**
     * Created lazily by getChangeResult, so read it through that getter; the field itself can
     * still be null.
     */
    public SingleLiveEvent<Boolean> changeResult;

    public SingleLiveEvent<Boolean> getChangeResult() {
        return changeResult = createLiveData(changeResult);
    }

    public void submitChangePassword(String password, String smsCode) {
        // The loading view is shown before the request and hidden again in both the success and
        // the error handler.
        postShowInitLoadViewEvent(true);
        accept(mModel.changePassword(password, smsCode)
                .subscribe(this::onChangeSuccess, this::onChangeError));
    }

    /**
     * Any successful response counts as a changed password; the response string is not inspected.
     */
    private void onChangeSuccess(String s) throws Exception {
        postShowInitLoadViewEvent(false);
        getChangeResult().setValue(true);
    }

    private void onChangeError(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        // Only ApiException carries a server code. Any other throwable goes straight to the
        // generic server-error message.
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            int errorCode = apiException.getCode();
            // 204 carries no body but still means the password was changed
            if (apiException.getCode() == 204) {
                getChangeResult().setValue(true);
            } else {
                // Each listed error code maps to its own string resource, and an unlisted code
                // falls back to the generic server-error message. For example, code 400001 shows
                // mine_module_change_page_wrong_pass.
                if (errorCode == 400023) {
                    postShowToastEvent(getApplication().getString(R.string.mine_module_change_pass_exceed_time));
                } else if (errorCode == 400015) {
                    postShowToastEvent(getApplication().getString(R.string.mine_module_change_pass_wrong_params));
                } else if (errorCode == 400016) {
                    postShowToastEvent(getApplication().getString(R.string.mine_module_add_account_missing_params));
                } else if (errorCode == 404008) {
                    postShowToastEvent(getApplication().getString(R.string.mine_module_no_vpnid));
                } else if (errorCode == 400001) {
                    postShowToastEvent(getApplication().getString(R.string.mine_module_change_page_wrong_pass));
                } else if (errorCode == 400088) {
                    postShowToastEvent(getApplication().getString(R.string.mine_module_pass_format_error_desc_1));
                } else if (errorCode == 400089) {
                    postShowToastEvent(getApplication().getString(R.string.mine_module_pass_format_error_desc_2));
                } else if (errorCode == 400036) {
                    postShowToastEvent(getApplication().getString(R.string.mine_module_pass_format_error_desc_0));
                } else if (errorCode == 400070) {
                    postShowToastEvent(getApplication().getString(R.string.mine_module_pass_format_error_desc_3));
                } else {
                    postShowToastEvent(getApplication().getString(R.string.connect_server_error));
                }
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.connect_server_error));
        }
    }
}
