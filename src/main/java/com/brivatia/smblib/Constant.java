/*
 * Shared constants for the SMB library. The string keys cover query, file-operation, download and
 * upload events, and most of them equal their own field names. There is also the SMB URL prefix
 * and path separator. The int codes cover operation kinds (0–4), transfer statuses (5–10) and
 * transfer errors (11–12).
 */
package com.brivatia.smblib;

public class Constant {

    public static final String SMB_DATA_QUERY_REFRESH = "SMB_DATA_QUERY_REFRESH";
    public static final String SMB_DATA_QUERY_BROADCAST = "SMB_DATA_QUERY_BROADCAST";
    public static  final String SMB_DATA_QUERY_FAILURE = "SMB_DATA_QUERY_FAILURE";

    /**
     * The start and complete values here differ from their field names, so compare against these
     * constants rather than against text built from the field name.
     */
    public static final String SMB_FILE_OPERATE_START = "SMB_FILE_OPERATE_START_BROADCAST";
    public static final String SMB_FILE_OPERATE_BROADCAST = "SMB_FILE_OPERATE_BROADCAST";
    public static  final String SMB_FILE_OPERATE_COMPLETE = "SMB_FILE_OPERATE_COMPLETE_BORADCAST";

    /**
     * Download and upload keys each run through the same five stages: start, loading, broadcast,
     * complete and failure.
     */
    public static final String SMB_FILE_DOWNLOAD_START = "SMB_FILE_DOWNLOAD_START";
    public static final String SMB_FILE_DOWNLOAD_LOADING = "SMB_FILE_DOWNLOAD_LOADING";
    public static final String SMB_FILE_DOWNLOAD_BROADCAST = "SMB_FILE_DOWNLOAD_BROADCAST";
    public static  final String SMB_FILE_DOWNLOAD_COMPLETE = "SMB_FILE_DOWNLOAD_COMPLETE";
    public static  final String SMB_FILE_DOWNLOAD_FAILURE = "SMB_FILE_DOWNLOAD_FAILURE";

    public static final String SMB_FILE_UPLOAD_START = "SMB_FILE_UPLOAD_START";
    public static final String SMB_FILE_UPLOAD_LOADING = "SMB_FILE_UPLOAD_LOADING";
    public static final String SMB_FILE_UPLOAD_BROADCAST = "SMB_FILE_UPLOAD_BROADCAST";
    public static  final String SMB_FILE_UPLOAD_COMPLETE = "SMB_FILE_UPLOAD_COMPLETE";
    public static  final String SMB_FILE_UPLOAD_FAILURE = "SMB_FILE_UPLOAD_FAILURE";

    /**
     * smb协议头
     */
    public static final String SMB_HEAD = "smb://";

    public static final String SMB_SEPARATOR = "/";

    /**
     * 移动
     */
    public static final int SMB_FILE_OPERATE_MOVE = 0;
    /**
     * 复制
     */
    public static final int SMB_FILE_OPERATE_COPY = 1;
    /**
     * 删除
     */
    public static final int SMB_FILE_OPERATE_DELETE = 2;

    /**
     * 下载
     */
    public static final int SMB_FILE_DOWNLOAD = 3;
    /**
     * 上传
     */
    public static final int SMB_FILE_UPLOAD = 4;

    /**
     * 等待中
     */
    public static final int SMB_FILE_TRANSFER_STATUS_WAIT = 5;

    /**
     * 开始
     */
    public static final int SMB_FILE_TRANSFER_STATUS_START = 6;

    /**
     * 传输中
     */
    public static final int SMB_FILE_TRANSFER_STATUS_PROGRESS = 7;

    /**
     * 成功
     */
    public static final int SMB_FILE_TRANSFER_STATUS_SUCCESS = 8;

    /**
     * 停止
     */
    public static final int SMB_FILE_TRANSFER_STATUS_STOP = 9;

    /**
     * 失败
     */
    public static final int SMB_FILE_TRANSFER_STATUS_FAILURE = 10;

    /**
     * 文件存在错误
     */
    public static final int SMB_FILE_TRANSFER_ERROR_EXISTS = 11;

    /**
     * Every int code in this class from 0 to 12 is distinct, so a code from one group can never
     * equal a code from another group.
     */
    public static final int SMB_FILE_TRANSFER_ERROR_FAILURE = 12;
}
