/*
 * Shows the user's OTP tokens in a vertical list whose codes and progress bars are driven by
 * OTPManager and two observer channels. initView binds the views and creates the adapter over
 * tokenInfos. It then asks OTPManager for the tokens and registers otpStatusCallback and
 * otpOperateCallback; onDestroy unregisters both and stops the manager task. Status notifications
 * either push one progress value into every row or rebuild the list from otpInfos, while operate
 * notifications remove tokens by user. One shared dialogListener handles both the add popup and
 * the per-token dialog, whose top, label and delete choices act on selectedInfo and are passed to
 * OTPManager.
 */
package com.brivatia.resource.ui.otptoken;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgy.dynamictoken.OTPManager;
import com.brivatia.pgy.dynamictoken.bean.OtpInfo;
import com.brivatia.pgy.dynamictoken.interfaces.IGetDataCallback;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.resource.R;
import com.brivatia.resource.adapter.MyOtpAdapter;
import com.brivatia.resource.bean.OTPTokenInfo;
import com.zhouyou.http.exception.ApiException;

import app.binding.OtpTokenBinding;
import app.dialog2.OtpDialogs;
import app.popup.OtpPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(destinationText = "resource_module_otptoken_fragment")
public class OTPTokenFragment extends BaseEntFragment {

    /**
     * Wrapper list that the adapter shows; updateList clears and refills this same instance, so
     * positions from adapter clicks index straight into it.
     */
    private List<OTPTokenInfo> tokenInfos = new ArrayList<>();
    private OtpTokenBinding binding;
    private MyOtpAdapter adapter;
    /**
     * Raw tokens from OTPManager; after getData succeeds this field holds the list the callback
     * received, and type 11 notifications sort and redisplay it.
     */
    private List<OtpInfo> otpInfos = new ArrayList<>();
    /**
     * Guards OTPManager.startTask so it is started at most once per fragment, either by the first
     * non-empty getData result or by the first type 11 notification.
     */
    private boolean taskStartFlag = false;
    private OtpPopupWindow popupWindow;
    /**
     * Token of the row whose child view was clicked last; the top, label and delete branches of
     * dialogListener read it.
     */
    private OTPTokenInfo selectedInfo;

