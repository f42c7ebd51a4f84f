/*
 * Holds the add/edit Samba form as four LiveData strings and performs the save. save loads the
 * per-user cached list from SambaUI and rejects an empty host, an invalid IP or a remark over 16
 * characters with a toast. It then shows the loading view and either updates the resource on the
 * server or creates it. Success and failure both change the cached list and end in
 * finishWithResult, which writes the cache back, flags SambaUI to refresh, hides the loading view
 * and posts a back event.
 */
package com.brivatia.resource.ui.samba.add;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.brivatia.appcommon.bean.SambaBean;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.resource.R;
import com.brivatia.resource.ui.samba.SambaUI;

import app.session.UserInfoController;

import java.util.List;

public class AddSambaViewModel extends BaseViewModel<AddSambaModel> {

    public static final String TAG = AddSambaViewModel.class.getSimpleName();

    public MutableLiveData<String> remark = new MutableLiveData();
    public MutableLiveData<String> host = new MutableLiveData();
    public MutableLiveData<String> userName = new MutableLiveData();
    public MutableLiveData<String> password = new MutableLiveData();

    /**
     * save loads this before any other method here reads it; updateSambaBean and isHostExists
     * expect it to be non-null.
     */
    public List<SambaBean> sambaBeans;

    public AddSambaViewModel(Application application, AddSambaModel model) {
        super(application, model);
    }

    public MutableLiveData<String> getHost() {
        return host;
    }

    public MutableLiveData<String> getRemark() {
        return remark;
    }

    public MutableLiveData<String> getPassword() {
        return password;
    }

    public MutableLiveData<String> getUserName() {
        return userName;
    }

    //在信息更改后，修改缓存中对应的samba信息
    public final void updateSambaBean(String resourceId) {
        for (int i = 0; i < sambaBeans.size(); i++) {
            SambaBean b = sambaBeans.get(i);
            if (b.getResourceId().equals(resourceId)) {
                b.setHost(host.getValue());
                b.setUserName(userName.getValue());
                // An empty remark is stored as the host, matching the nickname fallback the model
                // sends to the server.
                b.setRemark(TextUtils.isEmpty(remark.getValue()) ? host.getValue() : remark.getValue());
                b.setPassword(password.getValue());
                // Stops at the first bean with the same resource id; if no bean matches, the cache
                // is left unchanged.
                break;
            }
        }
    }

    //保存对缓存的更改，关闭加载窗后返回
    public final void finishWithResult() {
        SambaUI.saveCachedBeans(UserInfoController.getInstance().getUserInfo().getUserName(), sambaBeans);
        //通知上个samba页面以加载数据
        SambaUI.needRefresh = true;
        //关闭加载窗
        postShowInitLoadViewEvent(false);
        //退回samba页面
        postOnBackPressedEvent();
    }

    //检查host是否已添加
    //此方法在添加新的samba前调用
    public final boolean isHostExists() {
        boolean found = false;
        for (int i = 0; i < sambaBeans.size(); i++) {
            // This is an exact, case-sensitive string comparison, so two spellings of the same
            // address count as different hosts.
            if (sambaBeans.get(i).getHost().equals(host.getValue())) {
                found = true;
                break;
            }
        }
        return found;
    }

    private void onAddSuccess(SambaBean bean, String s) throws Exception {
        // The new id comes from the "resourceid" field of the response, and later edits use it to
        // find this bean in the cache.
        bean.setResourceId(JsonUtils.parseResultString(s, "resourceid"));
        sambaBeans.add(bean);
        finishWithResult();
    }

    private void onAddError(SambaBean bean, Throwable throwable) throws Exception {
        //添加接口出错时仍加入本地缓存并返回samba页面
        sambaBeans.add(bean);
        finishWithResult();
        LogUtils.e(TAG, throwable.getMessage());
    }

    private void onSaveSuccess(String resourceId, String s) throws Exception {
        updateSambaBean(resourceId);
        finishWithResult();
    }

    private void onSaveError(String resourceId, Throwable throwable) throws Exception {
        //更新接口出错时仍修改本地缓存并返回samba页面
        LogUtils.i(TAG, throwable.getMessage());
        updateSambaBean(resourceId);
        finishWithResult();
    }

    public void save(boolean isEdit, String resourceId) {
        sambaBeans = SambaUI.loadCachedBeans(UserInfoController.getInstance().getUserInfo().getUserName());
        String host2 = host.getValue();
        if (TextUtils.isEmpty(host2)) {
            postShowToastEvent(getApplication().getString(R.string.resource_module_input_visit_device_ip));
            return;
        }
        if (!DataUtils.isValidateIP(host2)) {
            postShowToastEvent(getApplication().getString(R.string.resource_module_input_corret_ip));
            return;
        }
        // Length is counted in Java chars, so a 16-character remark passes and a 17-character one
        // is rejected; an empty remark skips the check.
        if (!TextUtils.isEmpty(remark.getValue()) && remark.getValue().length() > 16) {
            postShowToastEvent(getApplication().getString(R.string.resource_module_device_name_length_error));
            return;
        }
        //加载窗出现
        postShowInitLoadViewEvent(true);
        // In edit mode the password only reaches the local cache, because the update call does not
        // carry it.
        if (isEdit) {
            //编辑samba信息
            accept(mModel.addSamba(resourceId, host.getValue(), userName.getValue(),
                    remark.getValue())
                    .subscribe(s -> onSaveSuccess(resourceId, s), it -> onSaveError(resourceId, it)));
        } else {
            SambaBean bean = new SambaBean(host.getValue(), userName.getValue(), password.getValue(), remark.getValue());
            // If the host is already cached, the screen closes without a server call and the new
            // bean is not added.
            if (isHostExists()) {//检查是否已添加
                finishWithResult();
                return;
            }

            //添加新samba
            accept(mModel.addSambaByHost(host.getValue(), remark.getValue(),
                    userName.getValue())
                    .subscribe(s -> onAddSuccess(bean, s), it -> onAddError(bean, it)));
        }
    }


}
