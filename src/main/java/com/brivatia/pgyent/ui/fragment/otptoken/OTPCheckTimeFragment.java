/*
 * Shows the device clock next to the time OTPManager reports and lets the user ask the manager to
 * resynchronise. initView fills both clocks once, registers statusObserver, and starts a
 * one-second RxJava interval that redraws both clocks on each tick. onDestroy disposes that timer
 * and unregisters the observer. The check button requests a refresh only while a network is
 * active, showing a loading view. Status 12 hides the loading view and reports the synced time,
 * and status 13 only hides it. Back presses and refresh requests send analytics events whose
 * labels are chosen by checkSource.
 */
package com.brivatia.pgyent.ui.fragment.otptoken;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgy.dynamictoken.OTPManager;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.DateUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.utils.SensorDataAnalytics;

import app.shared.core.databinding.OtpCheckTimeBinding;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class OTPCheckTimeFragment extends BaseEntFragment {

    private OtpCheckTimeBinding binding;

    /**
     * Holds the running interval so that both startTimer and onDestroy can release it. Once it is
     * released, the per-second view updates stop.
     */
    private Disposable timerDisposable;

    /**
     * Read from the arguments in initView. 0 picks the OTP page labels, and any other value picks
     * the login token-check labels.
     */
    private int checkSource = 0;
    private ObserCallback statusObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            // The first argument must be an Integer. Codes other than 12 and 13 are ignored.
            int statusCode = (int)args[0];
            switch (statusCode){
                case 12:
                    applyTimeSync();
                    break;
                case 13:
                    showInitLoadView(false);
                    break;
                default:
                    break;
            }

        }
    };

    private void onBackClick(View view){
        onBackPressed();
    }

    private void onRefreshClick(View view){
        // Without an active network, only a toast is shown: no event is sent, no refresh is
        // requested, and the loading view stays hidden.
        if(NetWorkUtil.hasActiveNet(getActivity())){
            if(checkSource == 0){
                SensorDataAnalytics.sendSensorEvent("OTP页", "OTP_添加_时间检验_自动校验");
            }else{
                SensorDataAnalytics.sendSensorEvent("帐号登录-令牌认证", "登录_令牌验证_查看验证码_添加_时间校验_自动校验");
            }
            showInitLoadView(true);
            OTPManager.getInstance().refreshTime();
        }else{
            showToast(2131755588);
        }
    }

    /**
     * The tick count is not used; each emission simply redraws both clocks.
     */
    private void onTimerTick(Long value) throws Exception{
        updateTimeViews();
    }

    private void updateTimeViews(){
        // The formatted string is split on a single space and used only when that gives exactly
        // two parts. The first part goes to the date text and the second to the time text; any
        // other shape leaves the texts unchanged.
        String localTime = DateUtils.getDate(System.currentTimeMillis());
        String[] localDate = localTime.split(" ");
        if(localDate != null && localDate.length == 2){
            binding.localTimeText.setText(localDate[1]);
            binding.localDateText.setText(localDate[0]);
        }
        // The server clock is read from OTPManager on every tick, so a completed sync shows up on
        // the next tick without any extra work here.
        String remoteTime = DateUtils.getDate(OTPManager.getInstance().getCurrentTimeMillis());
        String[] remoteDate = remoteTime.split(" ");
        if(remoteDate != null && remoteDate.length == 2){
            binding.serverTimeText.setText(remoteDate[1]);
            binding.serverDateText.setText(remoteDate[0]);
        }
    }

    private void startTimer(){
        // Releases the previous subscription through SubscribeUtils.disposable before the field is
        // overwritten.
        SubscribeUtils.disposable(timerDisposable);
        // Emits immediately and then every 1000 ms, on threads chosen by the SubscribeUtils
        // transformer. An error is only logged, and in RxJava it also ends the stream, so the
        // clocks stop updating.
        timerDisposable = Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(this::onTimerTick,
                        error -> LogUtils.e(BaseFragment.TAG, "refresh time error = " + error.getMessage()));
    }

    private void applyTimeSync(){
        showInitLoadView(false);
        // A value of zero or less counts as a failed sync: a different toast is shown and the
        // views are left alone. A positive value is split the same way as in updateTimeViews and
        // written to the server fields at once, rather than waiting for the next tick.
        long syncTime = OTPManager.getInstance().getCurrentTimeMillis();
        if(syncTime > 0){
            showToast(2131755157);
            String syncTimeStr = DateUtils.getDate(syncTime);
            String[] syncDate = syncTimeStr.split(" ");
            if(syncDate != null && syncDate.length == 2){
                binding.serverTimeText.setText(syncDate[1]);
                binding.serverDateText.setText(syncDate[0]);
            }
        }else{
            showToast(2131755152);
        }
    }

    @Override
    public void initView(View contentView) {
        binding = OtpCheckTimeBinding.bind(contentView);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams)binding.backView.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.backView.setLayoutParams(layoutParams);
        binding.backView.requestLayout();
        if(getArguments() != null){
            checkSource = getArguments().getInt("KEY_CHECK_TIME_SOURCE", 0);
        }
        updateTimeViews();
        binding.checkButton.setOnClickListener(this::onRefreshClick);
        binding.backView.setOnClickListener(this::onBackClick);
        // Registered before the timer starts; both are torn down in onDestroy.
        ObserverManager.registerObserver("BORADCAST_OTP_STATUS_TAG", statusObserver);
        startTimer();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // There is no success flag on this screen, so every back press sends the back event.
        if(checkSource == 0){
            SensorDataAnalytics.sendSensorEvent("OTP页", "OTP_添加_时间检验_返回");
        }else{
            SensorDataAnalytics.sendSensorEvent("帐号登录-令牌认证", "登录_令牌验证_查看验证码_添加_时间校验_返回");
        }
    }

    @Override
    public int onBindLayout() {
        return 2131427452;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SubscribeUtils.disposable(timerDisposable);
        ObserverManager.unregisterObserver("BORADCAST_OTP_STATUS_TAG", statusObserver);
    }
}
