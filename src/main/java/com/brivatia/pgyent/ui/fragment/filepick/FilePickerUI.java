/*
 * Lets the user browse local storage, starting at the external storage root, pick files and queue
 * them for upload to an SMB folder. Tapping a folder opens it, back moves to its parent, and
 * tapping a file adds or removes its absolute path in selectedPaths. Each change to the selection
 * goes through updateSelectionText, which switches between the action bar and the empty bar.
 * Changing directory clears the selection. uploadSelected checks the chosen paths, resets the
 * screen, hands the list to SMBManager with the destination and VPN id, and leaves the screen.
 */
package com.brivatia.pgyent.ui.fragment.filepick;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.utils.FileUtils;
import com.brivatia.pgyent.widget.EmptyRecyclerView;
import com.brivatia.smblib.SMBManager;

import com.brivatia.pgyent.ui.fragment.filepick.adapter.FileAdapter;
import com.brivatia.pgyent.utils.UploadKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FilePickerUI extends BaseEntFragment {
    public View bottomBar;
    public TextView selectAllView;
    public TextView selectionCountView;
    public EmptyRecyclerView fileList;
    public FileAdapter fileAdapter;
    /**
     * Listing of the directory on screen; adapter positions index into it, so it must be replaced
     * together with fileAdapter.setData.
     */
    public List<File> currentFiles;
    public FrameLayout emptyBar;
    public FrameLayout uploadBar;
    /**
     * Absolute path of the listed directory; onBackPressed walks upward from it.
     */
    public String currentPath;
    public String vpnId;
    /**
     * Destination folder read from the "upload_path" argument, shown in the path text and passed
     * unchanged to smbFileUpload.
     */
    public String uploadPath;
    /**
     * Absolute paths of chosen files; only non-directories are ever added, and the list is emptied
     * whenever the listed directory changes or an upload starts.
     */
    public List<String> selectedPaths = new ArrayList<>();

    @Override
    public int onBindLayout() {
        return R.layout.file_picker_layout;
    }

    @Override
    public void initView(View view) {
        bottomBar = mView.findViewById(R.id.ll_upload_to_smb);
        TextView textViewActionTitle = mView.findViewById(R.id.tv_action_title);
        textViewActionTitle.setText(R.string.select_file_str);
        ImageView imgBtnBack = mView.findViewById(R.id.img_btn_back);
        imgBtnBack.setImageResource(R.drawable.file_back);
        selectionCountView = mView.findViewById(R.id.tv_action_title_right);
        selectAllView = mView.findViewById(R.id.tv_select_all);
        TextView uploadPathView = mView.findViewById(R.id.tv_current_path);
        fileList = mView.findViewById(R.id.rc_file);
        LinearLayout layoutNoData = mView.findViewById(R.id.ll_no_data);
        emptyBar = mView.findViewById(R.id.fl_select_empty);
        uploadBar = mView.findViewById(R.id.ll_select_all);
        uploadBar.setVisibility(View.GONE);
        emptyBar.setVisibility(View.VISIBLE);
        selectAllView.setText(R.string.smb_select_all);
        selectAllView.setVisibility(View.GONE);
        selectionCountView.setText(R.string.none_str);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments uploadPath stays null and the path text is set to null.
            uploadPath = arguments.getString("upload_path");
        }
        uploadPathView.setText(uploadPath);
        vpnId = SPUtils.getString("sp_vpn_id", "");
        // Browsing always starts at the external storage root, which also marks where
        // onBackPressed stops.
        String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        currentPath = dirPath;
        currentFiles = FileUtils.getAllFileListByDirPath(dirPath);
        fileAdapter = new FileAdapter(currentFiles, mActivity);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false);
        fileList.setLayoutManager(layoutManager);
        fileList.setAdapter(fileAdapter);
        fileList.setmEmptyView(layoutNoData);
        // initListener registers on fileAdapter and uploadBar, so it must run after both are
        // assigned above.
        initListener();
        // Starts with nothing selected: bottom bar and select-all text hidden, empty bar shown,
        // list margin zero.
        hideBottomBar();
    }

    @Override
    public void initListener() {
        mView.findViewById(R.id.fl_select_empty).setOnClickListener(this::onBackClicked);
        mView.findViewById(R.id.tv_select_ok).setOnClickListener(this::onUploadClicked);
        // The bar shown during selection selects every file in the listing, while the text view
        // beside it clears the selection.
        uploadBar.setOnClickListener(this::onSelectAllClicked);
        selectAllView.setOnClickListener(this::onClearClicked);
        fileAdapter.setOnItemClickListener(this::onItemClicked);
    }

    @Override
    public void onBackPressed() {
        // Steps to the parent directory. Example with root /storage/emulated/0: from
        // /storage/emulated/0/DCIM the parent is the root, which differs from the root's own
        // parent /storage/emulated, so the root is listed. From the root itself the parent equals
        // /storage/emulated, so navigationBack is called.
        if (!android.text.TextUtils.isEmpty(currentPath)) {
            File currentFile = new File(currentPath);
            String parentPath = currentFile.getParent();
            if (!TextUtils.isEmpty(parentPath)) {
                // leave the picker when stepping above the external storage root
                File file2 = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                String file2ParentPath = file2.getParent();
                if (file2ParentPath.equals(parentPath)) {
                    navigationBack();
                }
            }
            currentPath = parentPath;
            currentFiles = FileUtils.getAllFileListByDirPath(parentPath);
            fileAdapter.setData(currentFiles);
            fileList.scrollToPosition(0);
            // Leaving a directory drops its selection, so the counter and bars are reset along
            // with the listing.
            fileAdapter.setSelectMode(false);
            selectedPaths.clear();
            updateSelectionText(selectedPaths);
        } else {
            navigationBack();
        }
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    private void onBackClicked(View v) {
        onBackPressed();
    }

    private void onUploadClicked(View v) {
        uploadSelected();
    }

    private void onSelectAllClicked(View v) {
        selectAll();
    }

    private void onClearClicked(View v) {
        clearSelection();
    }

    /**
     * Directories are opened; files toggle their absolute path in selectedPaths and the counter is
     * refreshed.
     */
    private void onItemClicked(int position) {
        File currentFile = currentFiles.get(position);
        if (currentFile.isDirectory()) {
            enterDirectory(position);
        } else {
            if (selectedPaths.contains(currentFiles.get(position).getAbsolutePath())) {
                selectedPaths.remove(currentFiles.get(position).getAbsolutePath());
            } else {
                selectedPaths.add(currentFiles.get(position).getAbsolutePath());
            }
            updateSelectionText(selectedPaths);
        }
    }

    /**
     * Turns on select mode and adds every file in the listing that is not already selected,
     * skipping directories. Example: 2 folders and 3 files with one file already chosen gives 2
     * additions and a count of 3. The toast appears only when the listing is empty, null or holds
     * directories alone.
     */
    public final void selectAll() {
        fileAdapter.setSelectMode(true);
        boolean reachLimit = true;
        if (currentFiles != null && currentFiles.size() > 0) {
            boolean hasOutsideFiles = true;
            for (File file : currentFiles) {
                if (!file.isDirectory()) {
                    hasOutsideFiles = false;
                    if (selectedPaths.contains(file.getAbsolutePath())) {
                        continue;
                    }
                    selectedPaths.add(file.getAbsolutePath());
                    reachLimit = false;
                }
            }
            if (reachLimit && hasOutsideFiles) {
                showToast(R.string.no_in_file);
            }
        } else {
            showToast(R.string.no_in_file);
        }
        updateSelectionText(selectedPaths);
    }

    public final void clearSelection() {
        selectedPaths.clear();
        updateSelectionText(selectedPaths);
        fileAdapter.setSelectMode(false);
    }

    /**
     * A selection over 50 paths is refused with a toast and kept. Empty strings are dropped, and
     * if any remaining path no longer exists the whole upload is abandoned with the selection
     * intact.
     */
    public final void uploadSelected() {
        if (!EmptyUtils.isEmpty(selectedPaths)) {
            if (selectedPaths.size() > 50) {
                showToast(R.string.select_limit_str);
                return;
            }
        }
        List<String> uploadPaths = new ArrayList<>();
        for (int i = 0; i < selectedPaths.size(); i++) {
            String path = selectedPaths.get(i);
            if (!TextUtils.isEmpty(path)) {
                uploadPaths.add(path);
            }
        }
        boolean hasMissingFile = false;
        for (String path : uploadPaths) {
            File file = new File(path);
            if (!file.exists()) {
                hasMissingFile = true;
                break;
            }
        }
        if (hasMissingFile) {
            showToast(R.string.deleted_upload_str);
            return;
        }
        // State is reset before the hand-off so the screen shows no selection even as it closes.
        selectedPaths.clear();
        fileAdapter.setSelectMode(false);
        selectionCountView.setText(R.string.none_str);
        hideBottomBar();
        SMBManager.getInstance().smbFileUpload(uploadPaths, uploadPath, vpnId);
        // Records that an upload was queued by setting the flag under
        // UploadKeys.getUploadFlagKey() to true.
        SPUtils.putBoolean(UploadKeys.getUploadFlagKey(), true);
        showToast(R.string.upload_success_str);
        navigationBack();
    }

    public final void enterDirectory(int position) {
        selectedPaths.clear();
        currentPath = currentFiles.get(position).getAbsolutePath();
        currentFiles = FileUtils.getAllFileListByDirPath(currentPath);
        fileAdapter.setData(currentFiles);
        fileAdapter.notifyDataSetChanged();
        fileList.scrollToPosition(0);
        fileAdapter.setSelectMode(false);
        selectionCountView.setText(R.string.none_str);
        hideBottomBar();
    }

    /**
     * A non-empty list shows its size through the select_count format and opens the action bar;
     * null or empty shows none_str and closes it.
     */
    public final void updateSelectionText(List<String> selected) {
        if (selected != null && selected.size() > 0) {
            selectionCountView.setText(String.format(getString(R.string.select_count), String.valueOf(selected.size())));
            showBottomBar();
        } else {
            selectionCountView.setText(R.string.none_str);
            hideBottomBar();
        }
    }

    public final void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
        selectAllView.setVisibility(View.VISIBLE);
        uploadBar.setVisibility(View.VISIBLE);
        emptyBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams fileListParam = (LinearLayout.LayoutParams) fileList.getLayoutParams();
        // Adds 82dp below the list while the action bar is visible; hideBottomBar sets it back to
        // 0. The cast requires the list to sit in a LinearLayout.
        fileListParam.bottomMargin = DisplayUtils.dp2px(82, mActivity);
        fileList.setLayoutParams(fileListParam);
        fileList.requestLayout();
    }

    public final void hideBottomBar() {
        bottomBar.setVisibility(View.GONE);
        selectAllView.setVisibility(View.GONE);
        emptyBar.setVisibility(View.VISIBLE);
        uploadBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams fileListParam = (LinearLayout.LayoutParams) fileList.getLayoutParams();
        fileListParam.bottomMargin = DisplayUtils.dp2px(0, mActivity);
        fileList.setLayoutParams(fileListParam);
        fileList.requestLayout();
    }
}
