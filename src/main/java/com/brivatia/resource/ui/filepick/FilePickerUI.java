/*
 * Lets the user browse external storage, pick plain files and queue them for upload to the remote
 * path given in the "upload_path" argument. initView starts at the external storage root, loads
 * its listing through FileUtils.getFileList and binds it to the adapter. Item clicks either
 * descend into a directory or toggle a file's absolute path in selectedPaths. Every change to
 * selectedPaths goes through updateTitle, which switches between the plain title with the back
 * button and a count title with the upload bar, cancel and select-all controls. Entering a folder,
 * going up, cancelling and a successful upload all empty selectedPaths and uncheck the adapter, so
 * a selection never spans two folders.
 */
package com.brivatia.resource.ui.filepick;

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

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.EmptyUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.resource.R;
import com.brivatia.resource.widget.EmptyRecyclerView;
import com.brivatia.smblib.SMBManager;

import app.client.home.task.TaskKeys;
import app.session.UserInfoController;
import app.transfer.ui.FileListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件选择器界面。
 *
 * <p>支持以下功能：</p>
 * <ul>
 *     <li>浏览本地外部存储文件</li>
 *     <li>多文件选择与上传</li>
 *     <li>全选 / 取消选择</li>
 *     <li>目录进入与返回</li>
 * </ul>
 *
 */
@Route(destinationText = "resource_module_file_picker_fragment")
public class FilePickerUI extends BaseEntFragment {

    public EmptyRecyclerView fileRecyclerView;
    /**
     * Listing of currentPath as the adapter shows it; it is replaced, not edited, on every folder
     * change, so positions from item clicks index into it.
     */
    public List<File> files;
    public FileListAdapter fileAdapter;

    /**
     * Absolute paths of checked files in the current folder, in tap order; this is the list that
     * gets uploaded.
     */
    public List<String> selectedPaths = new ArrayList<>();
    /**
     * Directory being listed; a null or empty value makes back leave the screen.
     */
    public String currentPath;
    /**
     * Remote destination from the "upload_path" argument, shown at the top and passed to the
     * upload; null if the argument is missing.
     */
    public String uploadPath;

    public TextView rightButton;
    public TextView titleView;

    public FrameLayout backLayout;
    public FrameLayout chooseAllLayout;

    public String smbHost;

