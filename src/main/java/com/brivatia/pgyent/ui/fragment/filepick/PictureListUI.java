/*
 * Shows the media of one album in a three-column grid and uploads the chosen items to an SMB
 * folder. initView opens the "local-database" Room store, loads the folder for the album name and
 * select type, delivers it on the main thread and then builds the grid. Each tap toggles an item's
 * check flag and its place in selectedItems, capped at 50. updateSelection switches between the
 * browse bar and the confirm bar with a count in the title. uploadSelected checks that every file
 * still exists before handing the paths to SMBManager.
 */
package com.brivatia.pgyent.ui.fragment.filepick;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.utils.ToastUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.database.localmedia.FolderDao;
import com.brivatia.pgyent.database.localmedia.LocalMediaDateBase;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.brivatia.pgyent.utils.UploadKeys;
import com.brivatia.pgyent.utils.pictureselector.commom.GridSpacingItemDecoration;
import com.brivatia.pgyent.utils.pictureselector.entity.LocalMedia;
import com.brivatia.pgyent.utils.pictureselector.entity.LocalMediaFolder;
import com.brivatia.smblib.SMBManager;

import com.brivatia.pgyent.ui.fragment.filepick.adapter.MediaAdapter;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PictureListUI extends BaseEntFragment
{
    public View actionBar;
    public TextView titleView;
    public TextView clearButton;
    public RecyclerView mediaList;
    public MediaAdapter mediaAdapter;
    /**
     * Media of the loaded album. Each item's check flag is the selection mark the adapter draws
     * and is kept in step with selectedItems.
     */
    public List<LocalMedia> mediaItems;
    public String vpnId;
    public String uploadPath;
    public int selectType;
    /**
     * Opened in initView and closed in onDestroy.
     */
    public LocalMediaDateBase database;
    public FrameLayout browseBar;
    public FrameLayout confirmBar;
    /**
     * Items chosen, in tap order, at most 50; the first one's mime type decides the upload branch.
     */
    public List<LocalMedia> selectedItems = new ArrayList<>();


    @Override
    public int onBindLayout()
    {
        return R.layout.picture_list_layout;
    }

    @Override
    public void initView(View view)
    {
        actionBar = mView.findViewById(R.id.ll_upload_to_smb);
        TextView textViewActionTitle = (TextView) mView.findViewById(R.id.tv_action_title);
        textViewActionTitle.setText(R.string.select_file_str);
        ImageView imgBack = (ImageView) mView.findViewById(R.id.img_btn_back);
        imgBack.setImageResource(R.drawable.file_back);
        titleView = (TextView) mView.findViewById(R.id.tv_action_title_right);
        clearButton = (TextView) mView.findViewById(R.id.tv_select_all);
        mediaList = (RecyclerView) mView.findViewById(R.id.rc_picture_list);
        TextView pathText = (TextView) mView.findViewById(R.id.tv_current_path);
        browseBar = (FrameLayout) mView.findViewById(R.id.fl_select_empty);
        confirmBar = (FrameLayout) mView.findViewById(R.id.ll_select_all);

        Bundle arguments = getArguments();
        if (arguments == null)
        {
            // Without arguments nothing more is set up: no listeners, no data load and no bar
            // state.
            return;
        }

        selectType = arguments.getInt("select_type", 0);
        updateTitle(selectType);
        clearButton.setText(R.string.smb_select_all);
        clearButton.setVisibility(View.GONE);

        uploadPath = arguments.getString("upload_path");
        pathText.setText(uploadPath);
        vpnId = SPUtils.getString("sp_vpn_id", "");
        // initListener uses clearButton and confirmBar, so both must be found before this call.
        initListener();

        String albumName = arguments.getString("album_name");
        database = Room.databaseBuilder(mActivity, LocalMediaDateBase.class, "local-database").build();
        // The folder is looked up by album name and select type, then delivered on the main thread
        // through switchMain. A failure is only logged, so the grid is never built.
        Flowable.just(database.mediaFolderDao())
                .map(folderDao -> loadAlbum(albumName, folderDao))
                .compose(SubscribeUtils.<LocalMediaFolder>switchMain())
                .subscribe(localMediaFolder -> onAlbumLoaded(localMediaFolder),
                        throwable -> {
                            LogUtils.e(throwable.getLocalizedMessage());
                        });
        // Until something is chosen the browse bar is shown and the grid has no bottom margin.
        showBrowseBar();
    }

    private LocalMediaFolder loadAlbum(String albumName, FolderDao folderDao) throws Exception
    {
        return folderDao.loadFolder(albumName, selectType);
    }

    private void onAlbumLoaded(LocalMediaFolder localMediaFolder) throws Exception
    {
        // The adapter is created only once the album arrives, in setupGrid.
        mediaItems = localMediaFolder.getImages();
        setupGrid();
    }

    public final void setupGrid()
    {
        mediaList.setHasFixedSize(true);
        // Three columns with 7dp gaps between cells and no outer edge spacing.
        int spanCount = 3;
        int spacing = DisplayUtils.dp2px(7, mActivity);
        boolean includeEdge = false;
        mediaList.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, spanCount);
        mediaList.setLayoutManager(gridLayoutManager);
        mediaAdapter = new MediaAdapter(mActivity, mediaItems);
        mediaList.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemClickListener(this::onItemToggled);
    }

    @Override
    public void setStatusBar()
    {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initListener()
    {
        mView.findViewById(R.id.fl_select_empty).setOnClickListener(this::onBackClicked);
        mView.findViewById(R.id.tv_select_ok).setOnClickListener(this::onUploadClicked);
        clearButton.setOnClickListener(this::onClearClicked);
        // The confirm bar re-selects from the top of the grid, and the clear button drops the
        // whole selection.
        confirmBar.setOnClickListener(this::onSelectAllClicked);
    }

    public final void showConfirmBar()
    {
        clearButton.setVisibility(View.VISIBLE);
        actionBar.setVisibility(View.VISIBLE);
        browseBar.setVisibility(View.GONE);
        confirmBar.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mediaList.getLayoutParams();
        // Adds 82dp below the grid while the confirm bar is visible; showBrowseBar resets it to 0.
        linearParams.bottomMargin = DisplayUtils.dp2px(82, mActivity);
        mediaList.setLayoutParams(linearParams);
        mediaList.requestLayout();
    }

    public final void showBrowseBar()
    {
        clearButton.setVisibility(View.GONE);
        actionBar.setVisibility(View.GONE);
        browseBar.setVisibility(View.VISIBLE);
        confirmBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mediaList.getLayoutParams();
        linearParams.bottomMargin = DisplayUtils.dp2px(0, mActivity);
        mediaList.setLayoutParams(linearParams);
        mediaList.requestLayout();
    }

    private void onBackClicked(View v)
    {
        navigationBack();
    }

    private void onUploadClicked(View v)
    {
        uploadSelected();
    }

    private void onClearClicked(View v)
    {
        clearSelection();
    }

    private void onSelectAllClicked(View v)
    {
        // Acts only when something is already chosen: the selection is rebuilt from the first 50
        // items and the rest are unchecked. Example: with 80 items, positions 0 to 49 are checked,
        // 50 to 79 unchecked, and the count reads 50.
        if (selectedItems != null && selectedItems.size() > 0)
        {
            selectedItems.clear();
            for (int i = 0; i < mediaItems.size(); i++)
            {
                if (i < 50)
                {
                    mediaItems.get(i).setCheck(true);
                    selectedItems.add(mediaItems.get(i));
                } else
                {
                    mediaItems.get(i).setCheck(false);
                }
            }
            mediaAdapter.notifyDataSetChanged();
            updateSelection(selectedItems);
        }
    }

    private void onItemToggled(int position)
    {
        LocalMedia mediaItem = mediaItems.get(position);
        // A new check is refused once 50 items are chosen, while unchecking is always allowed.
        if (selectedItems.size() >= 50 && !mediaItem.isCheck())
        {
            ToastUtils.showToastMessage(mActivity, getString(R.string.link_more_than_50));
            return;
        }

        mediaItem.setCheck(!mediaItem.isCheck());
        mediaAdapter.notifyDataSetChanged();
        if (mediaItem.isCheck())
        {
            // The contains check keeps an item from being listed twice.
            if (!selectedItems.contains(mediaItem))
            {
                selectedItems.add(mediaItem);
            }
        } else
        {
            selectedItems.remove(mediaItem);
        }
        updateSelection(selectedItems);
    }

    public final void uploadSelected()
    {
        if (selectedItems != null && selectedItems.size() > 0)
        {
            // Only the first chosen item's mime type is read: 1 goes to uploadImages and any other
            // value to uploadVideos.
            LocalMedia media = selectedItems.get(0);
            List<String> uploadPaths = collectPaths(selectedItems);
            boolean hasMissingFile = false;
            for (String path : uploadPaths)
            {
                File file = new File(path);
                // One missing file abandons the whole upload with a toast and leaves the selection
                // intact.
                if (!file.exists())
                {
                    hasMissingFile = true;
                    break;
                }
            }
            if (hasMissingFile)
            {
                showToast(R.string.deleted_upload_str);
                return;
            }
            if (1 == media.getMimeType())
            {
                uploadImages(uploadPaths);
            } else
            {
                uploadVideos(uploadPaths);
            }
        } else
        {
            // With nothing chosen a toast matching the type appears; type 0 shows nothing.
            if (selectType == 1)
            {
                ToastUtils.showToastMessage(mActivity, getResources().getString(R.string.select_empty_p));
            } else if (selectType == 2)
            {
                ToastUtils.showToastMessage(mActivity, getResources().getString(R.string.select_empty_v));
            }
        }
    }

    /**
     * Returns the paths in selection order; null or an empty list gives an empty list.
     */
    public final List<String> collectPaths(List<LocalMedia> mediaList)
    {
        List<String> paths = new ArrayList<>();
        if (mediaList != null && mediaList.size() > 0)
        {
            for (int i = 0; i < mediaList.size(); i++)
            {
                LocalMedia media = mediaList.get(i);
                paths.add(media.getPath());
            }
        }
        return paths;
    }

    public final void uploadVideos(List<String> uploadStr)
    {
        // Queues the upload, resets selection state, sets the flag under
        // UploadKeys.getUploadFlagKey() to true, shows the success toast and navigates back.
        SMBManager.getInstance().smbFileUpload(uploadStr, uploadPath, vpnId);
        finishSelection();
        SPUtils.putBoolean(UploadKeys.getUploadFlagKey(), true);
        showToast(R.string.upload_success_str);
        navigationBack();
    }

    public final void uploadImages(List<String> uploadStr)
    {
        SMBManager.getInstance().smbFileUpload(uploadStr, uploadPath, vpnId);
        finishSelection();
        SPUtils.putBoolean(UploadKeys.getUploadFlagKey(), true);
        showToast(R.string.upload_success_str);
        navigationBack();

    }

    /**
     * Restores the browse bar, empties selectedItems and resets the title, then navigates back.
     */
    public final void finishSelection()
    {
        showBrowseBar();
        selectedItems.clear();
        updateTitle(selectType);
        navigationBack();
    }

    /**
     * A non-empty selection puts its size in the title for type 1 or 2 and shows the confirm bar;
     * an empty one shows the browse bar and the plain title.
     */
    public final void updateSelection(List<LocalMedia> selectedMedia)
    {
        if (selectedMedia != null && selectedMedia.size() > 0)
        {
            if (selectType == 1)
            {
                titleView.setText(String.format(getString(R.string.select_picture_tip), String.valueOf(selectedMedia.size())));
            } else if (selectType == 2)
            {
                titleView.setText(String.format(getString(R.string.select_video_tip), String.valueOf(selectedMedia.size())));
            }
            showConfirmBar();
        } else
        {
            showBrowseBar();
            updateTitle(selectType);
        }
    }

    public final void updateTitle(int type)
    {
        if (type == 1)
        {
            titleView.setText(getResources().getText(R.string.selected_picture_str));
        } else if (type == 2)
        {
            titleView.setText(getResources().getText(R.string.select_video_str));
        }
    }

    /**
     * Each chosen item is unchecked before the list is emptied, so the grid redraws with no marks.
     * updateSelection then restores the browse bar and the title.
     */
    public final void clearSelection()
    {
        if (selectedItems != null && selectedItems.size() > 0)
        {

            Iterator<LocalMedia> iterator = selectedItems.iterator();
            while (iterator.hasNext())
            {
                LocalMedia media = iterator.next();
                media.setCheck(false);
            }
            mediaAdapter.notifyDataSetChanged();
            selectedItems.clear();
            updateSelection(selectedItems);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (database != null)
        {
            database.close();
        }
    }
}
