/*
 * Implements SMBFunctionInterface on top of jCIFS. It keeps one CIFSContext for the server and
 * credentials it is given, lists remote directories, checks existence, read and write access,
 * creates directories and renames files, and passes transfers and move/copy/delete jobs to
 * SMBDownUpTaskManager and SMBFileOperateManager. startConnect stores the server and credentials,
 * rebuilds the context and lists the share root; queryData lists later paths with that same
 * context, so startConnect must run first. Listings run on a pool thread, refill the shared data
 * list under its lock, and post a message code to mHandler, which broadcasts the result through
 * ObserverManager on the main thread. If a listing fails with anonymous credentials, the class
 * switches to user credentials and connects again once.
 */
package com.brivatia.smblib.functions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.ThreadUtils;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.pgycommon.utils.ThreadPoolManager;
import com.brivatia.smblib.bean.SambaFile;
import com.brivatia.smblib.bean.SambaOperateErrorBean;
import com.brivatia.smblib.bean.SambaTransferBean;
import com.brivatia.smblib.database.SambaTransferDatabase;
import com.brivatia.smblib.downuptask.SMBDownUpTaskManager;
import com.brivatia.smblib.inter.ISMBOperateCallback;
import com.brivatia.smblib.operatetask.BaseSMBFileOperateTask;
import com.brivatia.smblib.operatetask.SMBFileCopyTask;
import com.brivatia.smblib.operatetask.SMBFileDeleteTask;
import com.brivatia.smblib.operatetask.SMBFileMoveTask;
import com.brivatia.smblib.operatetask.SMBFileOperateManager;

import io.reactivex.Observable;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import jcifs.CIFSContext;
import jcifs.CIFSException;
import jcifs.config.PropertyConfiguration;
import jcifs.context.BaseContext;
import jcifs.smb.NtlmPasswordAuthenticator;
import jcifs.smb.SmbException;
import jcifs.smb.SmbFile;

public class SMBJCIFSFunctionImpl implements SMBFunctionInterface {

    private static final String TAG = "SMBJCIFSFunctionImpl";
    /**
     * Message codes posted by the listing methods and decoded in mHandler.handleMessage; each maps
     * to one SMB_DATA_QUERY_BROADCAST message.
     */
    private static final int REFRESH_DATA_WHAT = 0;
    private static final int QUERY_DATA_FAILURE = 1;
    private static final int LOGIN_SMB_ERROR_WITH_WRONG_USERNAME_OR_PASS = 2;
    private static final int SMB_QUERY_WITHOUT_PERMISSION = 3;
    /**
     * Written by queryData and queryRootData before the pool task starts, then read by the fetch
     * methods on the pool thread. It is also copied into each listed entry's parentPath.
     */
    private String currentQueryPath;//当前查询路径
    /**
     * Last successful listing. It is filled on the pool thread and read on the main thread by
     * mHandler, so every access locks on the list itself.
     */
    private List<SambaFile> data = new ArrayList<>();
    /**
     * Built by resetContext and used by getSmbFileConnect for every remote path. Replacing it
     * changes the credentials that all later operations use.
     */
    private CIFSContext mContext;
    /**
     * Copied into every transfer bean. getContext may replace an empty value with "guest" and an
     * empty password.
     */
    private String userName;
    private String password;
    private static final int CONTEXT_WITH_ANYONE = 1;
    private static final int CONTEXT_WITH_USER = 2;
    /**
     * Either CONTEXT_WITH_ANYONE or CONTEXT_WITH_USER. startConnect chooses it from the password,
     * and fetchFilesWithRetry can change it from anonymous to user.
     */
    private int contextType;
    private String serverIp;

