/*
 * Holds the form state for the Samba add/edit screen and persists the outcome to the device list
 * cached by SambaUI. submit reloads the cached list, then validates the host and remark. It then
 * either edits the matching entry through the model or commits a new one. Every path that gets
 * past validation ends in finishWithSave, including request failures. finishWithSave writes the
 * list back, flags SambaUI for refresh, hides the loading view and navigates back.
 */
package com.brivatia.pgyent.ui.fragment.samba.add;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import b.q.r;

import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.SambaBean;
import com.brivatia.pgyent.ui.fragment.samba.SambaUI;

import java.util.List;

public class AddSambaViewModel extends BaseViewModel<AddSambaModel> {

    public static final String TAG = AddSambaViewModel.class.getSimpleName();
    public r<String> remark = new r<>();
    public r<String> host = new r<>();
    public r<String> userName = new r<>();
    public r<String> password = new r<>();
    /**
     * Loaded fresh from the SambaUI cache at the start of each submit. updateBean, hasHost and
     * finishWithSave all read it, so they must run after submit has set it.
     */
    public List<SambaBean> beans;

    public AddSambaViewModel(@NonNull Application application, AddSambaModel model) {
        super(application, model);
    }

    public r<String> getHost2() {
        return host;
    }

    public r<String> getRemark() {
        return remark;
    }

    public r<String> getPassword() {
        return password;
    }

    public r<String> getUserName() {
        return userName;
    }

    /**
     * The edit success and error handlers both apply the form values to the local list and save
     * it. The saved list therefore reflects the edit whether or not the request succeeded.
     */
    private void onEditSuccess(String id, String s) throws Exception {
        updateBean(id);
        finishWithSave();
    }

    private void onEditError(String id, Throwable throwable) throws Exception {
        LogUtils.i(TAG, throwable.getMessage());
        updateBean(id);
        finishWithSave();
    }

    /**
     * Finds the first entry whose resource id equals the given id and overwrites its fields,
     * falling back to the host when the remark is empty. If no entry matches, the list is left
     * unchanged and still gets saved.
     */
    public final void updateBean(String id) {
        for (int i = 0; i < beans.size(); i++) {
            SambaBean bean = beans.get(i);
            if (bean.getResourceId().equals(id)) {
                bean.setHost(host.getValue());
                bean.setUserName(userName.getValue());
                bean.setRemark(TextUtils.isEmpty(remark.getValue()) ? host.getValue() : remark.getValue());
                bean.setPassword(password.getValue());
                break;
            }
        }
    }

    /**
     * Takes the new resource id from the "resourceid" field of the response and stores it on the
     * bean before adding the bean to the list.
     */
    private void onAddSuccess(SambaBean bean, String s) throws Exception {
        String resourceId = JsonUtils.parseResultString(s, "resourceid");
        bean.setResourceId(resourceId);
        beans.add(bean);
        finishWithSave();
    }

    /**
     * On failure the bean is still added to the list, without a resource id.
     */
    private void onAddError(SambaBean bean, Throwable throwable) throws Exception {
        beans.add(bean);
        finishWithSave();
        LogUtils.e(TAG, throwable.getMessage());
    }

    /**
     * Saves the list under the token stored at "sp_vpn_id", the same key submit used to load it.
     * It then sets the static refresh flag on SambaUI, hides the loading view and posts a back
     * event.
     */
    public final void finishWithSave() {
        String token = SPUtils.getString("sp_vpn_id", "");
        SambaUI.saveBeans(token, beans);
        SambaUI.needRefresh = true;
        postShowInitLoadViewEvent(false);
        postOnBackPressedEvent();
    }

    /**
     * Exact, case-sensitive comparison of each cached host with the entered host.
     */
    public final boolean hasHost() {
        for (int i = 0; i < beans.size(); i++) {
            SambaBean bean = beans.get(i);
            if (bean.getHost().equals(host.getValue())) {
                return true;
            }
        }

        return false;
    }

    /**
     * The checks run in this order: host non-empty, host a valid IP per DataUtils, remark at most
     * 16 characters. The first failure shows its toast and stops. A 17-character remark is
     * rejected, while an empty remark passes and later falls back to the host.
     */
    public void submit(boolean edit, String resourceId) {
        String token = SPUtils.getString("sp_vpn_id", "");
        beans = SambaUI.loadCachedBeans(token);

        String hostStr = host.getValue();
        if (TextUtils.isEmpty(hostStr)) {
            postShowToastEvent(getApplication().getString(R.string.lan_account_not_null));
            return;
        }

        if (!DataUtils.isValidateIP(hostStr)) {
            postShowToastEvent(getApplication().getString(R.string.lan_input_samba_true_ip));
            return;
        }

        if (!TextUtils.isEmpty(remark.getValue()) && remark.getValue().length() > 16) {
            postShowToastEvent(getApplication().getString(R.string.lan_name_less_than_16word));
            return;
        }

        postShowInitLoadViewEvent(true);

        if (edit) {
            accept(mModel.editSamba(resourceId, host.getValue(), userName.getValue(), remark.getValue())
                    .Z(s -> onEditSuccess(resourceId, s), throwable -> onEditError(resourceId, throwable)));
        } else {
            SambaBean bean = new SambaBean(host.getValue(), userName.getValue(), password.getValue(), remark.getValue());
            // If the host is already in the list, no request is sent. The new bean is dropped and
            // the unchanged list is saved before leaving the screen.
            if (hasHost()) {
                finishWithSave();
                return;
            }
            accept(mModel.commitSamba(host.getValue(), remark.getValue(), userName.getValue())
                    .Z(s -> onAddSuccess(bean, s), throwable -> onAddError(bean, throwable)));
        }
    }

}
