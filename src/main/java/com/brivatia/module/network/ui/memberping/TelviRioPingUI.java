/*
 * Runs a ten-sample connectivity check against a host passed in the fragment arguments, then shows
 * progress, latency, packet loss and a quality verdict. initView reads the host and calls
 * startPing. When the network is connected, startPing resets the labels and starts an RxJava
 * interval of eleven one-second ticks. Each tick goes through showTick, which hands
 * pingInBackground to ThreadPoolManager and updates the counters; pingHost runs one system ping
 * and writes the shared successCount, pingDelay and pingResults. After the last tick, showResult
 * is posted half a second later and turns successCount into loss and a verdict.
 */
package com.brivatia.module.network.ui.memberping;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.module.network.R;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.pgycommon.utils.ThreadPoolManager;

import network.databinding.NetStatusBinding;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 用户检查连接
 */
public class TelviRioPingUI extends BaseEntFragment {

    public static final String TAG = TelviRioPingUI.class.getSimpleName();
    /**
     * Target given to the ping command, read from the "host" argument in initView; an empty value
     * makes pingHost return without pinging.
     */
    public String host;
    public NetStatusBinding binding;
    public Handler handler;
    /**
     * Holds whole milliseconds as text, or "0" after a failure. It is written by pingHost,
     * parseLatency and pingInBackground, and read by showTick for display.
     */
    public String pingDelay;//ping的时延数据
    /**
     * Subscription of the current tick interval. It is disposed on error, on completion and in
     * onDestroyView, so no tick reaches the view after it is gone.
     */
    public Disposable disposable;
    //ping的结果
    public List<String> pingResults;
    //ping成功的次数
    public int successCount;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_telvirio_ping;
    }

    /**
     * 到后台ping操作
     */
    private void pingInBackground(final Long timerDelay) {
        try {
            // Ticks run from 0 to 10, so only ticks 0 through 9 ping, giving ten samples; tick 10
            // only lets the interval complete.
            if (timerDelay < 10) {
                pingHost(host);
            }
        } catch (Exception e) {
            // An IOException, InterruptedException or runtime failure from pingHost is logged here
            // and resets the latency to "0", so the next tick shows zero delay.
            LogUtils.e(TAG, "ping error !");
            pingDelay = "0";
        }

    }

    /**
     * 更改ping延时
     */
    public final String parseLatency(String pingDelay) {
        if (TextUtils.isEmpty(pingDelay)) {
            return "0";
        }
        // Takes the four characters after "time=". If they hold a decimal point, the fraction is
        // dropped and one is added, rounding up to whole milliseconds: "time=23.4 ms" gives
        // "23.4", then "23", then "24", and "time=123 ms" gives "123 ", which trim turns into
        // "123". The field pingDelay is overwritten as well as returned.
        if (pingDelay.contains("time=")) {
            int start = pingDelay.indexOf("time=");
            this.pingDelay = pingDelay.substring(start + 5, start + 9);
            if (this.pingDelay.contains(".")) {
                this.pingDelay = this.pingDelay.substring(0, this.pingDelay.indexOf("."));
                this.pingDelay = String.valueOf(StringUtils.string2Int(this.pingDelay, 0) + 1);
            }
            return this.pingDelay.trim();
        }
        // Output without a "time=" field counts as zero latency.
        return "0";
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onRetryClicked(View view) {
        startPing();
    }

    public final void showResult() {
        // Hides the loading group and re-enables the check button, so the user can start another
        // run.
        binding.loadingGroup.setVisibility(View.GONE);
        binding.imgResult.setVisibility(View.VISIBLE);
        binding.tvCheck.setEnabled(true);
        binding.tvCheck.setText(R.string.network_module_ping_check_again);
        // Loss is ten percentage points per missed sample: 7 successes out of 10 give (10 - 7) *
        // 10 = 30.
        binding.tvLost.setText(String.valueOf((10 - successCount) * 10));
        // The verdict is good for 8 to 10 successes, normal for 6 or 7, and poor for 5 or fewer.
        if (successCount >= 8) {
            binding.imgResult.setImageResource(R.drawable.network_module_ping_level_good);
            binding.tvNetStatus.setText(R.string.network_module_ping_level_good);
        } else if (successCount > 5) {
            binding.imgResult.setImageResource(R.drawable.network_module_ping_level_normal);
            binding.tvNetStatus.setText(R.string.network_module_ping_level_normal);
        } else {
            binding.imgResult.setImageResource(R.drawable.network_module_ping_level_poor);
            binding.tvNetStatus.setText(R.string.network_module_ping_level_poor);
        }
    }

    public final void showTick(final Long timer) {
        // The ping is handed to ThreadPoolManager before the labels are set, so tvDelay shows
        // whatever pingDelay held when this tick ran, which can come from an earlier tick.
        ThreadPoolManager.getDefault().excuteTask(new Runnable() {
            @Override
            public void run() {
                pingInBackground(timer);
            }
        });
        // Tick 0 still pings but keeps the zeros that startPing wrote.
        if (timer == 0) {
            return;
        }
        // tvData shows the tick number and tvPercent the elapsed share in tens, so tick 4 shows 4
        // and 40.
        binding.tvData.setText(String.valueOf(timer));
        binding.tvPercent.setText(String.valueOf(timer * 10));
        binding.tvDelay.setText(pingDelay);
    }

    public final void startPing() {
        // The display and successCount are reset before the connectivity check, so a retry always
        // starts from zero.
        binding.imgResult.setVisibility(View.GONE);
        binding.loadingGroup.setVisibility(View.VISIBLE);
        binding.tvData.setText("0");//当前次数归0
        binding.tvDelay.setText("0");//当前时延
        binding.tvLost.setText("0");//当前丢包率
        binding.tvPercent.setText("0");//当前已经过时间
        successCount = 0;
        // Without a connection nothing is pinged and no interval starts, so showResult is not
        // reached; the button is re-enabled with the retry text.
        if (!isNetworkConnected()) {
            binding.tvCheck.setEnabled(true);
            binding.tvCheck.setText(R.string.network_module_ping_check_again);
            return;
        }
        //开始动画
        Drawable drawable = binding.imgLoading.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) binding.imgLoading.getDrawable()).start();
        }
        // A disabled button keeps onRetryClicked from starting a second interval while this one
        // runs.
        binding.tvCheck.setEnabled(false);
        binding.tvCheck.setText(R.string.network_module_ping_checking);
        //清空数据
        if (!EmptyUtils.isEmpty(pingResults)) {
            pingResults.clear();
        }
        pingDelay = "0";
        binding.tvNetStatus.setText(R.string.network_module_ping_testing);
        // The first value comes at once and then one per second; take(11) stops after tick 10,
        // about ten seconds in.
        Observable.interval(0, 1L, TimeUnit.SECONDS)
                .take(11L) //总共
                .compose(SubscribeUtils.switchSchedulers())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long key) {
                        showTick(key);
                    }

                    @Override
                    public void onError(Throwable e) {
                        SubscribeUtils.disposable(disposable);
                    }

                    @Override
                    public void onComplete() {
                        SubscribeUtils.disposable(disposable);
                        // showResult runs 500 ms after completion through handler. The handler
                        // only exists when initView found arguments, which is also the only path
                        // that calls startPing.
                        handler.postDelayed(() -> finishPing(), 500);
                    }

                    private void finishPing() {
                        showResult();
                    }
                });

    }

    @Override
    public void initView(View view) {
        // binding must be set before any other method here touches a view.
        binding = NetStatusBinding.bind(view);
        //状态栏高度设置
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.titleBar.backImage.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.titleBar.backImage.setLayoutParams(layoutParams);
        binding.titleBar.backImage.requestLayout();
        binding.titleBar.backImage.setOnClickListener(this::onBackClicked);
        binding.titleBar.titleText.setText(R.string.network_module_ping_title);
        // Without arguments no host, handler or result list is created, no ping starts, and the
        // check button gets no listener.
        if (getArguments() == null) {
            return;
        }
        //获取ping的地址
        host = getArguments().getString("host");
        handler = new Handler();
        pingResults = new ArrayList<>();
        //开始ping
        startPing();
        // The retry listener is attached after the first run has begun; a tap restarts everything
        // through startPing.
        binding.tvCheck.setOnClickListener(this::onRetryClicked);
    }

    /**
     * ping单个域名或IP地址
     *
     * @param host IP或域名
     */
    public final void pingHost(String host) throws IOException, InterruptedException {
        if (TextUtils.isEmpty(host))//防空判断
        {
            return;
        }
        // Runs the system ping for one packet (-c 1) with at most one second of waiting (-W 1).
        // The host is passed as its own array element, not through a shell.
        Process p = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-W", "1", host});
        if (p == null) {
            return;
        }
        try {
            // Blocks the calling pool thread until the process exits, so that exitValue below has
            // a result.
            p.waitFor();
            //等待ping进程运行结束
            StringBuilder log = new StringBuilder();
            // Exit status 0 means a reply arrived: successCount rises and stdout is read line by
            // line for the "time=" field. Any other status counts as a loss with latency "0".
            switch (p.exitValue()) {
                case 0:
                    successCount++;
                    InputStreamReader reader = new InputStreamReader(p.getInputStream());
                    String line;
                    try (BufferedReader input = new BufferedReader(reader)) {
                        while ((line = input.readLine()) != null) {
                            log.append(line);
                            log.append("\n");
                        }
                    }
                    pingDelay = parseLatency(log.toString()); // 取出ping的时延数据
                    pingResults.add(pingDelay);
                    break;
                default:
                    LogUtils.e("ping failed!");
                    pingDelay = "0";
                    break;
            }
        } finally {
            // The finally block destroys the process on every path, including when reading or
            // parsing throws.
            p.destroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //取消计时订阅
        SubscribeUtils.disposable(disposable);
        //关闭动画
        Drawable drawable = binding.imgLoading.getDrawable();
        // The animation is stopped only when it is an AnimationDrawable that is running, the same
        // type check startPing uses before starting it.
        if (drawable instanceof AnimationDrawable && ((AnimationDrawable) drawable).isRunning()) {
            ((AnimationDrawable) binding.imgLoading.getDrawable()).stop();
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Sets the status bar to white after the base class has done its own setup.
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }
}
