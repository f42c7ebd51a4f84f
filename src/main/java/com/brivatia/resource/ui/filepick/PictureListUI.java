/*
 * Shows the media of one local folder as a three-column grid, lets the user check up to 50 items
 * and queues their files for SMB upload to the "upload_path" destination. initView reads the
 * arguments, opens the "local-database" Room database and looks up the folder by "album_name" and
 * selectType. Only once that lookup returns does initGrid create the adapter and bind item clicks.
 * Checked state lives on each LocalMedia object while selectedMedia holds the same objects, so
 * both change together and the adapter is notified. updateTitle turns the selection size into
 * either the default title with back, or a count title with the upload bar, cancel and select-all.
 */
package com.brivatia.resource.ui.filepick;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.database.localmedia.LocalMediaDao;
import com.brivatia.appcommon.database.localmedia.LocalMediaDateBase;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.appcommon.utils.pictureselector.commom.GridSpacingItemDecoration;
import com.brivatia.appcommon.utils.pictureselector.entity.LocalMedia;
import com.brivatia.appcommon.utils.pictureselector.entity.LocalMediaFolder;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.utils.ToastUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.resource.R;
import com.brivatia.smblib.SMBManager;

import app.client.home.task.TaskKeys;
import app.session.UserInfoController;
import app.transfer.ui.MediaGridAdapter;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 媒体文件（图片 / 视频）列表界面。
 *
 * <p>主要功能：</p>
 * <ul>
 *     <li>根据相册名称从本地缓存中加载对应的媒体文件列表</li>
 *     <li>以网格形式展示图片或视频缩略图</li>
 *     <li>支持多选、全选与清空选择</li>
 *     <li>将选中的媒体文件上传到远程 SMB 存储中</li>
 * </ul>
 *
 */
@Route(destinationText = "resource_module_picture_list_fragment")
public class PictureListUI extends BaseEntFragment {
    //类型：图片，视频
    public int selectType;

    /**
     * Media of the loaded folder and the list the adapter displays; it is null until onAlbumLoaded
     * runs, and click positions index into it.
     */
    public List<LocalMedia> mediaList;
    //标题
    public TextView titleView;

    public TextView cancelButton;

    public RecyclerView photoRecyclerView;

    public MediaGridAdapter mediaAdapter;

    public String smbHost;

    public String uploadPath;

    /**
     * 底部功能栏视图。
     */
    public View functionBar;

    /**
     * Opened in initView and closed in onDestroy; it stays null when the fragment has no
     * arguments.
     */
    public LocalMediaDateBase database;

    /**
     * Checked items in tap order; taps and select-all both keep it at 50 or fewer.
     */
    public List<LocalMedia> selectedMedia = new ArrayList<>();
    public FrameLayout backLayout;
    public FrameLayout chooseAllLayout;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_picture_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public void initListener() {
        mView.findViewById(R.id.fl_back).setOnClickListener(this::onBackClick);
        mView.findViewById(R.id.ll_right_bottom).setOnClickListener(this::onUploadClick);
        cancelButton.setOnClickListener(this::onCancelClick);
        chooseAllLayout.setOnClickListener(this::onSelectAllClick);
    }

    /**
     * At 50 selections an unchecked item is refused with a toast, while checked items can still be
     * unchecked; e.g. with 50 selected, tapping a 51st item only shows the toast.
     */
    private void onItemClick(int position) {
        LocalMedia media = mediaList.get(position);
        if (selectedMedia.size() >= 50 && !media.isChecked()) {
            ToastUtils.showToastMessage(mActivity, getString(R.string.resource_module_pic_max_select));
            return;
        }
        // The flag is flipped on the media object first and list membership follows the new flag;
        // the contains check keeps an item from being added twice.
        media.setChecked(!media.isChecked());
        mediaAdapter.notifyDataSetChanged();
        if (media.isChecked()) {
            if (!selectedMedia.contains(media)) {
                selectedMedia.add(media);
            }
        } else {
            selectedMedia.remove(media);
        }
        updateTitle(selectedMedia);

    }

    private void onBackClick(View v) {
        //图标回退
        navigationBack();
    }

    private void onUploadClick(View v) {
        uploadSelected();
    }

    private void onCancelClick(View v) {
        clearAllSelection();
    }

