/*
 * Holds the user's SMB server entries for SambaUI, merging a per-user local cache with the server
 * list from SambaModel. loadBeans publishes the cached list at once, creates on the server any
 * cached entry that lacks a resource id, and fetches the server list, whose entries
 * parseResourceList adds only when their id is not already present. beans is the single working
 * list: each change is published through beansLiveData and written back with
 * SambaUI.saveCachedBeans. beansLiveData is created only by getBeansLiveData, so that must run
 * before anything here publishes.
 */
package com.brivatia.resource.ui.samba;

import android.app.Application;
import android.text.TextUtils;

import com.brivatia.appcommon.bean.SambaBean;
import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.JsonUtils;

import app.session.UserInfoController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SambaViewModel extends BaseViewModel<SambaModel> {
    public static final String TAG = "SambaViewModel";
    public SingleLiveEvent<List<SambaBean>> beansLiveData;
    /**
     * Published as the live-data value itself, so observers receive this same list object after
     * each change.
     */
    public List<SambaBean> beans = new ArrayList<>();

    public SambaViewModel(Application application, SambaModel model) {
        super(application, model);

    }

    public SingleLiveEvent<List<SambaBean>> getBeansLiveData() {
        return beansLiveData = createLiveData(beansLiveData);
    }

    public void loadBeans() {
        String userName = UserInfoController.getInstance().getUserInfo().getUserName();
        List<SambaBean> cachedBeans = SambaUI.loadCachedBeans(userName);
        if (cachedBeans != null) {
            beans.clear();
            beans.addAll(cachedBeans);
            beansLiveData.setValue(beans);

            if (!EmptyUtils.isEmpty(beans)) {
                boolean cacheChanged = false;
                for (SambaBean bean : beans) {
                    // 如果item的id为空，需要新增
                    if (TextUtils.isEmpty(bean.getResourceId())) {
                        cacheChanged = true;
                        // Each entry without an id is created on the server. When the reply's
                        // resourceid arrives it is stored on the entry, and any other entry
                        // already holding that id is removed, walking backwards so removals don't
                        // shift unvisited indices; if the server fetch had already added a copy
                        // with that id, the copy is dropped.
                        accept(mModel.createSambaDevice(bean)
                                .subscribe(result -> {
                                    bean.setResourceId(JsonUtils.parseResultString(result, "resourceid"));
                                    for (int i = beans.size() - 1; i >= 0; i--) {
                                        SambaBean other = beans.get(i);
                                        if (other != bean && !TextUtils.isEmpty(bean.getResourceId())
                                                && TextUtils.equals(other.getResourceId(), bean.getResourceId())) {
                                            beans.remove(i);
                                        }
                                    }
                                    beansLiveData.setValue(beans);
                                    SambaUI.saveCachedBeans(userName, beans);
                                }, error -> {
                                    LogUtils.i(TAG, "requestCommitResource error msg = " + error.getMessage());
                                }));
                    }
                }
                // Saves once after starting the requests; each successful reply saves again with
                // its new id.
                if (cacheChanged) {
                    SambaUI.saveCachedBeans(userName, beans);
                }
            }
        }

        // Started without waiting for the create requests, so server entries may be merged before
        // those ids are set.
        accept(mModel.loadSambaDevices().subscribe(
                result -> {
                    handleRemoteList(result);
                }, error -> {
                    LogUtils.i(TAG, "requestResourceList error msg = " + error.getMessage());
                }));
    }

    private void handleRemoteList(String result) throws Exception {
        parseResourceList(result);
    }

    /**
     * An empty server array publishes a new empty list but leaves beans and the cache unchanged.
     * Otherwise server entries whose id is missing from beans are appended with an empty password,
     * then the list is published and cached. Malformed JSON is only printed.
     */
    public final void parseResourceList(String jsonData) {
        try {
            JSONArray jsonArray = new JSONArray(jsonData);
            if (jsonArray.length() == 0) {
                beansLiveData.setValue(new ArrayList<>());
            } else {
                List<String> beanIds = new ArrayList<>();
                for (SambaBean bean : beans) {
                    beanIds.add(bean.getResourceId());
                }

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String vpnResourceId = JsonUtils.parseJsonString(jsonObject, "vpnresourceid");
                    String ip = JsonUtils.parseJsonString(jsonObject, "host");
                    String subProductName = JsonUtils.parseJsonString(jsonObject, "resourcename");
                    String userName = JsonUtils.parseJsonString(jsonObject, "username");
                    SambaBean bean = new SambaBean(ip, userName, "", subProductName);
                    bean.setResourceId(vpnResourceId);

                    if (!beanIds.contains(bean.getResourceId())) {
                        beans.add(bean);
                    }
                }
                beansLiveData.setValue(beans);

                String userName = UserInfoController.getInstance().getUserInfo().getUserName();
                SambaUI.saveCachedBeans(userName, beans);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The model's delete calls are not checked; the entries are removed from beans by equality,
     * then the list is published and cached. An empty selection changes nothing but still shows
     * and hides the loading view.
     */
    public void deleteBeans(List<SambaBean> selectBeans) {
        postShowInitLoadViewEvent(true);
        if (!EmptyUtils.isEmpty(selectBeans)) {
            for (SambaBean bean : selectBeans) {
                mModel.deleteDevice(bean);
            }

            beans.removeAll(selectBeans);
            beansLiveData.setValue(beans);
            String userName = UserInfoController.getInstance().getUserInfo().getUserName();
            SambaUI.saveCachedBeans(userName, beans);
        }
        postShowInitLoadViewEvent(false);
    }
}
