/*
 * Reads the saved transfer records for the current VPN id and turns them into flat lists for the
 * download and upload pages. loadTransferItemsObservable emits one value, maps it through
 * loadTransferMap and applies SubscribeUtils.switchSchedulers; loadTransferMap fetches both record
 * types from SMBManager and passes each list to buildTransferItems. Each result holds a header and
 * items for records whose status is not 8, then a header and items for status 8, stored under
 * KEY_DOWNLOAD_DATA and KEY_UPLOAD_DATA.
 */
package com.brivatia.pgyent.ui.fragment.filetransfermanager;

import android.app.Application;

import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.BuildConfig;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.bean.SmbTransFileMultiEnpty;
import com.brivatia.pgyent.database.smbfile.FileTransferDateBase;
import com.brivatia.pgyent.utils.StorageUtils;
import com.brivatia.pgyent.utils.SubscribeUtils;
import com.brivatia.smblib.SMBManager;
import com.brivatia.smblib.bean.SambaTransferBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件传输管理界面的数据模型（上传和下载列表）
 */
public class FileTransferModel extends BaseModel {

    public FileTransferModel(Application application) {
        super(application);
    }


    /**
     * The Integer is only the trigger value from Observable.just and is not read; an exception
     * thrown here reaches the subscriber's error callback.
     */
    private Map loadTransferMap(Integer integer) throws Exception {
        Map transferMap = new HashMap();
        FileTransferDateBase.getInstance(mApplication).smbFileDao();

        int downloadType = 3;
        int uploadType = 4;
        String vpnid = SPUtils.getString("sp_vpn_id", "");
        // The same query runs twice, once with the code held in downloadType and once with
        // uploadType.
        List<SambaTransferBean> dbDownlaodList =  SMBManager.getInstance().getSmbDownloadAndUploadFiles(vpnid, downloadType);
        List<SambaTransferBean> dbUploadList = SMBManager.getInstance().getSmbDownloadAndUploadFiles(vpnid, uploadType) ;

        // The second argument, 0 for downloads and 1 for uploads, selects which set of item type
        // codes the entries get.
        transferMap.put("KEY_DOWNLOAD_DATA", buildTransferItems(dbDownlaodList, 0));
        transferMap.put("KEY_UPLOAD_DATA", buildTransferItems(dbUploadList, 1));


        return transferMap;
    }

    /**
     * Splits records into two groups while keeping input order, then appends a header plus its
     * group for each group that is not empty. Example: download statuses 8, 2, 8 give item types
     * [0, 1, 2, 3, 3]. An empty input gives an empty list.
     */
    public final List<SmbTransFileMultiEnpty> buildTransferItems(List<SambaTransferBean> transferDataBean, int type) {
        List<SmbTransFileMultiEnpty> transferingItems = new ArrayList<>();
        List<SmbTransFileMultiEnpty> transferedItems = new ArrayList<>();
        List<SmbTransFileMultiEnpty> smbSuccessFileDateBeanList = new ArrayList<>();


        for (SambaTransferBean sambaTransferBean : transferDataBean) {
            SmbTransFileMultiEnpty linkMultiEnpty = new SmbTransFileMultiEnpty();
            linkMultiEnpty.setSambaTransferBean(sambaTransferBean);
            //进行中和已完成分类
            if (sambaTransferBean.getStatus() == 8) {
                // Downloads use 1 and 3 for items and 0 and 2 for headers; uploads use 6 and 8 for
                // items and 5 and 7 for headers.
                linkMultiEnpty.setItemType(type == 0 ? 3 : 8);
                transferedItems.add(linkMultiEnpty);
            } else {
                linkMultiEnpty.setItemType(type == 0 ? 1 : 6);
                transferingItems.add(linkMultiEnpty);
            }

        }


        //添加进行中
        if (transferingItems.size() > 0) {
            // A header has no SambaTransferBean and is added only when its group has items, so a
            // section is never empty.
            SmbTransFileMultiEnpty transferTitleData = new SmbTransFileMultiEnpty();
            transferTitleData.setItemType(type == 0 ? 0 : 5);
            smbSuccessFileDateBeanList.add(transferTitleData);

            smbSuccessFileDateBeanList.addAll(transferingItems);
        }

        //添加已完成
        if (transferedItems.size() > 0) {
            SmbTransFileMultiEnpty transferedTitleData = new SmbTransFileMultiEnpty();
            transferedTitleData.setItemType(type == 0 ? 2 : 7);
            if (type == 0) {
                // The download folder is taken from the first finished item's path up to its last
                // separator, for example "/a/b/f.txt" gives "/a/b".
                String localPath = transferedItems.get(0).getSambaTransferBean().getLocalPath();
                String smbDownloadFilePath = localPath.substring(0, localPath.lastIndexOf(File.separator));
                // When BuildConfig.hasQ() is true, the header uses the StorageUtils download path
                // instead of the derived folder.
                if (BuildConfig.hasQ()) {
                    transferedTitleData.setLocalPath(StorageUtils.PGY_FILE_DOWNLOAD_PATH(false));
                } else {
                    transferedTitleData.setLocalPath(smbDownloadFilePath);
                }
            }

            smbSuccessFileDateBeanList.add(transferedTitleData);
            smbSuccessFileDateBeanList.addAll(transferedItems);
        }

        return smbSuccessFileDateBeanList;
    }

    public Observable<Map<String, List<SmbTransFileMultiEnpty>>> loadTransferItemsObservable() {
        // Each subscription runs loadTransferMap once; threading comes from
        // SubscribeUtils.switchSchedulers.
        return Observable.just(1)
                .map(this::loadTransferMap)
                .compose(SubscribeUtils.switchSchedulers());
    }

}
