/*
 * Builds the items for the resources screen from three network requests, each turned into
 * ResourceMultiEnpty items built with a number. getResources chains them with concat, so the
 * notice item (built with 1), the login device item (2), then an item built with 4 followed by one
 * built with 3 holding the resource list arrive in that order. Each request's failure handler
 * emits the same placeholder items its success path would and then completes, so one failed
 * request still lets the next one run and every section still gets its items.
 */
package com.brivatia.pgyent.ui.fragment.resource;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.bean.LoginDeviceInfo;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.resource.bean.NetResourceBean;
import com.brivatia.resource.bean.ResourceMultiEnpty;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ResourceModel extends BaseModel {

    public static final String TAG = "ResourceModel";

    public ResourceModel(Application application) {
        super(application);
    }

    /**
     * An empty JSON object or empty content yields a bare item built with 1, so the notice slot is
     * always filled; a missing content or subject key makes getString throw, and the subscriber's
     * error handler then emits the same bare item.
     */
    private void emitNotice(final ObservableEmitter<ResourceMultiEnpty> emitter, String data) throws Exception {
        JSONObject jsonObject = new JSONObject(data);
        ResourceMultiEnpty enpty = new ResourceMultiEnpty(1);

        if (jsonObject.length() > 0) {
            String content = jsonObject.getString("content");
            if (!TextUtils.isEmpty(content)) {
                String title = jsonObject.getString("subject");
                String createTime = JsonUtils.parseJsonString(jsonObject, "updatetime");
                // The label is followed by updatetime, or by createtime when updatetime parses to
                // empty; for example an empty updatetime and a createtime of T gives the label,
                // then "：", then T.
                createTime = mApplication.getString(R.string.notice_update_time) + "：" + (TextUtils.isEmpty(createTime) ? JsonUtils.parseJsonString(jsonObject, "createtime") : createTime);
                enpty.setMsgInfoTitle(title);
                enpty.setMsgInfoCreateTime(createTime);
                enpty.setMsgContent(content);
                emitter.onNext(enpty);
            } else {
                emitter.onNext(enpty);
            }
        } else {
            emitter.onNext(enpty);
        }
    }

    private void emitNetResources(final ObservableEmitter<ResourceMultiEnpty> emitter, String data) throws Exception {
        // Emitted before parsing so the item built with 4 comes before the list item even when
        // parsing throws.
        emitter.onNext(new ResourceMultiEnpty(4));

        List<NetResourceBean> result = new Gson().fromJson(data, new TypeToken<List<NetResourceBean>>() {
        }.getType());
        if (result != null && result.size() > 0) {
            ResourceMultiEnpty enpty = new ResourceMultiEnpty(3);
            // Sorts in place using NetResourceBean's own compareTo.
            Collections.sort(result);
            enpty.setData(result);
            emitter.onNext(enpty);
        } else {
            emitter.onNext(new ResourceMultiEnpty(3));
        }
    }

    private void loadNotice(final ObservableEmitter<ResourceMultiEnpty> emitter) throws Exception {
        // An exception thrown in the success lambda is passed by RxJava to the error handler,
        // which still emits a placeholder; onComplete must be called on both paths or concat would
        // never subscribe to the next source.
        ApiRequestUtils.getNetworkNotice().subscribe(s -> emitNotice(emitter, s),
                throwable -> {
                    emitter.onNext(new ResourceMultiEnpty(1));
                    emitter.onComplete();
                }, emitter::onComplete);
    }

    private void loadNetResources(final ObservableEmitter<ResourceMultiEnpty> emitter) throws Exception {
        ApiRequestUtils.getNetworkResourceV2().subscribe(
                s -> emitNetResources(emitter, s),
                throwable -> {
                    // Mirrors the success path's pair of items so the list layout is the same with
                    // or without data.
                    emitter.onNext(new ResourceMultiEnpty(4));
                    emitter.onNext(new ResourceMultiEnpty(3));
                    emitter.onComplete();
                }, emitter::onComplete);
    }

    // Emits the notice, the latest login device and the net resources in order
    public Observable<ResourceMultiEnpty> getResources() {
        // concat subscribes to each source only after the previous one completes, so the three
        // requests run one after another, not in parallel.
        return Observable.concat(
                Observable.create(this::loadNotice).compose(SubscribeUtils.switchSchedulers()),
                Observable.<ResourceMultiEnpty>create(emitter -> ApiRequestUtils.getVisitorDeviceList(1).subscribe(s -> {
                    LoginDeviceInfo loginDeviceInfo = new Gson().fromJson(s, LoginDeviceInfo.class);
                    if (loginDeviceInfo.getList() != null && loginDeviceInfo.getList().size() > 0) {
                        for (int i = 0; i < loginDeviceInfo.getList().size(); i++) {
                            LogUtils.i(TAG, "lastLoginTime = " + loginDeviceInfo.getList().get(i).getLastlogintime());
                        }
                        ResourceMultiEnpty enpty = new ResourceMultiEnpty(2);
                        // Only the first entry of the returned list is shown; the loop above just
                        // logs the time of every entry.
                        LoginDeviceInfo.DeviceListInfo deviceListInfo = loginDeviceInfo.getList().get(0);
                        enpty.setAddress(deviceListInfo.getLocation());
                        String[] loginTimes = deviceListInfo.getLastlogintime().split(" ");
                        // Keeps the part before the space when the time splits into exactly two
                        // parts, so "A B" becomes "A"; with no space or with more than one, the
                        // whole string is kept.
                        String loginTime = loginTimes != null && loginTimes.length == 2 ? loginTimes[0] : deviceListInfo.getLastlogintime();
                        enpty.setLoginTime(loginTime);
                        emitter.onNext(enpty);
                    } else {
                        emitter.onNext(new ResourceMultiEnpty(2));
                    }
                }, throwable -> {
                    emitter.onNext(new ResourceMultiEnpty(2));
                    emitter.onComplete();
                }, emitter::onComplete)).compose(SubscribeUtils.switchSchedulers())
                ,
                Observable.create(this::loadNetResources).compose(SubscribeUtils.switchSchedulers())
        );
    }
}