    /**
     * Builds one download bean for each SambaFile, skipping any whose remote path already matches
     * a stored row of type 3 for this vpnId. For example, with files a and b where a is already
     * stored, only b is queued. The local target is localPath plus the separator plus the file
     * name. The caller's list is untyped, so a non-SambaFile element throws ClassCastException and
     * the Observable error branch runs.
     */
    private List<SambaTransferBean> createDownloadTasks(String localPath, String vpnId, boolean flag, List it) throws Exception {
        File file = new File(localPath);
        // mkdir creates only the last path element, and its boolean result is not checked.
        if (!file.exists()) {
            file.mkdir();
        }

        List<SambaTransferBean> list = new ArrayList<>();
        // Existing download rows are loaded once, before the loop. Duplicates inside the same
        // request are not compared with each other.
        List<SambaTransferBean> upb = SambaTransferDatabase.getInstance(null).getSambaTransferDao()
                .getAllByVpnIdAndType(vpnId, 3);
        for (int i = 0; i < it.size(); i++) {
            SambaFile sambaFile = (SambaFile) it.get(i);
            String remotePath = sambaFile.getPath();
            boolean isReDownload = false;
            for (int j = 0; j < upb.size(); j++) {
                if (upb.get(j).getRemotePath().equals(remotePath)) {
                    isReDownload = true;
                    break;
                }
            }
            if (!isReDownload) {
                SambaTransferBean transferBean = new SambaTransferBean();
                transferBean.setType(3);
                transferBean.setUserName(userName);
                transferBean.setPass(password);
                transferBean.setFileName(sambaFile.getName());
                transferBean.setRemotePath(sambaFile.getPath());
                transferBean.setUid(System.currentTimeMillis());
                transferBean.setVpnId(vpnId);
                transferBean.setLocalPath(localPath + File.separator + sambaFile.getName());
                transferBean.setSaveToData(flag);
                list.add(transferBean);
                // Pausing one millisecond before the next bean spaces out the currentTimeMillis
                // values used as uid.
                ThreadUtils.sleep(1L);
            }
        }
        return list;
    }

    private List<SambaTransferBean> createUploadTasks(String vpnId, String remotePath, List it) throws Exception {
        List<SambaTransferBean> list = new ArrayList<>();
        List<SambaTransferBean> upb = SambaTransferDatabase.getInstance(null).getSambaTransferDao()
                .getAllByVpnIdAndType(vpnId, 4);
        for (int i = 0; i < it.size(); i++) {
            String localFilePath = (String) it.get(i);
            // The file name is the text after the last "/". If the path has no "/", lastIndexOf
            // returns -1, so the whole string is used.
            String fileName = localFilePath.substring(localFilePath.lastIndexOf("/") + 1);
            String remoteFilePath = remotePath + fileName;
            boolean isReUpload = false;
            for (int j = 0; j < upb.size(); j++) {
                if (upb.get(j).getRemotePath().equals(remoteFilePath)) {
                    isReUpload = true;
                    break;
                }
            }
            SambaTransferBean transferBean = new SambaTransferBean();
            transferBean.setVpnId(vpnId);
            transferBean.setUid(System.currentTimeMillis());
            transferBean.setType(4);
            transferBean.setLocalPath(localFilePath);
            transferBean.setUserName(userName);
            transferBean.setPass(password);
            transferBean.setSaveToData(true);
            // For a clash, the current milliseconds go before the last extension. "report.pdf"
            // with a time of 123 becomes "report123.pdf". "README" becomes "README123". "a.tar.gz"
            // becomes "a.tar123.gz".
            if (isReUpload) {
                int dotIndex = fileName.lastIndexOf(".");
                if (dotIndex < 0) {
                    fileName += String.valueOf(System.currentTimeMillis());
                } else {
                    String extName = fileName.substring(dotIndex + 1);
                    fileName = fileName.substring(0, dotIndex);
                    fileName += String.valueOf(System.currentTimeMillis()) + "." + extName;
                }
                remoteFilePath = remotePath + fileName;
            }
            transferBean.setFileName(fileName);
            transferBean.setRemotePath(remoteFilePath);
            list.add(transferBean);
            ThreadUtils.sleep(1L);
        }
        return list;
    }

