/*
 * Opens an SMB connection to a device, lists its shares or the entries of a disk share directory,
 * and sorts those listings for display. startConnect authenticates with the device's host, user
 * name and password. In share mode it fills the shared list mDatas with one entry per disk share
 * whose name does not end in $; otherwise it only reports whether the connection stayed up.
 * connectDiskShare reuses the host and credentials stored by startConnect, so it depends on
 * startConnect having run first. getRootFileList and getFileList clear and refill the same mDatas
 * list, which the sort methods then reorder in place with folders first.
 */
package com.brivatia.smbj;

import android.text.TextUtils;
import android.util.Log;

import com.brivatia.smbj.bean.SmbDevice;
import com.brivatia.smbj.bean.SmbFile;
import com.brivatia.smbj.bean.SortSmbType;
import com.brivatia.smbj.config.SmbParams;
import com.brivatia.smbj.interfaces.ISmbConnectFailListener;
import com.brivatia.appcommon.utils.FileUtils;

import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.connection.Connection;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.Share;
import com.rapid7.client.dcerpc.mssrvs.ServerService;
import com.rapid7.client.dcerpc.mssrvs.dto.NetShareInfo0;

import java.io.IOException;
import java.text.CollationKey;
import java.text.Collator;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class SmbConnect {

    /**
     * Last disk share connected while enumerating shares; each DiskShare found in startConnect or
     * connectDiskShare overwrites it.
     */
    private DiskShare mShare;
    private AuthenticationContext authenticationContext;
    private Connection connection;
    private String host, userName, passWd;
    private SmbDevice smbDevice;
    /**
     * Single list shared by every listing method: each call clears and refills it and returns the
     * same instance, so a caller holding an earlier result sees it replaced.
     */
    private List<SmbFile> mDatas = new LinkedList<>();
    /**
     * When true, startConnect enumerates shares and needs at least one disk share to report
     * success.
     */
    private boolean isShare;
    private com.hierynomus.smbj.session.Session session;
    private String shareName;
    private static final String TAG = SmbConnect.class.getSimpleName();

    /**
     * Only stores the device; nothing touches the network until startConnect reads its host and
     * credentials.
     */
    public SmbConnect(SmbDevice smbDevice, boolean isShare) {
        this.smbDevice = smbDevice;
        this.isShare = isShare;
    }

    /**
     * Returns true only when the connection is still up after authentication and, in share mode,
     * at least one disk share was collected. A null device returns false without connecting.
     * Failures in connect or authenticate propagate before the try block, so no session is closed
     * for them.
     */
    public boolean startConnect() throws IOException {
        boolean isConnected = false;
        if (smbDevice != null) {
            host = smbDevice.getHost();
            userName = smbDevice.getUserName();
            passWd = smbDevice.getPassword();
            // A new client is built on each call from the shared SmbParams.cfg configuration.
            com.hierynomus.smbj.SMBClient client = new com.hierynomus.smbj.SMBClient(SmbParams.cfg);
            connection = client.connect(host);
            // 身份认证上下文
            authenticationContext = new AuthenticationContext(userName, passWd.toCharArray(), "");
            session = connection.authenticate(authenticationContext);
            try {
            boolean authenticated = session.getConnection().isConnected();
            // 服务器服务
            if (isShare) {
                // Opens a DCE/RPC transport to the server service over this session, which is how
                // share names are enumerated.
                com.rapid7.client.dcerpc.transport.RPCTransport transport = com.rapid7.client.dcerpc.transport.SMBTransportFactories.SRVSVC.getTransport(session);
                ServerService server = new ServerService(transport);
                mDatas.clear();
                for (NetShareInfo0 share : server.getShares0()) {
                    // Names ending in $ are the hidden administrative shares such as IPC$ or C$,
                    // which are skipped.
                    if (share.getNetName().endsWith("$")) {
                        continue;
                    }
                    shareName = share.getNetName();
                    Share kshare = session.connectShare(shareName);
                    // Only disk shares (DiskShare) are kept. mShare ends up as the last one kept.
                    if (kshare instanceof DiskShare) {
                        mShare = (DiskShare) kshare;
                        mDatas.add(new SmbFile(true, true, shareName, null, 0L));
                    }
                }
                // With no disk share found, isConnected stays false even though authentication
                // succeeded.
                if (mDatas != null && mDatas.size() != 0) {
                    isConnected = authenticated;
                }
            } else {
                // Outside share mode, success only means the connection stayed up after
                // authentication.
                isConnected = authenticated;
            }
            } finally {
                // The session is closed on every path, also when an earlier step throws.
                try {
                    // Only the session ends here; the connection field stays open, which
                    // isConnect, close and connectDiskShare rely on.
                    session.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isConnected;
    }

    /**
     * Exceptions are printed, not rethrown, so this can be called repeatedly or before any
     * connection exists.
     */
    public void close() {
        try {
            if (connection != null && connection.isConnected()) {
                connection.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 连接并返回指定名称的共享磁盘，未找到时返回 null
     */
    public DiskShare connectDiskShare(String defaultDiskName) throws Exception {
        // Reconnects with the host and credentials stored by startConnect only when the connection
        // is missing or dropped; otherwise the existing connection and authentication context are
        // reused.
        if (connection == null || !connection.isConnected()) {
            // 获取连接与身份认证上下文
            com.hierynomus.smbj.SMBClient manager = new com.hierynomus.smbj.SMBClient(SmbParams.cfg);
            connection = manager.connect(host);
            authenticationContext = new AuthenticationContext(userName, passWd.toCharArray(), "");
        }
        // A fresh session is authenticated on every call, whether or not the connection was
        // reused.
        session = connection.authenticate(authenticationContext);
        if (session.getConnection().isConnected()) {
            com.rapid7.client.dcerpc.transport.RPCTransport transport = com.rapid7.client.dcerpc.transport.SMBTransportFactories.SRVSVC.getTransport(session);
            ServerService server = new ServerService(transport);
            for (NetShareInfo0 share : server.getShares0()) {
                if (share.getNetName().endsWith("$")) {
                    continue;
                }
                shareName = share.getNetName();
                Share kshare = session.connectShare(shareName);
                if (kshare instanceof DiskShare) {
                    mShare = (DiskShare) kshare;
                }
                // Returns as soon as the current share name equals the requested one; mShare is
                // then the latest DiskShare seen. A null or empty name never matches, so every
                // share is connected and the method falls through to return null.
                if (!TextUtils.isEmpty(defaultDiskName) && defaultDiskName.equals(this.shareName)) {
                    return mShare;
                }
            }
            // Reached only when no share matched. The session is closed before returning null,
            // while a returned share keeps its session open for later listing.
            session.close();
        }
        return null;
    }

    /**
     * 获取根结点文件列表
     */
    public List<SmbFile> getRootFileList(DiskShare shareName) {
        // A null share returns mDatas unchanged, so the caller gets the previous listing rather
        // than an empty list.
        if (mDatas == null || shareName == null) {
            return mDatas;
        }
        String path = null;
        List<FileIdBothDirectoryInformation> fileList;
        // try-with-resources closes the directory handle before the entries are processed; a
        // failure in open or list propagates and leaves mDatas untouched.
        try (com.hierynomus.smbj.share.Directory directory =
                shareName.openDirectory(path, EnumSet.of(com.hierynomus.msdtyp.AccessMask.GENERIC_READ),
                        null,
                        SMB2ShareAccess.ALL,
                        com.hierynomus.mssmb2.SMB2CreateDisposition.FILE_OPEN,
                        null)) {
            fileList = directory.list();
        }
        // Cleared only after a successful listing, then refilled in the order the server returned.
        mDatas.clear();
        for (FileIdBothDirectoryInformation fileInfo : fileList) {
            if (!FileUtils.isValidFileName(fileInfo.getFileName())) {
                continue;
            }
            // The displayed time is the entry's last write time, converted to epoch milliseconds
            // for FileUtils.formatTime.
            String createTime = FileUtils.formatTime(fileInfo.getLastWriteTime().toDate().getTime());
            // isFolder opens each entry separately, one extra server round trip per entry; at the
            // root the bare file name is already the path within the share.
            mDatas.add(new SmbFile(isFolder(shareName, fileInfo.getFileName()), fileInfo.getFileName(), createTime, fileInfo.getEndOfFile()));
        }
        return mDatas;
    }

    /**
     * 获取当前缓存的文件列表
     */
    public List<SmbFile> getSmbRootFileList() {
        // Returns whatever the most recent listing call left in the shared list, without
        // contacting the server.
        return mDatas;
    }

    /**
     * 针对非根节点选择返回子目录列表
     */
    public List<SmbFile> getFileList(DiskShare diskShare, String shareName) {
        // As in getRootFileList, a null share returns the previous listing unchanged.
        if (mDatas == null || diskShare == null) {
            return mDatas;
        }
        List<FileIdBothDirectoryInformation> fileList;
        try (com.hierynomus.smbj.share.Directory directory =
                diskShare.openDirectory(shareName, EnumSet.of(com.hierynomus.msdtyp.AccessMask.GENERIC_READ),
                        null,
                        SMB2ShareAccess.ALL,
                        com.hierynomus.mssmb2.SMB2CreateDisposition.FILE_OPEN,
                        null)) {
            fileList = directory.list();
        }
        mDatas.clear();
        for (FileIdBothDirectoryInformation fileInfo : fileList) {
            if (!FileUtils.isValidFileName(fileInfo.getFileName())) {
                continue;
            }
            String createTime = FileUtils.formatTime(fileInfo.getLastWriteTime().toDate().getTime());
            // Child paths use a backslash separator, e.g. folder docs and entry a.txt give
            // docs\a.txt, so isFolder can open the entry relative to the share.
            String sharePath = shareName + "\\" + fileInfo.getFileName();
            mDatas.add(new SmbFile(isFolder(diskShare, sharePath), fileInfo.getFileName(), createTime, fileInfo.getEndOfFile()));
        }
        return mDatas;
    }

    /**
     * 判断传入路径是否为文件夹
     */
    private boolean isFolder(DiskShare diskShare, String shareName) {
        // Opens the entry read-only and reads its standard information; any exception, such as an
        // entry that cannot be opened, counts as not a folder.
        try {
            try (com.hierynomus.smbj.share.DiskEntry entry = diskShare.open(shareName, EnumSet.of(com.hierynomus.msdtyp.AccessMask.GENERIC_READ),
                            null,
                            SMB2ShareAccess.ALL,
                            com.hierynomus.mssmb2.SMB2CreateDisposition.FILE_OPEN,
                            null)) {
                return entry.getFileInformation().getStandardInformation().isDirectory();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 创建目录
     */
    private void mkSmbDir(DiskShare diskShare, String remoteFilePath) {
        if (diskShare == null) return;
        if (remoteFilePath.equals("")) {
            //根目录不处理
            return;
        }
        //说明是多层级操作
        if (remoteFilePath.contains("/") || remoteFilePath.contains("\\")) {
            String tempPath = "";
            String[] fileArray = new String[0];
            if (remoteFilePath.contains("/")) {
                // StringUtils.split drops empty segments, so leading, trailing or doubled
                // separators yield no empty directory names.
                fileArray = org.apache.commons.lang3.StringUtils.split(remoteFilePath, "/");
            }
            if (remoteFilePath.contains("\\")) {
                fileArray = org.apache.commons.lang3.StringUtils.split(remoteFilePath, "\\");
            }

            if (fileArray.length == 0) return;
            // Each growing prefix is checked and created in turn, e.g. a/b/c creates a, then a\b,
            // then a\b\c, since a child cannot be created before its parent.
            for (String mFile : fileArray) {
                tempPath = tempPath + mFile;
                if (!diskShare.folderExists(tempPath)) {
                    diskShare.mkdir(tempPath);
                }
                tempPath = tempPath + "\\";
            }
        } else {
            //非多层级操作
            if (!diskShare.folderExists(remoteFilePath)) {
                diskShare.mkdir(remoteFilePath);
            }
        }
    }

    /**
     * 　动态列表排序，注:(文件夹排序后置于顶部)
     */
    private int compareSmbFiles(int sort, int order, SmbFile o1, SmbFile o2) {
        // sort picks the key: 1 name, 2 size, any other value last write time. Each comparer reads
        // order differently: with order 1 all three keys sort descending, with 0 all ascending,
        // and any other value sorts names and times ascending but sizes descending.
        int ret = 0;
        /** 排序基于中文编码集 */
        Collator collator = Collator.getInstance(Locale.CHINA);
        // 文件夹排在文件之前
        if (o1.isFolder() && !o2.isFolder()) {
            ret = -1;
            return ret;
        } else if (o2.isFolder() && !o1.isFolder()) {
            ret = 1;
            return ret;
        }
        switch (sort) {
            case 1: // 名称排序
                ret = fileNameSortByMode(order, o1,
                        o2, collator);
                break;
            case 2:    // 大小排序
                ret = fileSizeSortByMode(order, o1, o2);
                break;
            default:  // 时间排序 -- 以文件最后修改时间排序
                ret = updateTimeSortByMode(order, o1, o2);
                break;
        }
        return ret;
    }

    /**
     * 按名称比较，type 为 1 时降序
     */
    private int fileNameSortByMode(int type, SmbFile o1, SmbFile o2, Collator collator) {
        int ret = 0;
        // Collation keys compare names by the collator's language rules rather than by raw
        // character codes.
        CollationKey key1 = collator.getCollationKey(o1.getName());
        CollationKey key2 = collator.getCollationKey(o2.getName());
        if (type == 1) {
            ret = key2.compareTo(key1);
        } else {
            ret = key1.compareTo(key2);
        }
        return ret;
    }

    /**
     * 按大小比较，type 为 0 时升序
     */
    private int fileSizeSortByMode(int type, SmbFile o1, SmbFile o2) {
        int ret = 0;
        if (type == 0) {
            ret = compareFileSize(o1, o2);
        } else {
            ret = compareFileSize(o2, o1);
        }
        return ret;
    }

    /**
     * 按最后修改时间比较，t 为 1 时降序
     */
    private int updateTimeSortByMode(int t, SmbFile o1, SmbFile o2) {
        int ret = 0;
        if (t == 1) {
            ret = o2.getLastWriteTime().compareTo(o1.getLastWriteTime());
        } else {
            ret = o1.getLastWriteTime().compareTo(o2.getLastWriteTime());
        }
        return ret;
    }

    private int compareFileSize(SmbFile o1, SmbFile o2) {
        int ret = 0;
        // Only the sign of the difference matters, e.g. sizes 5 and 3 give 2 and thus 1, so the
        // result is always -1, 0 or 1.
        long size = o1.getSize() - o2.getSize();
        if (size > 0) {
            ret = 1;
        } else if (size == 0) {
            ret = 0;
        } else {
            ret = -1;
        }
        return ret;
    }

    /**
     * 获取根节点排序后的所有文件列表
     */
    public List<SmbFile> getSortRootFileList(DiskShare shareName, SortSmbType type) {
        // Sorting happens only when the listing has entries; an empty or null result is returned
        // as is.
        List<SmbFile> rootFileLists = getRootFileList(shareName);
        if (rootFileLists != null && rootFileLists.size() > 0) {
            return sortSmbFileDatas(rootFileLists, type);
        }
        return rootFileLists;
    }

    /**
     * 获取非根节点排序后的所有文件列表
     */
    public List<SmbFile> getSortFileList(DiskShare diskShare, String path, SortSmbType type) {
        List<SmbFile> rootFileLists = getFileList(diskShare, path);
        if (rootFileLists != null && rootFileLists.size() > 0) {
            return sortSmbFileDatas(rootFileLists, type);
        }
        return rootFileLists;
    }


    /**
     * SMB文件列表排序
     */
    public List<SmbFile> sortSmbFileDatas(List<SmbFile> fileLists, SortSmbType type) {
        // A null type falls back to sort 0 and order 0, which means folders first and then
        // ascending last write time.
        int order = type != null ? type.getOrderType() : 0;
        int sort = type != null ? type.getSortType() : 0;
        // Sorts the passed list in place and returns it, which for listing results is mDatas
        // itself.
        Collections.sort(fileLists, (o1, o2) -> compareSmbFiles(sort, order, o1, o2));
        return fileLists;
    }


    /**
     * 处理Smb异常时的情况
     */
    public void handleSmbException(String msg, ISmbConnectFailListener listener) {
        // String.valueOf logs a null message as the text null instead of throwing.
        Log.e(TAG, String.valueOf(msg));
        // A null or empty message is treated as a general connection failure.
        if (TextUtils.isEmpty(msg)) {
            if (listener != null) {
                listener.onSmbConnectFail();
            }
            return;
        }
        // Matching is by substring of the exception text, so the order of these checks decides
        // which callback a message with several markers triggers.
        if (msg.contains("Authentication failed for") || msg.contains("STATUS_ACCESS_DENIED")) {
            // 认证失败：区分未填写用户名密码与用户名密码错误
            if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(passWd)) {
                if (listener != null) {
                    listener.onSmbAuthNullFail();
                }
            } else {
                if (listener != null) {
                    listener.onSmbAuthFail();
                }
            }
        } else if (msg.contains("failed to connect to")) {
            if (listener != null) {
                listener.onSmbConnectFail();
            }
        } else {
            if (listener != null) {
                listener.onSmbConnectFail();
            }
        }
    }

    /**
     * 判断SMB连接是否可用
     */
    public boolean isConnect() {
        // Reflects only the transport connection, not whether a session or share is still open.
        return connection != null && connection.isConnected();
    }
}
