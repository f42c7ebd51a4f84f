/*
 * Holds the screen state as SingleLiveEvent fields; each getter passes its field to createLiveData
 * and stores the result back, and the public fields are assigned only inside those getters, so
 * callers should use the getters. loadData subscribes to the model's observable, and on success
 * applyTransferData sets the download and upload lists; a failure is only logged. The setters
 * forward UI actions: setSelectMode feeds the select-mode and action-bar events, setTitleMode the
 * top-bar and tab-bar events, and the bar setters their own single events.
 */
package com.brivatia.pgyent.ui.fragment.filetransfermanager;

import android.app.Application;

import com.brivatia.basevpn.event.SingleLiveEvent;
import com.brivatia.basevpn.mvvm.viewmodel.BaseViewModel;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgyent.bean.SmbTransFileMultiEnpty;

import java.util.List;
import java.util.Map;

/**
 * 文件传输界面ViewModel
 */
public class FileTransferViewModel extends BaseViewModel<FileTransferModel> {
    public static final String TAG = "FileTransferViewModel";
    public SingleLiveEvent<Boolean> selectModeVisible;
    public SingleLiveEvent<Boolean> topBarVisible;
    public SingleLiveEvent<Boolean> progressVisible;
    public SingleLiveEvent<List<SmbTransFileMultiEnpty>> downloadItems;
    public SingleLiveEvent<Boolean> tabBarVisible;
    public SingleLiveEvent<Boolean> actionBarVisible;
    public SingleLiveEvent<Boolean> editBarVisible;
    public SingleLiveEvent<Boolean> bottomBarVisible;
    public SingleLiveEvent<Boolean> loadingVisible;
    public SingleLiveEvent<List<SmbTransFileMultiEnpty>> uploadItems;

    public FileTransferViewModel(Application application, FileTransferModel model) {
        super(application, model);
    }

    /**
     * The map from the model is raw, so these casts are unchecked; a missing key yields null,
     * which is then set as the value.
     */
    private void applyTransferData(Map map) throws Exception {
        List<SmbTransFileMultiEnpty> downloadList = (List<SmbTransFileMultiEnpty>) map.get("KEY_DOWNLOAD_DATA");
        List<SmbTransFileMultiEnpty> uploadList = (List<SmbTransFileMultiEnpty>) map.get("KEY_UPLOAD_DATA");

        getDownloadItemsLiveData().setValue(downloadList);
        getUploadItemsLiveData().setValue(uploadList);
    }


    /**
     * Both events receive the same flag, so false turns both off together.
     */
    public void setSelectMode(boolean isSelectMode) {
        getSelectModeLiveData().setValue(isSelectMode);
        getActionBarLiveData().setValue(isSelectMode);
    }

    public SingleLiveEvent<Boolean> getSelectModeLiveData() {
        // Storing the returned event means later calls pass the same object back to
        // createLiveData, so observers and setters share it.
        return selectModeVisible = createLiveData(selectModeVisible);
    }

    /**
     * Writes the flag to the top-bar and tab-bar events; the bottom-bar event changes only through
     * setBottomBarVisible.
     */
    public void setTitleMode(boolean bottomBarVisible) {
        getTopBarLiveData().setValue(bottomBarVisible);
        getTabBarLiveData().setValue(bottomBarVisible);
    }

    public SingleLiveEvent<Boolean> getTopBarLiveData() {
        return topBarVisible = createLiveData(topBarVisible);
    }


    public SingleLiveEvent<Boolean> getProgressLiveData() {
        return progressVisible = createLiveData(progressVisible);
    }


    public SingleLiveEvent<List<SmbTransFileMultiEnpty>> getDownloadItemsLiveData() {
        return downloadItems = createLiveData(downloadItems);
    }

    /**
     * The fragment observes this event: true shows the mode buttons and hides the back button,
     * false does the reverse.
     */
    public void setBottomBarVisible(boolean visible) {
        getBottomBarLiveData().setValue(visible);
    }

    public SingleLiveEvent<Boolean> getBottomBarLiveData() {
        return bottomBarVisible = createLiveData(bottomBarVisible);
    }

    public SingleLiveEvent<Boolean> getEditBarLiveData() {
        return editBarVisible = createLiveData(editBarVisible);
    }



    public SingleLiveEvent<Boolean> getActionBarLiveData() {
        return actionBarVisible = createLiveData(actionBarVisible);
    }

    public SingleLiveEvent<Boolean> getTabBarLiveData() {
        return tabBarVisible = createLiveData(tabBarVisible);
    }



    public SingleLiveEvent<Boolean> getLoadingLiveData() {
        return loadingVisible = createLiveData(loadingVisible);
    }

    public SingleLiveEvent<List<SmbTransFileMultiEnpty>> getUploadItemsLiveData() {
        return uploadItems = createLiveData(uploadItems);
    }


    /**
     * The fragment handles this event with the same handler as the bottom-bar event.
     */
    public void setEditBarVisible(boolean b) {
        getEditBarLiveData().setValue(b);
    }

    /**
     * The Disposable from subscribe is handed to accept; on error only the message is logged and
     * the list events keep their old values.
     */
    public void loadData() {
        accept(mModel.loadTransferItemsObservable()
                .subscribe(map -> applyTransferData(map), throwable ->
                        LogUtils.i(TAG, "filetransferviewmodel initdata failure, error msg = " + throwable.getMessage())));
    }


}
