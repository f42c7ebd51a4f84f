/*
 * Shared SMB client constants: transfer state codes, status strings, handler message codes,
 * error-text fragments, and one smbj configuration built once and reused.
 */
package com.brivatia.smbj.config;

import com.hierynomus.smbj.SmbConfig;

public interface SmbParams {
    int MAX_FILE_TRANSFER_COUNT = 50;

    int SMB_BEGIN = 0;
    int SMB_PROGRESS = 1;
    int SMB_UPLOAD = 2;
    int SMB_DOWNLOAD = 1;
    int SMB_PAUSE = 2;
    int SMB_END = 3;
    int SMB_EXCEPTION = 4;
    String SMB_CONNECT_OK = "smb_connect_ok";
    String SMB_CONNECT_FAIL = "smb_connect_fail";
    String SMB_TRANSFER_START = "smb_transfer_start";
    String SMB_TRANSFER_END = "smb_transfer_end";
    String SMB_AUTH_FAIL = "smb_auth_fail";
    String SMB_AUTH_NULL_FAIL = "smb_auth_null_fail";
    String SMB_TIME_OUT = "smb_time_out";
    String SMB_HEAD = "smb:";
    String SMB_ROOT_SHARE = "smb_root_share";
     // 发送消息用
    int MSG_DEFAULT_VALUE = 1000;
    /**
     * Message codes count up from 1000, so MSG_FILE_COUNT is 1001 and MSG_RENAME_FILE below is
     * 1014.
     */
    int MSG_FILE_COUNT = MSG_DEFAULT_VALUE + 1;
    // 刷新刷新列表UI
    int MSG_REFRESH_DATA = MSG_DEFAULT_VALUE + 2;
    int MSG_NO_WRITE_PERMISSION = MSG_DEFAULT_VALUE + 3;
    int MSG_FILE_MOVE_CHECK = MSG_DEFAULT_VALUE + 4;
    int MSG_FOLDER_EXIST = MSG_DEFAULT_VALUE + 5;
    int MSG_NEW_FOLDER = MSG_DEFAULT_VALUE + 6;
    int MSG_FILE_MOVE = MSG_DEFAULT_VALUE + 7;
    int MSG_NEW_FOLDER_ERROR = MSG_DEFAULT_VALUE + 8;
    int MSG_UPLOAD_FILE = MSG_DEFAULT_VALUE + 9;
    int MSG_UPLOAD_IMAGE = MSG_DEFAULT_VALUE + 10;
    int MSG_UPLOAD_VIDEO = MSG_DEFAULT_VALUE + 11;
    int MSG_DISMISS_DIALOG = MSG_DEFAULT_VALUE + 12;
    int MSG_SHOW_FILE_BOTTOM = MSG_DEFAULT_VALUE + 13;
    int MSG_RENAME_FILE = MSG_DEFAULT_VALUE + 14;

    /**
     * Download codes sit in 101 to 105 and upload codes in 201 to 205, apart from the 1001 to 1014
     * range.
     */
    int MSG_DOWNLOAD_BEGIN = 101;
    int MSG_DOWNLOAD_FINISH = 102;
    int MSG_DOWNLOAD_FAIL = 103;
    int MSG_DOWNLOAD_FILE_NOT_FOUND = 104;
    int MDG_DOWNLOAD_DELETE = 105;

    String DOWNLOAD_PAUSE_SUCCESS = "download_pause_success";
    String DOWNLOAD_DELETE_SUCCESS = "download_delete_success";
    /**
     * Matches the SMB status name for a requested object that does not exist.
     */
    String DOWNLOAD_FILE_NOT_FOUND_ERROR = "STATUS_OBJECT_NAME_NOT_FOUND";

    // 上传任务
    int MSG_UPLOAD_BEGIN = 201;
    int MSG_UPLOAD_FINISH = 202;
    int MSG_UPLOAD_FAIL = 203;
    int MSG_UPLOAD_FILE_NOT_FOUND = 204;
    int MDG_UPLOAD_DELETE = 205;

    String UPLOAD_PAUSE_SUCCESS = "upload_thread_success";
    String UPLOAD_DELETE_SUCCESS = "upload_delete_success";
    String UPLOAD_FILE_NOT_FOUND_ERROR = "No such file or directory";

    //用户名密码验证失败返回异常信息
    String SMB_AUTH_FAIL_ERROR = "Authentication failed for";
    //分享服务器时,连接错误返回异常信息
    String SMB_CONNECT_FAIL_ERROR = "failed to connect to";
    String SMB_DISK_SHARE_CLOSE_ERROR = "DiskShare has already been closed";
    String SMB_STATUS_ACCESS_DENIED_ERROR = "STATUS_ACCESS_DENIED";
    /**
     * As an interface field it is implicitly static and final, so one config is built when the
     * interface is first initialised and is shared by every user.
     */
    SmbConfig cfg = createCfg();

    /**
     * The Java literal is a single backslash, the separator SMB share paths use.
     */
    String FILE_SEPARATOR = "\\";

    // 构建共享的 SMB 客户端配置
    static SmbConfig createCfg(){
        SmbConfig.Builder builder = SmbConfig.builder();

        // Multi-protocol negotiate lets the client offer several SMB dialects at once, and the
        // Bouncy Castle provider supplies the cryptography.
        builder.withMultiProtocolNegotiate(true);
        builder.withSecurityProvider(new com.hierynomus.security.bc.BCSecurityProvider());
        return builder.build();
    }
}
