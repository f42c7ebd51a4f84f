/*
 * Reads the current account's SMB transfer records, turns each kind into a flat list with header
 * rows, and returns both lists in one map for the view model. createTransferObservable is the
 * entry point and wraps loadTransferData in a single-item Rx chain. loadTransferData calls
 * buildTransferItems once per record kind, with dataType 0 for downloads and 1 for uploads.
 */
package com.brivatia.resource.ui.filetransfermanager;

import android.app.Application;

import app.session.UserInfoController;

import com.brivatia.appcommon.utils.StorageUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.model.BaseModel;
import com.brivatia.common.utils.BuildConfig;
import com.brivatia.resource.bean.SmbTransFileMultiEnpty;
import com.brivatia.smblib.SMBManager;
import com.brivatia.smblib.bean.SambaTransferBean;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件传输 Model。
 *
 * <p>负责把 SMB 传输记录转换成列表层可直接消费的数据结构。</p>
 */
public class FileTransferModel extends BaseModel {

    public FileTransferModel(Application application) {
        super(application);
    }

    /**
     * 读取当前用户的上传、下载记录并转成列表数据。
     */
    private Map<String, List<SmbTransFileMultiEnpty>> loadTransferData(Integer key) throws Exception {
        // The key argument is unused. The map keys here must match the ones FileTransferViewModel
        // reads back.
        Map map = new HashMap();
        String userId = UserInfoController.getInstance().getUserInfo().getAccount();
        // 下载记录
        List<SambaTransferBean> downList = SMBManager.getInstance().getSmbDownloadAndUploadFiles(userId, 3);
        // 上传记录
        List<SambaTransferBean> upList = SMBManager.getInstance().getSmbDownloadAndUploadFiles(userId, 4);
        map.put("KEY_DOWNLOAD_DATA", buildTransferItems(downList, 0));
        map.put("KEY_UPLOAD_DATA", buildTransferItems(upList, 1));
        return map;
    }

    /**
     * 把原始传输记录按状态拆成两组列表项，每组前加一个标题项。
     */
    public final List<SmbTransFileMultiEnpty> buildTransferItems(List<SambaTransferBean> beans, int dataType) {
        List list1 = new ArrayList();
        List list2 = new ArrayList();
        List result = new ArrayList();
        // Records whose status is 8 form the second group and all others form the first, keeping
        // input order inside each group.
        for (SambaTransferBean bean : beans) {
            SmbTransFileMultiEnpty multiEnpty = new SmbTransFileMultiEnpty();
            multiEnpty.setSambaTransferBean(bean);
            // 状态为 8 的项归入第二组
            if (bean.getStatus() == 8) {
                multiEnpty.setItemType(dataType == 0 ? 3 : 8);
                list2.add(multiEnpty);
            } else {
                multiEnpty.setItemType(dataType == 0 ? 1 : 6);
                list1.add(multiEnpty);
            }
        }
        // 第一组
        if (list1.size() > 0) {
            SmbTransFileMultiEnpty title = new SmbTransFileMultiEnpty();
            title.setItemType(dataType == 0 ? 0 : 5);
            result.add(title);
            result.addAll(list1);
        }
        // 第二组
        if (list2.size() > 0) {
            SmbTransFileMultiEnpty title1 = new SmbTransFileMultiEnpty();
            title1.setItemType(dataType == 0 ? 2 : 7);
            if (dataType == 0) {
                // 下载分组标题记录本地保存目录
                String localPath = ((SmbTransFileMultiEnpty) list2.get(0)).getSambaTransferBean().getLocalPath();
                localPath = localPath.substring(0, localPath.lastIndexOf(File.separator));
                title1.setLocalPath(BuildConfig.hasQ() ? StorageUtils.getDownloadPath(false) : localPath);
            }
            result.add(title1);
            result.addAll(list2);
        }
        return result;
    }

    /**
     * 创建传输页初始化的 Rx 链路。
     */
    public Observable<Map<String, List<SmbTransFileMultiEnpty>>> createTransferObservable() {
        // just(1) emits once, so the records are read once per subscription. An exception thrown
        // by loadTransferData reaches the subscriber's error callback.
        return Observable.just(1).map(key -> loadTransferData(key)).compose(SubscribeUtils.applyObservableSchedulers());
    }
}
