/*
 * Runs the settings screen's phone and WeChat bind and unbind requests, plus one status check,
 * through SettingsModel, and turns each result into one-shot events that SettingsUI observes. Each
 * request method subscribes to a model Observable and hands the Disposable to accept, so no
 * subscription is held in this class. The callbacks hide the loading view where one was shown,
 * update the cached UserInfo2 through UserInfoController for some outcomes, and fire the matching
 * event. On unbind, error code 204 (and 400045 for phone) counts as already unbound, and 401002
 * counts as an expired login.
 */
package com.brivatia.mine.ui.settings;

import android.app.Application;
import android.text.TextUtils;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgyent.R;
import com.zhouyou.http.exception.ApiException;

import app.session.UserInfo2;
import app.session.UserInfoController;
import io.reactivex.Observable;

import org.json.JSONObject;

/**
 * Each getter stores the result of createLiveData back into its field, so later calls pass the
 * existing instance in. Events use SingleLiveEvent so one result is delivered once.
 */
public class SettingsViewModel extends BaseViewModel<SettingsModel> {

    /**
     * These fields are assigned in this class only by their getters, so read them through the
     * getters. Either unbind error path sets this to true on code 401002, and the fragment then
     * opens the relogin dialog.
     */
    public SingleLiveEvent<Boolean> loginExpiredEvent;
    public SingleLiveEvent<Boolean> wechatBindEvent;
    public SingleLiveEvent<Throwable> wechatBindErrorEvent;
    public SingleLiveEvent<Boolean> wechatUnbindEvent;
    public SingleLiveEvent<Boolean> phoneUnbindEvent;
    public SingleLiveEvent<Boolean> phoneBindEvent;
    public SingleLiveEvent<Throwable> phoneBindErrorEvent;

    public SettingsViewModel(Application application, SettingsModel model) {
        super(application, model);
    }

    /**
     * Passes the model's getContactSyncStatus stream through unchanged. The fragment's phone row
     * subscribes to it: true shows the unbind-forbidden dialog, and false continues to the bind or
     * unbind phone flow.
     */
    public Observable<Boolean> getWechatAuthObservable() {
        return mModel.getContactSyncStatus();
    }

    public SingleLiveEvent<Boolean> getWechatBindEvent() {
        return wechatBindEvent = createLiveData(wechatBindEvent);
    }

    public SingleLiveEvent<Throwable> getWechatBindErrorEvent() {
        return wechatBindErrorEvent = createLiveData(wechatBindErrorEvent);
    }

    public SingleLiveEvent<Boolean> getWechatUnbindEvent() {
        return wechatUnbindEvent = createLiveData(wechatUnbindEvent);
    }

    public SingleLiveEvent<Boolean> getLoginExpiredEvent() {
        return loginExpiredEvent = createLiveData(loginExpiredEvent);
    }

    public SingleLiveEvent<Boolean> getPhoneUnbindEvent() {
        return phoneUnbindEvent = createLiveData(phoneUnbindEvent);
    }

    public SingleLiveEvent<Boolean> getPhoneBindEvent() {
        return phoneBindEvent = createLiveData(phoneBindEvent);
    }

    public SingleLiveEvent<Throwable> getPhoneBindErrorEvent() {
        return phoneBindErrorEvent = createLiveData(phoneBindErrorEvent);
    }

    public void bindPhone(String mobile, String token) {
        // The loading view is shown before the request and hidden first in both callbacks.
        postShowInitLoadViewEvent(true);
        // The shown fragment calls this only from the bind-conflict dialog, with the token parsed
        // from the stored error message.
        accept(mModel.bindMobile(mobile, token).subscribe(this::onPhoneBindSuccess, this::onPhoneBindError));
    }

    private void onPhoneBindSuccess(String s) throws Exception {
        postShowInitLoadViewEvent(false);
        // setValue must run on the main thread, so this callback relies on the subscription
        // delivering there; the unbind callbacks use postValue instead.
        getPhoneBindEvent().setValue(true);
    }

    private void onPhoneBindError(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        getPhoneBindErrorEvent().setValue(throwable);
    }


    public void unbindPhone() {
        postShowInitLoadViewEvent(true);
        accept(mModel.unbindMobile().subscribe(this::onPhoneUnbindSuccess, this::onPhoneUnbindError));
    }

