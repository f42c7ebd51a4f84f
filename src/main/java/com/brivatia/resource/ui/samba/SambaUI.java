/*
 * Shows the user's saved SMB server entries in a list, lets the user connect to one, and manages
 * multi-select editing and deletion through a custom bottom Snackbar. SambaViewModel publishes the
 * list through a live-data event; updateSambaList copies it into smbList, which backs
 * deviceAdapter, while checkedBeans mirrors the adapter's checked items in the order they were
 * ticked. Tapping a row stores the entry in currentBean and starts a connection, and the result
 * comes back through queryCallback, which is registered only between onResume and onPause and
 * either opens the root page or shows an error dialog. A second observer, registered in initView
 * and removed in onDestroy, redraws the file-operation progress strip from the SmbFileOperateImpl
 * singleton. The static load and save helpers keep the list as JSON in shared preferences, keyed
 * by user name.
 */
package com.brivatia.resource.ui.samba;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.bean.SambaBean;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SmbFileOperateImpl;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.resource.R;
import com.brivatia.resource.adapter.SmbDeviceAdapter;
import com.brivatia.smblib.SMBManager;

import app.client.home.task.TaskKeys;
import app.binding.SearchBaseBinding;
import app.dialog2.SmbDialogs;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@Route(destinationText = "resource_module_samba_fragment")
public class SambaUI extends BaseEntMvvmFragment<SearchBaseBinding, SambaViewModel> {

    /**
     * Read and cleared in onResume; when it is true the list is reloaded from the view model once,
     * so setting it before this page comes back forces one reload.
     */
    public static boolean needRefresh = false;
    /**
     * Backing list given to deviceAdapter; updateSambaList clears and refills it in place instead
     * of replacing it, so the adapter keeps working on the same list object.
     */
    private List<SambaBean> smbList = new ArrayList<>();
    /**
     * Checked entries in tick order, without duplicates; onEditSelected reads its first element
     * and onConfirmDelete hands the whole list to the view model.
     */
    private final LinkedList<SambaBean> checkedBeans = new LinkedList<>();

    /**
     * Entry from the last connect attempt; queryCallback and openEditPage put it into the
     * navigation bundle, so connectSamba must set it before a query result arrives.
     */
    private SambaBean currentBean;
    /**
     * Set when a successful query navigates to the root page, so that the loading view started by
     * connectSamba is hidden the next time this page resumes.
     */
    private boolean pendingRefresh = false;
    /**
     * Created on first selection and reused afterwards; whether it is shown acts as the
     * selection-mode flag for onItemClick, onBackPressed and resetBottomBar.
     */
    private Snackbar bottomSnackbar;
    SmbDeviceAdapter deviceAdapter;
    /**
     * Groups inside the Snackbar's custom layout; they stay null until showBottomSnackbar inflates
     * that layout, hence the null checks there.
     */
    private Group centerDeleteGroup;
    private Group editGroup;

    @Override
    public void initView(View mView) {
        // Moves the back button down by the status bar height so it is not drawn under the status
        // bar.
        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.backButton.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.backButton.setLayoutParams(layoutParams);
        mBinding.backButton.requestLayout();

        mBinding.backButton.setOnClickListener(this::onBackClick);

        mBinding.addButton.setOnClickListener(this::onAddClick);
        mBinding.uploadButton.setOnClickListener(this::onTransferClick);

        mBinding.cancelText.setOnClickListener(this::onCancelSelectClick);
        mBinding.chooseAllText.setOnClickListener(this::onSelectAllClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mBinding.contentList.setLayoutManager(layoutManager);

        deviceAdapter = new SmbDeviceAdapter(smbList);
        mBinding.contentList.setAdapter(deviceAdapter);
        // The adapter shows this view in place of rows whenever smbList is empty.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.resource_module_empty_view_lan, null);
        deviceAdapter.setEmptyView(emptyView);
        // Child clicks toggle an entry's check state, while whole-row clicks start a connection
        // unless selection mode is active.
        deviceAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemCheckChanged(adapter, view, position));

        deviceAdapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        // Publishes the cached list first and then merges in the server list; both arrive through
        // the live data observed in initViewObservable.
        mViewModel.loadBeans();

        mBinding.processLayout.actionText.setOnClickListener(this::onOperateButtonClick);
        // Stays registered until onDestroy, so progress broadcasts still update the strip while
        // another page is on top.
        ObserverManager.registerObserver("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI", operateSuccessCallback);
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        mViewModel.getBeansLiveData().observe(this, this::updateSambaList);
    }

