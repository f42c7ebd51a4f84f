/*
 * Singleton front door for SMB work. Nearly every method forwards unchanged to one
 * SMBFunctionInterface instance backed by SMBJCIFSFunctionImpl. init is where that implementation
 * and SMBFileOperateManager receive the Context, and it also stores the local save path.
 * startConnect caches the credentials so the getters can return them later. One overload of
 * checkSmbFileExists skips the implementation: it opens its own jcifs context with the given
 * account and reports through the callback after a scheduler switch.
 */
package com.brivatia.smblib;

import android.content.Context;

import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.smblib.bean.SambaFile;
import com.brivatia.smblib.bean.SambaOperateErrorBean;
import com.brivatia.smblib.bean.SambaTransferBean;
import com.brivatia.smblib.functions.SMBFunctionInterface;
import com.brivatia.smblib.functions.SMBJCIFSFunctionImpl;
import com.brivatia.smblib.inter.ISMBOperateCallback;
import com.brivatia.smblib.operatetask.SMBFileOperateManager;

import io.reactivex.Observable;

import java.util.List;

import jcifs.CIFSContext;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbFile;

public class SMBManager {
    private static final String TAG = "SMBManager";

    private String qVersionSaveLocalPath;
    private String userName;
    private String pass;
    private Context mContext;

    /**
     * Built once together with the singleton; every forwarding method below uses this one
     * instance, so switching the backend means changing only this line.
     */
    private SMBFunctionInterface smbInterface = new SMBJCIFSFunctionImpl();

    private SMBManager() {
    }

