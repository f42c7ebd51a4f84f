/*
 * Holds the saved SMB entries for the current VPN id and publishes them through beansLiveData.
 * refreshBeans publishes the local cache first and registers entries that lack a resource id with
 * the server, then fetches the server list, from which parseResourceList appends entries not yet
 * cached. deleteBeans removes entries from the server, the list and the cache. Every change is
 * written back with SambaUI.saveBeans. beansLiveData is only assigned in getBeansLiveData, so that
 * must run before any method that publishes.
 */
package com.brivatia.pgyent.ui.fragment.samba;

import android.app.Application;
import android.text.TextUtils;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.bean.SambaBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SambaViewModel extends BaseViewModel<SambaModel> {
    public static final String TAG = "SambaViewModel";
    /**
     * The same beans instance is published each time, so observers must copy it rather than keep
     * it.
     */
    public SingleLiveEvent<List<SambaBean>> beansLiveData;
    public List<SambaBean> beans = new ArrayList();

    public SambaViewModel(Application application, SambaModel model) {
        super(application, model);
    }

    private void onResourceListLoaded(String body) throws Exception {
        parseResourceList(body);
    }

    public void deleteBeans(List<SambaBean> selectedBeans) {
        postShowInitLoadViewEvent(true);
        // A null or empty selection skips everything except toggling the loading view.
        if (!EmptyUtils.isEmpty(selectedBeans)) {
            for (SambaBean bean : selectedBeans) {
                ((SambaModel) this.mModel).deleteResource(bean);
            }
            // The list and the cache are updated right after the server deletes are issued,
            // without waiting for any reply.
            this.beans.removeAll(selectedBeans);
            this.beansLiveData.setValue(this.beans);
            SambaUI.saveBeans(SPUtils.getString("sp_vpn_id", ""), this.beans);
        }
        postShowInitLoadViewEvent(false);
    }

    public SingleLiveEvent<List<SambaBean>> getBeansLiveData() {
        return this.beansLiveData = createLiveData(this.beansLiveData);
    }

    public void refreshBeans() {
        String vpnId = SPUtils.getString("sp_vpn_id", "");
        List<SambaBean> list = SambaUI.loadCachedBeans(vpnId);
        if (list != null) {
            this.beans.clear();
            this.beans.addAll(list);
            this.beansLiveData.setValue(this.beans);
            if (!EmptyUtils.isEmpty(this.beans)) {
                // Each entry without a resource id is committed to the server; its response stores
                // the returned id and saves the list again.
                boolean hasIdUpdate = false;
                for (SambaBean bean : this.beans) {
                    if (TextUtils.isEmpty(bean.getResourceId())) {
                        hasIdUpdate = true;
                        accept(((SambaModel) this.mModel).commitResource(bean).Z(
                                response -> {
                                    bean.setResourceId(JsonUtils.parseResultString(response, "resourceid"));
                                    SambaUI.saveBeans(vpnId, this.beans);
                                },
                                throwable -> LogUtils.i(TAG, "requestCommitResource error msg = " + throwable.getMessage())));
                    }
                }
                if (hasIdUpdate) {
                    // Saves before any commit response arrives, so the saved entries still lack
                    // ids until the callbacks save again.
                    SambaUI.saveBeans(vpnId, this.beans);
                }
            }
        }
        // The server list is fetched whether or not a cache existed.
        accept(((SambaModel) this.mModel).getResourceList().Z(
                body -> onResourceListLoaded(body),
                throwable -> LogUtils.i(TAG, "requestResourceList error msg = " + throwable.getMessage())));
    }

    public final void parseResourceList(String listStr) {
        try {
            JSONArray array = new JSONArray(listStr);
            // An empty server array publishes a new empty list but leaves this.beans and the cache
            // unchanged.
            if (array.length() == 0) {
                this.beansLiveData.setValue(new ArrayList());
                return;
            }
            List<String> cacheIds = new ArrayList<>();
            for (SambaBean bean1 : this.beans) {
                cacheIds.add(bean1.getResourceId());
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String resourceId = JsonUtils.parseJsonString(object, "vpnresourceid");
                String host = JsonUtils.parseJsonString(object, "host");
                String name = JsonUtils.parseJsonString(object, "resourcename");
                String userName = JsonUtils.parseJsonString(object, "username");
                // Server entries carry no password, so only cached entries keep one.
                SambaBean bean = new SambaBean(host, userName, "", name);
                bean.setResourceId(resourceId);
                // Dedupes by resource id. Example: cached ids [a, b] and server ids [b, c] append
                // only c; entries missing from the server stay in the list.
                if (!cacheIds.contains(bean.getResourceId())) {
                    this.beans.add(bean);
                }
            }
            this.beansLiveData.setValue(this.beans);
            SambaUI.saveBeans(SPUtils.getString("sp_vpn_id", ""), this.beans);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
