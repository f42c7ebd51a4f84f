/*
 * Fetches home-screen data through ApiRequestUtils Observables and reports the results to a
 * ResourceView. Each public request method subscribes once, applies SubscribeUtils schedulers and
 * sends success and failure to a private handler that updates the view. requestAllItems drains
 * buildAllItems, which yields a notice card (type 1) followed by a security-style card (type 2).
 * It then appends type 4 and type 3 entries, caches the list as JSON per user id and shows it.
 * requestSavePassword fetches an RSA public key, encrypts the new password with it, then submits
 * it.
 */
package app.resource.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.MQTTCallBackImpl;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.RSAUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.bean.LoginDeviceInfo;
import com.brivatia.resource.R;
import com.brivatia.resource.bean.NetResourceBean;
import com.brivatia.resource.bean.ResourceMultiEnpty;
import com.zhouyou.http.exception.ApiException;

import app.session.UserInfoController;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ResourcePresenterImpl implements ResourcePresenter {

    /**
     * Receives every result; it is set once in the constructor.
     */
    public ResourceView view;

    public ResourcePresenterImpl(ResourceView view) {
        this.view = view;
    }

    /**
     * Forwards a successful resource response to emitResourceList. On failure it still emits a
     * type 4 entry and an empty type 3 entry before completing, so a consumer receives the same
     * pair of entries in either case.
     */
    private void loadResourceEmitter(ObservableEmitter<ResourceMultiEnpty> emitter) throws Exception {
        ApiRequestUtils.getNetworkResourceV2().subscribe(resourceContent -> {
                    emitResourceList(emitter, resourceContent);
                }, throwable -> {
                    emitter.onNext(new ResourceMultiEnpty(4));
                    emitter.onNext(new ResourceMultiEnpty(3));
                    emitter.onComplete();
                },
                () -> {
                    emitter.onComplete();
                });
    }

    /**
     * Parses the JSON array into NetResourceBean items and sorts them by their natural order
     * inside a type 3 entry. A null or empty parse result yields a type 3 entry with no data set.
     */
    private ResourceMultiEnpty parseResourceList(String result) throws Exception {
        Gson gson = new Gson();
        List<NetResourceBean> netResourceBeanList = gson.fromJson(result, new TypeToken<List<NetResourceBean>>() {
        }.getType());
        if (netResourceBeanList != null && netResourceBeanList.size() > 0) {
            ResourceMultiEnpty data = new ResourceMultiEnpty(3);
            Collections.sort(netResourceBeanList);
            data.setData(netResourceBeanList);
            return data;
        } else {
            return new ResourceMultiEnpty(3);
        }
    }

    private void renderResourceList(ResourceMultiEnpty content) throws Exception {
        view.showResourceList(content);
    }

    /**
     * Shows an empty type 3 entry on failure, so the list area is still rendered.
     */
    private void onResourceError(Throwable throwable) throws Exception {
        view.showResourceList(new ResourceMultiEnpty(3));
    }

    /**
     * Tokens from the response are stored before the view is told the password is saved.
     */
    private void onPasswordSaved(String jsonString) throws Exception {
        LoginUtils.saveTokens(jsonString);
        view.showToast2(R.string.resource_module_resource_page_first_save_pwd);
        view.setPasswordSaved(true);
        // Uses the same page and event labels as the failure path, with the outcome string as the
        // only difference.
        SensorDataAnalytics.trackEvent("我的-设置页", "首次登录_设置密码_确定", "成功");
    }

    /**
     * Records the failure first, then picks a toast from the ApiException code. For example,
     * 400023 shows the exceed-time message. Code 204 is treated as success: it shows the saved
     * toast and sets the flag. Unknown codes and non-ApiException errors fall back to
     * connect_server_error.
     */
    private void onPasswordSaveError(Throwable throwable) throws Exception {
        SensorDataAnalytics.trackEvent("我的-设置页", "首次登录_设置密码_确定", "失败");
        if (throwable instanceof ApiException) {
            ApiException e = (ApiException) throwable;
            int code = e.getCode();
            if (e.getCode() == 204) {
                view.showToast2(R.string.resource_module_resource_page_first_save_pwd);
                view.setPasswordSaved(true);
            } else if (code == 400023) {
                view.showToast2(R.string.resource_module_resource_page_change_pass_exceed_time);
            } else if (code == 400015) {
                view.showToast2(R.string.resource_module_resource_page_change_pass_wrong_params);
            } else if (code == 400016) {
                view.showToast2(R.string.resource_module_resource_page_add_account_missing_params);
            } else if (code == 404008) {
                view.showToast2(R.string.resource_module_resource_page_no_vpnid);
            } else if (code == 400001) {
                view.showToast2(R.string.resource_module_resource_page_change_page_wrong_pass);
            } else if (code == 400088) {
                view.showToast2(R.string.resource_module_resource_page_pass_format_error_desc_1);
            } else if (code == 400089) {
                view.showToast2(R.string.resource_module_resource_page_pass_format_error_desc_2);
            } else if (code == 400036) {
                view.showToast2(R.string.resource_module_resource_page_pass_format_error_desc_0);
            } else if (code == 400070) {
                view.showToast2(R.string.resource_module_resource_page_pass_format_error_desc_3);
            } else {
                view.showToast2(R.string.connect_server_error);
            }
        } else {
            view.showToast2(R.string.connect_server_error);
        }
    }

    /**
     * An empty body or "{}" means no PC is online, and the view is left unchanged. Otherwise the
     * client_id is stored on the MQTTCallBackImpl singleton, and a new JSON object is passed to
     * showPcOnline. Missing keys become empty strings through optString, except platform, which
     * falls back to the unknown-name string.
     */
    private void handlePcOnline(String result) throws Exception {
        if (!TextUtils.isEmpty(result) && !result.equals("{}")) {
            LogUtils.i("NewResourcePresenterImpl", "pc client is online");
            JSONObject dataObj = new JSONObject(result);
            MQTTCallBackImpl.getInstance().onlineClientId = dataObj.optString("client_id");
            JSONObject json = new JSONObject();
            json.put("device_name", dataObj.optString("client_name"));
            json.put("location", dataObj.optString("location"));
            json.put("timestamp", dataObj.optString("timestamp"));
            json.put("platform", dataObj.has("platform") ? dataObj.optString("platform") : AppInstance.getInstance().getApplication().getString(R.string.resource_module_resource_pc_unknow_name));
            view.showPcOnline(json.toString());
        }
    }

    /**
     * Always emits a type 4 entry first, then a type 3 entry holding the sorted list, or no data
     * when the parse gives null or an empty list.
     */
    private void emitResourceList(ObservableEmitter<ResourceMultiEnpty> emitter, String resourceContent) throws Exception {
        emitter.onNext(new ResourceMultiEnpty(4));
        Gson gson = new Gson();
        List<NetResourceBean> netResourceBeanList = gson.fromJson(resourceContent, new TypeToken<List<NetResourceBean>>() {
        }.getType());
        if (netResourceBeanList != null && netResourceBeanList.size() > 0) {
            ResourceMultiEnpty data = new ResourceMultiEnpty(3);
            Collections.sort(netResourceBeanList);
            data.setData(netResourceBeanList);
            emitter.onNext(data);
        } else {
            ResourceMultiEnpty data = new ResourceMultiEnpty(3);
            emitter.onNext(data);
        }
    }

    /**
     * An empty JSON object shows null. A non-empty object whose content is empty shows nothing at
     * all. A missing "content" or "subject" key throws JSONException, which RxJava routes to
     * onNoticeError, where the view again gets null.
     */
    private void handleNotice(String netResourceContent) throws Exception {
        JSONObject jsonObject = new JSONObject(netResourceContent);
        ResourceMultiEnpty data = new ResourceMultiEnpty(1);
        if (jsonObject.length() > 0) {
            String msgContent = jsonObject.getString("content");
            if (!TextUtils.isEmpty(msgContent)) {
                String msgTitle = jsonObject.getString("subject");
                // Falls back to createtime when updatetime is empty; the label is the update_time
                // string, a full-width colon and the time.
                String msgInfoUpdateTime = JsonUtils.parseJsonString(jsonObject, "updatetime");
                if (TextUtils.isEmpty(msgInfoUpdateTime)) {
                    msgInfoUpdateTime = JsonUtils.parseJsonString(jsonObject, "createtime");
                }
                String msgInfoCreateTime = AppInstance.getInstance().getApplication().getString(R.string.resource_module_update_time) + "：" + msgInfoUpdateTime;
                data.setMsgInfoTitle(msgTitle);
                data.setMsgInfoCreateTime(msgInfoCreateTime);
                data.setMsgContent(msgContent);
                view.showNotice(data);
            }
        } else {
            view.showNotice(null);
        }
    }

    private void onNoticeError(Throwable throwable) throws Exception {
        LogUtils.i("NewResourcePresenterImpl", "refresh notice request error");
        view.showNotice(null);
    }

    private void onAllItemsError(Throwable throwable) throws Exception {
        view.showError(throwable);
    }

    /**
     * Mutates the collected list by appending type 4 and type 3 entries. It then stores the whole
     * list under the user id followed by "LOCAL_RESOURCE_CONTENT_KEY" and shows that same list.
     */
    private void cacheAllItems(List<ResourceMultiEnpty> allMultiList) throws Exception {
        Gson mGson = new Gson();
        allMultiList.add(new ResourceMultiEnpty(4));
        allMultiList.add(new ResourceMultiEnpty(3));
        String json = mGson.toJson(allMultiList, new TypeToken<List<ResourceMultiEnpty>>() {
        }.getType());
        SPUtils.putString(UserInfoController.getInstance().getUserInfo().getUserId() + "LOCAL_RESOURCE_CONTENT_KEY", json);
        view.showAllItems(allMultiList);
    }

    /**
     * Returns the notice and security-style streams joined with concat. The second stream is
     * subscribed only after the first completes, so the notice card always precedes the security
     * card.
     */
    public Observable<ResourceMultiEnpty> buildAllItems() {
        // Always emits one type 1 entry, either filled in or empty. A failed request emits an
        // empty one and completes, so concat moves on; requestAllItems drops entries for which
        // isEmptyMsgInfo is true.
        Observable<ResourceMultiEnpty> msgInfoObservable = Observable.<ResourceMultiEnpty>create(emitter -> {
            ApiRequestUtils.getNetworkNotice().subscribe(netResourceContent -> {
                        JSONObject jsonObject = new JSONObject(netResourceContent);
                        ResourceMultiEnpty data = new ResourceMultiEnpty(1);
                        if (jsonObject.length() > 0) {
                            String msgContent = jsonObject.getString("content");
                            if (TextUtils.isEmpty(msgContent)) {
                                emitter.onNext(data);
                            } else {
                                String msgTitle = jsonObject.getString("subject");
                                String msgInfoUpdateTime = JsonUtils.parseJsonString(jsonObject, "updatetime");
                                if (TextUtils.isEmpty(msgInfoUpdateTime)) {
                                    msgInfoUpdateTime = JsonUtils.parseJsonString(jsonObject, "createtime");
                                }
                                String msgInfoCreateTime = AppInstance.getInstance().getApplication().getString(R.string.resource_module_update_time) + "：" + msgInfoUpdateTime;
                                data.setMsgInfoTitle(msgTitle);
                                data.setMsgInfoCreateTime(msgInfoCreateTime);
                                data.setMsgContent(msgContent);
                                emitter.onNext(data);
                            }
                        } else {
                            emitter.onNext(data);
                        }
                    }, throwable -> {
                        emitter.onNext(new ResourceMultiEnpty(1));
                        emitter.onComplete();
                    },
                    () -> {
                        emitter.onComplete();
                    });
        }).compose(SubscribeUtils.applyObservableSchedulers());
        // Encrypt type 1 selects the AES label; any other value selects the standard one. Only the
        // first device in the list supplies the location and login time.
        Observable<ResourceMultiEnpty> secretStyleObservable = Observable.<ResourceMultiEnpty>create(emitter -> {
            ApiRequestUtils.getVisitorDeviceList(1).subscribe(resultJson -> {
                        String securityStyle = UserInfoController.getInstance().getUserInfo().getEncryptType() == 1 ? AppInstance.getInstance().getApplication().getString(R.string.resource_module_home_page_secret_style_aes) : AppInstance.getInstance().getApplication().getString(R.string.resource_module_home_page_secret_style_standard);
                        Gson gson = new Gson();
                        LoginDeviceInfo loginDeviceInfo = gson.fromJson(resultJson, LoginDeviceInfo.class);
                        ResourceMultiEnpty data = new ResourceMultiEnpty(2);
                        data.setSecretStyle(securityStyle);
                        if (loginDeviceInfo.getList() != null && loginDeviceInfo.getList().size() > 0) {
                            LoginDeviceInfo.DeviceListInfo deviceListInfo = loginDeviceInfo.getList().get(0);
                            data.setAddress(deviceListInfo.getLocation());
                            // A login time with exactly one space, such as "day time", keeps only
                            // the part before the space; any other shape is kept whole.
                            String[] dateTimes = deviceListInfo.getLastlogintime().split(" ");
                            if (dateTimes != null && dateTimes.length == 2) {
                                data.setLoginTime(dateTimes[0]);
                            } else {
                                data.setLoginTime(deviceListInfo.getLastlogintime());
                            }
                            emitter.onNext(data);
                        } else {
                            emitter.onNext(data);
                        }
                    }, throwable -> {
                        // On failure it still emits a type 2 entry that carries only the security
                        // style, then completes, so the combined stream finishes.
                        String securityStyle = UserInfoController.getInstance().getUserInfo().getEncryptType() == 1 ? AppInstance.getInstance().getApplication().getString(R.string.resource_module_home_page_secret_style_aes) : AppInstance.getInstance().getApplication().getString(R.string.resource_module_home_page_secret_style_standard);
                        ResourceMultiEnpty data = new ResourceMultiEnpty(2);
                        data.setSecretStyle(securityStyle);
                        emitter.onNext(data);
                        emitter.onComplete();
                    },
                    () -> {
                        emitter.onComplete();
                    });
        }).compose(SubscribeUtils.applyObservableSchedulers());
        Observable<ResourceMultiEnpty> resourceObservable = Observable.<ResourceMultiEnpty>create(emitter -> {
            this.loadResourceEmitter(emitter);
        }).compose(SubscribeUtils.applyObservableSchedulers());
        return Observable.concat(msgInfoObservable, secretStyleObservable);
    }

    @Override
    public void requestResources() {
        // An exception from parsing inside map reaches onResourceError, which shows the empty
        // list.
        ApiRequestUtils.getNetworkResourceV2().map(resourceContentString -> {
            return parseResourceList(resourceContentString);
        }).compose(SubscribeUtils.applyObservableSchedulers()).subscribe(resourceBeanList -> {
            renderResourceList(resourceBeanList);
        }, throwable -> {
            onResourceError(throwable);
        });
    }

    @Override
    public void requestNotice() {
        ApiRequestUtils.getNetworkNotice()
                .compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(netResourceContent -> {
                    handleNotice(netResourceContent);
                }, throwable -> {
                    onNoticeError(throwable);
                });
    }

    @Override
    public void requestSavePassword(String pwd) {
        // flatMap chains the key request and the password update, so a failure in either step, or
        // in encryption, reaches onPasswordSaveError.
        ApiRequestUtils.getLoginPublicKey().flatMap(publicKey -> {
            String password = RSAUtils.encryptByPublic(pwd, JsonUtils.parseResultString(publicKey, "publickey"));
            return ApiRequestUtils.updateDefaultPassword(password);
        }).compose(SubscribeUtils.applyObservableSchedulers()).subscribe(jsonString -> {
            onPasswordSaved(jsonString);
        }, throwable -> {
            onPasswordSaveError(throwable);
        });
    }

    @Override
    public void requestAllItems() {
        // Items are gathered by side effect: null entries and those with an empty message are
        // skipped. Only on completion is the list cached and shown; on error, showError is called
        // and nothing is cached.
        List<ResourceMultiEnpty> allMultiList = new ArrayList<>();
        buildAllItems().subscribe(resourceMultiEnpty -> {
            if (resourceMultiEnpty != null && !resourceMultiEnpty.isEmptyMsgInfo()) {
                allMultiList.add(resourceMultiEnpty);
            }
        }, throwable -> {
            onAllItemsError(throwable);
        }, () -> {
            cacheAllItems(allMultiList);
        });
    }

    @Override
    public void requestPcOnlineStatus() {
        // Failure is only logged; the view is not updated.
        ApiRequestUtils.getAlreadyOnlinePc()
                .compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe(result -> {
                    handlePcOnline(result);
                }, throwable -> {
                    LogUtils.i("NewResourcePresenterImpl", "request pc online status failure");
                });
    }

}
