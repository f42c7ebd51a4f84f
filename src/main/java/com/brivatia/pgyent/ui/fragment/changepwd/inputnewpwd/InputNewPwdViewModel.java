/*
 * Runs the password change for InputNewPwdUI and turns its outcome into UI events. changePassword
 * shows the loading view and subscribes to InputNewPwdModel.modifyPassword. Both the success
 * handler and the error handler hide the loading view. A success sets true on the change-result
 * event, and an error is mapped from its API code to a toast message.
 */
package com.brivatia.pgyent.ui.fragment.changepwd.inputnewpwd;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.pgyent.R;
import com.zhouyou.http.exception.ApiException;

public class InputNewPwdViewModel extends BaseViewModel<InputNewPwdModel> {


    /**
     * Created lazily through getChangeResultEvent; read it through that getter rather than the
     * field, which is null until the first call.
     */
    public SingleLiveEvent<Boolean> changeResultEvent;

    public InputNewPwdViewModel(Application application, InputNewPwdModel model) {
        super(application, model);
    }

    /**
     * 修改密码
     *
     * @param password 新密码
     */
    public void changePassword(String password,String verifySmsCode) {
        // 进行请求
        postShowInitLoadViewEvent(true);
        accept(mModel.modifyPassword(password,verifySmsCode).Z(this::onChangeSuccess, this::onChangeError));
    }

    private void onChangeSuccess(String response) throws Exception {
        postShowInitLoadViewEvent(false);
        getChangeResultEvent().setValue(true);
    }

    private void onChangeError(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        if (throwable instanceof ApiException) {
            ApiException apiException = (ApiException) throwable;
            int code = apiException.getCode();
            // A 204 code arriving as an ApiException is treated like success, so the screen still
            // logs out. Each other listed code picks its own message; e.g. 400023 shows the prompt
            // that the new and old passwords are the same.
            if ( apiException.getCode() == 204) {
                getChangeResultEvent().setValue(true);
            } else if (code == 400023) {
                postShowToastEvent(getApplication().getString(R.string.new_pwd_old_same_prompt));
            } else if (code == 400015) {
                postShowToastEvent(getApplication().getString(R.string.toast_password_error));
            } else if (code == 400016) {
                postShowToastEvent(getApplication().getString(R.string.login_resource_alert4));
            } else if (code == 404008) {
                postShowToastEvent(getApplication().getString(R.string.set_pwd_error_404008));
            } else if (code == 400001) {
                postShowToastEvent(getApplication().getString(R.string.input_new_pwd_prompt));
            } else if (code == 400088) {
                postShowToastEvent(getApplication().getString(R.string.change_pwd_error_400088));
            } else if (code == 400089) {
                postShowToastEvent(getApplication().getString(R.string.change_pwd_error_400089));
            } else if (code == 400036) {
                postShowToastEvent(getApplication().getString(R.string.change_pwd_error_400036));
            } else if (code == 400070) {
                postShowToastEvent(getApplication().getString(R.string.change_pwd_error_400070));
            } else {
                postShowToastEvent(getApplication().getString(R.string.unknow_error_prompt));
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.unknow_error_prompt));
        }
    }

    public SingleLiveEvent<Boolean> getChangeResultEvent() {
        // The created instance is stored back into the field, so later calls pass that stored
        // instance back into createLiveData.
        return changeResultEvent = createLiveData(changeResultEvent);
    }

}
