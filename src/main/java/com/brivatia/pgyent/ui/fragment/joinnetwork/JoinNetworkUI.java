/*
 * Screen for joining a network by ID. It only renders state, binding the view model's LiveData to
 * the submit button, the password and answer areas, failure dialogs and error toasts. Verification
 * failures reported in the response body reach it through the two counter LiveData. Request
 * failures arrive as throwables and become toasts, dialogs or a relogin prompt, chosen by error
 * code. At most one JoinNetworkDialog is kept in the dialog field, and a visible one is dismissed
 * before another is created.
 */
package com.brivatia.pgyent.ui.fragment.joinnetwork;

import android.graphics.Color;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.databinding.FragmentJoinNetworkBinding;
import com.brivatia.pgyent.dialog.JoinNetworkDialog;
import com.zhouyou.http.exception.ApiException;

public class JoinNetworkUI extends BaseEntMvvmFragment<FragmentJoinNetworkBinding, JoinNetworkViewModel> {

    public JoinNetworkDialog dialog;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_join_network;
    }

    @Override
    public int onBindVariableId() {
        return 7;
    }

    @Override
    public void initView(View rootView) {
        mBinding.titleBar.ivBack.setOnClickListener(v -> onBackClick(v));
        mBinding.titleBar.tvTitle.setText(R.string.join_network_title);
        // The second counter, bumped for response code 200004, opens the dialog with the
        // wrong-answer text. The first counter, bumped for 200003, opens the wrong-password
        // dialog. The count value itself is not used.
        mViewModel.secondCountLiveData.observe(this, integer -> this.showFirstStateDialog(integer));
        mViewModel.firstCountLiveData.observe(this, integer -> this.showSecondStateDialog(integer));
        mViewModel.errorLiveData.observe(this, throwable -> this.onJoinError(throwable));
        mViewModel.getSubmitEnabled().observe(this,
                aBoolean -> setSubmitEnabled(aBoolean));
        // The second visibility drives the answer area and the first drives the password area,
        // matching verify modes 2 and 1 in the view model.
        mViewModel.getSecondVisibility().observe(this, visible -> setHintVisibility(visible));
        mViewModel.getFirstVisibility().observe(this, visible -> setActionVisibility(visible));
    }

    private void setSubmitEnabled(Boolean enabled) {
        mBinding.btnJoin.setEnabled(enabled);
    }

    /**
     * 加入网络错误
     *
     * @param throwable throw
     */
    private void onJoinError(Throwable throwable) {
        // Only an ApiException carries a code to branch on; any other failure gets a single
        // request-error toast.
        if (throwable instanceof ApiException) {
            ApiException e = (ApiException) throwable;
            handleApiError(e);
        } else {
            showToast(R.string.join_network_request_error);
        }
    }

    /**
     * 设置密码输入区域显示
     *
     * @param visible vis
     */
    private void setActionVisibility(Integer visible) {
        mBinding.layoutPassword.setVisibility(visible);
    }

    /**
     * 设置问题回答区域显示
     *
     * @param visible vis
     */
    private void setHintVisibility(Integer visible) {
        mBinding.layoutAnswer.setVisibility(visible);
    }

    /**
     * livedata 监听
     *
     * @param s msg
     */
    private void showFirstStateDialog(Integer s) {
        showDialog(R.drawable.join_network_failed_icon, R.string.join_network_failed, R.string.join_network_answer_wrong);
    }

    /**
     * livedata 监听
     *
     * @param s msg
     */
    private void showSecondStateDialog(Integer s) {
        showDialog(R.drawable.join_network_password_icon, R.string.join_network_password_wrong_title, R.string.join_network_password_wrong_content);
    }

    /**
     * 返回点击事件
     *
     * @param view v
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 显示失败类型弹窗
     *
     * @param icon      图片
     * @param primary   标题
     * @param secondary 内容
     */
    public final void showDialog(int icon, int primary, int secondary) {
        // A dialog that exists but is no longer showing is not dismissed; it is simply replaced by
        // the new one.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                dialog = null;
            }
        }

        dialog = new JoinNetworkDialog(mActivity, R.layout.dialog_join_network);
        dialog.setIconRes(icon);
        dialog.setPrimaryText(primary);
        dialog.setSecondaryText(secondary);

        dialog.setOnJoinNetworkDialogClickListener(() ->{

        });
        dialog.show();
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    /**
     * 错误处理
     *
     * @param e err
     */
    public final void handleApiError(ApiException e) {
        int errorCode = e.getCode();
        switch (errorCode) {
            case 204:
                // Code 204 opens a dialog with no icon or texts set here, and clicking it calls
                // navigationBack. It replaces a visible dialog the same way showDialog does.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }

                dialog = new JoinNetworkDialog(mActivity, R.layout.dialog_join_network);
                dialog.setOnJoinNetworkDialogClickListener(() -> navigationBack());
                dialog.show();
                return;

            case 400033:
                showToast(R.string.join_network_error_400033);
                return;

            // 400035 and 400038 share one failure dialog. 404001 uses the same icon and title with
            // a not-found text. 401002 hands over to the relogin dialog, and any unlisted code
            // falls through to a generic failure toast.
            case 400035:
            case 400038:
                showDialog(R.drawable.join_network_failed_icon, R.string.join_network_failed, R.string.vpn_tap_to_connect);
                return;

            case 400051:
                showToast(R.string.join_network_error_400051);
                return;

            case 400052:
                showToast(R.string.join_network_error_400052);
                return;

            case 401002:
                DialogUtils.showReloginDialog(this);
                return;

            case 404001:
                showDialog(R.drawable.join_network_failed_icon, R.string.join_network_failed, R.string.join_network_not_found);
                return;

            default:
                showToast(R.string.join_network_failed);
                return;
        }
    }

    @Override
    public Class<JoinNetworkViewModel> onBindViewModel() {
        return JoinNetworkViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().register(JoinNetworkViewModel.class, JoinNetworkModel.class);
    }
}
