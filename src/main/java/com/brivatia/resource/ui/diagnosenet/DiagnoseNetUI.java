/*
 * Runs the network diagnosis screen: it observes five LiveData values from DiagnoseNetViewModel
 * and shows one result row per check, putting the next row into a loading state as each result
 * arrives. A change of the check count starts a run: the API row goes into loading and
 * checkApiStatus is called, then the API, gateway, redirect and IP observers fill the rows in
 * turn. Every result calls updateOverallState, which sets the shared state field once enough
 * results are in. refreshUiForState then paints the header, status bar, icon and button from that
 * field. Retry resets the state and the rows before asking the view model to restart.
 */
package com.brivatia.resource.ui.diagnosenet;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.lifecycle.ViewModelProvider;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.resource.R;

import app.binding.DiagnoseBinding;

/**
 * @description 检测页面
 */
@Route(destinationText = "resource_module_check_net_fragment")
public class DiagnoseNetUI extends BaseEntMvvmFragment<DiagnoseBinding, DiagnoseNetViewModel> {
    //0 进行中 失败：2 成功：1
    public int state = 0;
    /**
     * True while the row area still needs clearing for a new run; it is set at start and on retry,
     * and refreshUiForState clears it the first time it runs in state 0.
     */
    private boolean rowsResetPending = true;
    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_diagnose_net;
    }

    @Override
    public Class<DiagnoseNetViewModel> onBindViewModel() {
        return DiagnoseNetViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        final AppViewModelFactory factory = AppViewModelFactory.getInstance();
        // Registering the model class lets the shared factory build DiagnoseNetViewModel with a
        // DiagnoseNetModel behind it.
        factory.register(DiagnoseNetViewModel.class, DiagnoseNetModel.class);
        return factory;
    }

    @Override
    public void initView(View view) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.titleBar.backIcon.getLayoutParams();
        // The full-screen layout flags set in setLightStatusBar let content draw under the status
        // bar, so the back icon is pushed down by the status bar height to stay tappable.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.titleBar.backIcon.setLayoutParams(layoutParams);
        mBinding.titleBar.backIcon.requestLayout();
        mBinding.titleBar.titleText.setText(R.string.resource_module_diagnose_page_title);
        mBinding.titleBar.titleText.setTextColor(Color.WHITE);
        mBinding.titleBar.backIcon.setImageResource(R.drawable.resource_module_diagnose_white_back_icon);
        mBinding.titleBar.backIcon.setOnClickListener(this::onBackClick);
        mBinding.diagnoseText.setOnClickListener(this::onRetryClick);
        // The help text is styled by fixed character offsets: chars 0 to 5 grey, char 6 unstyled,
        // and 7 to the end coloured and clickable. For a 10-char text that gives 0-5 grey and 7-9
        // clickable, so the offsets must match the string the layout holds.
        SpannableString spannableString = new SpannableString(mBinding.helpText.getText());
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.N999999)), 0, 6,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.N235FDB)),
                7, spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the clickable part records an analytics event and then opens the service page
        // through WebViewUtils; updateDrawState drops the default link underline.
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View view) {
                                        SensorDataAnalytics.trackEvent("首页","网络诊断_联系客服");
                                        WebViewUtils.openExternalUrl("https://service.example/", mActivity);
                                    }

                                    @Override
                                    public void updateDrawState(TextPaint ds) {
                                        ds.setUnderlineText(false);
                                    }
                                }, 7, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mBinding.helpText.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan would receive no taps.
        mBinding.helpText.setMovementMethod(LinkMovementMethod.getInstance());
        // In debug mode the whole help line, contact link included, is hidden.
        if(AppInstance.getInstance().isDebugMode()){
            mBinding.helpText.setVisibility(View.GONE);
        }
        mViewModel.getApiCheckStatus().observe(this, this::updateNetworkStatus);
        mViewModel.getP2pStatus().observe(this, this::updateGatewayStatus);
        mViewModel.getDiagnoseStatus().observe(this, this::updateServerStatus);
        mViewModel.getIpCheckStatus().observe(this, this::updateIpStatus);
        // Each new check count starts a run (see showDiagnosingStep); the other four observers
        // fill rows as results arrive.
        mViewModel.getCheckNum().observe(this, this::showDiagnosingStep);
        // Posting to the view's queue starts the first run after the current layout pass.
        mBinding.topBackground.post(this::startDiagnosis);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onRetryClick(View view) {
        SensorDataAnalytics.trackEvent("首页","网络诊断_重新诊断");
        // Order matters: state and the reset flag are set and the UI is refreshed before
        // restarting, so old rows are hidden and the button is disabled before any new result can
        // arrive.
        state = 0;
        rowsResetPending = true;
        refreshUiForState();
        mViewModel.restartDiagnose();
    }

    private void updateNetworkStatus(Boolean status) {
        // A null value means this check has no result yet, so the row is left untouched.
        if (status == null) return;
        mBinding.apiIcon.setLoading(false);
        mBinding.apiStatusText.setTextColor(getResources().getColor(status ? R.color.N34AD85 : R.color.F03517));
        mBinding.apiStatusText.setText(status ? R.string.resource_module_diagnose_page_no_error : R.string.resource_module_diagnose_page_error);
        updateOverallState();
        // The gateway row appears only after an API success with a check count above 1. With count
        // 1 the run ends after the API row, and an API failure reveals no further row here.
        if (status && (int) mViewModel.getCheckNum().getValue() > 1) {
            mBinding.composeLayout.setVisibility(View.VISIBLE);
            mBinding.composeIcon.setLoading(true);
            String gatewayText = getResources().getString(R.string.resource_module_diagnose_page_loading_pre) +
                    getResources().getString(R.string.resource_module_diagnose_page_item_2);
            mBinding.composeStatusText.setText(gatewayText);
            mBinding.composeStatusText.setTextColor(getResources().getColor(R.color.N235FDB));

        }
    }

    private void updateGatewayStatus(Boolean status) {
        if (status == null) return;
        mBinding.composeIcon.setLoading(false);
        mBinding.composeStatusText.setTextColor(getResources().getColor(status ? R.color.N34AD85 : R.color.F03517));
        mBinding.composeStatusText.setText(status ? R.string.resource_module_diagnose_page_no_error : R.string.resource_module_diagnose_page_error);
        updateOverallState();
        // The redirect row is revealed whether the gateway check passed or not.
        mBinding.redirectLayout.setVisibility(View.VISIBLE);
        mBinding.redirectIcon.setLoading(true);
        String gatewayText = getResources().getString(R.string.resource_module_diagnose_page_loading_pre) +
                getResources().getString(R.string.resource_module_diagnose_page_item_3);
        mBinding.redirectStatusText.setText(gatewayText);
        mBinding.redirectStatusText.setTextColor(getResources().getColor(R.color.N235FDB));
    }

    private void updateServerStatus(Boolean status) {
        if (status == null) return;
        mBinding.redirectIcon.setLoading(false);
        mBinding.redirectStatusText.setTextColor(getResources().getColor(status ? R.color.N34AD85 : R.color.F03517));
        mBinding.redirectStatusText.setText(status ? R.string.resource_module_diagnose_page_no_error : R.string.resource_module_diagnose_page_error);
        updateOverallState();
        // The IP row appears only when the check count is 4; with count 3 the run ends at the
        // redirect row.
        if ((int) mViewModel.getCheckNum().getValue() == 4) {
            mBinding.ipLayout.setVisibility(View.VISIBLE);
            mBinding.ipIcon.setLoading(true);
            String gatewayText = getResources().getString(R.string.resource_module_diagnose_page_loading_pre) +
                    getResources().getString(R.string.resource_module_diagnose_page_item_4);
            mBinding.ipStatusText.setText(gatewayText);
            mBinding.ipStatusText.setTextColor(getResources().getColor(R.color.N235FDB));
        }
    }

    private void updateIpStatus(Boolean status) {
        if (status == null) return;
        mBinding.ipIcon.setLoading(false);
        mBinding.ipStatusText.setTextColor(getResources().getColor(status ? R.color.N34AD85 : R.color.F03517));
        // A failed IP check shows its own error text rather than the generic one.
        mBinding.ipStatusText.setText(status ? R.string.resource_module_diagnose_page_no_error : R.string.resource_module_diagnose_page_ip_error);
        updateOverallState();
    }

    /**
     * Shows the API row loading and asks the view model for the API check, which starts the chain
     * of row observers. The count is read later from the LiveData, not from this parameter.
     */
    private void showDiagnosingStep(Integer check) {
        int blueColor = getResources().getColor(R.color.N235FDB);
        mBinding.apiLayout.setVisibility(View.VISIBLE);
        mBinding.apiIcon.setLoading(true);
        String gatewayText = getResources().getString(R.string.resource_module_diagnose_page_loading_pre) +
                getResources().getString(R.string.resource_module_diagnose_page_item_1);
        mBinding.apiStatusText.setText(gatewayText);
        mBinding.apiStatusText.setTextColor(blueColor);
        mViewModel.checkApiStatus();
    }

    private void startDiagnosis() {
        mViewModel.restartDiagnose();
    }

    /**
     * Sets system UI flags on the activity's decor view: true gives dark status bar icons with a
     * full-screen layout, false gives a stable full-screen layout with light icons. onResume
     * passes false to suit the coloured header, and onPause passes true on leaving.
     */
    public static void setLightStatusBar(Activity activity, boolean lightStatusBar) {
        View decorView = activity.getWindow().getDecorView();
        if (lightStatusBar) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public final void refreshUiForState() {

        int themeColor = getResources().getColor(R.color.N235FDB);
        // The retry button only works once a run has finished. The progress image and the result
        // icon swap places, and INVISIBLE keeps their layout space.
        mBinding.diagnoseText.setEnabled(state != 0);
        mBinding.progressImage.setVisibility(state == 0 ? View.VISIBLE : View.INVISIBLE);
        mBinding.resultIcon.setVisibility(state == 0 ? View.INVISIBLE : View.VISIBLE);
        switch (state) {
            case 0:
                // The spinner animates only if the image holds an AnimationDrawable.
                if (mBinding.progressImage.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) mBinding.progressImage.getDrawable()).start(); // 开始动画
                }
                // On first show and on retry, all rows are hidden first, so results from the
                // previous run disappear. Then only the API row comes back, in loading state.
                if (rowsResetPending) {
                    // Clearing the flag here stops later state-0 refreshes, such as onResume
                    // during a run, from hiding rows that already show results.
                    rowsResetPending = false;
                    mBinding.apiLayout.setVisibility(View.GONE);
                    mBinding.composeLayout.setVisibility(View.GONE);
                    mBinding.redirectLayout.setVisibility(View.GONE);
                    mBinding.ipLayout.setVisibility(View.GONE);

                    mBinding.apiLayout.setVisibility(View.VISIBLE);
                    mBinding.apiIcon.setLoading(true);
                    String gatewayText = getResources().getString(R.string.resource_module_diagnose_page_loading_pre) +
                            getResources().getString(R.string.resource_module_diagnose_page_item_1);
                    mBinding.apiStatusText.setText(gatewayText);
                    mBinding.apiStatusText.setTextColor(getResources().getColor(R.color.N235FDB));
                }


                themeColor = getResources().getColor(R.color.N235FDB);
                mBinding.stateText.setText(R.string.resource_module_diagnose_page_starting);
                mBinding.diagnoseText.setText(R.string.resource_module_diagnose_page_loading_desc);
                break;
            case 1:
                mBinding.resultIcon.setImageResource(R.drawable.resource_module_diagnose_page_success_icon);
                themeColor = getResources().getColor(R.color.N34AD85);
                mBinding.stateText.setText(R.string.resource_module_diagnose_page_success);
                mBinding.diagnoseText.setText(R.string.resource_module_diagnose_page_restart);
                break;
            case 2:
                mBinding.resultIcon.setImageResource(R.drawable.resource_module_diagnose_page_failure_icon);
                themeColor = getResources().getColor(R.color.DE533D);
                mBinding.stateText.setText(R.string.resource_module_diagnose_page_failure);
                mBinding.diagnoseText.setText(R.string.resource_module_diagnose_page_restart);
                break;
        }


        // One theme colour goes to the status bar, the top background and the title bar's parent,
        // so the whole header shows the colour of the current state.
        StatusBarUtil.setColor(mActivity, themeColor, 0);
        mBinding.topBackground.setBackgroundColor(themeColor);
        if (mBinding.titleBar.titleText.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBinding.titleBar.titleText.getParent()).setBackgroundColor(themeColor);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Repaints from the current state on returning to the screen, since onPause switched the
        // status bar flags.
        refreshUiForState();
        setLightStatusBar(mActivity, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        setLightStatusBar(mActivity, true);
    }

    /**
     * Derives the overall state from the check count and whichever results are in. A null count is
     * treated as 1, and counts other than 1, 3 and 4 leave the state unchanged.
     */
    public final void updateOverallState() {
        int num = mViewModel.getCheckNum().getValue() == null ? 1 : (int) mViewModel.getCheckNum().getValue();
        switch (num) {
            case 1:
                // With count 1 only the API result decides: true gives success, false gives
                // failure.
                state = mViewModel.getApiCheckStatus().getValue() ? 1 : 2;
                refreshUiForState();
                break;
            case 3:
                // With count 3, an API failure ends the run at once; otherwise state is set only
                // when the API, gateway and redirect results are all present, and success needs
                // all three true. Example: API true, gateway false and redirect pending leaves
                // state 0; when redirect then arrives true, state becomes 2.
                if (mViewModel.getApiCheckStatus().getValue() != null && !mViewModel.getApiCheckStatus().getValue()) {
                    state = 2;
                    refreshUiForState();
                } else if (mViewModel.getApiCheckStatus().getValue() != null && mViewModel.getP2pStatus().getValue() != null && mViewModel.getDiagnoseStatus().getValue() != null) {
                    state = mViewModel.getApiCheckStatus().getValue() && mViewModel.getP2pStatus().getValue() && mViewModel.getDiagnoseStatus().getValue() ? 1 : 2;
                    refreshUiForState();
                }
                break;
            case 4:
                // Same as count 3, except the IP result must also be present, and true, for
                // success.
                if (mViewModel.getApiCheckStatus().getValue() != null && !mViewModel.getApiCheckStatus().getValue()) {
                    state = 2;
                    refreshUiForState();
                } else if (mViewModel.getApiCheckStatus().getValue() != null && mViewModel.getP2pStatus().getValue() != null && mViewModel.getDiagnoseStatus().getValue() != null && mViewModel.getIpCheckStatus().getValue() != null) {
                    state = mViewModel.getApiCheckStatus().getValue() && mViewModel.getP2pStatus().getValue() && mViewModel.getDiagnoseStatus().getValue() && mViewModel.getIpCheckStatus().getValue() ? 1 : 2;
                    refreshUiForState();
                }
                break;
        }
    }
}
