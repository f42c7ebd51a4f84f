/*
 * Fragment that lists the top-level shares of one Samba device and opens a chosen share in a
 * detail screen. initView reads the SambaBean and any preloaded share list from the arguments,
 * then builds the adapter, the search filter and the empty view. onResume registers queryCallback
 * and starts an SMB connection if nothing is listed yet. SMBManager answers through the
 * "SMB_DATA_QUERY_BROADCAST" observer: in root mode the result replaces the list, and after
 * openFolder it is forwarded to the detail fragment. A second observer redraws the banner showing
 * the state of the shared SmbFileOperateImpl operation.
 */
package com.brivatia.resource.ui.samba.root;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.bean.SambaBean;
import com.brivatia.appcommon.bean.SambaFileItemBean;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.SmbFileOperateImpl;
import com.brivatia.basevpn.mvvm.BaseFragment;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.wrapper.TextWatcherWrapper;
import com.brivatia.pgycommon.observer.ObserCallback;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.resource.R;
import com.brivatia.resource.adapter.SmbFileAdapter;
import com.brivatia.resource.ui.samba.detail.SambaDetailUI;
import com.brivatia.smblib.SMBManager;
import com.brivatia.smblib.bean.SambaFile;

import app.client.home.task.TaskKeys;
import app.binding.UploadSearchBinding;
import app.dialog2.SmbDialogs;

import java.util.ArrayList;
import java.util.List;

@Route(destinationText = "resource_module_samba_root_fragment")
public class SambaDeviceRootUI extends BaseEntFragment {

    public UploadSearchBinding binding;


