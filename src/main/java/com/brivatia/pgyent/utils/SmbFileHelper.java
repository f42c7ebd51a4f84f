package com.brivatia.pgyent.utils;

import android.content.Context;
import android.text.TextUtils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.smbj.SmbConnect;
import com.brivatia.smbj.bean.SmbDevice;
import com.brivatia.smbj.bean.SmbFile;
import com.brivatia.smbj.bean.SortSmbType;

import d.e.c.a_2;
import d.e.g.b_2;
import d.e.g.r;
import d.e.g.t;
import d.e.l.l.c_2;

import e.a.j_2;
import e.a.k_2;
import e.a.m;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Singleton that tracks one SMB browsing session: the device, its connection, the open share and
 * the current folder. filePath holds the folder relative to the share root, with segments joined
 * by "\\", so "" means the share root.
 */
public class SmbFileHelper {
    private static final String TAG = SmbFileHelper.class.getSimpleName();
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
    private c_2 mShare;

    /**
     * TextUtils.isEmpty also treats a null filePath as empty, so this returns false both before
     * the first listing and at the share root.
     */
    public boolean couldGoBack() {
        return !TextUtils.isEmpty(filePath);
    }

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
     * Paths are built relative to the share: "a.txt" at the root, "docs\\a.txt" when filePath is
     * "docs".
     */
    public void preViewFile(Context context, SmbFile file) {
        String path;
        if (TextUtils.isEmpty(filePath)) {
            path = file.getName();
        } else {
            path = filePath + "\\" + file.getName();
        }
        new SmbPreViewTask(context, mShare, path, file.getName()).executeOnExecutor(ThreadPoolManager.getDefault().getmExecutorService());
    }

    public String getRootFileName() {
        return rootFileName;
    }

    public String getRootName() {
        return rootName;
    }

    public String getCurrentPath() {
        if (filePath == null) {
            return null;
        }
        return filePath.toString();
    }

    /**
     * Drops the last segment that loadNextFileList appended before its listing failed. For
     * example, "a\\b\\c" becomes "a\\b", and "a" (index -1, clamped to 0) becomes "".
     */
    public void queryNextFileFailure() {
        int i = filePath.lastIndexOf("\\");
        // 没有上级目录时回到根目录
        filePath.delete(Math.max(i, 0), filePath.length());
    }

    public j_2<SmbDevice> stopConnect(SmbDevice smbDevice) {
        return j_2.J(smbDevice).K(this::closeConnection).h(SubscribeUtils.switchSchedulers());
    }

    /**
     * Write access is probed by creating a temporary folder in the current directory. Any
     * exception from that probe yields false rather than an error.
     */
    public j_2<Boolean> checkWritePermission() {
        return j_2.o(this::checkWriteAccess).h(SubscribeUtils.switchSchedulers());
    }

    /**
     * An empty list yields true.
     */
    public j_2<Boolean> checkSourceSmbFileExist(List<SmbFile> smbFileList) {
        return j_2.J(smbFileList).K(this::allFilesExist).h(SubscribeUtils.switchSchedulers());
    }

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

