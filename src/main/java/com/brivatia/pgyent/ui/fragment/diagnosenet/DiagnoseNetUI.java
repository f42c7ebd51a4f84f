/*
 * Runs a staged network diagnosis and shows each stage's result as it arrives. It observes five
 * values on DiagnoseNetViewModel. A checkNum change shows the API row and starts the API check.
 * Each stage result colours its own row, may reveal the next row as loading, and calls
 * updateDiagnoseState. That method turns the collected results into the shared state field once
 * enough results exist for the current check count. refreshView then redraws the header, status
 * bar, image and action button from that field.
 */
package com.brivatia.pgyent.ui.fragment.diagnosenet;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.q.a0;

import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.utils.WebViewUtils;

import app.client.main.databinding.FragmentDiagnoseNetBinding;

public class DiagnoseNetUI extends BaseEntMvvmFragment<FragmentDiagnoseNetBinding, DiagnoseNetViewModel> {

    /**
     * Read by refreshView to choose colours, image and texts, and by onResume to decide whether to
     * redraw.
     */
    public int state = 0; // 诊断状态，0：诊断中，1：诊断正常，2：诊断异常

    /**
     * 沉浸式状态栏
     *
     * @param activity   设置的Activity
     * @param fullscreen 为true时状态栏使用深色图标
     */
    public static void setFullScreen(Activity activity, boolean fullscreen) {
        View rootView = activity.getWindow().getDecorView();
        // Both branches lay content out behind the status bar. Only the true branch adds the
        // light-status-bar flag, and only the false branch adds LAYOUT_STABLE.
        if (fullscreen) {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            );
        } else {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    @Override
    public int onBindLayout() {
        return 2131427434;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public void initView(View rootView) {
        // The back button is pushed down by the status-bar height because the layout is drawn
        // behind the status bar.
        ConstraintLayout.b_2 params = (ConstraintLayout.b_2) mBinding.titleBar.backButton.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleBar.backButton.setLayoutParams(params);
        mBinding.titleBar.backButton.requestLayout();
        mBinding.titleBar.titleText.setText(2131755214);
        mBinding.titleBar.titleText.setTextColor(Color.WHITE);
        mBinding.titleBar.backButton.setImageResource(2131165427);
        mBinding.titleBar.backButton.setOnClickListener(this::onBackClick);
        mBinding.actionButton.setOnClickListener(this::onRetryClick);
        SpannableString spannableString = new SpannableString(mBinding.contactServiceText.getText());
        // Characters 0 to 5 and 7 to the end get separate colours, and character 6 is left
        // uncoloured. The text needs at least seven characters or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(2131034162)), 0, 6, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(2131034147)), 7, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //点击跳转客服页面
                SensorDataAnalytics.sendSensorEvent("控制台-网络诊断", "网络诊断_联系客服");
                WebViewUtils.redirect("https://service.example/", mActivity);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);    // 去掉下划线
            }
        };
        // Only the part from index 7 is clickable. LinkMovementMethod, set below, is what lets the
        // ClickableSpan receive taps.
        spannableString.setSpan(clickableSpan, 7, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mBinding.contactServiceText.setText(spannableString);
        mBinding.contactServiceText.setMovementMethod(LinkMovementMethod.getInstance());
        // Each status is routed to its own observer: apiStatus to updateDnsCheck, tcpStatus to
        // updateVpnCheck, udpStatus to updateIpCheck, and ipStatus to updateApiCheck.
        mViewModel.getApiStatus().observe(this, this::updateDnsCheck);
        mViewModel.getTcpStatus().observe(this, this::updateVpnCheck);
        mViewModel.getUdpStatus().observe(this, this::updateIpCheck);
        mViewModel.getIpStatus().observe(this, this::updateApiCheck);
        mViewModel.getCheckNum().observe(this, this::updateCheckNum);
        // Posting defers the first run until after initView returns, so every observer above is
        // registered before any result is set.
        mBinding.headerLayout.post(this::restartDiagnose);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Switching to state 0 and redrawing before restarting disables the button and clears the rows
     * while the new run begins.
     */
    private void onRetryClick(View view) {
        SensorDataAnalytics.sendSensorEvent("控制台-网络诊断", "网络诊断_重新诊断");
        state = 0;
        refreshView();
        mViewModel.startDiagnose();
    }

    private void updateDnsCheck(Boolean checkStatus) {
        // startDiagnose resets every status to null, so this check ignores those resets and reacts
        // only to real results.
        if (checkStatus!=null){
            mBinding.apiLoadingView.setLoading(false);
            mBinding.apiResultText.setTextColor(checkStatus ? getResources().getColor(2131034149) : getResources().getColor(2131034130));
            mBinding.apiResultText.setText(checkStatus ? 2131755209 : 2131755200);
            updateDiagnoseState();
            // The TCP row appears only after a passing API result with checkNum above 1, matching
            // onApiCheckResult, which loads visitor info only then. checkNum is unboxed here,
            // which works because updateCheckNum, the only caller of startApiCheck, runs after
            // checkNum is set.
            if (checkStatus && mViewModel.getCheckNum().getValue() > 1) {
                mBinding.tcpCheckLayout.setVisibility(View.VISIBLE);
                mBinding.tcpLoadingView.setLoading(true);
                String content = getResources().getString(2131755208) + getResources().getString(2131755204);
                mBinding.tcpResultText.setText(content);
                mBinding.tcpResultText.setTextColor(getResources().getColor(2131034147));
            }
        }
    }

    private void updateVpnCheck(Boolean checkStatus) {
        if (checkStatus!=null){
            mBinding.tcpLoadingView.setLoading(false);
            mBinding.tcpResultText.setTextColor(checkStatus ? getResources().getColor(2131034149) : getResources().getColor(2131034130));
            mBinding.tcpResultText.setText(checkStatus ? 2131755209 : 2131755200);
            updateDiagnoseState();
            // The UDP row is shown whatever the TCP outcome, because both TCP paths in the view
            // model go on to start or settle the UDP step.
            mBinding.udpCheckLayout.setVisibility(View.VISIBLE);
            mBinding.udpLoadingView.setLoading(true);
            String content = getResources().getString(2131755208) + getResources().getString(2131755205);
            mBinding.udpResultText.setText(content);
            mBinding.udpResultText.setTextColor(getResources().getColor(2131034147));
        }
    }

    private void updateIpCheck(Boolean checkStatus) {
        if (checkStatus!= null){
            mBinding.udpLoadingView.setLoading(false);
            mBinding.udpResultText.setTextColor(checkStatus ? getResources().getColor(2131034149) : getResources().getColor(2131034130));
            mBinding.udpResultText.setText(checkStatus ? 2131755209 : 2131755200);
            updateDiagnoseState();
            // The IP row is revealed only when checkNum is 4, matching the view model, which
            // starts the IP check only then.
            if (mViewModel.getCheckNum().getValue() == 4) {
                mBinding.ipCheckLayout.setVisibility(View.VISIBLE);
                mBinding.ipLoadingView.setLoading(true);
                String content = getResources().getString(2131755208) + getResources().getString(2131755206);
                mBinding.ipResultText.setText(content);
                mBinding.ipResultText.setTextColor(getResources().getColor(2131034147));
            }
        }
    }
    private void updateApiCheck(Boolean checkStatus) {
        if (checkStatus!=null){
            mBinding.ipLoadingView.setLoading(false);
            mBinding.ipResultText.setTextColor(checkStatus ? getResources().getColor(2131034149) : getResources().getColor(2131034130));
            // A failed IP step uses a different failure text from the other three rows.
            mBinding.ipResultText.setText(checkStatus ? 2131755209 : 2131755202);
            updateDiagnoseState();
        }
    }

    /**
     * The integer itself is unused. Every checkNum update shows the API row as loading and starts
     * the API check, so each diagnosis run begins its checks here.
     */
    private void updateCheckNum(Integer checkNum) {
        int bgColor = getResources().getColor(2131034147);
        mBinding.apiCheckLayout.setVisibility(View.VISIBLE);
        mBinding.apiLoadingView.setLoading(true);
        String content = getResources().getString(2131755208) + getResources().getString(2131755203);
        mBinding.apiResultText.setText(content);
        mBinding.apiResultText.setTextColor(bgColor);
        mViewModel.startApiCheck();
    }

    private void restartDiagnose() {
        mViewModel.startDiagnose();
    }

    @Override
    public Class<DiagnoseNetViewModel> onBindViewModel() {
        return DiagnoseNetViewModel.class;
    }

    @Override
    public a0.b_2 onBindViewModelFactory() {
        // The factory is asked for DiagnoseNetViewModel built with DiagnoseNetModel, matching that
        // view model's constructor.
        return AppViewModelFactory.getInstance().build(DiagnoseNetViewModel.class, DiagnoseNetModel.class);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen restores the light-status-bar flag, and onResume switches back.
        setFullScreen(mActivity, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // With state 0 this also hides every check row and shows only the API row as loading, so it
        // is skipped while a running diagnosis already has results.
        if (state != 0 || mViewModel.getApiStatus().getValue() == null) {
            refreshView();
        }
        setFullScreen(mActivity, false);
    }

    public final void refreshView() {
        //设置背景颜色
        int bgColor = getResources().getColor(2131034147);
        //诊断中按钮不可点击
        mBinding.actionButton.setEnabled(state != 0);
        mBinding.diagnosingImage.setVisibility(state == 0 ? View.VISIBLE : View.INVISIBLE);
        mBinding.resultImage.setVisibility(state != 0 ? View.VISIBLE : View.INVISIBLE);
        // State 0 hides all four rows, then shows only the API row as loading. A redraw during a
        // run therefore hides results already shown.
        if (state == 0) {
            if (mBinding.diagnosingImage.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) mBinding.diagnosingImage.getDrawable()).start();
            }
            mBinding.apiCheckLayout.setVisibility(View.GONE);
            mBinding.tcpCheckLayout.setVisibility(View.GONE);
            mBinding.udpCheckLayout.setVisibility(View.GONE);
            mBinding.ipCheckLayout.setVisibility(View.GONE);
            mBinding.apiCheckLayout.setVisibility(View.VISIBLE);
            mBinding.apiLoadingView.setLoading(true);
            String content = getResources().getString(2131755208) + getResources().getString(2131755203);
            mBinding.apiResultText.setText(content);
            mBinding.apiResultText.setTextColor(getResources().getColor(2131034147));

            bgColor = getResources().getColor(2131034147);
            mBinding.resultTipText.setText(2131755212);
            mBinding.actionButton.setText(2131755207);
        } else if (state == 1) {
            mBinding.resultImage.setImageResource(2131165426);
            bgColor = getResources().getColor(2131034149);
            mBinding.resultTipText.setText(2131755213);
            mBinding.actionButton.setText(2131755211);
        } else if (state == 2) {
            mBinding.resultImage.setImageResource(2131165423);
            bgColor = getResources().getColor(2131034121);
            mBinding.resultTipText.setText(2131755201);
            mBinding.actionButton.setText(2131755211);
        }
        // bgColor starts with the same colour as the diagnosing state, so a state other than 1 or
        // 2 still colours the status bar, header and title bar alike.
        StatusBarUtil.setColor(mActivity, bgColor, 0);
        mBinding.headerLayout.setBackgroundColor(bgColor);
        // The title bar's parent is coloured too, so the header colour runs behind the title. This
        // step is skipped if the parent is not a ViewGroup.
        if (mBinding.titleBar.titleText.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBinding.titleBar.titleText.getParent()).setBackgroundColor(bgColor);
        }
    }

    public final void updateDiagnoseState() {
        // A missing checkNum is treated as 1. Cases 3 and 4 set state only once every result they
        // need is non-null, except that a failed API result ends them early as abnormal. For
        // example, with checkNum 4 and results API true, TCP true, UDP false, state stays
        // unchanged until ipStatus arrives, then becomes 2.
        switch (mViewModel.getCheckNum().getValue() == null ? 1 : mViewModel.getCheckNum().getValue()) {
            case 1:
                // 只进行接口检查的情况
                state = mViewModel.getApiStatus().getValue() ? 1 : 2;
                refreshView();
                break;
            case 3:
                //不处于组网
                if (mViewModel.getApiStatus().getValue() != null && !mViewModel.getApiStatus().getValue()) {
                    state = 2;
                    refreshView();
                } else if (mViewModel.getApiStatus().getValue() != null && mViewModel.getTcpStatus().getValue() != null && mViewModel.getUdpStatus().getValue() != null) {
                    state = mViewModel.getApiStatus().getValue() && mViewModel.getTcpStatus().getValue() && mViewModel.getUdpStatus().getValue() ? 1 : 2;
                    refreshView();
                }
                break;

            // checkNum values other than 1, 3 and 4 match no case and leave state unchanged.
            case 4:
                //处于组网
                if (mViewModel.getApiStatus().getValue() != null && !mViewModel.getApiStatus().getValue()) {
                    state = 2;
                    refreshView();
                } else if (mViewModel.getApiStatus().getValue() != null && mViewModel.getTcpStatus().getValue() != null && mViewModel.getUdpStatus().getValue() != null && mViewModel.getIpStatus().getValue() != null) {
                    state = mViewModel.getApiStatus().getValue() && mViewModel.getTcpStatus().getValue() && mViewModel.getUdpStatus().getValue() && mViewModel.getIpStatus().getValue() ? 1 : 2;
                    refreshView();
                }
                break;
        }
    }
}
