/*
 * Error texts. Four of them match the full text of jcifs exceptions, in Throwable.toString form
 * (class name, colon, message); the last two are plain markers defined by the library.
 */
package com.brivatia.smblib;

public class ErrorConstant {

    public static final String LOGIN_ERROR = "jcifs.smb.SmbAuthException: Logon failure: unknown user name or bad password.";
    public static final String NET_ERROR = "jcifs.smb.SmbException: Failed to connect";
    public static final String LOGIN_ERROR_TYPE = "jcifs.smb.SmbAuthException: Logon failure: account currently disabled.";
    public static final String WITHOUT_PERMISSION = "jcifs.smb.SmbAuthException: Access is denied.";
    /**
     * SMBManager's credential overload of checkSmbFileExists reports this both when the file is
     * absent and when the check throws.
     */
    public static final String SMB_FILE_EXISTS_ERROR = "SMB_FILE_EXISTS_ERROR";

    public static final String NO_ERROR_CONTENT = "NO_ERROR_CONTENT";
}