    /**
     * Reads the JSON list stored under the user name. A missing key gives null JSON, which Gson
     * turns into null, so the result is then an empty list rather than null; malformed JSON makes
     * Gson throw instead.
     */
    public static List<SambaBean> loadCachedBeans(String userName) {
        Context context = AppInstance.getInstance().getApplication();
        SharedPreferences preferences = context.getSharedPreferences("pgy_ent_config", Context.MODE_PRIVATE);

        Gson gson = new Gson();
        String json = preferences.getString(userName, null);
        LogUtils.i(TAG, "samba cache data str length = " + (json == null ? 0 : json.length()));
        List<SambaBean> beans = gson.fromJson(json, new TypeToken<List<SambaBean>>() {
        }.getType());

        if (beans == null) {
            beans = new ArrayList<>();
        }
        return beans;
    }

    /**
     * Overwrites the user's whole stored list with its JSON form; apply() writes to disk in the
     * background, but a later read through the same preferences already sees the new value.
     */
    public static void saveCachedBeans(String userName, List<SambaBean> beans) {
        Context context = AppInstance.getInstance().getApplication();
        SharedPreferences preferences = context.getSharedPreferences("pgy_ent_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(beans);
        editor.putString(userName, json);
        editor.apply();
    }

    /**
     * Called on each progress broadcast from the file-operation task and redraws the strip from
     * the task's current state.
     */
    ObserCallback operateSuccessCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            updateOperateStatusView();
        }
    };

    private void showOperateViews() {
        mBinding.processLayout.operateLayout.setVisibility(View.VISIBLE);
        mBinding.processLayout.statusLayout.setVisibility(View.VISIBLE);
        mBinding.processLayout.statusIcon.setVisibility(View.VISIBLE);
        mBinding.processLayout.resultText.setVisibility(View.VISIBLE);
        mBinding.processLayout.actionText.setVisibility(View.VISIBLE);
        mBinding.processLayout.progressText.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the strip only while an operation runs, first making every part visible and then
     * hiding parts by state. State 1 hides result and icon and offers cancel with the progress
     * message; state 3 shows the failure icon with a detail action; state 2 shows the success icon
     * with no action. Any other state leaves all parts visible with their previous texts.
     */
    private void updateOperateStatusView() {
        if (SmbFileOperateImpl.getInstance().isRunning()) {
            showOperateViews();
            int state = SmbFileOperateImpl.getInstance().state;

            switch (state) {
                case 1:
                    mBinding.processLayout.resultText.setVisibility(View.GONE);
                    mBinding.processLayout.statusIcon.setVisibility(View.GONE);
                    mBinding.processLayout.actionText.setText(R.string.resource_module_samba_target_cancel);
                    mBinding.processLayout.progressText.setText(SmbFileOperateImpl.getInstance().message);
                    break;
                case 3:
                    mBinding.processLayout.progressText.setVisibility(View.GONE);
                    mBinding.processLayout.statusIcon.setImageResource(R.drawable.resource_module_smbfile_operate_failure_icon);
                    mBinding.processLayout.actionText.setText(R.string.resource_module_samba_detail_check);
                    mBinding.processLayout.resultText.setText(SmbFileOperateImpl.getInstance().message);
                    break;
                case 2:
                    mBinding.processLayout.progressText.setVisibility(View.GONE);
                    mBinding.processLayout.actionText.setVisibility(View.GONE);
                    mBinding.processLayout.statusIcon.setImageResource(R.drawable.resource_module_smbfile_operate_success_icon);
                    mBinding.processLayout.resultText.setText(SmbFileOperateImpl.getInstance().message);
                    break;
            }
            // The singleton's color field is passed as a color resource id and resolved here for
            // the strip background.
            mBinding.processLayout.statusLayout.setBackgroundColor(getResources().getColor(SmbFileOperateImpl.getInstance().color));
        } else {
            mBinding.processLayout.operateLayout.setVisibility(View.GONE);
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onAddClick(View view) {
        SensorDataAnalytics.trackEvent("Samba传输", "Samba传输_添加");
        Router.getInstance().build("resource_module_samba_add_fragment").navigation(getNavController());
    }

    private void onTransferClick(View view) {
        Router.getInstance().build("resource_module_smb_file_transfer_fragment").navigation(getNavController());
    }

    private void onCancelSelectClick(View view) {
        resetBottomBar();
    }

    private void onSelectAllClick(View view) {
        selectAllItems();
    }

    /**
     * Opens the add page in edit mode for the first checked entry; showBottomSnackbar offers this
     * action only while at most one entry is checked. Selection mode ends after navigating.
     */
    private void onEditSelected(View view) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_smab", checkedBeans.get(0));
        bundle.putBoolean("smb_edit", true);

        Router.getInstance().build("resource_module_samba_add_fragment")
                .with(bundle)
                .navigation(getNavController());
        resetBottomBar();
    }

    private void onDeleteSelected(View view) {
        showDeleteDialog();
    }

    private void onDeleteCenterClick(View view) {
        showDeleteDialog();
    }

    /**
     * Toggles the tapped entry and keeps checkedBeans in step with the adapter. While any entry is
     * checked the bar is shown and the title shows the count: ticking two entries shows 2 and
     * swaps the edit action for the centred delete. Unticking the last checked entry leaves
     * selection mode.
     */
    private void onItemCheckChanged(BaseQuickAdapter adapter, View view, int position) {
        SambaBean bean = smbList.get(position);
        bean.setCheck(!bean.isCheck());
        deviceAdapter.notifyDataSetChanged();
        if (bean.isCheck()) {
            if (!checkedBeans.contains(bean)) {
                checkedBeans.add(bean);
            }
        } else {
            checkedBeans.remove(bean);
        }
        if (deviceAdapter.getCheckedCount() > 0) {
            showBottomSnackbar();
            mBinding.titleText.setText(getString(R.string.resource_module_check_smb_count,
                    String.valueOf(checkedBeans.size())));
        } else {
            resetBottomBar();
        }
    }

    /**
     * Row taps are ignored while the selection bar is showing, so a tap during selection never
     * starts a connection.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (bottomSnackbar != null && bottomSnackbar.isShown()) {
            return;
        }
        SensorDataAnalytics.trackEvent("Samba传输", "Samba传输_访问");
        connectSamba(smbList.get(position));
    }

    /**
     * Hides the strip, then chooses the action from the button's current text: the cancel text set
     * for state 1 cancels the running operation, and any other text opens the task together with
     * its failure dialog.
     */
    private void onOperateButtonClick(View v) {
        mBinding.processLayout.operateLayout.setVisibility(View.GONE);
        if (mBinding.processLayout.actionText.getText().equals(getString(R.string.resource_module_samba_target_cancel))) {
            SmbFileOperateImpl.getInstance().cancel();
        } else {
            SmbFileOperateImpl.getInstance().viewTask();
            SmbDialogs.showSmbOperateErrorDialog(mActivity, SmbFileOperateImpl.getInstance().getFailureText());
        }
    }

    /**
     * The outcome of the connect attempt arrives later through queryCallback; until then the
     * loading view stays up.
     */
    private void connectSamba(SambaBean bean) {
        currentBean = bean;
        showInitLoadView(true);
        SMBManager.getInstance().startConnect(bean.getHost(), bean.getUserName(), bean.getPassword());
    }

    /**
     * Copies the given list into the adapter's own list rather than adopting it, so later changes
     * to the view model's list show only after the next emission.
     */
    private void updateSambaList(List<SambaBean> beans) {
        if (smbList.size() > 0) {
            smbList.clear();
        }
        smbList.addAll(beans);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Marks every row in the adapter and rebuilds checkedBeans from smbList so that both agree;
     * with two or more entries the bar then offers only the centred delete.
     */
    private void selectAllItems() {
        deviceAdapter.selectAll();
        checkedBeans.clear();
        checkedBeans.addAll(smbList);
        mBinding.titleText.setText(getString(R.string.resource_module_check_smb_count,
                String.valueOf(checkedBeans.size())));
        showBottomSnackbar();
    }

    /**
     * Wrong-credentials dialog: in debug mode its single confirm button opens the edit page;
     * otherwise the two-button dialog is routed through onIssueDialogClick.
     */
    private void showAuthFailDialog() {
        if (AppInstance.getInstance().isDebugMode()) {
            DialogUtils.showSingleDialog(mActivity, getString(R.string.g_dialog_title),
                    getString(R.string.resource_module_input_correct_username_or_password),
                    getString(R.string.dialog_desc_sure), this::onEditDialogConfirm);
        } else {
            DialogUtils.showDoubleDialogOptionalContent(mActivity, getString(R.string.g_dialog_title),
                    getString(R.string.resource_module_input_correct_username_or_password),
                    getString(R.string.dialog_desc_sure), getString(R.string.resource_module_check_solution),
                    this::onIssueDialogClick);
        }
    }

    /**
     * Timeout dialog: in debug mode the single button only closes it; otherwise
     * onTimeoutDialogClick can open the help page.
     */
    private void showVisitTimeoutDialog() {
        if (AppInstance.getInstance().isDebugMode()) {
            DialogUtils.showSingleDialog(mActivity, getString(R.string.g_dialog_title),
                    getString(R.string.resource_module_visit_timeout_issue),
                    getString(R.string.dialog_desc_sure), null);
        } else {
            DialogUtils.showDoubleDialogOptionalContent(mActivity, getString(R.string.g_dialog_title),
                    getString(R.string.resource_module_visit_timeout_issue),
                    getString(R.string.dialog_desc_cancel), getString(R.string.resource_module_check_solution),
                    this::onTimeoutDialogClick);
        }
    }

    private void onEditDialogConfirm(View view) {
        openEditPage();
    }

    /**
     * tv_ok opens the help web page and tv_cancel opens the edit page for currentBean.
     */
    private void onIssueDialogClick(View view) {
        if (view.getId() == R.id.tv_ok) {
            WebViewUtils.navigateToWebView("smb_issue", mView);
        } else if (view.getId() == R.id.tv_cancel) {
            openEditPage();
        }
    }

    private void onTimeoutDialogClick(View view) {
        if (view.getId() == R.id.tv_ok) {
            WebViewUtils.navigateToWebView("smb_issue", mView);
        }
    }

    /**
     * Uses currentBean, not checkedBeans, because this is reached from connection errors rather
     * than from selection mode.
     */
    private void openEditPage() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("key_smab", currentBean);
        bundle.putBoolean("smb_edit", true);

        Router.getInstance().build("resource_module_samba_add_fragment")
                .with(bundle)
                .navigation(getNavController());
    }

    /**
     * Handles connection results. args[0] is an action string: the refresh action carries the root
     * file list in args[1] and opens the root page with currentBean; an empty action only hides
     * the loading view; any other action is a failure, where a missing args[1] means timeout and
     * args[1] is otherwise compared against two exact error messages.
     */
    private final ObserCallback queryCallback = new ObserCallback() {

        @Override
        public void onReceiver(Object... args) {
            LogUtils.i(TAG, "sambaui smb checkcallback");
            String action = (String) args[0];
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("SMB_DATA_QUERY_REFRESH")) {
                    // Marks the loading view for hiding in onResume, since it is not hidden before
                    // navigating away.
                    pendingRefresh = true;
                    ArrayList fileBeans = (ArrayList) args[1];
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("key_smab", currentBean);
                    bundle.putParcelableArrayList("data", fileBeans);

                    Router.getInstance().build("resource_module_samba_root_fragment")
                            .with(bundle)
                            .navigation(getNavController());
                } else {
                    // 1.访问超时
                    // 2.身份验证失败
                    // 3.没有应用程序目录权限
                    showInitLoadView(false);
                    if (args.length == 1) {
                        showVisitTimeoutDialog();
                    } else {
                        String message = (String) args[1];
                        // Only these two exact exception texts get their own handling; any other
                        // message, including an empty one, falls back to the timeout dialog.
                        if (!TextUtils.isEmpty(message) && message.equals("jcifs.smb.SmbAuthException: Logon failure: unknown user name or bad password.")) {
                            showAuthFailDialog();
                        } else if (!TextUtils.isEmpty(message) && message.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                            showToast(R.string.resource_module_no_file_permission);
                        } else {
                            showVisitTimeoutDialog();
                        }
                    }
                }
            } else {
                showInitLoadView(false);
            }
        }
    };

    /**
     * The delete button is drawn in red; only the tv_ok click handled in onConfirmDelete deletes
     * anything.
     */
    private void showDeleteDialog() {
        DialogUtils.showDoubleDialogSingleColor(mActivity,
                getString(R.string.resource_module_samba_page_delete_dialog_title),
                getString(R.string.resource_module_samba_page_delete_dialog_content),
                getString(R.string.resource_module_samba_page_cancel),
                getString(R.string.resource_module_samba_page_delete), getResources().getColor(R.color.F03517),
                this::onConfirmDelete);
    }

    /**
     * deleteBeans runs synchronously on checkedBeans before resetBottomBar clears that list, so
     * these two calls must stay in this order.
     */
    private void onConfirmDelete(View view) {
        if (view.getId() == R.id.tv_ok) {
            mViewModel.deleteBeans(checkedBeans);
            resetBottomBar();
        }
    }

    /**
     * Leaves selection mode: if the bar is showing it is dismissed and the list's extra bottom
     * margin removed; the selection records, title and icons are always reset, and the upload dot
     * follows the saved task flag.
     */
    private void resetBottomBar() {
        if (bottomSnackbar != null && bottomSnackbar.isShown()) {
            bottomSnackbar.dismiss();

            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.contentList.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dp2px(0, mActivity);
            mBinding.contentList.setLayoutParams(layoutParams);
            mBinding.contentList.requestLayout();
        }
        checkedBeans.clear();
        deviceAdapter.clearSelection();
        mBinding.titleText.setText(R.string.resource_module_samba_page_title);

        mBinding.editGroup.setVisibility(View.GONE);
        mBinding.titleIconGroup.setVisibility(View.VISIBLE);
        boolean isShowUploadPoint = SPUtils.getBoolean(TaskKeys.translateTaskKey(), false);
        mBinding.uploadPointText.setVisibility(isShowUploadPoint ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_samba_home_layout;
    }

    @Override
    public Class<SambaViewModel> onBindViewModel() {
        return SambaViewModel.class;
    }

    /**
     * Registers SambaModel for SambaViewModel on the shared factory before returning it, so the
     * factory can build this page's view model with its model.
     */
    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance();
        factory.register(SambaViewModel.class, SambaModel.class);
        return factory;
    }

    /**
     * A back press during selection only leaves selection mode; the next one leaves the page.
     */
    @Override
    public void onBackPressed() {
        if (bottomSnackbar != null && bottomSnackbar.isShown()) {
            resetBottomBar();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.unregisterObserver("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI", operateSuccessCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Connection results are only handled while this page is resumed; a result sent while
        // another page is on top is not received here.
        ObserverManager.unregisterObserver("SMB_DATA_QUERY_BROADCAST", queryCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reset before reloading so that the reload runs once per set.
        if (needRefresh) {
            needRefresh = false;
            mViewModel.loadBeans();
        }
        // Recomputed on every resume because selection mode hides the dot.
        boolean isShowUploadPoint = SPUtils.getBoolean(TaskKeys.translateTaskKey(), false);
        mBinding.uploadPointText.setVisibility(isShowUploadPoint ? View.VISIBLE : View.GONE);
        updateOperateStatusView();
        ObserverManager.registerObserver("SMB_DATA_QUERY_BROADCAST", queryCallback);

        // Hides the loading view left up after a successful connection opened the root page.
        if (pendingRefresh) {
            pendingRefresh = false;
            showInitLoadView(false);
        }
    }

    /**
     * Builds the Snackbar once with indefinite duration and replaces its default content,
     * including the placeholder text, with the custom action layout on white. On every call the
     * action groups follow the check count: more than one checked entry shows only the centred
     * delete, otherwise edit and delete. The first show switches the title bar to edit mode and
     * adds a 50dp bottom margin so the last rows are not covered.
     */
    private void showBottomSnackbar() {
        if (bottomSnackbar == null) {
            bottomSnackbar = Snackbar.make(mBinding.titleText, "test", Snackbar.LENGTH_INDEFINITE);
            View view = bottomSnackbar.getView();
            if (view != null && view instanceof ViewGroup) {
                ViewGroup snackbarView = (ViewGroup) view;
                snackbarView.removeAllViews();
                view.setBackgroundColor(Color.WHITE);

                View customView = LayoutInflater.from(mActivity).inflate(R.layout.resource_module_item_samba_bottom_snackbar_layout, snackbarView, false);
                centerDeleteGroup = customView.findViewById(R.id.group_center_delete);
                editGroup = customView.findViewById(R.id.group_with_edit);

                customView.findViewById(R.id.edit_layout).setOnClickListener(this::onEditSelected);
                customView.findViewById(R.id.delete_layout).setOnClickListener(this::onDeleteSelected);
                customView.findViewById(R.id.delete_center_layout).setOnClickListener(this::onDeleteCenterClick);

                snackbarView.addView(customView);
            }
        }

        if (centerDeleteGroup != null) {
            centerDeleteGroup.setVisibility(checkedBeans.size() > 1 ? View.VISIBLE : View.GONE);
        }

        if (editGroup != null) {
            editGroup.setVisibility(checkedBeans.size() > 1 ? View.GONE : View.VISIBLE);
        }

        if (!bottomSnackbar.isShown()) {
            mBinding.editGroup.setVisibility(View.VISIBLE);
            mBinding.titleIconGroup.setVisibility(View.INVISIBLE);
            mBinding.uploadPointText.setVisibility(View.GONE);
            bottomSnackbar.show();

            ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.contentList.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dp2px(50, mActivity);
            mBinding.contentList.setLayoutParams(layoutParams);
            mBinding.contentList.requestLayout();
        }
    }
}