    /**
     * Acts only when something is already selected, which matches select-all being visible only in
     * selection mode. The previous picks are unchecked and replaced by the first 50 items of
     * mediaList in order.
     */
    private void onSelectAllClick(View v) {
        if (selectedMedia != null && selectedMedia.size() > 0) {
            for (LocalMedia media : selectedMedia) {
                media.setChecked(false);
            }
            selectedMedia.clear();
            for (int i = 0; i < mediaList.size(); i++) {
                // With 120 items and item 80 picked, items 0 to 49 end up checked and item 80
                // unchecked, giving a count of 50.
                if (i < 50) {
                    mediaList.get(i).setChecked(true);
                    selectedMedia.add(mediaList.get(i));
                }
            }
            mediaAdapter.notifyDataSetChanged();
            updateTitle(selectedMedia);
        }
    }

    @Override
    public void initView(View view) {
        //底部功能栏
        functionBar = mView.findViewById(R.id.rl_function_view);
        TextView uploadBar = mView.findViewById(R.id.tv_right_botoom);
        uploadBar.setText(R.string.resource_module_upload);
        ImageView uploadIcon = mView.findViewById(R.id.iv_right_bottom);
        uploadIcon.setImageResource(R.drawable.resource_module_upload);

        titleView = mView.findViewById(R.id.tv_title);
        cancelButton = mView.findViewById(R.id.tv_right);
        photoRecyclerView = mView.findViewById(R.id.rv_photo);
        TextView uploadPathTextView = mView.findViewById(R.id.tv_upload_path);
        backLayout = mView.findViewById(R.id.fl_back);
        chooseAllLayout = mView.findViewById(R.id.fl_choose_all);

        Bundle mBundle = getArguments();
        // Without arguments the method stops here, so no listeners, database or grid are set up.
        if (mBundle == null) {
            return;
        }

        selectType = mBundle.getInt("select_type", 0);

        showDefaultTitle(selectType);
        cancelButton.setText(R.string.dialog_desc_cancel);
        cancelButton.setVisibility(View.GONE);

        uploadPath = mBundle.getString("upload_path");
        uploadPathTextView.setText(uploadPath);

        // The account is passed with every upload from this screen.
        smbHost = UserInfoController.getInstance().getUserInfo().getAccount();

        // View listeners are attached here, while the grid item listener waits for initGrid
        // because the adapter does not exist yet.
        initListener();

        String albumName = mBundle.getString("album_name");
        // This instance is kept in a field so onDestroy can close it.
        database = Room.databaseBuilder(mActivity, LocalMediaDateBase.class, "local-database").build();
        // The DAO query runs on the schedulers from SubscribeUtils. A failed lookup, including a
        // null folder, which RxJava rejects from map, is only logged, and the grid is never built.
        Flowable.just(database.getLocalMediaDao())
                .map((dao) -> findFolder(albumName, dao))
                .compose(SubscribeUtils.applySingleSchedulers())
                .subscribe(this::onAlbumLoaded, throwable -> LogUtils.e(throwable.getLocalizedMessage()));

        resetBottomBar();

    }

    private LocalMediaFolder findFolder(String albumName, LocalMediaDao dao) throws Exception {
        return dao.findByNameAndType(albumName, selectType);
    }

    /**
     * mediaList must be set before initGrid, which builds the adapter around it.
     */
    private void onAlbumLoaded(LocalMediaFolder albumInfo) throws Exception {
        mediaList = albumInfo.getMediaList();
        initGrid();
    }

    /**
     * Releases the database opened in initView; the null check covers the no-arguments path.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (database != null) {
            database.close();
        }
    }

    /**
     * Empties the selection list, restores browsing mode and the default title, then leaves the
     * screen.
     */
    public final void finishSelection() {
        resetBottomBar();
        selectedMedia.clear();
        showDefaultTitle(selectType);
        navigationBack();
    }

    /**
     * Each selected item is unchecked before the list is cleared, since the list is the only
     * record of which objects were flipped; updateTitle then returns to browsing mode.
     */
    public final void clearAllSelection() {
        if (selectedMedia != null && selectedMedia.size() > 0) {
            for (LocalMedia media : selectedMedia) {
                media.setChecked(false);
            }
            mediaAdapter.notifyDataSetChanged();
            selectedMedia.clear();
            updateTitle(selectedMedia);
        }
    }

