/*
 * Backs the add-account form: it keeps the two input fields, caches the stored accounts loaded in
 * the constructor, and on submit checks the network, empty fields and duplicates before asking
 * AddAccountModel to verify the credentials. A successful check, or an ApiException with code 204,
 * stores the account with an MD5 hash of the password and posts a back-navigation event. Other
 * error codes each map to a toast, and one code raises reauthEvent for the fragment.
 */
package com.brivatia.pgyent.ui.fragment.addaccount;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.MD5;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.UserInfo;
import com.brivatia.pgyent.database.local.LocalDateBase;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.zhouyou.http.exception.ApiException;

import e.a.j_2;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加帐号 ViewModel
 */
public class AddAccountViewModel extends BaseViewModel<AddAccountModel> {

    public MutableLiveData<Boolean> reauthEvent = new MutableLiveData<>();
    public MutableLiveData<String> accountInput = new MutableLiveData<>();
    public MutableLiveData<String> passwordInput = new MutableLiveData<>();
    /**
     * Filled asynchronously by the constructor and read only by the duplicate check in
     * submitAddAccount.
     */
    public List<UserInfo> accountList = new ArrayList<>();

    public AddAccountViewModel(Application context, AddAccountModel addAccountModel) {
        super(context, addAccountModel);
        Disposable disposable = j_2.I(1)
                .J(integer -> LocalDateBase.getInstance(getApplication()).userInfoDao().getAll())
                .h(SubscribeUtils.switchSchedulers())
                .Z(list -> {
                    this.accountList = list;
                }, e1 -> {
                    LogUtils.i(e1.getMessage());
                });
        accept(disposable);
    }

    public void submitAddAccount() {
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            postShowToastEvent(getApplication().getString(2131755588));
            return;
        }
        if (TextUtils.isEmpty(accountInput.getValue()) || TextUtils.isEmpty(passwordInput.getValue())) {
            postShowToastEvent(getApplication().getString(2131755507));
            return;
        }
        SensorDataAnalytics.sendSensorEvent("我的", "我的帐号_添加_添加");
        String account = accountInput.getValue();
        // A duplicate is found only by exact, case-sensitive equals on the account string.
        if (!EmptyUtils.isEmpty(accountList)) {
            for (UserInfo userInfo : accountList) {
                if (account.equals(userInfo.getAccount())) {
                    postShowToastEvent(getApplication().getString(2131755051));
                    return;
                }
            }
        }
        String password = passwordInput.getValue();
        // The loading view stays up during the check; the error path hides it at once, and
        // addAccount hides it when its insert finishes or fails.
        postShowInitLoadViewEvent(true);
        accept(mModel.checkAccountPassword(account, password)
                .Z(response -> {
                    addAccount(account, MD5.getMd5(password));
                }, throwable -> {
                    postShowInitLoadViewEvent(false);
                    if (throwable instanceof ApiException) {
                        int code = ((ApiException) throwable).getCode();
                        // Code 204 is handled like success, so the account is still added.
                        if (code == 204) {
                            addAccount(account, MD5.getMd5(password));
                        } else if (code == 404006) {
                            postShowToastEvent(getApplication().getString(2131755174));
                        } else if (code == 429002) {
                            postShowToastEvent(getApplication().getString(2131755055));
                        } else if (code == 403021) {
                            // LiveData.postValue delivers only the latest value when both are
                            // posted before the main thread runs, so the observer may see just
                            // true; the fragment opens the dialog only on true.
                            reauthEvent.postValue(false);
                            reauthEvent.postValue(true);
                        } else if (code == 401001) {
                            postShowToastEvent(getApplication().getString(2131755488));
                        } else if (code == 401005) {
                            postShowToastEvent(getApplication().getString(2131755487));
                        } else if (code == 404008) {
                            postShowToastEvent(getApplication().getString(2131755061));
                        } else if (code == 400016) {
                            postShowToastEvent(getApplication().getString(2131755059));
                        } else if (code == 404009) {
                            postShowToastEvent(getApplication().getString(2131755060));
                        } else if (code == 403010) {
                            postShowToastEvent(getApplication().getString(2131755058));
                        } else {
                            postShowToastEvent(getApplication().getString(2131755166));
                        }
                    } else {
                        postShowToastEvent(getApplication().getString(2131755166));
                    }
                }));
    }

    public final void addAccount(String account, String pwd) {
        Disposable disposable = j_2.I(true)
                .J(aBoolean -> {
                    List<UserInfo> userInfoList = LocalDateBase.getInstance(getApplication()).userInfoDao().getAll();
                    long uid;
                    // New uids count downward from the last entry getAll returns: if that entry
                    // has uid 1000, the new row gets 999. With no rows, the current time in
                    // milliseconds starts the sequence.
                    if (userInfoList.size() > 0) {
                        uid = userInfoList.get(userInfoList.size() - 1).getUid() - 1;
                    } else {
                        uid = System.currentTimeMillis();
                    }
                    LocalDateBase.getInstance(getApplication()).userInfoDao().insert(new UserInfo(uid, account, pwd));
                    return aBoolean;
                })
                .h(SubscribeUtils.switchSchedulers())
                .Z(aBoolean -> {
                    postShowInitLoadViewEvent(false);
                    postOnBackPressedEvent();
                }, throwable -> {
                    postShowInitLoadViewEvent(false);
                    postShowToastEvent(getApplication().getString(2131755166));
                });
        accept(disposable);
    }

    public void openAccountSource() {
        Bundle bundle = new Bundle();
        // Tells the next fragment where it was opened from through SOURCE_FROM_TYPE_KEY, with 2 as
        // the value this screen passes.
        bundle.putInt("SOURCE_FROM_TYPE_KEY", 2);
        postToNextFragment(R.id.action_addAccount_to_accountSource, bundle);
    }

    public MutableLiveData<String> getAccountInput() {
        return accountInput;
    }

    public MutableLiveData<String> getPasswordInput() {
        return passwordInput;
    }
}