    public j_2<Boolean> setMoveOrCopyOperateOriginParams(int type, List<SmbFile> selectList) {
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
        if (mShare != null) {
            if (mShare.E()) {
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
    public j_2<List<SmbFile>> getSmbRootFileList() {
        filePath = new StringBuilder();
        return j_2.J(true).K(aBoolean -> true).
                z(this::loadSmbRootList)
                .h(SubscribeUtils.switchSchedulers());
    }

    /**
     * 每次获取到数据后都排序一次
     * @param list
     * @return
     */
    public List<SmbFile> sortSmbFile(List<SmbFile> list){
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
    private m loadSmbRootList(Boolean isSteFile) throws Exception {
        List<SmbFile> list = new ArrayList<>();
        if (isSteFile) {
            //要查下这个是非要清空
            smbTask.getSmbRootFileList().clear();
            smbTask = new SmbConnect(smbDevice, true);
            smbTask.startConnect();
            list = smbTask.getSmbRootFileList();
        }
        return j_2.J(list);
    }

    /**
     * 获取next子目录
     */
    public j_2<List<SmbFile>> getNextFileDirList(SmbFile file) {
        if (smbTask != null) {
            return j_2.J(file.isRoot()).z(aBoolean -> loadNextFileList(file, aBoolean)).h(SubscribeUtils.switchSchedulers());
        } else {
            return j_2.J(new ArrayList<>());
        }
    }

    /**
     * 异步加载下一层文件列表
     *
     * @param file
     * @return
     */
    private m loadNextFileList(SmbFile file, Boolean isRoot) throws Exception {
        List<SmbFile> list = new ArrayList<>();
        checkConnectStatus();
        if (isRoot) {
            if (TextUtils.isEmpty(rootFileName)) {
                rootFileName = file.getName();
                mShare = smbTask.connectDiskShare(rootFileName);
            } else {
                if (!rootFileName.equals(file.getName())) {
                    rootFileName = file.getName();
                    mShare = smbTask.connectDiskShare(rootFileName);
                } else {
                    if (mShare == null || !mShare.E()) {
                        rootFileName = file.getName();
                        mShare = smbTask.connectDiskShare(rootFileName);
                    }
                }
            }
            list = smbTask.getRootFileList(mShare);
        } else {
            // The segment is appended before the listing, so a failed listing leaves filePath one
            // level too deep until queryNextFileFailure trims it.
            filePath.append(TextUtils.isEmpty(filePath) ? file.getName() : "\\" + file.getName());
            list = smbTask.getFileList(mShare, filePath.toString());
        }
        return j_2.J(sortSmbFile(list));
    }

    /**
     * 链接Smb服务器
     *
     * @param smbDevice
     * @return
     */
    public j_2<Boolean> startConnect(SmbDevice smbDevice) {
        return j_2.o(e -> connectToDevice(smbDevice, e)).h(SubscribeUtils.switchSchedulers());
    }

    /**
     * 获取目录
     * @return
     */
    public j_2<List<SmbFile>> getLastSmbFileList() {
        // The index is taken when this method is called, not when the listing runs.
        int i = filePath.lastIndexOf("\\");
        if (smbTask != null) {
            return j_2.J(i).z(this::loadParentFileList).h(SubscribeUtils.switchSchedulers());
        } else {
            return j_2.J(new ArrayList<>());
        }
    }

    /**
     * 获取上级文件列表
     */
    private m loadParentFileList(Integer i) throws Exception {
        List<SmbFile> list = new ArrayList<>();
        checkConnectStatus();
        if (i > 0) {
            filePath.delete(i, filePath.length());
            list = smbTask.getFileList(mShare, filePath.toString());
        } else {
            filePath = new StringBuilder();
            list = smbTask.getRootFileList(mShare);
        }
        return j_2.J(sortSmbFile(list));
    }

    public j_2<Boolean> renameFile(String target, String dest) {
        return j_2.o(emitter -> renameFileOnShare(target, dest, emitter)).h(SubscribeUtils.switchSchedulers());
    }

    /**
     * 重命名文件名称
     *
     * @param target 原文件名称
     * @param dest   修改后文件名称
     * @throws Exception
     */
    private void renameFileOnShare(String target, String dest, k_2 emitter) throws Exception {
        if (!TextUtils.isEmpty(filePath)) {
            target = filePath.toString() + "\\" + target;
        }
        if (!TextUtils.isEmpty(filePath)) {
            dest = filePath.toString() + "\\" + dest;
        }
        mShare.Z(target, EnumSet.of(a_2.DELETE, a_2.GENERIC_WRITE),
                EnumSet.of(d.e.e.a_2.FILE_ATTRIBUTE_NORMAL), r.e,
                b_2.FILE_OPEN, null).y(dest);
        emitter.onNext(true);
    }

    /**
     * 新建文件夹
     *
     * @param name
     * @return
     */
    public j_2<List<SmbFile>> createNewFile(String name) {
        j_2 createTask = j_2.o(e -> createFileOnShare(name, e)).h(SubscribeUtils.switchSchedulers());
        return checkWritePermission().z(aBoolean -> {
            if (aBoolean) {
                return createTask;
            } else {
                return j_2.J(false);
            }
        }).z(this::refreshIfNeeded).K(refresh -> addNewFileToList(name, refresh)).h(SubscribeUtils.switchSchedulers());

    }

    /**
     * 新建文件夹后若列表中还没有该文件夹则加入列表，再排序
     * @param name
     * @param smbFileList
     * @return
     * @throws Exception
     */
    private List addNewFileToList(String name, List<SmbFile> smbFileList) throws Exception {
        boolean addNewFile = false;
        for (SmbFile file : smbFileList) {
            if (file.getName().equals(name)) {
                addNewFile = true;
                break;
            }
        }
        if (!addNewFile) {
            SmbFile newFile = new SmbFile(false, true, name, FileUtils.longToString(System.currentTimeMillis()), 0L);
            newFile.setCheck(false);
            smbFileList.add(newFile);
        }
        return sortSmbFile(smbFileList);
    }

    private m refreshIfNeeded(Boolean isRefresh) throws Exception {
        if (isRefresh) {
            return refreshCurrentFileList();
        }
        return null;
    }

    /**
     * 创建文件夹/新建等需要刷新列表时
     * @return
     */
    public j_2<List<SmbFile>> refreshCurrentFileList() {
        return j_2.J(1).z(this::loadCurrentFileList).h(SubscribeUtils.switchSchedulers());
    }

    /**
     * 刷新当前列表
     *
     * @param i
     * @return
     */
    private m loadCurrentFileList(Integer i) throws Exception {
        checkConnectStatus();
        List<SmbFile> list = new ArrayList<>();
        if (TextUtils.isEmpty(filePath)) {
            list = smbTask.getRootFileList(mShare);
        } else {
            list = smbTask.getFileList(mShare, filePath.toString());
        }
        return j_2.J(sortSmbFile(list));
    }

    /**
     * 新建文件夹
     *
     * @param fileName
     * @return
     * @throws Exception
     */
    private void createFileOnShare(String fileName, k_2 e) throws Exception {
        try {
            if (!TextUtils.isEmpty(filePath.toString())) {
                fileName = filePath.toString() + "\\" + fileName;
            }
            if (!mShare.T(fileName)) {
                mShare.Y(fileName);
                e.onNext(true);
                e.onComplete();
            } else {
                e.onNext(false);
                e.onComplete();
            }
        } catch (t smbApiException) {
            e.onNext(false);
            e.onComplete();
            LogUtils.i(TAG, "create new file failure");
        }
    }

    /**
     * Any previous share and connection are released before the new device is set up.
     */
    private void connectToDevice(SmbDevice smbDevice, k_2 e) throws Exception {
        stopConnect(smbDevice).Z(device -> {
            initSmbConnection(e, device);
        }, pipeLineException -> {
            e.onNext(false);
        }, () -> e.onComplete());
    }

    private void initSmbConnection(k_2 e, SmbDevice smbDevice) throws Exception {
        this.smbDevice = smbDevice;
        // The display name falls back to the host when the remark is empty.
        rootName = TextUtils.isEmpty(smbDevice.getRemark()) ? smbDevice.getHost() : smbDevice.getRemark();
        smbTask = new SmbConnect(smbDevice, true);
        e.onNext(true);
    }

    /**
     * 在当前目录下新建并删除一个临时文件夹
     */
    private Integer createTempFolderChecked(Integer i) throws Exception {
        String newDir;
        if (TextUtils.isEmpty(filePath)) {
            newDir = String.valueOf(System.currentTimeMillis());
        } else {
            newDir = filePath.toString() + "\\" + String.valueOf(System.currentTimeMillis());
        }
        if (!mShare.T(newDir)) {
            mShare.Y(newDir);
        }
        mShare.f0(newDir, false);
        return i;
    }

    /**
     * 检测共享状态，默认重连一次，还是删除？
     *
     * @throws Exception
     */
    private void checkConnectStatus() throws Exception {
        if (!smbTask.isConnect()) {
            smbTask.getSmbRootFileList().clear();
            smbTask.startConnect();
        }
        if (mShare == null || !mShare.E()) {
            mShare = smbTask.connectDiskShare(rootFileName);
        }
    }

    /**
     * 校验写入权限
     * @param emitter
     * @throws Exception
     */
    private void checkWriteAccess(k_2 emitter) throws Exception {
        j_2.J(1).K(this::createTempFolderChecked).Z(integer -> emitter.onNext(true), throwable -> emitter.onNext(false), emitter::onComplete);
    }

    /**
     * Stops at the first missing entry. A null mShare counts as missing.
     */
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
            if (mShare == null || !mShare.S(itemPath)) {
                isExit = false;
                break;
            }
        }
        return isExit;
    }
}