    /**
     * Replaces mContext with a new anonymous or credentialed context, depending on contextType.
     * Whether or not close() reports success, the old reference is dropped and a new context is
     * built. It returns serverIp unchanged, so the Observable chain in startConnect passes the
     * root URL on to queryRoot.
     */
    private String resetContext(String serverIp) throws Exception {
        if (contextType == CONTEXT_WITH_ANYONE) {
            if (mContext == null) {
                mContext = getAnonymousCredentialsContext();
            } else {
                boolean isClose = mContext.close();
                if (isClose) {
                    mContext = getAnonymousCredentialsContext();
                } else {
                    mContext = null;
                    mContext = getAnonymousCredentialsContext();
                }
            }
        } else {
            if (mContext == null) {
                mContext = getContext();
            } else {
                boolean isClose = mContext.close();
                if (isClose) {
                    mContext = getContext();
                } else {
                    mContext = null;
                    mContext = getContext();
                }
            }
        }
        return serverIp;
    }

    private void queryRoot(String root) throws Exception {
        queryRootData(root);
    }

    /**
     * Both checks open a new SmbFile on the current context. Connection or URL errors are thrown
     * to the Observable in the public check methods.
     */
    private Boolean fileExists(String path) throws Exception {
        SmbFile smbFile = getSmbFileConnect(path);
        return smbFile.exists();
    }

    private Boolean isReadable(String path) throws Exception {
        SmbFile smbFile = getSmbFileConnect(path);
        return smbFile.canRead();
    }

    /**
     * Both context builders read their jCIFS settings from the JVM system properties, so any
     * jcifs.* properties set there apply to every context.
     */
    private CIFSContext getAnonymousCredentialsContext() throws CIFSException {
        Properties properties = System.getProperties();
        BaseContext baseContext = new BaseContext(new PropertyConfiguration(properties));
        return baseContext.withAnonymousCredentials();
    }

    private CIFSContext getContext() throws CIFSException{
        Properties properties = System.getProperties();
        BaseContext baseContext = new BaseContext(new PropertyConfiguration(properties));
        // An empty user name becomes "guest" with an empty password. Because this writes the
        // fields, later transfer beans also carry "guest".
        if (TextUtils.isEmpty(userName)) {
            userName = "guest";
            password = "";
        }
        return baseContext.withCredentials(new NtlmPasswordAuthenticator(userName, password));
    }

    /**
     * Tests write access by creating and then deleting a file named after the current
     * milliseconds, such as "123.txt", inside path. Path must end with a separator. It returns
     * true once both calls finish. Any failure is thrown, so checkSmbFileWritable reports it as
     * "Failed to connect".
     */
    private Boolean isWritable(String path) throws Exception {
        String fileName = System.currentTimeMillis() + ".txt";
        SmbFile smbFile = getSmbFileConnect(path + fileName);
        smbFile.createNewFile();
        smbFile.delete();
        return true;

    }