    /**
     * 更新令牌数字
     */
    private ObserCallback otpStatusCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            // The first argument selects the kind of notification; values other than 10 and 11 are
            // ignored.
            int type = (int) objects[0];
            if (type == 10) {
                //更新进度
                Long pg = (Long) objects[1];
                for (int i = 0; i < tokenInfos.size(); i++) {
                    OTPTokenInfo info = tokenInfos.get(i);
                    // One progress value is applied to every token, narrowed from long to int.
                    int lastProgress = (int) pg.longValue();
                    info.setProgress(lastProgress);
                    // Only rows that currently have a view holder are redrawn; rows off screen
                    // return null and keep just the stored value.
                    RecyclerView.ViewHolder vh = binding.contentList.findViewHolderForAdapterPosition(i);
                    if (vh != null && vh instanceof BaseViewHolder) {
                        BaseViewHolder holder = (BaseViewHolder) vh;
                        ProgressBar pb = holder.getView(R.id.pb_time);
                        // Values above 10000 go to the primary bar and clear the secondary one,
                        // and all others go to the secondary bar, so 15000 gives primary 15000 and
                        // secondary 0, while 8000 gives primary 0 and secondary 8000.
                        if (info.getProgress() > 10000) {
                            pb.setProgress(info.getProgress());
                            pb.setSecondaryProgress(0);
                        } else {
                            pb.setProgress(0);
                            pb.setSecondaryProgress(info.getProgress());
                        }
                    }
                }
            } else if (type == 11) {
                //更新令牌数字
                if (null != adapter) {
                    // Sorting uses OtpInfo's natural order, the same order the getData callback
                    // applies, so a rebuild keeps the rows in a consistent order.
                    Collections.sort(otpInfos);
                    updateList(otpInfos);
                }
                // Covers the case where getData returned an empty list and so did not start the
                // task.
                if (!taskStartFlag) {
                    taskStartFlag = true;
                    OTPManager.getInstance().startTask();
                }
            }
        }
    };

    /**
     * otp令牌删除
     */
    private ObserCallback otpOperateCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            LogUtils.e(TAG, "otptoken fragment delete top");
            // The first argument is read as a user string; a null, missing or empty one changes
            // nothing.
            if (null != objects && objects.length > 0) {
                String operation = (String) objects[0];
                if (!TextUtils.isEmpty(operation)) {
                    if (null != adapter) {
                        List<OTPTokenInfo> deleteInfos = new ArrayList<>();
                        List<OtpInfo> deleteinfos = new ArrayList<>();
                        for (OTPTokenInfo info : tokenInfos) {
                            // This is an exact match on the user, so only tokens whose user
                            // equals the operation string are removed.
                            if (operation.equals(info.getInfo().getUser())) {
                                deleteInfos.add(info);
                                deleteinfos.add(info.getInfo());
                            }
                        }
                        // Both lists are pruned together so otpInfos and tokenInfos stay in step,
                        // and the adapter is refreshed only when at least one token matched.
                        if (deleteInfos.size() > 0) {
                            otpInfos.removeAll(deleteinfos);
                            tokenInfos.removeAll(deleteInfos);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    };

    /**
     * Rebuilds tokenInfos from the given tokens, giving each a starting progress of 30000 until
     * the next type 10 notification overwrites it. It needs adapter to exist, which initView
     * creates before any caller can run.
     */
    private void updateList(List<OtpInfo> infos) {
        if (tokenInfos.size() > 0) {
            tokenInfos.clear();
        }
        for (OtpInfo info : infos) {
            OTPTokenInfo tokenInfo = new OTPTokenInfo();
            tokenInfo.setInfo(info);
            tokenInfo.setProgress(30000);
            tokenInfos.add(tokenInfo);
        }
        adapter.setNewData(tokenInfos);
    }

    /**
     * Creates the popup on first use and reuses it afterwards; a tap while it is already showing
     * is ignored.
     */
    private void showPopup() {
        if (null == popupWindow) {
            popupWindow = new OtpPopupWindow(mActivity, dialogListener);
        }
        if (popupWindow.isShowing()) return;
        popupWindow.showAt(binding.addImage);
    }

    /**
     * Shared by the add popup and the per-token dialog, it dispatches on the clicked view id.
     */
    private DialogUtils.OnCommonDialogListener dialogListener = new DialogUtils.OnCommonDialogListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.ll_scan_layout) {//扫一扫
                Bundle data = new Bundle();
                data.putInt("SCAN_TYPE_KEY", 1);
                Router.getInstance().build("mine_module_scan_fragment").with(data).navigation(getNavController());
            } else if (id == R.id.ll_hand_layout) {
                Router.getInstance().build("resource_module_add_otp_fragment").navigation(getNavController());
            } else if (id == R.id.ll_check_layout) {
                Router.getInstance().build("resource_module_otpcheck_time_fragment").navigation(getNavController());
            } else if (id == R.id.tv_setting_top) {//置顶
                SensorDataAnalytics.trackEvent("OTP令牌", "OTP_令牌详情_置顶");
                // The dialog title depends on the current isTop value of the selected token.
                DialogUtils.showDoubleDialogOptionalContent(mActivity, selectedInfo.getInfo().isTop() ? getString(R.string.resource_module_otp_page_top_cancel) : getString(R.string.resource_module_otp_page_top_sure),
                        null,
                        getString(R.string.dialog_desc_cancel),
                        getString(R.string.dialog_desc_sure), view1 -> {
                            if (view1.getId() == R.id.tv_ok) {
                                SensorDataAnalytics.trackEvent("OTP令牌", "OTP_令牌详情_置顶_确定");
                                // Flips isTop locally before saving; true tells setTopOrTag this
                                // is a top change, while the label branch below passes false.
                                selectedInfo.getInfo().setTop(!selectedInfo.getInfo().isTop());
                                OTPManager.getInstance().setTopOrTag(selectedInfo.getInfo(), true);
                            } else {
                                SensorDataAnalytics.trackEvent("OTP令牌", "OTP_令牌详情_置顶_取消");
                            }
                        });
            } else if (id == R.id.tv_setting_tag) {
                SensorDataAnalytics.trackEvent("OTP令牌", "OTP_令牌详情_标签设置");
                OtpDialogs.showOtpTagInputDialog(mActivity, selectedInfo.getInfo().getLabel(), view1 -> {
                    if (view1.getId() == R.id.tv_ok) {
                        SensorDataAnalytics.trackEvent("OTP令牌", "OTP_令牌详情_标签设置_确定");
                        // The label dialog hands back the entered text as the tag of the clicked
                        // view.
                        String tagCon = (String) view1.getTag();
                        selectedInfo.getInfo().setLabel(tagCon);
                        OTPManager.getInstance().setTopOrTag(selectedInfo.getInfo(), false);
                    } else {
                        SensorDataAnalytics.trackEvent("OTP令牌", "OTP_令牌详情_标签设置_取消");
                    }
                });
            } else if (id == R.id.tv_setting_delete) {
                SensorDataAnalytics.trackEvent("OTP令牌", "OTP_令牌详情_删除");
                DialogUtils.showDoubleDialogSingleColor(mActivity, getString(R.string.resource_module_otp_page_delete_title),
                        getString(R.string.resource_module_otp_page_delete_desc),
                        getString(R.string.dialog_desc_cancel),
                        getString(R.string.resource_module_dialog_desc_delete),
                        getResources().getColor(R.color.F03517),
                        view1 -> {
                            if (view1.getId() == R.id.tv_ok) {
                                SensorDataAnalytics.trackEvent("OTP令牌", "OTP_令牌详情_删除_确定");
                                // Deletion is handed to OTPManager; in this fragment the lists
                                // change only when otpOperateCallback receives a matching user.
                                OTPManager.getInstance().deleteInfo(selectedInfo.getInfo());
                            } else {
                                SensorDataAnalytics.trackEvent("OTP令牌", "OTP_令牌详情_删除_取消");
                            }
                        });
            } else if (id == R.id.tv_cancel) {
                SensorDataAnalytics.trackEvent("OTP令牌", "OTP_令牌详情_取消");
            }
        }
    };

    @Override
    public void initView(View view) {
        binding = OtpTokenBinding.bind(view);

        // Pushes the back button down by the status bar height so it sits below the status bar.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.backButton.getLayoutParams();
        int statusHeight = StatusBarUtil.getStatusBarHeight(mActivity);
        layoutParams.topMargin = statusHeight;
        binding.backButton.setLayoutParams(layoutParams);
        binding.backButton.requestLayout();

        String desc = getString(R.string.resource_module_otp_page_desc);
        binding.descText.setText(desc);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.contentList.setLayoutManager(layoutManager);

        // The adapter must exist before getData is called, because its callback calls updateList,
        // which calls adapter.setNewData.
        adapter = new MyOtpAdapter(tokenInfos);
        binding.contentList.setAdapter(adapter);
        adapter.setEmptyView(R.layout.resource_module_empty_view_for_otp_list, binding.contentList);

        OTPManager.getInstance().getData(new IGetDataCallback() {
            @Override
            public void getData(List<OtpInfo> data) {
                otpInfos = data;
                Collections.sort(otpInfos);
                updateList(otpInfos);
                // An empty result leaves the task stopped; a later type 11 notification can still
                // start it.
                if (!taskStartFlag && data.size() > 0) {
                    taskStartFlag = true;
                    OTPManager.getInstance().startTask();
                }
            }

            @Override
            public void getDataFailure(ApiException apiException) {
                // On failure only a log line is written, and the list stays as it was.
                LogUtils.e(TAG, "get otp data failure + msg = " + apiException.getDisplayMessage());
            }
        });
        ObserverManager.registerObserver("BORADCAST_OTP_STATUS_TAG", otpStatusCallback);
        ObserverManager.registerObserver("otp-operate", otpOperateCallback);

        binding.backButton.setOnClickListener(this::onBackClick);
        binding.addImage.setOnClickListener(view1 -> onMenuClick(view1));
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stores the clicked token so the dialog branches can act on it once the user
                // chooses an option.
                selectedInfo = tokenInfos.get(position);
                OtpDialogs.showOtpTopDialog(mActivity, selectedInfo.getInfo().isTop(), dialogListener);
            }
        });
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onMenuClick(View view) {
        showPopup();
    }

    @Override
    public void onBackPressed() {
        // An open popup takes the back press and is dismissed; only when none is showing does the
        // fragment go back.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_otp_token;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same keys and callback objects used in initView, and stops the
        // manager task whether or not taskStartFlag was ever set.
        ObserverManager.unregisterObserver("BORADCAST_OTP_STATUS_TAG", otpStatusCallback);
        ObserverManager.unregisterObserver("otp-operate", otpOperateCallback);
        OTPManager.getInstance().stopTask();
    }
}
