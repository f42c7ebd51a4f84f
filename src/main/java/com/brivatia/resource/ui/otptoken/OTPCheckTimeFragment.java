/*
 * Shows the device clock and the OTP service time side by side and lets the user resync the
 * service time. A one-second timer redraws both clocks from System.currentTimeMillis and
 * OTPManager's current time. A check click asks OTPManager to refresh its time if the network is
 * up. The outcome arrives as a state broadcast on BORADCAST_OTP_STATUS_TAG and is handled by
 * statusObserver. The timer and observer are set up in initView and released in onDestroy.
 */
package com.brivatia.resource.ui.otptoken;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.NetWorkUtil;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgy.dynamictoken.OTPManager;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.DateUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.resource.R;

import app.binding.ServiceInfoBinding;

import io.reactivex.Observable;

import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@Route(destinationText = "resource_module_otpcheck_time_fragment")
public class OTPCheckTimeFragment extends BaseEntFragment {

    /**
     * Read from KEY_CHECK_TIME_SOURCE. 0 picks the OTP token analytics events; any other value
     * picks the account-login token verification events.
     */
    public int source = 0;

    public ServiceInfoBinding binding;
    /**
     * Held so that startTimer and onDestroy can dispose the running interval.
     */
    public Disposable timerDisposable;

    @Override
    public void initView(View contentView) {
        binding = ServiceInfoBinding.bind(contentView);
        //适配状态栏
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.backButton.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.backButton.setLayoutParams(params);
        binding.backButton.requestLayout();

        if (getArguments() != null) {
            source = getArguments().getInt("KEY_CHECK_TIME_SOURCE", 0);
        }
        // Fills both clocks before the timer is started.
        refreshTimeDisplay();
        binding.checkText.setOnClickListener(this::onCheckTimeClick);
        binding.backButton.setOnClickListener(this::onBackClick);
        ObserverManager.registerObserver("BORADCAST_OTP_STATUS_TAG", statusObserver);

        startTimer();
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_otp_check_time;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SubscribeUtils.disposable(timerDisposable);
        ObserverManager.unregisterObserver("BORADCAST_OTP_STATUS_TAG", statusObserver);
    }

    /**
     * 校验时间
     */
    private void onCheckTimeClick(View view) {
        // Without an active network no refresh is started and only a toast is shown, so the
        // loading view is never raised.
        if (NetWorkUtil.hasActiveNet(getActivity())) {
            if (source == 0) {
                SensorDataAnalytics
                        .trackEvent("OTP令牌", "OTP_添加_时间检验_自动校验");
            } else {
                SensorDataAnalytics.trackEvent("帐号登录-令牌认证",
                        "登录_令牌验证_查看验证码_添加_时间校验_自动校验");
            }
            showInitLoadView(true);
            // statusObserver hides the loading view when state 12 or 13 arrives.
            OTPManager.getInstance().refreshTime();
        } else {
            showToast(R.string.network_error);
        }
    }

    /**
     * 返回
     */
    private void onBackClick(View view) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (source == 0) {
            SensorDataAnalytics.trackEvent("OTP令牌", "OTP_添加_时间检验_返回");
        } else {
            SensorDataAnalytics.trackEvent("帐号登录-令牌认证",
                    "登录_令牌验证_查看验证码_添加_时间校验_返回");
        }
    }

    public ObserCallback statusObserver = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            // Per the inline comments, 12 means the time refresh finished and 13 that it failed;
            // other states are ignored.
            int state = (int) args[0];
            switch (state) {
                case 12:
                    //时间刷新完成
                    showCheckResult();
                    break;
                case 13:
                    //时间刷新失败
                    showInitLoadView(false);
                    break;
            }
        }
    };

    /**
     * 显示校验结果
     */
    public final void showCheckResult() {
        showInitLoadView(false);
        long time = OTPManager.getInstance().getCurrentTimeMillis();
        // A service time of zero or less counts as a failed check.
        if (time > 0) {
            showToast(R.string.resource_module_otp_check_check_success);
            String[] date = DateUtils.getDate(time).split(" ");
            // The formatted text is split on spaces and used only if it gives exactly two parts.
            // The second part goes to the 1Text view and the first to the 2Text view.
            if (date != null && date.length == 2) {
                binding.serviceTime1Text.setText(date[1]);
                binding.serviceTime2Text.setText(date[0]);
            }
        } else {
            showToast(R.string.resource_module_otp_check_check_fail);
        }
    }

    public final void refreshTimeDisplay() {
        String[] date = DateUtils.getDate(System.currentTimeMillis()).split(" ");
        if (date != null && date.length == 2) {
            binding.systemTime1Text.setText(date[1]);
            binding.systemTime2Text.setText(date[0]);
        }

        date = DateUtils.getDate(OTPManager.getInstance().getCurrentTimeMillis()).split(" ");
        if (date != null && date.length == 2) {
            binding.serviceTime1Text.setText(date[1]);
            binding.serviceTime2Text.setText(date[0]);
        }
    }

    public final void startTimer() {
        // Any previous timer is disposed first, so repeated calls never leave two intervals
        // running.
        SubscribeUtils.disposable(timerDisposable);
        // Ticks at once and then every 1000 ms, so both clocks redraw each second.
        timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(
                        this::onTimerTick,
                        throwable -> {
                            LogUtils.e(BaseFragment.TAG, "refresh time error = " + throwable.getMessage());
                        }
                );
    }

    /**
     * The tick count is ignored; each tick just redraws both clocks.
     */
    private void onTimerTick(Long tick) throws Exception {
        refreshTimeDisplay();
    }

}