    /**
     * Every selected path must still exist; the first missing file aborts with a toast and keeps
     * the selection.
     */
    public final void uploadSelected() {
        if (selectedMedia != null && selectedMedia.size() > 0) {
            LocalMedia localMedia = selectedMedia.get(0);
            List<String> paths = collectPaths(selectedMedia);
            // 快速检查文件是否存在
            for (String path : paths) {
                File f = new File(path);
                if (!f.exists()) {
                    showToast(R.string.resource_module_samba_detail_upload_file_no_exist);
                    return;
                }
            }
            // The first item's media type picks the branch; uploadMediaPaths and uploadPaths run
            // the same steps.
            if (1 == localMedia.getMediaType()) {
                uploadMediaPaths(paths);
            } else {
                uploadPaths(paths);
            }
        } else {
            // With nothing selected, the toast depends on selectType, and other values show
            // nothing.
            if (selectType == 1) {
                ToastUtils.showToastMessage(mActivity, getResources().getString(R.string.resource_module_select_picture_tip));
            } else if (selectType == 2) {
                ToastUtils.showToastMessage(mActivity, getResources().getString(R.string.resource_module_select_video_tip));
            }
        }
    }

    public final void resetBottomBar() {
        functionBar.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        backLayout.setVisibility(View.VISIBLE);
        chooseAllLayout.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoRecyclerView.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dp2px(0, mActivity);
        photoRecyclerView.setLayoutParams(layoutParams);
        photoRecyclerView.requestLayout();
    }


    /**
     * Three columns with 7dp spacing between cells; the click listener is attached here because
     * the adapter only now exists.
     */
    public final void initGrid() {
        photoRecyclerView.setHasFixedSize(true);
        photoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3,
                DisplayUtils.dp2px(7, mActivity), false));
        photoRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mediaAdapter = new MediaGridAdapter(mActivity, mediaList);
        photoRecyclerView.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemClickListener(this::onItemClick);
    }

    /**
     * A null or empty selection restores browsing mode and the type's default title. Otherwise the
     * count is formatted into the picture or video pattern, e.g. four selected videos format the
     * video pattern with "4", and the selection bar is shown. A selectType other than 1 or 2 keeps
     * the old title text but still shows the bar.
     */
    public final void updateTitle(List<LocalMedia> selectList) {
        if (selectList == null || selectList.size() <= 0) {
            resetBottomBar();
            showDefaultTitle(selectType);
        } else {
            if (selectType == 1) {
                String tip = getString(R.string.resource_module_picture_title_tip);
                titleView.setText(String.format(tip, String.valueOf(selectList.size())));
            } else if (selectType == 2) {
                String videoTip = getString(R.string.resource_module_video_title_tip);
                titleView.setText(String.format(videoTip, String.valueOf(selectList.size())));
            }
            showSelectionBar();
        }
    }

    /**
     * Types other than 1 and 2 leave the title untouched.
     */
    public final void showDefaultTitle(int type) {
        if (type == 1) {
            titleView.setText(getResources().getText(R.string.resource_module_select_picture));
        } else if (type == 2) {
            titleView.setText(getResources().getText(R.string.resource_module_select_video));
        }
    }

    /**
     * Swaps back for select-all and cancel, shows the upload bar and gives the grid an 82dp bottom
     * margin; resetBottomBar reverses each step with a 0dp margin.
     */
    public final void showSelectionBar() {
        functionBar.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        backLayout.setVisibility(View.GONE);
        chooseAllLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoRecyclerView.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtils.dp2px(82, mActivity);
        photoRecyclerView.setLayoutParams(layoutParams);
        photoRecyclerView.requestLayout();
    }

    /**
     * 将选中的媒体列表转换为文件路径列表。
     *
     * @param mediaList 选中的媒体文件
     * @return 文件绝对路径列表
     */
    public final List<String> collectPaths(List<LocalMedia> mediaList) {
        // A null or empty input gives an empty list, and the output keeps the selection order.
        List<String> list = new ArrayList<>();
        if (mediaList != null && mediaList.size() > 0) {
            for (int i = 0; i < mediaList.size(); i++) {
                LocalMedia l = mediaList.get(i);
                list.add(l.getPath());
            }
        }
        return list;
    }

    /**
     * Queues the upload first, then finishSelection returns to browsing mode and navigates back.
     * After that, a true boolean is stored under TaskKeys.translateTaskKey() and a confirmation
     * toast is shown.
     */
    public final void uploadPaths(List<String> list) {
        SMBManager.getInstance().smbFileUpload(list, uploadPath, smbHost);
        finishSelection();
        SPUtils.putBoolean(TaskKeys.translateTaskKey(), true);
        showToast(R.string.resource_module_add_upload_task_transfer);
        navigationBack();
    }

    /**
     * Same sequence as uploadPaths; chosen when the first selected item has media type 1.
     */
    public final void uploadMediaPaths(List<String> list) {
        SMBManager.getInstance().smbFileUpload(list, uploadPath, smbHost);
        finishSelection();
        SPUtils.putBoolean(TaskKeys.translateTaskKey(), true);
        showToast(R.string.resource_module_add_upload_task_transfer);
        navigationBack();
    }
}
