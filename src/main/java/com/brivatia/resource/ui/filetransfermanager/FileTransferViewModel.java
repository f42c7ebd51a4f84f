/*
 * Holds the transfer screen's UI state in SingleLiveEvent fields and loads the two transfer lists
 * through FileTransferModel. loadTransferData subscribes to the model's chain, and
 * applyTransferData copies the map's download and upload lists into their fields. Callers should
 * use the getters rather than the public fields: each getter passes its field to createLiveData
 * and stores the result back. No field is assigned anywhere else, so each stays null until its
 * getter has run. The fragment observes the top and bottom bar flags, and its buttons call the two
 * mode setters.
 */
package com.brivatia.resource.ui.filetransfermanager;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.resource.bean.SmbTransFileMultiEnpty;

import java.util.List;
import java.util.Map;

/**
 * 文件传输列表 ViewModel。
 *
 * <p>各 LiveData 字段在首次获取时懒加载创建。</p>
 */
public class FileTransferViewModel extends BaseViewModel<FileTransferModel> {

    public static final String TAG = "FileTransferViewModel";

    public SingleLiveEvent<Boolean> topBarVisible;

    public SingleLiveEvent<Boolean> cancelVisible;

    public SingleLiveEvent<Boolean> downloadPanelVisible;

    public SingleLiveEvent<Boolean> uploadPanelVisible;

    public SingleLiveEvent<Boolean> downloadBarVisible;

    public SingleLiveEvent<Boolean> uploadBarVisible;

    public SingleLiveEvent<Boolean> bottomBarVisible;

    public SingleLiveEvent<Boolean> selectAllVisible;

    /**
     * 下载任务列表数据
     */
    public SingleLiveEvent<List<SmbTransFileMultiEnpty>> downloadData;

    /**
     * 上传任务列表数据
     */
    public SingleLiveEvent<List<SmbTransFileMultiEnpty>> uploadData;

    public FileTransferViewModel(Application application, FileTransferModel model) {
        super(application, model);
    }

    /**
     * 将初始化链路返回的传输数据写入对应的 LiveData。
     */
    private void applyTransferData(Map data) throws Exception {
        // The keys must match the ones FileTransferModel puts in the map, and a missing key would
        // set null. setValue needs the main thread, so this relies on the schedulers applied in
        // the model's chain.
        List downloadList = (List) data.get("KEY_DOWNLOAD_DATA");
        List uploadList = (List) data.get("KEY_UPLOAD_DATA");
        getDownloadData().setValue(downloadList);
        getUploadData().setValue(uploadList);
    }

    /**
     * 同时更新下载栏与上传栏的显示状态。
     */
    public void setDownloadMode(boolean editable) {
        // Writes the same value to both bar flags; the fragment's right button calls this with
        // true.
        getDownloadBarVisible().setValue(editable);
        getUploadBarVisible().setValue(editable);
    }

    /**
     * 同时更新下载面板与上传面板的显示状态。
     */
    public void setUploadMode(boolean editable) {
        // Writes the same value to both panel flags; the fragment's left button calls this with
        // true.
        getDownloadPanelVisible().setValue(editable);
        getUploadPanelVisible().setValue(editable);
    }

    public SingleLiveEvent<Boolean> getDownloadPanelVisible() {
        // Storing the result back means later calls pass the already created instance to
        // createLiveData.
        return downloadPanelVisible = createLiveData(downloadPanelVisible);
    }

    public SingleLiveEvent<Boolean> getDownloadBarVisible() {
        return downloadBarVisible = createLiveData(downloadBarVisible);
    }

    public SingleLiveEvent<Boolean> getCancelVisible() {
        return cancelVisible = createLiveData(cancelVisible);
    }

    public SingleLiveEvent<List<SmbTransFileMultiEnpty>> getDownloadData() {
        return downloadData = createLiveData(downloadData);
    }

    public SingleLiveEvent<Boolean> getTopBarVisible() {
        return topBarVisible = createLiveData(topBarVisible);
    }

    public SingleLiveEvent<Boolean> getBottomBarVisible() {
        return bottomBarVisible = createLiveData(bottomBarVisible);
    }

    public SingleLiveEvent<Boolean> getUploadPanelVisible() {
        return uploadPanelVisible = createLiveData(uploadPanelVisible);
    }

    public SingleLiveEvent<Boolean> getUploadBarVisible() {
        return uploadBarVisible = createLiveData(uploadBarVisible);
    }

    public SingleLiveEvent<Boolean> getSelectAllVisible() {
        return selectAllVisible = createLiveData(selectAllVisible);
    }

    public SingleLiveEvent<List<SmbTransFileMultiEnpty>> getUploadData() {
        return uploadData = createLiveData(uploadData);
    }

    /**
     * 启动传输页初始化数据加载。
     */
    public void loadTransferData() {
        // 初始化界面数据
        accept(mModel.createTransferObservable().subscribe(data -> {
            // On success the map is applied to the list fields. On failure only the message is
            // logged, and the list fields keep whatever they held before.
            applyTransferData(data);
        }, error -> LogUtils.i(TAG, "filetransferviewmodel initdata failure, error msg = " + error.getMessage())));
    }

    public void setTopBarVisible(boolean visible) {
        // The fragment observes this flag and passes each value to updateBarVisibility, where
        // showing is skipped while its right button is already visible.
        getTopBarVisible().setValue(visible);
    }

    public void setBottomBarVisible(boolean visible) {
        // Feeds the same fragment handler as the top bar flag, so the later of the two writes
        // decides the buttons.
        getBottomBarVisible().setValue(visible);
    }
}
