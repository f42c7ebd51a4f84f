/*
 * Decides when the splash ad screen leaves for the login destination. Several triggers race: the
 * request timeout message on navigationHandler, the request callbacks, the countdown started by
 * AdvertiseUI, and skipAd. Each goes through scheduleNavigation, whose navigationStarted flag lets
 * only the first of them post navigateToMain. onCleared drops any pending message or post. When
 * the policy flag is set, the constructor also calls accelerateLoginPage on the phone number auth
 * helper and only logs the result.
 */
package com.brivatia.pgyent.ui.fragment.advertise;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.brivatia.appcommon.bean.AdverInfo;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.smblib.R;
import com.brivatia.pgyent.interfaces.ICommonRequestListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class AdvertiseViewModel extends BaseViewModel<AdvertiseModel> {
    public MutableLiveData<Boolean> adVisible = new MutableLiveData<>(false);
    public PhoneNumberAuthHelper authHelper;
    public boolean navigationStarted = false;//是否已发出跳转，防止多次发送
    public MutableLiveData<String> countdownText = new MutableLiveData<>();
    /**
     * Countdown length in seconds, also used as the timeout message code and, times 1000, as its
     * delay: 3 gives message 3 after 3000 ms.
     */
    public int countdownSeconds = 3;
    public TokenResultListener tokenResultListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String token) {

        }

        @Override
        public void onTokenFailed(String token) {

        }
    };
    // The message code equals the countdown length; it fires when the request takes too long
    public Handler navigationHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only the timeout message code triggers navigation, and then with no delay.
            if (msg.what == countdownSeconds) {
                scheduleNavigation(0);
            }
        }

    };

    public MutableLiveData<String> getCountdownText() {
        return countdownText;
    }

    public void skipAd() {
        scheduleNavigation(0);
    }

    private void navigateToMain() {
        postToNextFragment(R.id.action_adUI_to_loginUI, null);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        navigationHandler.removeCallbacksAndMessages(null);
    }

    public AdvertiseViewModel(Application application, AdvertiseModel model) {
        super(application, model);
        // The auth helper is created only when the policy flag is set, so authHelper stays null
        // otherwise.
        if (SPUtils.getBoolean("REQUEST_POLICY_PERMISSION", false)) {
            authHelper = PhoneNumberAuthHelper.getInstance(application, tokenResultListener);
            authHelper.accelerateLoginPage(10000, new PreLoginResultListener() {
                @Override
                public void onTokenSuccess(String s) {
                    LogUtils.i("AdvertiseViewModel", "preLoginPage success" + s);
                }

                @Override
                public void onTokenFailed(String s, String s1) {
                    LogUtils.i("AdvertiseViewModel", "preLoginPage failured");
                }
            });
        }
    }

    public void requestAdvertise() {
        // If neither callback arrives within countdownSeconds seconds, this message navigates at
        // once.
        navigationHandler.sendEmptyMessageDelayed(countdownSeconds, countdownSeconds * 1000);

        mModel.requestAdvertise(new ICommonRequestListener() {
            @Override
            public void requestSuccess() {
                // Removing the timeout first means a response that arrives in time decides the
                // timing instead.
                navigationHandler.removeMessages(countdownSeconds);

                // When a cached ad is shown (adVisible true), navigation waits for the countdown;
                // otherwise it follows 1.5 s after the response. Success and failure are handled
                // the same way.
                if (!adVisible.getValue()) {
                    scheduleNavigation(1500L);
                }
            }

            @Override
            public void requestFailure(int code, String msg) {
                navigationHandler.removeMessages(countdownSeconds);

                if (!adVisible.getValue()) {
                    scheduleNavigation(1500L);
                }
            }
        });
    }

    /**
     * Turns an interval tick into seconds left: with 3, tick 0 gives 3 and tick 3 gives 0.
     */
    private Long computeRemaining(Long aLong) throws Exception {
        return countdownSeconds - aLong;
    }

    /**
     * The synchronized check makes the first caller win: if the countdown ends after the user
     * skipped, this call returns without posting. Nothing here resets the flag, so this instance
     * navigates at most once.
     */
    public synchronized void scheduleNavigation(long delayMs) {
        if (navigationStarted) {
            return;
        }
        navigationStarted = true;
        navigationHandler.postDelayed(() -> navigateToMain(), delayMs);
    }

    public void onAdClick() {
        AdverInfo object = (AdverInfo) SPUtils.getObject("key_open_adverinfo");
        if (object != null) {
            // A "_self" target opens the in-app web destination with the ad URL. Other targets use
            // an ACTION_VIEW intent, which needs FLAG_ACTIVITY_NEW_TASK because it starts from the
            // application context.
            if (TextUtils.equals("_self", object.getTarget())) {
                Bundle bundle = new Bundle();
                bundle.putString("web_load_url", "ad");
                bundle.putString("ad_url", object.getUrl());
                postToNextFragment(R.id.guide_web_ui, bundle);
            } else {
                Uri uri = Uri.parse(object.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplication().startActivity(intent);
            }
        }
    }

    public void startCountdown() {
        // take(countdownSeconds + 1) yields ticks 0 to 3, shown as 3, 2, 1, 0 one second apart,
        // after which onComplete navigates.
        Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .take(countdownSeconds + 1)
                .map(aLong -> computeRemaining(aLong))
                .compose(SubscribeUtils.switchObservableSchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The subscription is passed to the base view model's accept.
                        accept(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        countdownText.setValue(String.valueOf(aLong));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        scheduleNavigation(0);
                    }
                });
    }
}
