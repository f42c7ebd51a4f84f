/*
 * Fragment screen that lists saved SMB server entries and lets the user connect to one, add, edit,
 * select and delete entries, and watch a background SMB file operation in a progress bar. List
 * data comes from SambaViewModel's live data; refreshList copies it into the list the adapter was
 * built with. Selection is tracked both in each bean's check flag and in selectedBeans, and a
 * custom indefinite Snackbar serves as the bottom action bar while anything is selected.
 * Connection results arrive through queryCallback, which is registered in onResume and removed in
 * onStop; processCallback lives from initView to onDestroy. The static saveBeans and
 * loadCachedBeans store the list as JSON in shared preferences, keyed by the VPN id.
 */
package com.brivatia.pgyent.ui.fragment.samba;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.shared.core.config.PrefKeys;
import app.shared.core.context.AppContext;
import app.shared.core.databinding.SambaUiBinding;
import app.shared.core.dialog.DialogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.adapter.SmbDeviceAdapter;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.bean.SambaBean;
import com.brivatia.pgyent.utils.AppViewModelFactory;
import com.brivatia.pgyent.utils.SensorDataAnalytics;
import com.brivatia.pgyent.utils.SmbFileOperateImpl;
import com.brivatia.pgyent.utils.WebViewUtils;
import com.brivatia.smblib.SMBManager;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SambaUI extends BaseEntMvvmFragment<SambaUiBinding, SambaViewModel> {
    public SmbDeviceAdapter adapter;
    /**
     * The adapter is constructed with this exact list reference, so it must be mutated in place
     * (see refreshList) and never reassigned, or the adapter would keep showing the old list.
     */
    public List<SambaBean> beans = new ArrayList<>();
    public SambaBean currentBean;
    /**
     * Kept in tap order by onItemCheckClick, or in list order after selectAll, so
     * onEditSelectedClick's get(0) is the earliest still-selected entry.
     */
    public final LinkedList<SambaBean> selectedBeans = new LinkedList<>();
    public Snackbar snackbar;
    public Group multiSelectGroup;
    public Group singleSelectGroup;
    /**
     * Static, so it survives this instance; onResume consumes it once by resetting it and
     * reloading the list.
     */
    public static boolean needRefresh;

    /**
     * Re-reads the shared operation state whenever a file operation reports success, so the
     * progress bar stays current even while another screen is showing.
     */
    public ObserCallback processCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            SambaUI.this.updateProcessStatus();
        }
    };
    public ObserCallback queryCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            LogUtils.i(TAG, "sambaui smb checkcallback");
            SambaUI.this.showInitLoadView(false);
            // Assumes at least one String argument; a non-String first argument would throw
            // ClassCastException here.
            String flag = (String) objects[0];
            if (!TextUtils.isEmpty(flag)) {
                // The refresh flag marks a successful connection, so the screen moves to the file
                // list for currentBean, which connectTo set just before connecting.
                if (flag.equals("SMB_DATA_QUERY_REFRESH")) {
                    Bundle args = new Bundle();
                    args.putParcelable("key_smab", SambaUI.this.currentBean);
                    SambaUI.this.navigation(R.id.action_sambaUI_to_sambaListUI, args);
                } else if (objects.length == 1) {
                    SambaUI.this.showConnectErrorDialog();
                } else {
                    String msg = (String) objects[1];
                    // The messages are matched exactly against jcifs exception text; any other
                    // wording, or an empty message, falls through to the generic connection error
                    // dialog.
                    if (!TextUtils.isEmpty(msg) && msg.equals("jcifs.smb.SmbAuthException: Logon failure: unknown user name or bad password.")) {
                        SambaUI.this.showLoginErrorDialog();
                    } else if (!TextUtils.isEmpty(msg) && msg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                        SambaUI.this.showToast(R.string.samba_disabled);
                    } else {
                        SambaUI.this.showConnectErrorDialog();
                    }
                }
            }
        }
    };

    @Override
    public void initView(View view) {
        LinearLayoutManager manager;
        View emptyView;
        // Moves the back button down by the status bar height so it is not drawn under the status
        // bar.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) ((SambaUiBinding) this.mBinding).backButton.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(this.mActivity);
        ((SambaUiBinding) this.mBinding).backButton.setLayoutParams(params);
        ((SambaUiBinding) this.mBinding).backButton.requestLayout();
        ((SambaUiBinding) this.mBinding).backButton.setOnClickListener(v -> onBackClick(v));
        ((SambaUiBinding) this.mBinding).addButton.setOnClickListener(v -> onAddClick(v));
        ((SambaUiBinding) this.mBinding).openButton.setOnClickListener(v -> onOpenClick(v));
        ((SambaUiBinding) this.mBinding).clearButton.setOnClickListener(v -> onClearClick(v));
        ((SambaUiBinding) this.mBinding).selectAllButton.setOnClickListener(v -> onSelectAllClick(v));
        manager = new LinearLayoutManager(this.mActivity);
        // 1 is RecyclerView's vertical orientation.
        manager.setOrientation(1);
        ((SambaUiBinding) this.mBinding).recyclerView.setLayoutManager(manager);
        this.adapter = new SmbDeviceAdapter(this.beans);
        ((SambaUiBinding) this.mBinding).recyclerView.setAdapter(this.adapter);
        emptyView = LayoutInflater.from(this.mActivity).inflate(R.layout.layout_empty_view_for_remote_ui, null);
        this.adapter.setEmptyView(emptyView);
        // Child clicks (the check box) toggle selection; plain row clicks connect.
        this.adapter.setOnItemChildClickListener((adapter1, view1, position) -> onItemCheckClick(adapter1, view1, position));
        this.adapter.setOnItemClickListener((adapter1, view1, position) -> onItemClick(adapter1, view1, position));
        ((SambaViewModel) this.mViewModel).refreshBeans();
        ((SambaUiBinding) this.mBinding).processLayout.actionText.setOnClickListener(v -> onProcessClick(v));
        // Paired with the unregister in onDestroy; registering more than once without it would
        // stack duplicate refreshes.
        ObserverManager.registerObserver("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI", this.processCallback);
    }

    @Override
    public int onBindLayout() {
        return R.layout.ui_samba;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onAddClick(View v) {
        SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_添加");
        navigation(R.id.action_sambaUI_to_addSambaUI);
    }

    private void onOpenClick(View v) {
        navigation(R.id.action_sambaUI_to_filePickerUI);
    }

    private void onClearClick(View v) {
        clearSelection();
    }

    private void onSelectAllClick(View v) {
        selectAll();
    }

    /**
     * Toggles the tapped entry and syncs selectedBeans. Example: checking A then B gives a title
     * of "2" and the multi-selection group; unchecking both drops the checked count to 0 and runs
     * clearSelection.
     */
    private void onItemCheckClick(BaseQuickAdapter adapter, View view, int position) {
        SambaBean bean = this.beans.get(position);
        bean.setCheck(!bean.isCheck());
        this.adapter.notifyDataSetChanged();
        if (bean.isCheck()) {
            // Guards against adding the same bean twice when selectAll has already filled the
            // list.
            if (!this.selectedBeans.contains(bean)) {
                this.selectedBeans.add(bean);
            }
        } else {
            this.selectedBeans.remove(bean);
        }
        // Decides on the adapter's checked count rather than selectedBeans, so the bar follows
        // what the rows actually show.
        if (this.adapter.getCheckedCount() > 0) {
            showSelectionBar();
            ((SambaUiBinding) this.mBinding).titleText.setText(getString(R.string.selected_items, String.valueOf(this.selectedBeans.size())));
            return;
        }
        clearSelection();
    }

    private void onItemClick(BaseQuickAdapter adapter1, View view, int i) {
        // Row taps are ignored while the selection bar is showing, so no connection starts in the
        // middle of a selection.
        if (this.snackbar == null || !this.snackbar.isShown()) {
            SensorDataAnalytics.sendSensorEvent("控制台-Samba", "Samba传输_访问");
            connectTo(this.beans.get(i));
        }
    }

    private void onProcessClick(View v) {
        ((SambaUiBinding) this.mBinding).processLayout.container.setVisibility(8);
        // The label set in updateProcessStatus chooses the action: the cancel label cancels the
        // running operation, and any other label shows its result.
        if (((SambaUiBinding) this.mBinding).processLayout.actionText.getText().equals(getString(R.string.samba_cancel))) {
            SmbFileOperateImpl.getInstance().doCancel();
        } else {
            SmbFileOperateImpl.getInstance().doShowResult(this.mActivity);
        }
    }

    private void refreshList(List<SambaBean> beans) {
        // Clearing and refilling, rather than replacing, keeps the adapter's reference valid.
        if (this.beans.size() > 0) {
            this.beans.clear();
        }
        this.beans.addAll(beans);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Confirm opens the help page inside the app; cancel opens the edit form for the entry whose
     * login failed.
     */
    private void onLoginErrorClick(View v) {
        if (v.getId() == R.id.confirm_tv) {
            WebViewUtils.redirectURLInside("smb_issue", this.mView);
        } else if (v.getId() == R.id.cancel_tv) {
            onEditCurrentClick();
        }
    }

    public final void onEditCurrentClick() {
        Bundle args = new Bundle();
        args.putParcelable("key_smab", this.currentBean);
        args.putBoolean("smb_edit", true);
        navigation(R.id.action_sambaUI_to_addSambaUI, args);
    }

    private void onAccessErrorClick(View v) {
        if (v.getId() == R.id.confirm_tv) {
            WebViewUtils.redirectURLInside("smb_issue", this.mView);
        }
    }

    /**
     * Needs at least one selected entry, since get(0) throws on an empty list; selection is
     * cleared after navigating.
     */
    private void onEditSelectedClick(View v) {
        Bundle args = new Bundle();
        args.putParcelable("key_smab", this.selectedBeans.get(0));
        args.putBoolean("smb_edit", true);
        navigation(R.id.action_sambaUI_to_addSambaUI, args);
        clearSelection();
    }

    private void onDeleteMenuClick(View v) {
        showDeleteConfirm();
    }

    private void onDeleteItemClick(View v) {
        showDeleteConfirm();
    }

    private void onDeleteClick(View view) {
        // Only the confirm button deletes. The view model receives selectedBeans itself and must
        // use it before clearSelection below empties that same list.
        if (view.getId() == R.id.confirm_tv) {
            ((SambaViewModel) this.mViewModel).deleteBeans(this.selectedBeans);
            clearSelection();
        }
    }

    public final void connectTo(SambaBean bean) {
        // Stored so queryCallback can navigate to it or edit it; the outcome arrives
        // asynchronously, and the loading view stays up until queryCallback hides it.
        this.currentBean = bean;
        showInitLoadView(true);
        SMBManager.getInstance().startConnect(bean.getHost(), bean.getUserName(), bean.getPassword());
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        ((SambaViewModel) this.mViewModel).getBeansLiveData().observe(this, list -> refreshList(list));
    }

    @Override
    public void onBackPressed() {
        // While the selection bar is showing, back leaves selection mode instead of leaving the
        // screen.
        if (this.snackbar == null || !this.snackbar.isShown()) {
            super.onBackPressed();
        } else {
            clearSelection();
        }
    }

    @Override
    public Class<SambaViewModel> onBindViewModel() {
        return SambaViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(SambaViewModel.class, SambaModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.unregisterObserver("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI", this.processCallback);
    }

    @Override
    public void onResume() {
        // 0 is visible and 8 is gone: the tip shows only when the stored preference is true.
        int visibility = 0;
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            ((SambaViewModel) this.mViewModel).refreshBeans();
        }
        boolean hasCloseSambaLocal;
        SambaUiBinding binding;
        if (SPUtils.getBoolean(PrefKeys.getSambaTipKey(), false)) {
            hasCloseSambaLocal = true;
        } else {
            hasCloseSambaLocal = false;
        }
        binding = (SambaUiBinding) this.mBinding;
        if (!hasCloseSambaLocal) {
            visibility = 8;
        }
        binding.tipView.setVisibility(visibility);
        updateProcessStatus();
        // Active only between resume and stop, so connection results that arrive while the screen
        // is stopped are not handled here.
        ObserverManager.registerObserver("SMB_DATA_QUERY_BROADCAST", this.queryCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        ObserverManager.unregisterObserver("SMB_DATA_QUERY_BROADCAST", this.queryCallback);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // -1 is opaque white.
        StatusBarUtil.setColor(this.mActivity, -1, 0);
    }

    public final void showLoginErrorDialog() {
        DialogUtils.showConfirmDialog(this.mActivity, getString(R.string.samba_info), getString(R.string.samba_login_error_message), getString(R.string.samba_login_error_confirm_text), getString(R.string.samba_login_error_cancel_text), v -> onLoginErrorClick(v));
    }

    public final void showConnectErrorDialog() {
        DialogUtils.showConfirmDialog(this.mActivity, getString(R.string.samba_info), getString(R.string.samba_access_error_message), getString(R.string.samba_access_error_confirm_text), getString(R.string.samba_login_error_cancel_text), v -> onAccessErrorClick(v));
    }

    public final void showSelectionBar() {
        if (this.snackbar == null) {
            // -2 is an indefinite duration, so the bar stays until clearSelection dismisses it;
            // the placeholder text is discarded when the children are removed below.
            this.snackbar = Snackbar.make(((SambaUiBinding) this.mBinding).titleText, "test", -2);
            View snackBarview = this.snackbar.getView();
            if (snackBarview != null && (snackBarview instanceof ViewGroup)) {
                ViewGroup snackBarLayout = (ViewGroup) snackBarview;
                // The Snackbar's default content is replaced by the selection layout; this is
                // built once and reused for later selections.
                snackBarLayout.removeAllViews();
                snackBarview.setBackgroundColor(-1);
                View view = LayoutInflater.from(this.mActivity).inflate(R.layout.layout_samba_bottom_selection, snackBarLayout, false);
                this.multiSelectGroup = (Group) view.findViewById(R.id.multi_selection_group);
                this.singleSelectGroup = (Group) view.findViewById(R.id.single_selection_group);
                view.findViewById(R.id.edit_container).setOnClickListener(v -> onEditSelectedClick(v));
                view.findViewById(R.id.delete_container1).setOnClickListener(v -> onDeleteMenuClick(v));
                view.findViewById(R.id.delete_container2).setOnClickListener(v -> onDeleteItemClick(v));
                snackBarLayout.addView(view);
            }
        }
        if (this.multiSelectGroup != null) {
            // More than one selected shows the multi-selection group and hides the single one.
            // Example: 1 selected shows single only; 3 selected shows multi only.
            this.multiSelectGroup.setVisibility(this.selectedBeans.size() > 1 ? 0 : 8);
        }
        if (this.singleSelectGroup != null) {
            this.singleSelectGroup.setVisibility(this.selectedBeans.size() > 1 ? 8 : 0);
        }
        // Title swaps and the 50dp bottom margin are applied only when the bar first appears; the
        // margin keeps the last rows above the bar.
        if (!this.snackbar.isShown()) {
            ViewGroup.MarginLayoutParams params;
            ((SambaUiBinding) this.mBinding).selectionTitleBar.setVisibility(0);
            ((SambaUiBinding) this.mBinding).normalTitleBar.setVisibility(4);
            ((SambaUiBinding) this.mBinding).tipView.setVisibility(8);
            this.snackbar.show();
            params = (ConstraintLayout.LayoutParams) ((SambaUiBinding) this.mBinding).recyclerView.getLayoutParams();
            params.bottomMargin = DisplayUtils.dp2px(50, this.mActivity);
            ((SambaUiBinding) this.mBinding).recyclerView.setLayoutParams(params);
            ((SambaUiBinding) this.mBinding).recyclerView.requestLayout();
        }
    }

    public final void showDeleteConfirm() {
        DialogUtils.showColorConfirmDialog(this.mActivity, getString(R.string.samba_delete_confirm), getString(R.string.samba_delete_confirm_message), getString(R.string.delete_permissions_edit_dialog), getString(R.string.clear_selection), getResources().getColor(R.color.color_500112), v -> onDeleteClick(v));
    }

    public final void clearSelection() {
        // The list margin is reset only when the bar was actually showing; the rest of the reset
        // always runs.
        if (this.snackbar != null && this.snackbar.isShown()) {
            this.snackbar.dismiss();
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) ((SambaUiBinding) this.mBinding).recyclerView.getLayoutParams();
            params.bottomMargin = DisplayUtils.dp2px(0, this.mActivity);
            ((SambaUiBinding) this.mBinding).recyclerView.setLayoutParams(params);
            ((SambaUiBinding) this.mBinding).recyclerView.requestLayout();
        }
        this.selectedBeans.clear();
        this.adapter.unselectAll();
        ((SambaUiBinding) this.mBinding).titleText.setText(R.string.files_choose);
        ((SambaUiBinding) this.mBinding).selectionTitleBar.setVisibility(8);
        ((SambaUiBinding) this.mBinding).normalTitleBar.setVisibility(0);
        ((SambaUiBinding) this.mBinding).tipView.setVisibility(SPUtils.getBoolean(PrefKeys.getSambaTipKey(), false) ? 0 : 8);
    }

    /**
     * Overwrites the whole list stored under vpnId in private preferences; apply writes to disk
     * asynchronously.
     */
    public static void saveBeans(String vpnId, List<SambaBean> beans) {
        SharedPreferences.Editor editor = AppContext.getInstance().getContext().getSharedPreferences("pgy_ent_config", 0).edit();
        editor.putString(vpnId, new Gson().toJson(beans));
        editor.apply();
    }

    public static List<SambaBean> loadCachedBeans(String vpnId) {
        SharedPreferences sp = AppContext.getInstance().getContext().getSharedPreferences("pgy_ent_config", 0);
        Gson gson = new Gson();
        String cachedResourceListString = sp.getString(vpnId, null);
        // The cached data holds login credentials, so only its presence is logged
        LogUtils.i(TAG, "samba cache data empty = " + TextUtils.isEmpty(cachedResourceListString));
        // A missing key gives a null string, which Gson maps to null, so callers get an empty list
        // instead.
        List<SambaBean> cachedBeans = (List) gson.fromJson(cachedResourceListString, new TypeToken<List<SambaBean>>() {}.getType());
        if (cachedBeans == null) {
            return new ArrayList();
        }
        return cachedBeans;
    }

    public final void selectAll() {
        this.adapter.selectAll();
        this.selectedBeans.clear();
        // Replaced in list order, so a partial earlier selection does not leave duplicates.
        this.selectedBeans.addAll(this.beans);
        ((SambaUiBinding) this.mBinding).titleText.setText(getString(R.string.selected_items, String.valueOf(this.selectedBeans.size())));
        showSelectionBar();
    }

    /**
     * Shows the bar only while the shared operation wants it and hides the container otherwise.
     */
    public final void updateProcessStatus() {
        if (SmbFileOperateImpl.getInstance().needShowProcess()) {
            // Resets every child to visible first, because an earlier state may have hidden some;
            // each case then hides what it doesn't use.
            showProcessViews();
            switch (SmbFileOperateImpl.getInstance().currentStatus) {
                // Shows live progress text with a cancel action, which onProcessClick turns into a
                // cancel.
                case 1:
                    ((SambaUiBinding) this.mBinding).processLayout.resultText.setVisibility(8);
                    ((SambaUiBinding) this.mBinding).processLayout.statusIcon.setVisibility(8);
                    ((SambaUiBinding) this.mBinding).processLayout.actionText.setText(R.string.samba_cancel);
                    ((SambaUiBinding) this.mBinding).processLayout.progressText.setText(SmbFileOperateImpl.getInstance().showContent);
                    break;
                // Shows the success icon and result text with no action.
                case 2:
                    ((SambaUiBinding) this.mBinding).processLayout.progressText.setVisibility(8);
                    ((SambaUiBinding) this.mBinding).processLayout.actionText.setVisibility(8);
                    ((SambaUiBinding) this.mBinding).processLayout.statusIcon.setImageResource(R.drawable.res_share_bg_loading_success);
                    ((SambaUiBinding) this.mBinding).processLayout.resultText.setText(SmbFileOperateImpl.getInstance().showContent);
                    break;
                // Shows the failure icon, result text and a view-details action, which
                // onProcessClick turns into showing the result.
                case 3:
                    ((SambaUiBinding) this.mBinding).processLayout.progressText.setVisibility(8);
                    ((SambaUiBinding) this.mBinding).processLayout.statusIcon.setImageResource(R.drawable.res_share_bg_loading_failed);
                    ((SambaUiBinding) this.mBinding).processLayout.actionText.setText(R.string.samba_view_detail);
                    ((SambaUiBinding) this.mBinding).processLayout.resultText.setText(SmbFileOperateImpl.getInstance().showContent);
                    break;
            }
            View view = ((SambaUiBinding) this.mBinding).processLayout.processBackground;
            Resources resources = getResources();
            // Holds a color resource id, resolved here through resources.
            int bgColorRes = SmbFileOperateImpl.getInstance().processBgColor;
            view.setBackgroundColor(resources.getColor(bgColorRes));
            return;
        }
        ((SambaUiBinding) this.mBinding).processLayout.container.setVisibility(8);
    }

    public final void showProcessViews() {
        ((SambaUiBinding) this.mBinding).processLayout.container.setVisibility(0);
        ((SambaUiBinding) this.mBinding).processLayout.processBackground.setVisibility(0);
        ((SambaUiBinding) this.mBinding).processLayout.statusIcon.setVisibility(0);
        ((SambaUiBinding) this.mBinding).processLayout.resultText.setVisibility(0);
        ((SambaUiBinding) this.mBinding).processLayout.actionText.setVisibility(0);
        ((SambaUiBinding) this.mBinding).processLayout.progressText.setVisibility(0);
    }
}
