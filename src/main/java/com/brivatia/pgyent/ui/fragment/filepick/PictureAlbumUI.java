/*
 * Lists the device's local media albums, pictures or videos according to the "select_type"
 * argument, and opens the chosen album in the picture list screen. A loading dialog covers the
 * screen from initView until LocalMediaLoader delivers the folders to onMediaLoaded. The upload
 * destination and select type are forwarded in the navigation bundle along with the album name. On
 * destroy, every folder row in the "local-database" Room store is deleted on an Rx pipeline.
 */
package com.brivatia.pgyent.ui.fragment.filepick;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.dialog.LoadingDialog;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.base.BaseEntFragment;
import com.brivatia.pgyent.database.localmedia.FolderDao;
import com.brivatia.pgyent.database.localmedia.LocalMediaDateBase;
import com.brivatia.pgyent.utils.AppContextHolder;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.brivatia.pgyent.utils.pictureselector.entity.LocalMediaFolder;
import com.brivatia.pgyent.utils.pictureselector.loader.LocalMediaLoader;

import com.brivatia.pgyent.ui.fragment.filepick.adapter.AlbumAdapter;

import io.reactivex.Observable;

import java.util.List;

public class PictureAlbumUI extends BaseEntFragment
{

    public TextView titleView;
    public RecyclerView albumList;
    public AlbumAdapter albumAdapter;
    /**
     * 1 means pictures and 2 videos, read from "select_type" with default 0; 0 leaves the title
     * unchanged but is still passed to the loader and forwarded.
     */
    public int selectType;
    public String uploadPath;
    public LoadingDialog loadingDialog;

    @Override
    public int onBindLayout()
    {
        return R.layout.picture_album_layout;
    }

    @Override
    public void initView(View view)
    {
        // The dialog stays up until onMediaLoaded hides it.
        showLoading();
        mView.findViewById(R.id.fl_select_empty).setOnClickListener(this::onBackClicked);
        titleView = (TextView) mView.findViewById(R.id.tv_action_title_right);
        albumList = (RecyclerView) mView.findViewById(R.id.rc_album);
        initAdapter();
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // clear the cached media folders off the main thread
        Observable.just(1).map(PictureAlbumUI::clearLocalMediaCache).compose(SubscribeUtils.<Integer>switchSchedulers()).subscribe();
    }

    @Override
    public void setStatusBar()
    {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    public final void initAdapter()
    {
        albumAdapter = new AlbumAdapter(mActivity);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        albumList.setLayoutManager(linearLayoutManager);
        albumList.setAdapter(albumAdapter);
        // Each album click forwards its name string to openAlbum.
        albumAdapter.setOnItemClickListener(data -> openAlbum(data));
    }

    private void openAlbum(String albumName)
    {
        Bundle bundle = new Bundle();
        // These keys are the ones PictureListUI reads from its arguments.
        bundle.putInt("select_type", selectType);
        bundle.putString("upload_path", uploadPath);
        bundle.putString("album_name", albumName);
        navigation(R.id.action_pictureAlbumUI_to_pictureListUI, bundle);
    }

    @Override
    public void initData()
    {
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            uploadPath = arguments.getString("upload_path");
            selectType = arguments.getInt("select_type", 0);
        }
        if (selectType == 1)
        {
            titleView.setText(getResources().getText(R.string.select_picture_str));
        } else if (selectType == 2)
        {
            titleView.setText(getResources().getText(R.string.select_video_str));
        }
        // The loader gets the same select type, so the albums match the title set above.
        LocalMediaLoader localMediaLoader = new LocalMediaLoader((FragmentActivity) mActivity, selectType);
        localMediaLoader.loadAllMedia(folders -> onMediaLoaded(folders));
    }

    private void onMediaLoaded(List<LocalMediaFolder> folders)
    {
        // A null or empty result leaves the adapter as it was, but the dialog is still dismissed.
        if (folders != null && folders.size() > 0)
        {
            albumAdapter.setData(folders);
        }

        hideLoading();
    }

    private void onBackClicked(View v)
    {
        navigationBack();
    }

    public final void showLoading()
    {
        // A new dialog is created on every call and replaces the reference, so hideLoading only
        // dismisses the latest one.
        loadingDialog = new LoadingDialog(mActivity, getString(R.string.data_loading) + getString(R.string.gallery_str));

        if (!loadingDialog.isShowing())
        {
            loadingDialog.show();
        }
    }

    public void hideLoading()
    {
        if (loadingDialog != null && loadingDialog.isShowing())
        {
            loadingDialog.dismiss();
        }
    }

    /**
     * Builds its own Room instance of "local-database", the same name PictureListUI reads albums
     * from, deletes every folder row and closes it. The input is returned unchanged so the method
     * can serve as an Rx map step.
     */
    public static Integer clearLocalMediaCache(Integer integer) throws Exception
    {
        LocalMediaDateBase localMediaDateBase = Room.databaseBuilder(AppContextHolder.getInstance().getContext(),
                LocalMediaDateBase.class, "local-database").build();
        FolderDao mediaFolderDao = localMediaDateBase.mediaFolderDao();
        mediaFolderDao.deleteAll();
        localMediaDateBase.close();
        LogUtils.e("---", "delete local media files");
        return integer;
    }
}
