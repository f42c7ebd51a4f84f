package com.brivatia.smblib.functions;

import android.content.Context;

import com.brivatia.smblib.bean.SambaFile;
import com.brivatia.smblib.bean.SambaOperateErrorBean;
import com.brivatia.smblib.bean.SambaTransferBean;
import com.brivatia.smblib.inter.ISMBOperateCallback;

import java.util.List;

/**
 * 处理SAMBA操作的各项接口
 */
public interface SMBFunctionInterface {

    /**
     * 初始化SAMBA状态
     */
    void init(Context context);

    /**
     * 开始连接服务器
     */
    void startConnect(String userName, String userPwd, String userDomain);

    /**
     * 根据路径切换文件目录
     * @param path 目录路径
     */
    void queryData(String path);


    /**
     * 批量复制或者剪切文件
     * @param sourceFiles 源文件
     * @param targetFilePath 目标路径
     * @param copyOrCut 复制或剪切
     */
    void smbFileOperate(Context context, List<SambaFile> sourceFiles, String targetFilePath, int copyOrCut);

    /**
     * 下载远程文件到本地
     * @param downloadFiles 所要下载的文件
     * @param downDir 下载的目录
     * @param uniqueTag 用于唯一标识一个任务
     */
    void smbFileDownload(List<SambaFile> downloadFiles, String downDir, String uniqueTag, boolean isScanUp);

    /**
     * 批量上传本地文件到远程
     * @param uploadFilePaths 所要上传的文件
     * @param targetCurrentPath 目标路径
     * @param tag 用于唯一标识一个任务
     */
    void smbFileUpload(List<String> uploadFilePaths, String targetCurrentPath, String tag);

    /**
     * 判断当前是否正在进行文件的剪切或复制操作
     * @return true:正在操作中 false:没有操作
     */
    boolean hasSMBFileOperating();

    /**
     * 停止全部的任务
     */
    void stopAllTask();

    /**
     * 读取下载和上传任务的数据
     * @param downloadOrUpload 下载 or 上传
     * @return 包含全部的数据
     */
    List<SambaTransferBean> getSmbDownloadAndUploadFiles(String userKey, int downloadOrUpload);

    /**
     * 重置下载和上传任务的状态
     */
    void resetSmbDownloadAndUploadTaskStatus();

    /**
     * 取消文件操作
     */
    void cancelSmbFileOperate();

    /**
     * 启动下载或者上传的任务
     * @param downUpBean 启动本Bean的下载或者上传
     * @param downOrUpTask 下载 or 上传
     */
    void reStartDownloadOrUploadTask(SambaTransferBean downUpBean, int downOrUpTask);

    /**
     * 删除下载或者上传的任务
     * @param downUpBean 删除本Bean的下载或者上传
     * @param downOrUpTask 下载 or 上传
     */
    void deleteDownloadOrUploadTask(SambaTransferBean downUpBean, int downOrUpTask);

    /**
     * 停止一个下载或者上传任务
     * @param downUpBean 停止本Bean的下载或者上传
     * @param downOrUpTask 下载 or 上传
     */
    void stopDownloadOrUploadTask(SambaTransferBean downUpBean, int downOrUpTask);


    /**
     * 在当前目录新建文件夹
     */
    void mkNewDir(String fileDirName, ISMBOperateCallback sambaOperateCallback);

    /**
     * 检测远程文件是否存在
     * @param remoteFilePath 远程文件的地址
     */
    void checkSmbFileExists(String remoteFilePath, ISMBOperateCallback sambaOperateCallback);


    /**
     * 重命名文件
     * @param oldSambaFilePath 老的文件名
     * @param newSambaFileName 新的文件名
     * @param sambaOperateCallback 响应
     */
    void renameSmbFile(String oldSambaFilePath, String newSambaFileName, ISMBOperateCallback sambaOperateCallback);

    /**
     * 获取上传或者下载文件发生的错误数据集合
     * @return 返回错误集合
     */
    List<SambaOperateErrorBean> getSambaOperateErrorData();


    /**
     * 检查文件是否可读
     * @param remoteFilePath 远程文件的地址
     * @param sambaOperateCallback 回调
     */
    void checkSmbFileReadable(String remoteFilePath, ISMBOperateCallback sambaOperateCallback);

    /**
     * 检测远程目录是否可写
     * @param remoteFilePath 远程目录的地址
     */
    void checkSmbFileWritable(String remoteFilePath, ISMBOperateCallback sambaOperateCallback);

}
