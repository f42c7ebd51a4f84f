/*
 * Shows the top-level shares of one Samba device, passed as a SambaBean under "key_smab". The user
 * can filter the shares by name and open one. onResume registers queryCallback for
 * "SMB_DATA_QUERY_BROADCAST" and, while fileItems is empty, starts an SMBManager connection; the
 * result arrives through that callback. While rootLevel is true, results fill fileItems. Tapping
 * an item clears rootLevel and queries the item's path, so the next result navigates to
 * sambaFileListUI carrying the children. A separate observer on
 * "BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI" redraws a progress panel from the
 * SmbFileOperateImpl singleton. queryCallback is registered in onResume and removed in onStop.
 * operateCallback is registered in initView and removed in onDestroy.
 */
package com.brivatia.pgyent.ui.fragment.samba.root;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.wrapper.TextWatcherWrapper;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.adapter.SmbFileAdapter;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.bean.SambaBean;
import com.brivatia.pgyent.bean.SambaFileItemBean;
import com.brivatia.pgyent.ui.fragment.samba.detail.SambaDetailUI;
import com.brivatia.pgyent.utils.SmbFileOperateImpl;
import com.brivatia.smblib.SMBManager;
import com.brivatia.smblib.bean.SambaFile;

import app.shared.core.config.SpKeys;
import app.shared.core.databinding.FragmentSambaDeviceRootBinding;
import app.shared.core.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class SambaDeviceRootUI extends BaseEntFragment {

    public FragmentSambaDeviceRootBinding binding;
    public SambaBean sambaBean;
    /**
     * The full, unfiltered list. The adapter is created on this same list; the search filter swaps
     * in a filtered copy and restores this list when the query is cleared.
     */
    public List<SambaFileItemBean> fileItems = new ArrayList<>();
    public SmbFileAdapter adapter;
    public View emptyView;
    /**
     * Display name of the last tapped item, minus its final character. It is passed to the child
     * list as the root file name.
     */
    public String folderName;
    /**
     * Chooses how queryCallback treats the next result: as root shares to list here, or as a
     * folder's contents to open on a new screen.
     */
    public boolean rootLevel = true;
    /**
     * objects[0] is the operation string. On "SMB_DATA_QUERY_REFRESH", objects[1] is the file
     * list; any other operation is a failure, optionally with a message in objects[1].
     */
    public ObserCallback queryCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            // The loading view is hidden before any check, so even an empty operation string stops
            // the spinner.
            showInitLoadView(false);
            String operate = (String) objects[0];
            if (TextUtils.isEmpty(operate)) {
                return;
            }
            if (operate.equals("SMB_DATA_QUERY_REFRESH")) {
                List<SambaFile> sambaFiles = (List<SambaFile>) objects[1];
                // Root results are appended as root items to fileItems. An empty result returns
                // early, which leaves the list and the empty view as they were.
                if (rootLevel) {
                    if (EmptyUtils.isEmpty(sambaFiles)) {
                        return;
                    }
                    for (int i = 0; i < sambaFiles.size(); i++) {
                        SambaFileItemBean itemBean = new SambaFileItemBean();
                        itemBean.setRoot(true);
                        SambaFile sambaFile = sambaFiles.get(i);
                        itemBean.setSambaFile(sambaFile);
                        fileItems.add(itemBean);
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();

                    }
                } else {
                    // Folder contents are copied into an ArrayList so they can go into the bundle
                    // as a parcelable list, together with the device bean and folder name.
                    Bundle bundle = new Bundle();
                    List<SambaFile> files = new ArrayList<>();
                    files.addAll(sambaFiles);
                    bundle.putParcelableArrayList("key_smab", (ArrayList<? extends Parcelable>) files);
                    bundle.putParcelable(SambaDetailUI.deviceKey,sambaBean);
                    bundle.putString(SambaDetailUI.rootFileNameKey,folderName);
                    navigation(R.id.sambaFileListUI, bundle);
                }
            } else {
                // A failure while listing the root leaves nothing to show, so the screen goes
                // back.
                if (rootLevel) {
                    navigationBack();
                    return;
                }
                // With no message, a generic toast is shown. With a message, only an exact match
                // of the jcifs access-denied text opens the permission dialog; anything else falls
                // back to the toast.
                if (objects.length == 1) {
                    showToast(R.string.lan_get_samba_folder_failed);
                } else {
                    String subTitle = (String) objects[1];
                    LogUtils.e(TAG, "queryfileList error msg = " + subTitle);
                    if (!TextUtils.isEmpty(subTitle) && subTitle.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                        showAccessDeniedDialog();
                        return;
                    }
                    showToast(R.string.lan_get_samba_folder_failed);
                }
            }
        }
    };
    /**
     * Ignores the payload and redraws the progress panel from the singleton's current state.
     */
    public ObserCallback operateCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... objects) {
            updateOperateStatus();
        }
    };

    @Override
    public int onBindLayout() {
        return R.layout.fragment_samba_device_root;
    }

    @Override
    public void initView(View view) {
        binding = FragmentSambaDeviceRootBinding.bind(view);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.back.getLayoutParams();
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.back.setLayoutParams(layoutParams);
        binding.back.requestLayout();
        binding.back.setOnClickListener(this::onBackClick);
        binding.createButton.setOnClickListener(this::onCreateClick);
        // Without arguments or a bean, only the back and create buttons are wired. The list,
        // search, cancel action and operate observer are left unset.
        if (getArguments() == null) {
            return;
        }
        sambaBean = (SambaBean) getArguments().get("key_smab");
        if (sambaBean == null) {
            return;
        }
        // The title shows the remark, or the host when the remark is empty.
        String name;
        if (TextUtils.isEmpty(sambaBean.getRemark())) {
            name = sambaBean.getHost();
        } else {
            name = sambaBean.getRemark();
        }
        binding.title.setText(name);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.fileList.setLayoutManager(linearLayoutManager);
        adapter = new SmbFileAdapter(fileItems);
        binding.fileList.setAdapter(adapter);
        // The empty view is inflated without a parent and configured before it is handed to the
        // adapter.
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_uidisk_empty, null);
        updateEmptyView(false);
        adapter.setEmptyView(emptyView);
        adapter.setOnItemClickListener(this::onFileItemClick);
        // Filters by case-insensitive substring on the file name: "doc" matches "Shared Docs". A
        // non-empty query shows the search-style empty view; clearing it restores the full list.
        binding.searchInput.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(@NonNull Editable editable) {
                super.afterTextChanged(editable);
                if (editable.length() > 0) {
                    binding.clear.setVisibility(View.VISIBLE);
                    List<SambaFileItemBean> temp = new ArrayList<>();
                    for (SambaFileItemBean b : fileItems) {
                        if (b.getSambaFile().getName().toLowerCase().contains(editable.toString().toLowerCase())) {
                            temp.add(b);
                        }
                    }
                    updateEmptyView(true);
                    adapter.setNewData(temp);
                } else {
                    binding.clear.setVisibility(View.GONE);
                    updateEmptyView(false);
                    adapter.setNewData(fileItems);
                }
            }
        });
        binding.clear.setOnClickListener(this::onClearClick);
        binding.processLayout.action.setOnClickListener(this::onCancelOperateClick);
        ObserverManager.registerObserver("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI", operateCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ObserverManager.unregisterObserver("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI", operateCallback);
    }

    /**
     * The search flag picks the "nothing found" text and icon over the "no data" ones. The
     * subtitle is always hidden. Before inflation this does nothing.
     */
    public final void updateEmptyView(boolean search) {
        if (emptyView != null) {
            TextView title = emptyView.findViewById(R.id.tv_empty_title);
            TextView subTitle = emptyView.findViewById(R.id.tv_empty_subTitle);
            ImageView icon = emptyView.findViewById(R.id.iv_empty);
            title.setText(search ? R.string.lan_not_search_relative_file : R.string.lan_no_data_for_file);
            subTitle.setVisibility(View.GONE);
            icon.setImageResource(search ? R.drawable.bg_ic_search_nothing : R.drawable.bg_ic_nothing);
        }
    }

    /**
     * The action text tells which state the panel is in: the cancel label is set for status 1, so
     * that cancels the operation. Any other text, such as the detail label set for status 3, shows
     * the result instead.
     */
    private void onCancelOperateClick(View view) {
        binding.processLayout.container.setVisibility(View.GONE);
        if (binding.processLayout.action.getText().equals(getString(R.string.lan_cancel))) {
            SmbFileOperateImpl.getInstance().doCancel();
        } else {
            SmbFileOperateImpl.getInstance().doShowResult(mActivity);
        }
    }

    private void onClearClick(View view) {
        binding.searchInput.setText("");
    }

    private void onCreateClick(View view) {
        navigation(R.id.createUI);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Reads from the adapter's current data, not fileItems, because a filter may be showing a
     * subset and the position refers to the shown list. The name loses its last character, so
     * "abcd" becomes "abc".
     */
    private void onFileItemClick(BaseQuickAdapter adapter, View view, int position) {
        SambaFileItemBean sambaFileItemBean = (SambaFileItemBean) this.adapter.getData().get(position);
        SambaFile sambaFile = sambaFileItemBean.getSambaFile();
        String name = sambaFile.getName();
        name = name.substring(0, name.length() - 1);
        folderName = name;
        openFolder(sambaFileItemBean);
    }

    public final void showAccessDeniedDialog() {
        DialogUtils.showDialog(mActivity, getString(R.string.lan_account_no_permission_access_folder), null, getString(R.string.lan_jump_to_dsam_auth), null);
    }

    /**
     * Shows or hides all six parts together. updateOperateStatus then hides the ones not used by
     * the current status.
     */
    public final void setProcessViewVisible(boolean visible) {
        binding.processLayout.container.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.processLayout.background.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.processLayout.statusIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.processLayout.statusText.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.processLayout.action.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.processLayout.progressText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Status 1 shows the progress text and the cancel action. Status 2 shows the pause icon and
     * the status text with no action. Status 3 shows the failed icon, the status text and the
     * detail action. Any other status leaves all six parts visible with their previous contents.
     * The background color comes from the resource id in processBgColor.
     */
    public final void updateOperateStatus() {
        if (SmbFileOperateImpl.getInstance().needShowProcess()) {
            setProcessViewVisible(true);
            int currentStatus = SmbFileOperateImpl.getInstance().currentStatus;
            switch (currentStatus) {
                case 1:
                    binding.processLayout.statusText.setVisibility(View.GONE);
                    binding.processLayout.statusIcon.setVisibility(View.GONE);
                    binding.processLayout.action.setText(R.string.lan_cancel);
                    binding.processLayout.progressText.setText(SmbFileOperateImpl.getInstance().showContent);
                    break;
                case 2:
                    binding.processLayout.progressText.setVisibility(View.GONE);
                    binding.processLayout.action.setVisibility(View.GONE);
                    binding.processLayout.statusIcon.setImageResource(R.drawable.ic_process_pause);
                    binding.processLayout.statusText.setText(SmbFileOperateImpl.getInstance().showContent);
                    break;
                case 3:
                    binding.processLayout.progressText.setVisibility(View.GONE);
                    binding.processLayout.statusIcon.setImageResource(R.drawable.ic_process_failed);
                    binding.processLayout.action.setText(R.string.lan_smbfile_problem_detail);
                    binding.processLayout.statusText.setText(SmbFileOperateImpl.getInstance().showContent);
                    break;
            }
            int res = SmbFileOperateImpl.getInstance().processBgColor;
            binding.processLayout.background.setBackgroundColor(getResources().getColor(res));
        } else {
            binding.processLayout.container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tip view is shown only when the boolean stored under SpKeys.getKey() is true. Focus
        // then moves from the search box to the list.
        String userNameKey = SpKeys.getKey();
        boolean isLogin = SPUtils.getBoolean(userNameKey, false);
        binding.tipView.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        binding.searchInput.clearFocus();
        binding.fileList.requestFocus();
        updateOperateStatus();
        // The callback is registered before the connection starts, so the query result has a
        // listener when it arrives.
        ObserverManager.registerObserver("SMB_DATA_QUERY_BROADCAST", queryCallback);
        //触发刷新逻辑
        if (fileItems.size() == 0) {
            showInitLoadView(true);
            SMBManager.getInstance().startConnect(sambaBean.getHost(), sambaBean.getUserName(), sambaBean.getPassword());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ObserverManager.unregisterObserver("SMB_DATA_QUERY_BROADCAST", queryCallback);
    }

    /**
     * rootLevel is cleared before the query, so queryCallback routes the result to navigation
     * instead of adding it to this list.
     */
    public final void openFolder(SambaFileItemBean bean) {
        showInitLoadView(true);
        rootLevel = false;
        SambaFile sambaFile = bean.getSambaFile();
        String path = sambaFile.getPath();
        SMBManager.getInstance().queryData(path);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    /**
     * Exceptions from the base toast are printed and swallowed, so a toast triggered from a
     * callback does not throw out of it.
     */
    @Override
    public void showToast(int resId) {
        try {
            super.showToast(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
