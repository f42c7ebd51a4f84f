/*
 * Fetches the network resource list through ApiRequestUtils and turns the JSON string it yields
 * into a list of NetResourceBean objects with parseResources. The lambda given to J hands each
 * response to parseResources, and SubscribeUtils.switchSchedulers() is passed to h before the view
 * model receives the result.
 */
package com.brivatia.pgyent.ui.fragment.netresource;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.pgyent.bean.NetResourceBean;
import com.brivatia.pgyent.utils.ApiRequestUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;

import e.a.j_2;

import java.util.List;

public class NetResourceModel extends BaseModel {
    public NetResourceModel(Application application) {
        super(application);
    }

    public j_2<List<NetResourceBean>> fetchNetResources() {
        return ApiRequestUtils.getNetResource()
                .J(response -> parseResources(response))
                .h(SubscribeUtils.switchSchedulers());
    }

    private List parseResources(String response) throws Exception {
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic List<NetResourceBean> type at
        // runtime, so Gson builds NetResourceBean elements instead of plain maps.
        TypeToken<List<NetResourceBean>> typeToken = new TypeToken<List<NetResourceBean>>() {
        };
        return gson.fromJson(response, typeToken.getType());
    }
}
