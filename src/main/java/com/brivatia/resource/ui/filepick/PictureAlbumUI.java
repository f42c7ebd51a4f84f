/*
 * Lists the device's local media folders for one media type and opens the chosen folder's grid
 * screen. initView shows a loading dialog and sets up the adapter. initData then reads the
 * "upload_path" and "select_type" arguments and starts LocalMediaLoader, whose callback fills the
 * adapter and dismisses the dialog. Tapping a folder routes to the picture list screen with those
 * two arguments plus the folder name. onDestroy empties the local media table in the
 * "local-database" Room database, the same database name PictureListUI opens to look up the
 * folder.
 */
package com.brivatia.resource.ui.filepick;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.appcommon.database.localmedia.LocalMediaDateBase;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.appcommon.utils.pictureselector.entity.LocalMediaFolder;
import com.brivatia.appcommon.utils.pictureselector.loader.LocalMediaLoader;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.dialog.LoadingDialog;
import com.brivatia.resource.R;

import app.transfer.ui.AlbumListAdapter;

import java.util.List;

/**
 * 相册选择界面。
 *
 * <p>主要功能：</p>
 * <ul>
 *     <li>扫描设备中的媒体文件（图片 / 视频）并按相册分组展示</li>
 *     <li>点击某个相册后跳转到相应的 {@link PictureListUI} 详情页</li>
 * </ul>
 */
@Route(destinationText = "resource_module_picture_album_fragment")
public class PictureAlbumUI extends BaseEntFragment {

    /**
     * 1 selects pictures and 2 videos, matching the titles set in initData; it is 0 when the
     * argument is absent, which leaves the layout's default title.
     */
    public int selectType;
    public LoadingDialog loadingDialog;

    public String uploadPath;

    public TextView titleView;
    public RecyclerView albumRecyclerView;
    public AlbumListAdapter albumAdapter;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_album_selector;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(View view) {
        // The dialog is shown before the load starts, so it is already up when onAlbumsLoaded
        // dismisses it.
        showLoading();
        mView.findViewById(R.id.fl_back).setOnClickListener(this::onBackClick);
        titleView = mView.findViewById(R.id.tv_title);
        albumRecyclerView = mView.findViewById(R.id.rv_media);

        initAlbumList();
        initData();
    }

    /**
     * Must run before initData, because the load callback writes into albumAdapter.
     */
    public final void initAlbumList() {
        albumAdapter = new AlbumListAdapter(mActivity);
        albumRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        albumRecyclerView.setAdapter(albumAdapter);
        albumAdapter.setListener(this::openAlbum);
    }

    @Override
    public void initData() {

        Bundle arguments = getArguments();
        if (arguments != null) {
            uploadPath = arguments.getString("upload_path");
            selectType = arguments.getInt("select_type", 0);
        }

        if (selectType == 1) {
            titleView.setText(getResources().getText(R.string.resource_module_select_album));
        } else if (selectType == 2) {
            titleView.setText(getResources().getText(R.string.resource_module_select_video));
        }

        // The loader receives selectType and reports the folder list through onAlbumsLoaded.
        new LocalMediaLoader((FragmentActivity) mActivity, selectType)
                .loadAllMedia((this::onAlbumsLoaded));
    }

    private void onAlbumsLoaded(List<LocalMediaFolder> localMediaFolders) {
        // A null or empty result leaves the adapter untouched, but the dialog is dismissed in
        // either case.
        if (localMediaFolders != null && localMediaFolders.size() > 0) {
            albumAdapter.setFolders(localMediaFolders);
        }
        dismissLoading();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * These bundle keys must match the ones PictureListUI reads; the folder name is later looked
     * up together with selectType.
     */
    private void openAlbum(String albumName) {
        Bundle bundle = new Bundle();
        bundle.putInt("select_type", selectType);
        bundle.putString("upload_path", uploadPath);
        bundle.putString("album_name", albumName);
        Router.getInstance()
                .build("resource_module_picture_list_fragment")
                .with(bundle)
                .navigation(getNavController());
    }

    private void onBackClick(View v) {
        navigationBack();
    }

    /**
     * A new dialog is built on each call, replacing any earlier reference.
     */
    public final void showLoading() {
        loadingDialog = new LoadingDialog(mActivity, getString(R.string.resource_module_connecting) + getString(R.string.resource_module_ellipsis));
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * After the base teardown, the local media table is emptied; the work sits inside map so that
     * it runs on the schedulers SubscribeUtils applies.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清空本地媒体缓存
        io.reactivex.Observable.just(1)
                .map(integer -> {
                    // A short-lived database instance is built just for the delete and closed in
                    // finally, so it is released even when deleteAll throws.
                    LocalMediaDateBase db = Room.databaseBuilder(AppInstance.getInstance().getContext(), LocalMediaDateBase.class, "local-database")
                            .build();
                    try {
                        db.getLocalMediaDao().deleteAll();
                    } finally {
                        db.close();
                    }
                    LogUtils.e("---", "delete local media files");
                    return integer;
                })
                .compose(SubscribeUtils.applyObservableSchedulers())
                .subscribe();
    }
}
