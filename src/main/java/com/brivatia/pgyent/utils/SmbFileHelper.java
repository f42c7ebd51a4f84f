/*
 * Keeps one process-wide browsing session on an SMB device: it holds the connection, the open disk
 * share and a backslash-separated folder path inside that share, and lists, refreshes, renames and
 * creates folders relative to that path. Blocking share calls are wrapped in RxJava Observables
 * run through SubscribeUtils.switchSchedulers. Calls must come in order: startConnect sets
 * smbDevice and smbTask, getSmbRootFileList resets the path and connects, and getNextFileDirList
 * on a root entry opens mShare before any path-relative call can work. Copy, move and transfer
 * work is passed to SmbFileOperateHelper and SmbFileTransferHelper along with the current share
 * name and path.
 */
package com.brivatia.pgyent.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.pgycommon.utils.ThreadPoolManager;
import com.brivatia.smbj.SmbConnect;
import com.brivatia.smbj.bean.SmbDevice;
import com.brivatia.smbj.bean.SmbFile;
import com.brivatia.smbj.bean.SortSmbType;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.smbj.share.DiskEntry;
import com.hierynomus.smbj.share.DiskShare;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class SmbFileHelper {
    private static final String TAG = SmbFileHelper.class.getSimpleName();
    /**
     * Set only by initSmbConnection; it is reused when the connection is rebuilt and is handed to
     * the transfer and operate helpers.
     */
    private SmbDevice smbDevice;
    /**
     * 当前需要操作的文件信息，根目录为空
     */
    private StringBuilder filePath;
    /**
     * 根目录名称
     */
    private String rootName;
    /**
     * 根目录下的文件夹名称
     */
    private String rootFileName;
    /**
     * 当前的Smb连接
     */
    private SmbConnect smbTask;
    /**
     * 用来操作文件的共享
     */
    private DiskShare mShare;

    /**
     * TextUtils.isEmpty treats null as empty, so this is false both before browsing starts and at
     * the share's top level.
     */
    public boolean couldGoBack() {
        return !TextUtils.isEmpty(filePath);
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialisation makes that happen once.
     */
    public static class SmbFileHelperInnerClass {
        private static final SmbFileHelper INSTANCE = new SmbFileHelper();

        private SmbFileHelperInnerClass() {
        }
    }

    public static SmbFileHelper getInstance() {
        return SmbFileHelperInnerClass.INSTANCE;
    }

    private SmbFileHelper() {
    }

    /**
     * Builds the share-relative path, e.g. filePath "docs\\img" and file "a.png" give
     * "docs\\img\\a.png", then runs the preview task on the shared thread pool, whose excuteTask
     * serves as the Executor; mShare must already be open.
     */
    public void preViewFile(Context context, SmbFile file) {
        String path;
        if (TextUtils.isEmpty(filePath)) {
            path = file.getName();
        } else {
            path = filePath + "\\" + file.getName();
        }
        new SmbPreViewTask(context, mShare, path, file.getName()).executeOnExecutor(ThreadPoolManager.getDefault()::excuteTask);
    }

    public String getRootFileName() {
        return rootFileName;
    }

    public String getRootName() {
        return rootName;
    }

    /**
     * Null until getSmbRootFileList first runs; an empty string means the share's top level.
     */
    public String getCurrentPath() {
        if (filePath == null) {
            return null;
        }
        return filePath.toString();
    }

    /**
     * Removes the last path segment, e.g. "docs\\img" (last separator at 4) becomes "docs", and
     * "docs" (index -1, clamped to 0) becomes "", i.e. the share root.
     */
    public void queryNextFileFailure() {
        int i = filePath.lastIndexOf("\\");
        // 没有上级目录时回到根目录
        filePath.delete(Math.max(i, 0), filePath.length());
    }

    /**
     * Closes the share and the connection on the scheduler, then emits the same device it was
     * given.
     */
    public Observable<SmbDevice> stopConnect(SmbDevice smbDevice) {
        return Observable.just(smbDevice).map(this::closeConnection).compose(SubscribeUtils.switchSchedulers());
    }

    /**
     * Emits true when a temporary folder can be created and removed in the current folder, and
     * false on any failure.
     */
    public Observable<Boolean> checkWritePermission() {
        return Observable.<Boolean>create(this::checkWriteAccess).compose(SubscribeUtils.switchSchedulers());
    }

    /**
     * Emits true only if every listed name exists under the current path; an empty list gives true
     * because the loop never runs.
     */
    public Observable<Boolean> checkSourceSmbFileExist(List<SmbFile> smbFileList) {
        return Observable.just(smbFileList).map(this::allFilesExist).compose(SubscribeUtils.switchSchedulers());
    }

    /**
     * Both paths empty counts as the same folder, matching SmbFileOperateHelper.isSamePath.
     */
    public boolean isSamePathDir(){
        return SmbFileOperateHelper.getInstance().isSamePath(filePath.toString());
    }

    public void downloadSmbFile(List<SmbFile> smbFileList, long time) {
        SmbFileTransferHelper.getInstance().downloadSmbFile(smbFileList, time, filePath.toString(),
                rootFileName, smbDevice);
    }

    public void doUploadFileList(List<String> selectList) {
        SmbFileTransferHelper.getInstance().doUploadFileList(selectList, filePath.toString(),
                rootFileName, smbDevice);
    }

    /**
     * 断开Smb连接
     *
     * @return
     */
    public SmbDevice closeConnection(SmbDevice smbDevice) throws Exception {
        // Only the close is done here; the device is returned so it can flow on through the Rx
        // chain in stopConnect.
        releaseConnection(smbDevice);
        return smbDevice;
    }

    public int getOperateFileNum() {
        return SmbFileOperateHelper.getInstance().getFileOperateSize();
    }

    public void stopAllFileOperate() {
        SmbFileTransferHelper.getInstance().stopAllTask();
        SmbFileOperateHelper.getInstance().stopAllTask();
    }
    public int getOperateType() {
        return SmbFileOperateHelper.getInstance().getOperateType();
    }

    public Observable<Boolean> setMoveOrCopyOperateOriginParams(int type, List<SmbFile> selectList) {
        return SmbFileOperateHelper.getInstance().setFileOperateParams(smbDevice,type,
                rootFileName,filePath.toString(),selectList);
    }

    public void startFileOperate(){
        SmbFileOperateHelper.getInstance().startTask(rootFileName,filePath.toString());
    }

    /**
     * 关闭共享和smb连接
     * @param smbDevice
     */
    private SmbDevice releaseConnection(SmbDevice smbDevice) throws Exception {
        // The share is closed before the connection it runs on; an IOException from the share is
        // logged so the connection is still closed, and both fields are nulled so later calls see
        // no session.
        if (mShare != null) {
            if (mShare.isConnected()) {
                try {
                    mShare.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mShare = null;
        }
        if (smbTask != null) {
            if (smbTask.isConnect()) {
                smbTask.close();
            }
            smbTask = null;
        }
        return smbDevice;
    }

    /**
     * 获取Smb目录下的内容
     */
    public Observable<List<SmbFile>> getSmbRootFileList() {
        // Resetting the path here makes browsing restart at the top; the map always yields true,
        // so loadSmbRootList always rebuilds the connection, and smbTask must already exist from
        // startConnect.
        filePath = new StringBuilder();
        return Observable.just(true).map(aBoolean -> true).
                flatMap(this::loadSmbRootList)
                .compose(SubscribeUtils.switchSchedulers());
    }

    /**
     * 每次获取到数据后都排序一次
     * @param list
     * @return
     */
    public List<SmbFile> sortSmbFile(List<SmbFile> list){
        // Without a connection the list comes back unsorted; sort field and direction come from
        // preferences, each defaulting to 0.
        if (smbTask != null){
            int type = SPUtils.getInt("ORDER_FILE_TYPE",0);
            int value = SPUtils.getInt("ORDER_FILE_MODE",0);
            SortSmbType sortType = new SortSmbType(type,value);
            list = smbTask.sortSmbFileDatas(list,sortType);
        }
        return list;
    }

    /**
     * 拿到smb下的文件列表
     * @param isSteFile
     * @return
     * @throws Exception
     */
    private ObservableSource<List<SmbFile>> loadSmbRootList(Boolean isSteFile) throws Exception {
        List<SmbFile> list = new ArrayList<>();
        // Clears the old connection's cached root list, closes it and starts a new SmbConnect for
        // the same device; mShare is not touched here.
        if (isSteFile) {
            //要查下这个是非要清空
            smbTask.getSmbRootFileList().clear();
            if (smbTask.isConnect()) {
                smbTask.close();
            }
            smbTask = new SmbConnect(smbDevice, true);
            smbTask.startConnect();
            list = smbTask.getSmbRootFileList();
        }
        return Observable.just(list);
    }

    /**
     * 获取next子目录
     */
    public Observable<List<SmbFile>> getNextFileDirList(SmbFile file) {
        // With no connection an empty list is emitted directly, without switching schedulers.
        if (smbTask != null) {
            return Observable.just(file.isRoot()).flatMap(aBoolean -> loadNextFileList(file, aBoolean)).compose(SubscribeUtils.switchSchedulers());
        } else {
            return Observable.just(new ArrayList<>());
        }
    }

    /**
     * 异步加载下一层文件列表
     *
     * @param file
     * @return
     */
    private ObservableSource<List<SmbFile>> loadNextFileList(SmbFile file, Boolean isRoot) throws Exception {
        List<SmbFile> list = new ArrayList<>();
        checkConnectStatus();
        // A root entry names a share: it is reopened when the name differs from rootFileName or
        // the current share is null or closed, and otherwise reused.
        if (isRoot) {
            if (TextUtils.isEmpty(rootFileName)) {
                rootFileName = file.getName();
                mShare = smbTask.connectDiskShare(rootFileName);
            } else {
                if (!rootFileName.equals(file.getName())) {
                    rootFileName = file.getName();
                    mShare = smbTask.connectDiskShare(rootFileName);
                } else {
                    if (mShare == null || !mShare.isConnected()) {
                        rootFileName = file.getName();
                        mShare = smbTask.connectDiskShare(rootFileName);
                    }
                }
            }
            list = smbTask.getRootFileList(mShare);
        } else {
            // Adds the segment without a leading separator at the top level, e.g. "" then "docs"
            // then "docs\\img"; the path is extended before listing, so a failed listing leaves it
            // pointing at the new folder until queryNextFileFailure trims it.
            filePath.append(TextUtils.isEmpty(filePath) ? file.getName() : "\\" + file.getName());
            list = smbTask.getFileList(mShare, filePath.toString());
        }
        return Observable.just(sortSmbFile(list));
    }

    /**
     * 链接Smb服务器
     *
     * @param smbDevice
     * @return
     */
    public Observable<Boolean> startConnect(SmbDevice smbDevice) {
        // connectToDevice first closes any previous session, then sets up the new one.
        return Observable.<Boolean>create(e -> connectToDevice(smbDevice, e)).compose(SubscribeUtils.switchSchedulers());
    }

    /**
     * 获取目录
     * @return
     */
    public Observable<List<SmbFile>> getLastSmbFileList() {
        // The separator index is taken when this is called, before the asynchronous load, e.g.
        // "docs\\img" gives 4 and "docs" gives -1.
        int i = filePath.lastIndexOf("\\");
        if (smbTask != null) {
            return Observable.just(i).flatMap(this::loadParentFileList).compose(SubscribeUtils.switchSchedulers());
        } else {
            return Observable.just(new ArrayList<>());
        }
    }

    /**
     * 获取上级文件列表
     */
    private ObservableSource<List<SmbFile>> loadParentFileList(Integer i) throws Exception {
        List<SmbFile> list = new ArrayList<>();
        checkConnectStatus();
        // A positive index trims back to the parent, e.g. "docs\\img" with 4 becomes "docs"; -1 or
        // 0 means the parent is the share root, so the path is reset and the share's top level is
        // listed.
        if (i > 0) {
            filePath.delete(i, filePath.length());
            list = smbTask.getFileList(mShare, filePath.toString());
        } else {
            filePath = new StringBuilder();
            list = smbTask.getRootFileList(mShare);
        }
        return Observable.just(sortSmbFile(list));
    }

    /**
     * Emits true once the rename succeeds; an exception from opening or renaming reaches the
     * subscriber as an error.
     */
    public Observable<Boolean> renameFile(String target, String dest) {
        return Observable.<Boolean>create(emitter -> renameFileOnShare(target, dest, emitter)).compose(SubscribeUtils.switchSchedulers());
    }

    /**
     * 重命名文件名称
     *
     * @param target 原文件名称
     * @param dest   修改后文件名称
     * @throws Exception
     */
    private void renameFileOnShare(String target, String dest, ObservableEmitter emitter) throws Exception {
        // Both names are resolved against the current folder; at the top level they stay bare
        // names.
        if (!TextUtils.isEmpty(filePath)) {
            target = filePath.toString() + "\\" + target;
        }
        if (!TextUtils.isEmpty(filePath)) {
            dest = filePath.toString() + "\\" + dest;
        }
        try (DiskEntry entry = mShare.open(target, EnumSet.of(AccessMask.DELETE, AccessMask.GENERIC_WRITE),
                EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL), SMB2ShareAccess.ALL,
                SMB2CreateDisposition.FILE_OPEN, null)) {
            // The handle is opened with DELETE and GENERIC_WRITE access and FILE_OPEN, so the
            // source must already exist; try-with-resources closes it after the rename.
            entry.rename(dest);
        }
        emitter.onNext(true);
    }

    /**
     * 新建文件夹
     *
     * @param name
     * @return
     */
    public Observable<List<SmbFile>> createNewFile(String name) {
        // The creation Observable only runs if the write check emits true; either way
        // refreshIfNeeded ignores the flag and reloads the current folder, and addNewFileToList
        // then adds the name if the listing lacks it.
        Observable<Boolean> createTask = Observable.<Boolean>create(e -> createFileOnShare(name, e)).compose(SubscribeUtils.switchSchedulers());
        return checkWritePermission().flatMap(aBoolean -> {
            if (aBoolean) {
                return createTask;
            } else {
                return Observable.just(false);
            }
        }).flatMap(this::refreshIfNeeded).map(refresh -> addNewFileToList(name, refresh)).compose(SubscribeUtils.switchSchedulers());

    }

    /**
     * 新建文件夹后若列表中还没有该文件夹则加入列表，再排序
     * @param name
     * @param smbFileList
     * @return
     * @throws Exception
     */
    private List<SmbFile> addNewFileToList(String name, List<SmbFile> smbFileList) throws Exception {
        // Linear name match; when the name is absent a new unchecked SmbFile stamped with the
        // current time is appended, and the list is then sorted like every other listing.
        boolean addNewFile = false;
        for (SmbFile file : smbFileList) {
            if (file.getName().equals(name)) {
                addNewFile = true;
                break;
            }
        }
        if (!addNewFile) {
            SmbFile newFile = new SmbFile(false, true, name, FileUtils.formatTime(System.currentTimeMillis()), 0L);
            newFile.setCheck(false);
            smbFileList.add(newFile);
        }
        return sortSmbFile(smbFileList);
    }

    /**
     * The flag is not used; the current folder is always reloaded.
     */
    private ObservableSource<List<SmbFile>> refreshIfNeeded(Boolean isRefresh) throws Exception {
        return refreshCurrentFileList();
    }

    /**
     * 创建文件夹/新建等需要刷新列表时
     * @return
     */
    public Observable<List<SmbFile>> refreshCurrentFileList() {
        // The just(1) only gives the load a stream to run on the switched schedulers.
        return Observable.just(1).flatMap(this::loadCurrentFileList).compose(SubscribeUtils.switchSchedulers());
    }

    /**
     * 刷新当前列表
     *
     * @param i
     * @return
     */
    private ObservableSource<List<SmbFile>> loadCurrentFileList(Integer i) throws Exception {
        // Reconnects if needed, then lists the share's top level for an empty path or the current
        // folder otherwise.
        checkConnectStatus();
        List<SmbFile> list = new ArrayList<>();
        if (TextUtils.isEmpty(filePath)) {
            list = smbTask.getRootFileList(mShare);
        } else {
            list = smbTask.getFileList(mShare, filePath.toString());
        }
        return Observable.just(sortSmbFile(list));
    }

    /**
     * 新建文件夹
     *
     * @param fileName
     * @return
     * @throws Exception
     */
    private void createFileOnShare(String fileName, ObservableEmitter e) throws Exception {
        // A false result means the folder already existed or the server refused with
        // SMBApiException; other exceptions reach the subscriber as errors.
        try {
            if (!TextUtils.isEmpty(filePath.toString())) {
                fileName = filePath.toString() + "\\" + fileName;
            }
            if (!mShare.folderExists(fileName)) {
                mShare.mkdir(fileName);
                e.onNext(true);
                e.onComplete();
            } else {
                e.onNext(false);
                e.onComplete();
            }
        } catch (SMBApiException smbApiException) {
            e.onNext(false);
            e.onComplete();
            LogUtils.i(TAG, "create new file failure");
        }
    }

    /**
     * The old session is closed first; if closing fails false is emitted, and completion of the
     * close stream is passed on to the caller's emitter.
     */
    private void connectToDevice(SmbDevice smbDevice, ObservableEmitter e) throws Exception {
        stopConnect(smbDevice).subscribe(device -> {
            initSmbConnection(e, device);
        }, pipeLineException -> {
            e.onNext(false);
        }, () -> e.onComplete());
    }

    private void initSmbConnection(ObservableEmitter e, SmbDevice smbDevice) throws Exception {
        this.smbDevice = smbDevice;
        // Display name is the device remark, falling back to the host when the remark is empty.
        rootName = TextUtils.isEmpty(smbDevice.getRemark()) ? smbDevice.getHost() : smbDevice.getRemark();
        // The connection object is only created here; startConnect is called later by
        // loadSmbRootList or checkConnectStatus.
        smbTask = new SmbConnect(smbDevice, true);
        e.onNext(true);
    }

    /**
     * 在当前目录下新建并删除一个临时文件夹
     */
    private Integer createTempFolderChecked(Integer i) throws Exception {
        // The test folder is named by the current millis, e.g. "docs\\<millis>" inside a folder;
        // mkdir and a non-recursive rmdir must both succeed, and any failure throws to
        // checkWriteAccess.
        String newDir;
        if (TextUtils.isEmpty(filePath)) {
            newDir = String.valueOf(System.currentTimeMillis());
        } else {
            newDir = filePath.toString() + "\\" + String.valueOf(System.currentTimeMillis());
        }
        if (!mShare.folderExists(newDir)) {
            mShare.mkdir(newDir);
        }
        mShare.rmdir(newDir, false);
        return i;
    }

    /**
     * 检测共享状态，默认重连一次，还是删除？
     *
     * @throws Exception
     */
    private void checkConnectStatus() throws Exception {
        // Reconnects once if the connection dropped, clearing its cached root list, then reopens
        // the share named rootFileName when it is null or closed; smbTask must be non-null.
        if (!smbTask.isConnect()) {
            smbTask.getSmbRootFileList().clear();
            smbTask.startConnect();
        }
        if (mShare == null || !mShare.isConnected()) {
            mShare = smbTask.connectDiskShare(rootFileName);
        }
    }

    /**
     * 校验写入权限
     * @param emitter
     * @throws Exception
     */
    private void checkWriteAccess(ObservableEmitter emitter) throws Exception {
        // Any exception from the temporary folder test becomes false on the emitter instead of an
        // error.
        Observable.just(1).map(this::createTempFolderChecked).subscribe(integer -> emitter.onNext(true), throwable -> emitter.onNext(false), emitter::onComplete);
    }

    private Boolean allFilesExist(List<SmbFile> fileList) throws Exception {
        checkConnectStatus();
        String itemPath;
        boolean isExit = true;
        for (SmbFile file : fileList) {
            if (TextUtils.isEmpty(filePath)) {
                itemPath = file.getName();
            } else {
                itemPath = filePath + "\\" + file.getName();
            }
            // Stops at the first missing name; a null share also counts as missing.
            if (mShare == null || !mShare.fileExists(itemPath)) {
                isExit = false;
                break;
            }
        }
        return isExit;
    }
}