    public static SMBManager getInstance() {
        return SMBManagerInnerClass.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization guarantees a single construction even under concurrent first calls.
     */
    public static class SMBManagerInnerClass {
        private static final SMBManager INSTANCE = new SMBManager();

        private SMBManagerInnerClass() {
        }
    }

    /**
     * The same Context goes to the implementation, to this object and to SMBFileOperateManager, in
     * that order; qVersionSaveLocalPath is only stored here for the getter.
     */
    public void init(Context mContext, String qVersionSaveLocalPath) {
        this.smbInterface.init(mContext);
        this.qVersionSaveLocalPath = qVersionSaveLocalPath;
        this.mContext = mContext;
        SMBFileOperateManager.getInstance().init(this.mContext);
    }

    public void reStartDownloadOrUploadTask(SambaTransferBean sambaTransferBean, int type) {
        this.smbInterface.reStartDownloadOrUploadTask(sambaTransferBean, type);
    }

    public void resetSmbDownloadAndUploadTaskStatus() {
        this.smbInterface.resetSmbDownloadAndUploadTaskStatus();
    }

    public void smbFileUpload(List<String> localPaths, String remotePath, String remoteName) {
        this.smbInterface.smbFileUpload(localPaths, remotePath, remoteName);
    }

    public List<SambaOperateErrorBean> getSambaOperateErrorData() {
        return this.smbInterface.getSambaOperateErrorData();
    }

    public void stopDownloadOrUploadTask(SambaTransferBean sambaTransferBean, int type) {
        this.smbInterface.stopDownloadOrUploadTask(sambaTransferBean, type);
    }

    /**
     * The fields are set before forwarding, so getUserName and getPass return the new values even
     * if the forwarded call throws.
     */
    public void startConnect(String origin, String userName, String pass) {
        this.userName = userName;
        this.pass = pass;
        this.smbInterface.startConnect(origin, userName, pass);
    }

    /**
     * Null until init has run, as are getApplication's Context and the credential getters before
     * startConnect.
     */
    public String getqVersionSaveLocalPath() {
        return this.qVersionSaveLocalPath;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getPass() {
        return this.pass;
    }

    public Context getApplication() {
        return this.mContext;
    }

    public boolean hasSMBFileOperating() {
        return this.smbInterface.hasSMBFileOperating();
    }

    public void deleteDownloadOrUploadTask(SambaTransferBean sambaTransferBean, int type) {
        this.smbInterface.deleteDownloadOrUploadTask(sambaTransferBean, type);
    }

    public List<SambaTransferBean> getSmbDownloadAndUploadFiles(String vel, int type) {
        return this.smbInterface.getSmbDownloadAndUploadFiles(vel, type);
    }

    public void smbFileDownload(List<SambaFile> paths, String localPath, String vel, boolean isSaveToData) {
        this.smbInterface.smbFileDownload(paths, localPath, vel, isSaveToData);
    }

    public void smbFileOperate(Context context, List<SambaFile> paths, String targetPath, int type) {
        this.smbInterface.smbFileOperate(context, paths, targetPath, type);
    }

    /**
     * 数据查询
     *
     * @param remotePath 远端地址
     */
    public void queryData(String remotePath) {
        this.smbInterface.queryData(remotePath);
    }

    public void stopAllTask() {
        this.smbInterface.stopAllTask();
    }

    /**
     * 查询文件是否存在
     *
     * @param remotePath 远端地址
     */
    public void checkSmbFileExists(String remotePath, ISMBOperateCallback callback) {
        this.smbInterface.checkSmbFileExists(remotePath, callback);
    }

    /**
     * 验证文件是否可写
     * @param remotePath 远端地址
     */
    public void checkSmbFileWritable(String remotePath, ISMBOperateCallback callback) {
        this.smbInterface.checkSmbFileWritable(remotePath, callback);
    }

    /**
     * 重命名
     *
     * @param remotePath 原始地址
     * @param newPath    新文件地址
     */
    public void renameSmbFile(String remotePath, String newPath, ISMBOperateCallback callback) {
        this.smbInterface.renameSmbFile(remotePath, newPath, callback);
    }

    /**
     * 查询是否可读
     *
     * @param remotePath 地址
     */
    public void checkSmbFileReadable(String remotePath, ISMBOperateCallback callback) {
        this.smbInterface.checkSmbFileReadable(remotePath, callback);
    }

    /**
     * 新建文件夹
     *
     * @param remotePath 地址
     */
    public void mkNewDir(String remotePath, ISMBOperateCallback callback) {
        this.smbInterface.mkNewDir(remotePath, callback);
    }

    /**
     * 使用给定账号查询文件是否存在
     *
     * @param remotePath 远端地址
     */
    public void checkSmbFileExists(String username, String password, String remotePath, ISMBOperateCallback callback) {
        // Observable.just emits the path once, and map performs the blocking exists check.
        // Credentials come only from the arguments; those cached by startConnect are not used.
        Observable.just(remotePath).map(path -> {
            // A fresh context is built from System properties for each call and closed below, so
            // nothing is shared with other calls.
            CIFSContext context = new BaseContext(new PropertyConfiguration(System.getProperties())).withCredentials(new NtlmPasswordAuthenticator(username, password));
            // The nested finally blocks close the file and then the context, even when exists()
            // throws.
            try {
                SmbFile file = new SmbFile(path, context);
                try {
                    boolean exists = file.exists();
                    return exists;
                } finally {
                    file.close();
                }
            } finally {
                context.close();
            }
        }).compose(SubscribeUtils.switchSchedulers())
          .subscribe(exists -> {
              // With no callback the result is simply dropped; the check still ran and its
              // resources are already closed.
              if (null == callback) {
                  return;
              }
              // A missing file and a thrown error (bad login, no network) both yield
              // SMB_FILE_EXISTS_ERROR, so callers cannot tell them apart.
              if (exists) {
                  callback.onOperateSuccess();
              } else {
                  callback.onOperateFailure(ErrorConstant.SMB_FILE_EXISTS_ERROR);
              }
          }, throwable ->{
              if (callback != null) {
                  callback.onOperateFailure(ErrorConstant.SMB_FILE_EXISTS_ERROR);
              }
        });
    }
}