    /**
     * The cached mobile is not cleared here. The fragment's onPhoneUnbound does that with
     * saveMobile("") when this event arrives.
     */
    private void onPhoneUnbindSuccess(String s) throws Exception {
        postShowInitLoadViewEvent(false);
        getPhoneUnbindEvent().postValue(true);
    }

    private void onPhoneUnbindError(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        if (throwable instanceof ApiException) {
            //  取消绑定的手机号没有绑定
            switch (((ApiException) throwable).getCode()) {
                // Both codes count as already unbound. For example, code 400045 shows
                // unbind_success, clears the cached mobile here, then fires phoneUnbindEvent so
                // the fragment also resets the row to the placeholder.
                case 204:
                case 400045:
                    postShowToastEvent(getApplication().getString(R.string.unbind_success));
                    SettingsUI.saveMobile("");
                    getPhoneUnbindEvent().postValue(true);
                    break;
                // Fires only the login-expired event, with no toast, and the phone row is left
                // unchanged.
                case 401002:
                    getLoginExpiredEvent().postValue(true);
                    break;
                // Any other API code, like the non-API branch below, only toasts unbind_failure.
                // No event fires, so the fragment keeps showing the number.
                default:
                    postShowToastEvent(getApplication().getString(R.string.unbind_failure));
                    break;
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.unbind_failure));
        }
    }

    public void unbindWechat() {
        postShowInitLoadViewEvent(true);
        accept(mModel.unbindWechat().subscribe(this::onWechatUnbindSuccess, this::onWechatUnbindError));
    }

    private void onWechatUnbindSuccess(String s) throws Exception {
        postShowInitLoadViewEvent(false);
        getWechatUnbindEvent().postValue(true);
    }

    /**
     * No loading view is shown for this request, so neither callback hides one.
     */
    public void bindWechat(String authCode, boolean isUnBoundStage) {
        // isUnBoundStage is true only when the fragment retries after the user confirms the 202002
        // conflict dialog.
        accept(mModel.bindWechat(authCode, isUnBoundStage).subscribe(this::onWechatBindSuccess, this::onWechatBindError));
    }

    /**
     * A response that is not a JSON object makes the JSONObject constructor throw. Under RxJava
     * 2's subscribe(onNext, onError), that throw is passed on to onWechatBindError.
     */
    private void onWechatBindSuccess(String response) throws Exception {
        //bindWechatOperation
        final JSONObject jsonObject = new JSONObject(response);
        String nick = JsonUtils.parseJsonString(jsonObject, "nick");
        // hasWechat becomes true even when the response has no nick; an empty nick leaves the old
        // wechatNick in place.
        UserInfo2 userInfo = UserInfoController.getInstance().getUserInfo();
        userInfo.setHasWechat(true);
        if (!TextUtils.isEmpty(nick)) {
            userInfo.setWechatNick(nick);
        }
        UserInfoController.getInstance().saveUserInfo(userInfo);
        getWechatBindEvent().setValue(true);
    }

    private void onWechatBindError(Throwable throwable) throws Exception {
        // The raw error is forwarded; the fragment maps codes to dialogs or toasts.
        getWechatBindErrorEvent().setValue(throwable);
    }

    /**
     * Follows the same code mapping as onPhoneUnbindError, except that 400045 is not accepted here
     * and falls through to the failure toast.
     */
    private void onWechatUnbindError(Throwable throwable) throws Exception {
        postShowInitLoadViewEvent(false);
        if (throwable instanceof ApiException) {
            //  取消绑定的微信号没有绑定
            switch (((ApiException) throwable).getCode()) {
                // Code 204 clears hasWechat and fires the unbind event; wechatNick stays stored.
                case 204:
                    postShowToastEvent(getApplication().getString(R.string.unbind_success));
                    UserInfo2 userInfo = UserInfoController.getInstance().getUserInfo();
                    userInfo.setHasWechat(false);
                    UserInfoController.getInstance().saveUserInfo(userInfo);
                    // postValue is used here, while the bind callbacks call setValue, which must
                    // run on the main thread.
                    getWechatUnbindEvent().postValue(true);
                    break;
                case 401002:
                    getLoginExpiredEvent().postValue(true);
                    break;
                default:
                    postShowToastEvent(getApplication().getString(R.string.unbind_failure));
                    break;
            }
        } else {
            postShowToastEvent(getApplication().getString(R.string.unbind_failure));
        }

    }
}
