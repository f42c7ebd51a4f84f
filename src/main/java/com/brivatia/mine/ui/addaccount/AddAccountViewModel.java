/*
 * Holds the add-account form state and runs the add flow: check the input, call AddAccountModel
 * for the server check, then store the account through UserInfoController. The constructor loads
 * the saved accounts once for the duplicate check in addAccount. Results reach the UI through
 * LiveData and through the base class's toast, loading-view and back-press events. A stored
 * account closes the page, server error codes each map to their own toast, and one code raises
 * successEvent.
 */
package com.brivatia.mine.ui.addaccount;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.MD5;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.mine.R;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.zhouyou.http.exception.ApiException;

import app.session.ResultCallback;
import app.session.UserInfo2;
import app.session.UserInfoController;

import java.util.ArrayList;
import java.util.List;

public class AddAccountViewModel extends BaseViewModel<AddAccountModel> {
    /**
     * Observed by AddAccountUI; a true value opens the private account dialog.
     */
    public MutableLiveData<Boolean> successEvent = new MutableLiveData<>();
    public MutableLiveData<String> accountNameData = new MutableLiveData<>();
    public MutableLiveData<String> passwordData = new MutableLiveData<>();
    /**
     * Filled asynchronously from the constructor and used only for the duplicate check in
     * addAccount.
     */
    public List<UserInfo2> accountList = new ArrayList<>();

    public AddAccountViewModel(Application application, AddAccountModel model) {
        super(application, model);
        UserInfoController.getInstance().getAllUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                accountList = (List<UserInfo2>) result;
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.i(throwable.getMessage());
            }
        });
    }

    public void addAccount() {
        // The checks run in this order: network, then both fields non-empty, then no saved account
        // with the same VPN id. Each failed check shows a toast and returns before any request is
        // made.
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(R.string.network_error));
            return;
        }
        if (TextUtils.isEmpty(accountNameData.getValue()) || TextUtils.isEmpty(passwordData.getValue())) {
            postShowToastEvent(getApplication().getString(R.string.mine_module_login_null_error));
            return;
        }
        String account = accountNameData.getValue();
        if (!EmptyUtils.isEmpty(accountList)) {
            for (UserInfo2 user : accountList) {
                if (account.equals(user.getVpnId())) {
                    postShowToastEvent(getApplication().getString(R.string.mine_module_account_exist));
                    return;
                }
            }
        }
        String password = passwordData.getValue();
        // The loading view shown here is hidden on every path: by saveAccount's callbacks after a
        // successful request, or at the start of the error handler.
        postShowInitLoadViewEvent(true);
        // On success the password is stored as its MD5 hash, not as the plain text.
        accept(mModel.requestAddAccount(account, password)
                .subscribe(s -> saveAccount(account, MD5.getMd5(password)),
                        throwable -> {
                            postShowInitLoadViewEvent(false);
                            // Only an ApiException carries a server code; any other error shows
                            // the generic server error toast.
                            if (throwable instanceof ApiException) { //服务端原因引起的出错
                                int code = ((ApiException) throwable).getCode();
                                // Code 204 is handled like a successful request, so the account is
                                // saved here as well.
                                if (code == 204) { //检查成功
                                    saveAccount(account, MD5.getMd5(password));
                                } else if (code == 404006) {
                                    postShowToastEvent(getApplication().getString(R.string.mine_module_customize_package_exist));
                                } else if (code == 429002) { //请求次数超限
                                    postShowToastEvent(getApplication().getString(R.string.mine_module_account_passwd_request_too_many));
                                } else if (code == 403021) {
                                    // Posts false and then true on successEvent; only the true
                                    // value makes AddAccountUI open the private account dialog.
                                    successEvent.postValue(false);
                                    successEvent.postValue(true);
                                } else if (code == 401001) { // 账号或密码错误
                                    postShowToastEvent(getApplication().getString(R.string.mine_module_login_desc_login_error_with_wrong_account_or_pass));
                                } else if (code == 401005) { //账号不存在
                                    postShowToastEvent(getApplication().getString(R.string.mine_module_login_desc_login_error_account));
                                } else if (code == 404008) {
                                    postShowToastEvent(getApplication().getString(R.string.mine_module_add_account_no_vpiid));
                                } else if (code == 400016) {
                                    postShowToastEvent(getApplication().getString(R.string.mine_module_add_account_missing_params));
                                } else if (code == 404009) {  //用户不存在
                                    postShowToastEvent(getApplication().getString(R.string.mine_module_add_account_no_user));
                                } else if (code == 403010) {
                                    postShowToastEvent(getApplication().getString(R.string.mine_module_add_account_forbid_server_no));
                                } else {
                                    postShowToastEvent(getApplication().getString(R.string.connect_server_error));
                                }
                            } else {
                                postShowToastEvent(getApplication().getString(R.string.connect_server_error));
                            }
                        }));
    }

    public MutableLiveData<String> getAccountNameData() {
        return accountNameData;
    }

    public MutableLiveData<String> getPasswordData() {
        return passwordData;
    }

    /**
     * Reloads all accounts and gives the new one a timestamp one below the last entry's, or the
     * current time when the list is null or empty. Example: if the last entry has timestamp 5000,
     * the new account gets 4999. A successful save hides the loading view and posts a back press
     * that closes the page; any failure hides it and shows the server error toast.
     */
    public final void saveAccount(String account, String pass) {
        UserInfoController.getInstance().getAllUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                List<UserInfo2> list = (List<UserInfo2>) result;
                long timeStamp = System.currentTimeMillis();
                if (list != null && list.size() > 0) {
                    timeStamp = list.get(list.size() - 1).getTimestamp();
                    timeStamp = timeStamp - 1;
                }
                UserInfo2 userInfo = new UserInfo2();
                userInfo.setVpnId(account);
                userInfo.setPassword(pass);
                userInfo.setTimestamp(timeStamp);
                UserInfoController.getInstance().saveUserInfoWithCallback(userInfo, new ResultCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        postShowInitLoadViewEvent(false);
                        postOnBackPressedEvent();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        postShowInitLoadViewEvent(false);
                        postShowToastEvent(getApplication().getString(R.string.connect_server_error));
                    }
                });
            }

            @Override
            public void onError(Throwable throwable) {
                postShowInitLoadViewEvent(false);
                postShowToastEvent(getApplication().getString(R.string.connect_server_error));
            }
        });
    }
}