    /**
     * 底部功能栏视图。
     */
    public View functionView;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_file_picker;
    }

    @Override
    public void onBackPressed() {
        // Walks one directory up, but leaves the screen instead when no folder is set or the
        // current folder is the storage root.
        if (TextUtils.isEmpty(currentPath)) {
            navigationBack();
            return;
        }

        File currentFile = new File(currentPath);
        String parentPath = currentFile.getParent();

        // The root test compares parents: with root /storage/emulated/0, standing at the root
        // gives parent /storage/emulated, which equals the root's parent, so the screen closes;
        // standing at /storage/emulated/0/DCIM gives parent /storage/emulated/0 and the listing
        // moves up.
        if (!TextUtils.isEmpty(parentPath)
                && new File(Environment.getExternalStorageDirectory().getAbsolutePath()).getParent()
                .equals(parentPath)) {
            navigationBack();
            return;
        }

        currentPath = parentPath;
        files = FileUtils.getFileList(currentPath);
        fileAdapter.setFiles(files);
        fileRecyclerView.scrollToPosition(0);
        // The selection is dropped on every folder change, because its paths belong to the folder
        // being left.
        fileAdapter.setAllChecked(false);
        selectedPaths.clear();
        updateTitle(selectedPaths);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public void initView(View view) {

        // 初始化底部栏
        functionView = mView.findViewById(R.id.rl_function_view);
        TextView bottomRight = mView.findViewById(R.id.tv_right_botoom);
        bottomRight.setText(R.string.resource_module_upload);
        ImageView bottomRightIcon = mView.findViewById(R.id.iv_right_bottom);
        bottomRightIcon.setImageResource(R.drawable.resource_module_upload);

        titleView = mView.findViewById(R.id.tv_title);
        rightButton = mView.findViewById(R.id.tv_right);

        TextView uploadTextView = mView.findViewById(R.id.tv_upload_path);
        fileRecyclerView = mView.findViewById(R.id.rv_file);
        LinearLayout emptyView = mView.findViewById(R.id.ll_empty_view);
        backLayout = mView.findViewById(R.id.fl_back);
        chooseAllLayout = mView.findViewById(R.id.fl_choose_all);

        // The screen opens in browsing mode: back is shown, while select-all and cancel stay
        // hidden until something is selected.
        chooseAllLayout.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
        rightButton.setText(R.string.dialog_desc_cancel);
        rightButton.setVisibility(View.GONE);
        titleView.setText(R.string.resource_module_file_select);

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            uploadPath = mBundle.getString("upload_path");
        }
        uploadTextView.setText(uploadPath);

        // The account is read once here and keys every upload from this screen (the transfer list reads it).
        smbHost = UserInfoController.getInstance().getUserInfo().getAccount();

        // Browsing always starts at the external storage root, which onBackPressed also treats as
        // the top level.
        currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        files = FileUtils.getFileList(currentPath);
        fileAdapter = new FileListAdapter(files, mActivity);
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        fileRecyclerView.setAdapter(fileAdapter);
        fileRecyclerView.setmEmptyView(emptyView);
        initListener();
        // Hides the upload bar and zeroes the list's bottom margin until the first selection.
        resetBottomBar();
    }

    /**
     * initView calls this only after the adapter exists, because the item listener is set on
     * fileAdapter.
     */
    @Override
    public void initListener() {
        mView.findViewById(R.id.fl_back).setOnClickListener(this::onBackClick);
        mView.findViewById(R.id.ll_right_bottom).setOnClickListener(this::onConfirmClick);
        chooseAllLayout.setOnClickListener(this::onSelectAllClick);
        rightButton.setOnClickListener(this::onCancelClick);
        fileAdapter.setOnItemClickListener(this::onItemClick);
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    private void onConfirmClick(View v) {
        uploadSelectedFiles();
    }
    private void onSelectAllClick(View v) {
        selectAll();
    }

    private void onCancelClick(View v) {
        clearSelection();
    }

    /**
     * Directories are entered; files toggle their absolute path, so tapping the same file twice
     * leaves it unselected, and updateTitle hides the bar once the count drops to zero.
     */
    private void onItemClick(int position) {
        if (files.get(position).isDirectory()) {
            enterDirectory(position);
        } else {
            File selectedFile = files.get(position);

            if (selectedPaths.contains(selectedFile.getAbsolutePath())) {
                selectedPaths.remove(selectedFile.getAbsolutePath());
            } else {
                selectedPaths.add(selectedFile.getAbsolutePath());
            }

            updateTitle(selectedPaths);
        }
    }

    public final void clearSelection() {
        selectedPaths.clear();
        updateTitle(selectedPaths);
        fileAdapter.setAllChecked(false);
    }

    /**
     * Adds every non-directory entry of the current listing to selectedPaths, skipping paths
     * already there, and checks all rows in the adapter. No count limit applies here; the 50-path
     * cap is checked only in uploadSelectedFiles.
     */
    public final void selectAll() {
        fileAdapter.setAllChecked(true);

        boolean flag = true;
        boolean isNoFile = true;

        if (files == null || files.size() <= 0) {
            showToast(R.string.resource_module_no_file);
        } else {
            for (File file : files) {
                if (!file.isDirectory()) {
                    isNoFile = false;
                    if (!selectedPaths.contains(file.getAbsolutePath())) {
                        flag = false;
                        selectedPaths.add(file.getAbsolutePath());
                    }
                }
            }

            // isNoFile stays true only when the listing holds nothing but directories, and flag
            // then also stays true, so a folder with only subfolders shows the no-file toast.
            if (isNoFile && flag) {
                showToast(R.string.resource_module_no_file);
            }
        }
        updateTitle(selectedPaths);
    }

    /**
     * Swaps the listing for the tapped directory and returns to browsing mode. The title and bar
     * are reset directly rather than through updateTitle because selectedPaths has just been
     * emptied.
     */
    public final void enterDirectory(int position) {
        selectedPaths.clear();
        currentPath = files.get(position).getAbsolutePath();
        files = FileUtils.getFileList(currentPath);
        fileAdapter.setFiles(files);
        fileAdapter.notifyDataSetChanged();
        fileRecyclerView.scrollToPosition(0);
        fileAdapter.setAllChecked(false);
        titleView.setText(R.string.resource_module_file_select);
        resetBottomBar();
    }

    /**
     * Browsing mode: hides the upload bar, cancel and select-all, shows back, and sets the list's
     * bottom margin to 0dp. showBottomBar mirrors it with an 82dp margin.
     */
    public final void resetBottomBar() {
        functionView.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
        chooseAllLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fileRecyclerView.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dp2px(0, mActivity);
        fileRecyclerView.setLayoutParams(layoutParams);
        fileRecyclerView.requestLayout();
    }

    /**
     * Maps the selection count to the header: null or empty restores the plain title and browsing
     * mode, otherwise the count title and selection bar are shown.
     */
    public final void updateTitle(List<String> selectList) {
        if (selectList == null || selectList.size() <= 0) {
            titleView.setText(R.string.resource_module_file_select);
            resetBottomBar();
        } else {
            String tip = getString(R.string.resource_module_file_title_tip);
            // The count goes in as a String argument, e.g. three selected paths format the pattern
            // with "3".
            titleView.setText(String.format(tip, String.valueOf(selectList.size())));
            showBottomBar();
        }
    }

    /**
     * Selection mode: back is hidden and select-all takes its place, cancel appears, and the
     * list's bottom margin grows to 82dp while the bar is visible.
     */
    public final void showBottomBar() {
        functionView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        chooseAllLayout.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) fileRecyclerView.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dp2px(82, mActivity);
        fileRecyclerView.setLayoutParams(layoutParams);
        fileRecyclerView.requestLayout();
    }

    public final void uploadSelectedFiles() {
        // More than 50 paths only shows the limit toast and keeps the selection, so 50 passes and
        // 51 is refused.
        if (!EmptyUtils.isEmpty(selectedPaths) && selectedPaths.size() > 50) {
            showToast(R.string.resource_module_download_task_count_limit);
        } else {
            // Empty strings are dropped from this separate copy, which is what the upload
            // receives, so selectedPaths can be cleared before the call.
            List<String> list = new ArrayList<>();
            for (int i = 0; i < selectedPaths.size(); i++) {
                String path = selectedPaths.get(i);
                if (!TextUtils.isEmpty(path)) {
                    list.add(path);
                }
            }

            // If any path no longer exists on disk, the whole upload is abandoned with a toast and
            // the selection stays as it was.
            boolean isNoExit = false;
            for (String path : list) {
                File f = new File(path);
                if (!f.exists()) {
                    isNoExit = true;
                    break;
                }
            }
            if (isNoExit) {
                showToast(R.string.resource_module_samba_detail_upload_file_no_exist);
                return;
            }

            // The screen returns to browsing mode before the upload is queued.
            selectedPaths.clear();
            fileAdapter.setAllChecked(false);
            titleView.setText(R.string.resource_module_file_select);
            resetBottomBar();
            SMBManager.getInstance().smbFileUpload(list, uploadPath, smbHost);

            // After queueing, a true boolean is saved under TaskKeys.translateTaskKey(), then a
            // confirmation toast shows and the screen closes.
            SPUtils.putBoolean(TaskKeys.translateTaskKey(), true);
            showToast(R.string.resource_module_add_upload_task_transfer);
            navigationBack();
        }
    }
}