    /**
     * mkNewDir passes tmpPath as both arguments, so path is the full URL of the directory to
     * create. The result is a status string, not an exception: "NO_ERROR_CONTENT" on success,
     * "SMB_FILE_EXISTS_ERROR" if the path exists, or one of the two jCIFS message texts.
     * Exceptions other than CIFSException and MalformedURLException reach the caller's error
     * branch.
     */
    private String createNewDir(String path, String newName) throws Exception {

        try {
            SmbFile smbFile = getSmbFileConnect(path);
            if (!smbFile.exists()) {
                smbFile.mkdir();
                smbFile.setReadWrite();
            } else {
                //文件名已存在
                return "SMB_FILE_EXISTS_ERROR";
            }
        } catch (CIFSException | MalformedURLException e) {
            LogUtils.e(TAG, "create smb new file failure");
            String errorMsg = e.toString();
            LogUtils.e(TAG, "errorMsg" + " value = " + errorMsg);
            // The match is on the exact toString text of the exception. Any other message,
            // including other auth failures, is reported as a connect failure.
            if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                return "jcifs.smb.SmbAuthException: Access is denied.";
            } else {
                return "jcifs.smb.SmbException: Failed to connect";
            }
        }
        return "NO_ERROR_CONTENT";
    }


    /**
     * 查询smb文件
     */
    private void queryRootData(String queryPath) {
        // The path is recorded on the calling thread before the task is queued, so a later
        // queryData call can overwrite it before this listing reads it.
        this.currentQueryPath = queryPath;
        ThreadPoolManager.getDefault().excuteTask(() -> {
            fetchFilesWithRetry();
        });
    }

    /**
     * Lists currentQueryPath on the pool thread and publishes the result through data and
     * mHandler. On failure it makes no retry; it posts one of three failure codes instead.
     */
    private void fetchFiles() {
        SmbFile smbFile = null;
        try {
            smbFile = getSmbFileConnect(currentQueryPath);
            SmbFile[] files = smbFile.listFiles();
            List<SambaFile> result = new ArrayList<>();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    SmbFile temp = files[i];
                    try {
                        // 跳过命名管道
                        if (temp.getType() != 16) {
                            SambaFile sambaFile = new SambaFile();
                            sambaFile.setLastModify(temp.getLastModified());
                            sambaFile.setName(temp.getName());
                            // Type 0 marks a directory and 1 anything else. Only regular files get
                            // a size, so directories keep the bean's default totalSize.
                            sambaFile.setType(temp.isDirectory() ? 0 : 1);
                            if (temp.isFile()) {
                                sambaFile.setTotalSize(temp.getContentLengthLong());
                            }
                            sambaFile.setPath(temp.getPath());
                            sambaFile.setParentPath(currentQueryPath);
                            result.add(sambaFile);
                        }
                    } catch (SmbException e) {

                    } finally {
                        // Each child SmbFile is closed whether or not it was added.
                        temp.close();
                    }
                }
            } else {
                LogUtils.e(TAG, "files is empty");
            }
            // The new list is built outside the lock and swapped in as one step, so the main
            // thread never sees a partly filled list.
            synchronized (data) {
                if (!data.isEmpty()) {
                    data.clear();
                }
                data.addAll(result);
            }
            // Sent even when nothing was listed, so observers get an empty list for an empty
            // directory. The handler passes a copy of data.
            mHandler.sendEmptyMessage(REFRESH_DATA_WHAT);
            smbFile.close();
        } catch (Exception e) {
            if (smbFile != null) {
                smbFile.close();
            }
            e.printStackTrace();
            LogUtils.e(TAG, "start smb connect failure");
            synchronized (data) {
                if (!data.isEmpty()) {
                    currentQueryPath = data.get(0).getParentPath();
                }
            }
            String errorMsg = e.toString();
            if (!TextUtils.isEmpty(errorMsg)) {
                //用户名密码错误
                if (errorMsg.equals("jcifs.smb.SmbAuthException: Logon failure: unknown user name or bad password.")) {
                    mHandler.sendEmptyMessage(LOGIN_SMB_ERROR_WITH_WRONG_USERNAME_OR_PASS);
                } else if (errorMsg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                    //Access is denied.
                    mHandler.sendEmptyMessage(SMB_QUERY_WITHOUT_PERMISSION);
                } else {
                    mHandler.sendEmptyMessage(QUERY_DATA_FAILURE);
                }
            } else {
                mHandler.sendEmptyMessage(QUERY_DATA_FAILURE);
            }
        }
    }

    /**
     * Same listing as fetchFiles, used only for the root listing that startConnect triggers. On
     * failure it does not restore currentQueryPath, and an anonymous failure leads to a reconnect
     * instead of a failure broadcast.
     */
    private void fetchFilesWithRetry() {
        SmbFile smbFile = null;
        try {
            smbFile = getSmbFileConnect(currentQueryPath);
            SmbFile[] files = smbFile.listFiles();
            List<SambaFile> result = new ArrayList<>();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    SmbFile temp = files[i];
                    try {
                        // 跳过命名管道
                        if (temp.getType() != 16) {
                            SambaFile sambaFile = new SambaFile();
                            sambaFile.setLastModify(temp.getLastModified());
                            sambaFile.setName(temp.getName());
                            sambaFile.setType(temp.isDirectory() ? 0 : 1);
                            if (temp.isFile()) {
                                sambaFile.setTotalSize(temp.getContentLengthLong());
                            }
                            sambaFile.setPath(temp.getPath());
                            sambaFile.setParentPath(currentQueryPath);
                            result.add(sambaFile);
                        }
                    } catch (SmbException e) {

                    } finally {
                        temp.close();
                    }
                }
            } else {
                LogUtils.e(TAG, "files is empty");
            }
            synchronized (data) {
                if (!data.isEmpty()) {
                    data.clear();
                }
                data.addAll(result);
            }
            mHandler.sendEmptyMessage(REFRESH_DATA_WHAT);
            smbFile.close();
        } catch (Exception e) {
            if (smbFile != null) {
                smbFile.close();
            }
            e.printStackTrace();
            LogUtils.e(TAG, "start smb connect failure for " + e.getMessage());
            // The switch to user credentials allows only one extra attempt. If the credentialed
            // listing also fails, contextType is no longer anonymous, so the failure is broadcast.
            // The reconnect lists the share root again, not the path that failed.
            if (contextType == CONTEXT_WITH_ANYONE) {
                //匿名连接失败后改用账号凭证重新连接
                contextType = CONTEXT_WITH_USER;
                startConnect();
            } else {
                String errorMsg = e.toString();
                if (!TextUtils.isEmpty(errorMsg)) {
                    //用户名密码错误
                    if (errorMsg.equals("jcifs.smb.SmbAuthException: Logon failure: unknown user name or bad password.") || errorMsg.equals("jcifs.smb.SmbAuthException: Logon failure: account currently disabled.")) {
                        mHandler.sendEmptyMessage(LOGIN_SMB_ERROR_WITH_WRONG_USERNAME_OR_PASS);
                    } else if (errorMsg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                        //Access is denied.
                        mHandler.sendEmptyMessage(SMB_QUERY_WITHOUT_PERMISSION);
                    } else {
                        mHandler.sendEmptyMessage(QUERY_DATA_FAILURE);
                    }
                } else {
                    mHandler.sendEmptyMessage(QUERY_DATA_FAILURE);
                }
            }
        }
    }

    /**
     * Renames only when the source is writable and the target is not. It then also requires that
     * the source exists and the target does not. Blocked cases return the same status strings as
     * createNewDir, so renameSmbFile can pass them straight to the callback.
     */
    private String renameFile(String oldFileName, String newFileName, Integer integer) throws Exception {
        try {
            SmbFile oldFile = getSmbFileConnect(oldFileName);
            SmbFile newFile = getSmbFileConnect(newFileName);
            // A target that does not exist yet is expected to report canWrite() as false, so this
            // first test mainly checks write access on the source.
            if (oldFile.canWrite() && !newFile.canWrite()) {
                if (oldFile.exists() && !newFile.exists()) {
                    oldFile.renameTo(newFile);
                } else {
                    //重命名失败
                    return "jcifs.smb.SmbException: Failed to connect";
                }
            } else {
                //无写入权限
                return "jcifs.smb.SmbAuthException: Access is denied.";
            }
        } catch (CIFSException | MalformedURLException e) {
            LogUtils.e(TAG, "create smb new file failure");
            String errorMsg = e.toString();
            if (!TextUtils.isEmpty(errorMsg) && errorMsg.equals("jcifs.smb.SmbAuthException: Access is denied.")) {
                return "jcifs.smb.SmbAuthException: Access is denied.";
            } else {
                return "jcifs.smb.SmbException: Failed to connect";
            }
        }
        return "NO_ERROR_CONTENT";
    }

    @Override
    public void checkSmbFileExists(String path, ISMBOperateCallback callback) {
        // Success means the file exists. A missing file and a failed check both report
        // "SMB_FILE_EXISTS_ERROR", so callers cannot tell them apart.
        Observable.just(path).
                map(s -> fileExists(s)).
                compose(SubscribeUtils.<Boolean>switchSchedulers())
                .subscribe(aBoolean -> {
                    // A null callback is allowed: the check still runs and its result is dropped.
                    if (null == callback) {
                        return;
                    }
                    if (aBoolean) {
                        callback.onOperateSuccess();
                    } else {
                        callback.onOperateFailure("SMB_FILE_EXISTS_ERROR");
                    }
                }, throwable -> {
                    if (null != callback) {
                        callback.onOperateFailure("SMB_FILE_EXISTS_ERROR");
                    }
                });

    }

    @Override
    public void checkSmbFileReadable(String path, ISMBOperateCallback callback) {
        Observable.just(path).
                map(s -> isReadable(s)).
                compose(SubscribeUtils.<Boolean>switchSchedulers())
                .subscribe(aBoolean -> {
                    if (null == callback) {
                        return;
                    }
                    if (aBoolean) {
                        callback.onOperateSuccess();
                    } else {
                        // false from canRead is reported as access denied, while any thrown error
                        // is reported as a connect failure. checkSmbFileWritable follows the same
                        // split.
                        callback.onOperateFailure("jcifs.smb.SmbAuthException: Access is denied.");
                    }
                }, throwable -> {
                    if (null != callback) {
                        callback.onOperateFailure("jcifs.smb.SmbException: Failed to connect");
                    }
                });
    }

    @Override
    public void checkSmbFileWritable(String path, ISMBOperateCallback callback) {
        Observable.just(path).
                map(s -> isWritable(s)).
                compose(SubscribeUtils.<Boolean>switchSchedulers())
                .subscribe(aBoolean -> {
                    if (null == callback) {
                        return;
                    }
                    if (aBoolean) {
                        callback.onOperateSuccess();
                    } else {
                        callback.onOperateFailure("jcifs.smb.SmbAuthException: Access is denied.");
                    }
                }, throwable -> {
                    if (null != callback) {
                        callback.onOperateFailure("jcifs.smb.SmbException: Failed to connect");
                    }
                });
    }

    public SmbFile getSmbFileConnect(String path) throws CIFSException,MalformedURLException {
       SmbFile file = new SmbFile(path, mContext);
        return file;
    }

    @Override
    public boolean hasSMBFileOperating() {
        // Reports only on move, copy and delete jobs. Downloads and uploads are not counted here.
        return SMBFileOperateManager.getInstance().isLoading();
    }

    @Override
    public void init(Context context) {
        // Creates the database singleton with a Context. Other methods later fetch it with
        // getInstance(null), so init must run first.
        SambaTransferDatabase.getInstance(context);
    }

    @Override
    public void mkNewDir( String tmpPath, ISMBOperateCallback callback) {
        // The status string from createNewDir decides the callback. Only "NO_ERROR_CONTENT" counts
        // as success, and any other string is passed on unchanged.
        Observable.just(tmpPath).map(s -> createNewDir(tmpPath, s)).compose(SubscribeUtils.<String>switchSchedulers()).subscribe(s -> {
            if (null == callback) {
                return;
            }
            if ("NO_ERROR_CONTENT".equals(s)) {
                callback.onOperateSuccess();
            } else {
                callback.onOperateFailure(s);
            }
        }, throwable -> {
            if (null != callback) {
                callback.onOperateFailure("jcifs.smb.SmbException: Failed to connect");
            }
        });
    }


    @Override
    public void queryData(String path) {
        // Lists a folder with the current context and no credential fallback. Results and errors
        // arrive as ObserverManager broadcasts, not as a return value.
        this.currentQueryPath = path;
        ThreadPoolManager.getDefault().excuteTask(() -> {
            fetchFiles();
        });
    }


    @Override
    public void reStartDownloadOrUploadTask(SambaTransferBean transferBean, int taskType) {
        SMBDownUpTaskManager.getInstance().reStart(taskType, transferBean);
    }

    @Override
    public void renameSmbFile( String oldFileName, String newFileName, ISMBOperateCallback callback) {
        // The value 1 only starts the chain; the work happens inside map so it runs under
        // switchSchedulers.
        Observable.just(1).map(integer -> renameFile(oldFileName, newFileName, integer)).compose(SubscribeUtils.<String>switchSchedulers()).subscribe(s -> {
            if (null == callback) {
                return;
            }
            if ("NO_ERROR_CONTENT".equals(s)) {
                callback.onOperateSuccess();
            } else {
                callback.onOperateFailure(s);
            }
        }, throwable -> {
            if (null != callback) {
                callback.onOperateFailure("jcifs.smb.SmbException: Failed to connect");
            }
        });
    }

    @Override
    public void resetSmbDownloadAndUploadTaskStatus() {
        // Finds rows for the stored vpn id with status 7 or 5, for both transfer type 3 and type
        // 4, and writes status 9 to all of them. An empty result list is still passed to
        // updateAll.
        Observable.just(1)
                .map(integer -> {
                    List<SambaTransferBean> transferingList = new ArrayList<>();
                    transferingList.addAll(SambaTransferDatabase.getInstance(null).getSambaTransferDao()
                            .getCompleteList(SPUtils.getString("sp_vpn_id", ""), 7, 3));
                    transferingList.addAll(SambaTransferDatabase.getInstance(null).getSambaTransferDao()
                            .getCompleteList(SPUtils.getString("sp_vpn_id", ""), 5, 3));

                    List<SambaTransferBean> uploadingList = new ArrayList<>();
                    uploadingList.addAll(SambaTransferDatabase.getInstance(null).getSambaTransferDao()
                            .getCompleteList(SPUtils.getString("sp_vpn_id", ""), 7, 4));
                    uploadingList.addAll(SambaTransferDatabase.getInstance(null).getSambaTransferDao()
                            .getCompleteList(SPUtils.getString("sp_vpn_id", ""), 5, 4));

                    for (SambaTransferBean transferBean : transferingList) {
                        transferBean.setStatus(9);
                    }
                    SambaTransferDatabase.getInstance(null).getSambaTransferDao().updateAll(transferingList);


                    for (SambaTransferBean transferBean : uploadingList) {
                        transferBean.setStatus(9);
                    }
                    SambaTransferDatabase.getInstance(null).getSambaTransferDao()
                            .updateAll(uploadingList);
                    return true;
                }).compose(SubscribeUtils.<Boolean>switchSchedulers()).subscribe();
    }

    @Override
    public void smbFileDownload(List<SambaFile> files,String localPath,  String vpnId,boolean flag) {
        // Beans are built and checked against the database inside the Observable chain. Each one
        // is queued with the download manager, and downloading starts once after the whole list is
        // added. If any step fails, nothing is queued and the error is only logged.
        Observable.just(files).map(it -> {
            return createDownloadTasks(localPath, vpnId, flag, it);
        }).compose(SubscribeUtils.<List<SambaTransferBean>>switchSchedulers()).subscribe(list -> {
            for (SambaTransferBean usb : list) {
                SMBDownUpTaskManager.getInstance().addDownloadTask(usb);
            }
            SMBDownUpTaskManager.getInstance().startDownload();
        }, throwable -> {
            LogUtils.e(TAG, "add smbfile download failure");
        });
    }

    @Override
    public void smbFileOperate( Context context, List<SambaFile> files, String destPath, int operateType) {
        // operateType 0 is move, 1 is copy and 2 is delete. Any other value adds no task, but
        // startTask is still called.
        for (int i = 0; i < files.size(); i++) {
            SambaFile sambaFile = files.get(i);
            BaseSMBFileOperateTask baseFileOperateTask = null;
            if (operateType == 0) {
                baseFileOperateTask = new SMBFileMoveTask(context, sambaFile, destPath);
            } else if (operateType == 1) {
                baseFileOperateTask = new SMBFileCopyTask(context, sambaFile, destPath);
            } else if (operateType == 2) {
                baseFileOperateTask = new SMBFileDeleteTask(context, sambaFile);
            }
            if (null != baseFileOperateTask) {
                SMBFileOperateManager.getInstance().addSmbFileOperateTask(baseFileOperateTask);
            }
        }
        SMBFileOperateManager.getInstance().startTask();
    }

    @Override
    public void smbFileUpload(List<String> localPathList, String remotePath, String vpnId) {
        // Mirrors smbFileDownload for uploads, except that clashing names are renamed and not
        // skipped.
        Observable.just(localPathList).map(it -> {
            return createUploadTasks(vpnId, remotePath, it);
        }).compose(SubscribeUtils.<List<SambaTransferBean>>switchSchedulers()).subscribe(list -> {
            for (SambaTransferBean usb : list) {
                SMBDownUpTaskManager.getInstance().addUploadTask(usb);
            }
            SMBDownUpTaskManager.getInstance().startUpload();
        }, throwable -> {
            LogUtils.e(TAG, "add smbfile upload failure");
        });
    }

    @Override
    public void startConnect(String serverIp, String username, String userPass) {
        this.serverIp = serverIp;
        this.userName = username;
        this.password = userPass;
        // An empty password starts with the anonymous context, with user credentials kept as the
        // fallback. Any non-empty password goes straight to user credentials.
        if (TextUtils.isEmpty(password)) {
            contextType = CONTEXT_WITH_ANYONE;
        } else {
            contextType = CONTEXT_WITH_USER;
        }
        startConnect();
    }

    @Override
    public void stopAllTask() {
        SMBDownUpTaskManager.getInstance().stopAllTask();
        SMBFileOperateManager.getInstance().cancelTask();
    }

    private void startConnect() {
        Observable.just("smb://" + serverIp + "/").map(s -> resetContext(s)).compose(SubscribeUtils.<String>switchSchedulers()).subscribe(s -> {
            queryRoot(s);
        }, throwable -> {
            LogUtils.e(TAG, "startconnect failure");
        });
    }

    @Override
    public void cancelSmbFileOperate() {
        SMBFileOperateManager.getInstance().cancelTask();
    }

    @Override
    public List<SambaOperateErrorBean> getSambaOperateErrorData() {
        return SMBFileOperateManager.getInstance().getErrorData();
    }

    @Override
    public List<SambaTransferBean> getSmbDownloadAndUploadFiles(String vpnId, int type) {
        return SambaTransferDatabase.getInstance(null).getSambaTransferDao().getAllByVpnIdAndType(vpnId, type);
    }

    @Override
    public void deleteDownloadOrUploadTask(SambaTransferBean transferBean, int taskType) {
        // The running transfer is stopped before its database row is deleted.
        stopDownloadOrUploadTask(transferBean, taskType);
        Observable.just(transferBean).map(bean -> {
            SambaTransferDatabase.getInstance(null).getSambaTransferDao().delete(bean);
            return true;
        }).compose(SubscribeUtils.switchSchedulers()).subscribe();
    }


    @Override
    public void stopDownloadOrUploadTask(SambaTransferBean transferBean, int taskType) {
        SMBDownUpTaskManager.getInstance().stopTask(taskType, transferBean);
    }

    /**
     * Bound to the main looper, so every ObserverManager broadcast below is sent on the main
     * thread no matter which pool thread posted the code.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DATA_WHAT:
                    // Passes a copy: the next query clears and refills the list on its own thread
                    // while the observers may still read it.
                    List<SambaFile> snapshot;
                    synchronized (data) {
                        snapshot = new ArrayList<>(data);
                    }
                    ObserverManager.sendMessage("SMB_DATA_QUERY_BROADCAST", "SMB_DATA_QUERY_REFRESH", snapshot);
                    break;
                case QUERY_DATA_FAILURE:
                    ObserverManager.sendMessage("SMB_DATA_QUERY_BROADCAST", "SMB_DATA_QUERY_FAILURE");
                    break;
                case LOGIN_SMB_ERROR_WITH_WRONG_USERNAME_OR_PASS:
                    // Both credential-related codes, wrong password and disabled account, produce
                    // this same bad-password message for observers.
                    ObserverManager.sendMessage("SMB_DATA_QUERY_BROADCAST", "SMB_DATA_QUERY_FAILURE", "jcifs.smb.SmbAuthException: Logon failure: unknown user name or bad password.");
                    break;
                case SMB_QUERY_WITHOUT_PERMISSION:
                    ObserverManager.sendMessage("SMB_DATA_QUERY_BROADCAST", "SMB_DATA_QUERY_FAILURE", "jcifs.smb.SmbAuthException: Access is denied.");
                    break;
                // Unknown codes are ignored.
                default:

            }

        }
    };


}
