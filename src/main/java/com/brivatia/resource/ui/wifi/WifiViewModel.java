/*
 * Loads the Wi-Fi response through WifiModel and turns it into WIFIBean entries. It publishes
 * either the list on wifiListEvent or a readable message on errorEvent. loadWifiList starts the
 * request and shows the loading view, and both the success and error handlers hide it before
 * publishing.
 */
package com.brivatia.resource.ui.wifi;

import android.app.Application;
import android.text.TextUtils;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.resource.R;
import com.brivatia.resource.bean.WIFIBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WifiViewModel extends BaseViewModel<WifiModel> {
    public SingleLiveEvent<List<WIFIBean>> wifiListEvent;
    public SingleLiveEvent<String> errorEvent;

    public WifiViewModel(Application application, WifiModel model) {
        super(application, model);

    }

    /**
     * Runs on the success path; a blank response, a missing ssids array or an empty one all
     * publish an empty list, which the fragment shows as its empty group.
     */
    private void parseWifiData(String response) throws Exception {
        postShowInitLoadViewEvent(false);
        if (!TextUtils.isEmpty(response)) {
            JSONObject responseObject = new JSONObject(response);
            // One account and password are shared by every SSID; for example, account a, pass p
            // and two ssids objects give two beans that both carry a and p.
            String accountName = JsonUtils.parseJsonString(responseObject, "account");
            String wifiPass = JsonUtils.parseJsonString(responseObject, "pass");
            JSONArray jsonArray = responseObject.optJSONArray("ssids");
            if (jsonArray != null && jsonArray.length() > 0) {
                List<WIFIBean> wifiBeanList = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    WIFIBean wifiBean = new WIFIBean(accountName, wifiPass, jsonArray.optJSONObject(i));
                    wifiBeanList.add(wifiBean);
                }
                getWifiListEvent().setValue(wifiBeanList);
            } else {
                getWifiListEvent().setValue(new ArrayList<>());
            }

        } else {
            getWifiListEvent().setValue(new ArrayList<>());
        }

    }

    /**
     * Expects the error message to be a JSON body holding an error code; a blank message, or one
     * that is not JSON, falls back to network_fail.
     */
    private void handleWifiError(Throwable error) throws Exception {
        postShowInitLoadViewEvent(false);
        String msg = error.getMessage();
        if (TextUtils.isEmpty(msg)) {
            getErrorEvent().setValue(getApplication().getString(R.string.network_fail));
            return;
        }
        try {
            JSONObject errorObject = new JSONObject(msg);
            String errorCode = errorObject.optString("error");
            // Three known codes get their own text; any other code, including a missing one, shows
            // network_fail.
            if ("radius/member_not_found".equals(errorCode)) {
                getErrorEvent().setValue(getApplication().getString(R.string.txt_invite_agent_not_exists_account));
            } else if ("radius/member_disabled".equals(errorCode)) {
                getErrorEvent().setValue(getApplication().getString(R.string.txt_invite_agent_not_exists_account_disabled));
            } else if ("radius/rad_config_unopened".equals(errorCode)) {
                getErrorEvent().setValue(getApplication().getString(R.string.txt_wifi_error_not_agent));
            } else {
                getErrorEvent().setValue(getApplication().getString(R.string.network_fail));
            }
         } catch (JSONException e) {
            e.printStackTrace();
            getErrorEvent().setValue(getApplication().getString(R.string.network_fail));
        }

    }

    /**
     * Stores createLiveData's result in the field; every use in these files reads through this
     * getter, not the field.
     */
    public SingleLiveEvent<String> getErrorEvent() {
        return errorEvent = createLiveData(errorEvent);
    }

    public void loadWifiList() {
        // Without an active network it returns with no event, so the fragment shows neither a list
        // nor the empty group.
        if (!NetWorkUtil.hasActiveNet(getApplication())) {
            return;
        }
        postShowInitLoadViewEvent(true);
        // accept receives the subscription; the response handler parses the body, and the error
        // handler maps the failure to text.
        accept(mModel.loadWifiData().subscribe(response -> parseWifiData(response)
                , error -> handleWifiError(error)));
    }

    public SingleLiveEvent<List<WIFIBean>> getWifiListEvent() {
        return wifiListEvent = createLiveData(wifiListEvent);
    }
}