    public List<SambaFileItemBean> fileItems = new ArrayList<>();
    /**
     * Starts true; openFolder sets it to false and this class does not set it back, so every later
     * refresh result goes to the detail screen instead of this list.
     */
    public boolean rootMode = true;
    public View emptyView;
    public SambaBean sambaBean;
    public SmbFileAdapter adapter;
    /**
     * @see #queryCallback
     * 目录项点击后，存储点击条目的名称（去掉末尾一个字符）
     */
    public String currentPath;
    /**
     * Fired by "BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI" to redraw the operation banner.
     */
    public ObserCallback uiRefreshCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            updateOperateStatus();
        }
    };
    public ObserCallback queryCallback = new ObserCallback() {
        @Override
        public void onReceiver(Object... args) {
            // The loading view is hidden before the action is checked, so it also closes on errors
            // and on an empty action.
            showInitLoadView(false);
            String action = (String) args[0];
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equals("SMB_DATA_QUERY_REFRESH")) {
                // For this action, args[1] is read as a List of SambaFile.
                List<SambaFile> smbFiles = (List<SambaFile>) args[1];
                if (rootMode) {
                    // An empty or missing result keeps the previous items and does not notify the
                    // adapter.
                    if (!EmptyUtils.isEmpty(smbFiles)) {
                        if (fileItems.size() > 0) {
                            fileItems.clear();
                        }
                        for (int i = 0; i < smbFiles.size(); i++) {
                            SambaFileItemBean itemBean = new SambaFileItemBean();
                            itemBean.setRoot(true);
                            itemBean.setSambaFile(smbFiles.get(i));
                            fileItems.add(itemBean);
                        }
                        if (null != adapter) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // The folder contents, the device and the folder name set in onItemClick go to
                    // the detail fragment. Here "key_smab" carries the file list, while the
                    // arguments this fragment reads use the same key for the SambaBean.
                    Bundle b = new Bundle();
                    ArrayList<SambaFile> files = new ArrayList<>();
                    files.addAll(smbFiles);
                    b.putParcelableArrayList("key_smab", files);
                    b.putParcelable(SambaDetailUI.SAMBA_DEVICE_KEY, sambaBean);
                    b.putString(SambaDetailUI.ROOT_FILE_NAME_KEY, currentPath);
                    Router.getInstance().build("resource_module_samba_detail_fragment")
                            .with(b)
                            .navigation(getNavController());
                }

            } else {
                // Any other action is a failure. In root mode the screen closes; otherwise a
                // single argument means a timeout, and a second argument carries the error
                // message.
                if (rootMode) {
                    navigationBack();
                } else if (args.length == 1) {
                    showToast(R.string.resource_module_visit_timeout);
                } else {
                    String msg = (String) args[1];
                    LogUtils.e(BaseFragment.TAG, "queryfileList error msg = " + msg);
                    // Only this exact message text opens the permission dialog; any other message
                    // falls back to the timeout toast.
                    if (!TextUtils.isEmpty(msg) && msg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                        showNoPermissionDialog();
                    } else {
                        showToast(R.string.resource_module_visit_timeout);
                    }
                }
            }
        }
    };

    /**
     * Switches the shared empty view between the no-search-result text and icon and the no-device
     * text and icon; the second text line is hidden on every call.
     */
    public final void updateEmptyView(boolean search) {
        if (null != emptyView) {
            TextView tvLine1 = emptyView.findViewById(R.id.tv_empty_line1);
            TextView tvLine2 = emptyView.findViewById(R.id.tv_empty_line2);
            ImageView imgEmpty = emptyView.findViewById(R.id.img_empty);
            tvLine1.setText(search ? R.string.resource_module_file_not_found : R.string.resource_module_no_lan_share_device);
            tvLine2.setVisibility(View.GONE);
            imgEmpty.setImageResource(search ? R.drawable.resource_module_samba_search_empty_icon : R.drawable.resource_module_resource);
        }

    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onTransferClick(View view) {
        Router.getInstance().build("resource_module_smb_file_transfer_fragment")
                .navigation(getNavController());
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SambaFileItemBean item = (SambaFileItemBean) this.adapter.getData().get(position);
        String path = item.getSambaFile().getName();
        // Drops the last character of the name, so a share listed as "docs/" is stored as "docs"
        // for the detail screen.
        currentPath = path.substring(0, path.length() - 1);
        openFolder(item);
    }

    private void onClearClick(View v) {
        binding.searchInput.setText("");
    }

    private void onCancelOperateClick(View view) {
        binding.processLayout.operateLayout.setVisibility(View.GONE);
        // The button label tells the states apart. While an operation runs the button shows the
        // cancel text, so a click cancels it; after a failure it shows the check text, so a click
        // resets the status and shows the failure details.
        if (binding.processLayout.actionButton.getText().equals(getString(R.string.resource_module_samba_target_cancel))) {
            SmbFileOperateImpl.getInstance().cancelOperate();
        } else {
            SmbFileOperateImpl.getInstance().resetOperateStatus();
            SmbDialogs.showSmbOperateErrorDialog(mActivity, SmbFileOperateImpl.getInstance().getFailureInfo());
        }
    }

    /**
     * Shows or hides the banner and all its parts together; updateOperateStatus then hides
     * whatever parts a given state does not use.
     */
    public final void setOperateViewVisible(boolean visible) {
        binding.processLayout.operateLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.processLayout.backgroundView.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.processLayout.statusIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.processLayout.messageText.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.processLayout.actionButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        binding.processLayout.progressText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * When SmbFileOperateImpl reports no status, the banner is simply hidden. For any state value
     * other than 1, 2 or 3, every part stays visible with its previous text.
     */
    public final void updateOperateStatus() {
        if (SmbFileOperateImpl.getInstance().hasOperateStatus()) {
            setOperateViewVisible(true);
            switch (SmbFileOperateImpl.getInstance().state) {
                case 1:
                    // 进行中
                    binding.processLayout.messageText.setVisibility(View.GONE);
                    binding.processLayout.statusIcon.setVisibility(View.GONE);
                    binding.processLayout.actionButton.setText(R.string.resource_module_samba_target_cancel);
                    binding.processLayout.progressText.setText(SmbFileOperateImpl.getInstance().message);
                    break;
                case 2:
                    // 完成
                    binding.processLayout.progressText.setVisibility(View.GONE);
                    binding.processLayout.actionButton.setVisibility(View.GONE);
                    binding.processLayout.statusIcon.setImageResource(R.drawable.resource_module_smbfile_operate_success_icon);
                    binding.processLayout.messageText.setText(SmbFileOperateImpl.getInstance().message);
                    break;
                case 3:
                    // 失败
                    binding.processLayout.progressText.setVisibility(View.GONE);
                    binding.processLayout.statusIcon.setImageResource(R.drawable.resource_module_smbfile_operate_failure_icon);
                    binding.processLayout.actionButton.setText(R.string.resource_module_samba_detail_check);
                    binding.processLayout.messageText.setText(SmbFileOperateImpl.getInstance().message);
                    break;
            }
            // The color field is used as a color resource id and is applied in every state.
            binding.processLayout.backgroundView.setBackgroundColor(getResources().getColor(SmbFileOperateImpl.getInstance().color));
        } else {
            binding.processLayout.operateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 打开对应文件夹
     *
     * @see #queryCallback
     */
    public final void openFolder(SambaFileItemBean item) {
        showInitLoadView(true);
        // Set before the query so that queryCallback treats the reply as folder contents.
        rootMode = false;
        SMBManager.getInstance().queryData(item.getSambaFile().getPath());
    }

    public final void showNoPermissionDialog() {
        DialogUtils.showSingleDialog(mActivity, getString(R.string.resource_module_no_file_permission), null,
                getString(R.string.dialog_desc_sure), null);
    }

    @Override
    public void initView(View view) {
        binding = UploadSearchBinding.bind(view);
        // Requires the back button's parent to be a ConstraintLayout, and setting the top margin
        // to the status bar height keeps the button below the status bar.
        ConstraintLayout.MarginLayoutParams params = (ConstraintLayout.LayoutParams) binding.backButton.getLayoutParams();
        params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.backButton.setLayoutParams(params);
        binding.backButton.requestLayout();
        binding.backButton.setOnClickListener(this::onBackClick);
        binding.uploadButton.setOnClickListener(this::onTransferClick);
        // Without arguments or a SambaBean, setup stops here and the adapter and search box are
        // left unwired.
        if (getArguments() == null) return;
        sambaBean = (SambaBean) getArguments().get("key_smab");
        if (null == sambaBean) return;
        // Preloaded shares under "data" are wrapped as root items, so a non-empty list lets
        // onResume skip the connection.
        ArrayList<SambaFile> data = getArguments().getParcelableArrayList("data");
        if (null != data) {
            for (int i = 0; i < data.size(); i++) {
                SambaFileItemBean itemBean = new SambaFileItemBean();
                itemBean.setRoot(true);
                itemBean.setSambaFile(data.get(i));
                fileItems.add(itemBean);
            }
        }
        // The title falls back to the host when the remark is empty.
        binding.titleText.setText(TextUtils.isEmpty(sambaBean.getRemark()) ? sambaBean.getHost() : sambaBean.getRemark());
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.contentList.setLayoutManager(manager);
        adapter = new SmbFileAdapter(fileItems);
        binding.contentList.setAdapter(adapter);
        /**
         * @see #updateEmptyView(boolean)中使用
         */
        emptyView = LayoutInflater.from(mActivity).inflate(R.layout.resource_module_empty_view_lan, null);
        updateEmptyView(false);
        this.adapter.setEmptyView(emptyView);

        /**
         * @see #onItemClick(BaseQuickAdapter, View, int)
         */
        this.adapter.setOnItemClickListener(this::onItemClick);

        /**
         * @see #updateEmptyView(boolean)
         * true：搜索无结果 false：无局域网共享设备
         */
        binding.searchInput.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Filtering is a case-insensitive substring match over fileItems, so typing "DO"
                // keeps "docs/" and "Downloads/". The matches go to the adapter as a separate
                // list.
                if (s.length() > 0) {
                    binding.clearButton.setVisibility(View.VISIBLE);
                    List<SambaFileItemBean> searchData = new ArrayList<>();
                    for (SambaFileItemBean item : fileItems) {
                        String name = item.getSambaFile().getName();
                        if (name.toLowerCase().contains(s.toString().toLowerCase())) {
                            searchData.add(item);
                        }
                    }
                    updateEmptyView(true);
                    adapter.setNewData(searchData);
                } else {
                    binding.clearButton.setVisibility(View.GONE);
                    updateEmptyView(false);
                    // Clearing the box hands the adapter the fileItems list itself again, so later
                    // changes to fileItems show up through notifyDataSetChanged.
                    adapter.setNewData(fileItems);
                }
            }
        });
        binding.clearButton.setOnClickListener(this::onClearClick);
        binding.processLayout.actionButton.setOnClickListener(this::onCancelOperateClick);
        /**
         * @see #uiRefreshCallback
         */
        ObserverManager.registerObserver("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI", uiRefreshCallback);

    }


    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_samba_device_root;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration made in initView.
        ObserverManager.unregisterObserver("BROADCAST_SMBFILE_OPERATE_SUCCESS_REFRESH_UI", uiRefreshCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The upload marker is shown while the stored transfer-task flag is true.
        boolean isTranslate = SPUtils.getBoolean(TaskKeys.translateTaskKey(), false);
        binding.uploadPointText.setVisibility(isTranslate ? View.VISIBLE : View.GONE);
        binding.searchInput.clearFocus();
        binding.contentList.requestFocus();
        // Refreshes the banner in case the operation changed state while the fragment was not
        // resumed.
        updateOperateStatus();

        /**
         * @see #queryCallback
         */
        ObserverManager.registerObserver("SMB_DATA_QUERY_BROADCAST", queryCallback);
        // A connection starts only when the list is empty, so preloaded data or an earlier result
        // is reused when returning to this screen.
        if (fileItems.size() == 0) {
            showInitLoadView(true);
            SMBManager.getInstance().startConnect(sambaBean.getHost(), sambaBean.getUserName(), sambaBean.getPassword());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with the registration in onResume.
        ObserverManager.unregisterObserver("SMB_DATA_QUERY_BROADCAST", queryCallback);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public void showToast(int tip) {

        // Any exception from the base toast is printed and not rethrown, so queryCallback can call
        // this without crashing.
        try {
            super.showToast(tip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
