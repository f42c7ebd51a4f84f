/*
 * Sets up logging for the whole process: the first getDefault call creates the single instance and
 * fixes the file name and tag, and later calls return it with their arguments ignored. init points
 * SaveLogToFileUtil at the file, sets the static hasPermission flag, applies the tag prefix to
 * LogUtils and starts one background LogThread. That thread runs once and, if the log file has
 * grown past 5 MB, rewrites it to keep only its tail.
 */
package com.brivatia.common.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.List;

public class LogManager {
    private final static String TAG = "LogManager";
    public static boolean hasPermission = false;
    private static final long maxFileSize = 5 * 1024 * 1024L;
    private static volatile LogManager mLogManager = null;
    private final String fileName;
    private final String tagName;
    private Thread mLogThread = null;
    private boolean mThreadFlag = false;
    private List<String> logList = null;

    private LogManager(String fileName, String tagName) {
        this.fileName = fileName;
        this.tagName = tagName;
    }

    public static LogManager getDefault(String fileName, String tagName) {
        if (null == mLogManager) {
            synchronized (LogManager.class) {
                if (null == mLogManager) {
                    mLogManager = new LogManager(fileName, tagName);
                }
            }
        }
        return mLogManager;
    }

    /**
     * The flag stops a second init from calling start on the same Thread, which Thread forbids;
     * the trim therefore runs at most once per instance.
     */
    private void startLogThread() {
        if (null == mLogThread) {
            mLogThread = new Thread(new LogThread());
        }
        if (!mThreadFlag) {
            mLogThread.start();
            mThreadFlag = true;
        }
    }

    public List<String> getLog() {
        return logList;
    }

    /**
     * Joins the entries of logList with a newline after each; a null list gives an empty string.
     */
    public String getLogData() {
        int size = 0;
        if (null != logList) {
            size = logList.size();
        }
        StringBuilder stringBuilder = new StringBuilder(1000);
        for (int i = 0; i < size; i++) {
            stringBuilder.append(logList.get(i));
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    public void init() {
        SaveLogToFileUtil.getInstance().setFileName(fileName);
        hasPermission = true;
        startLogThread();
        LogUtils.setCustomTagPrefix(tagName);
    }

    /**
     * Trims the log file to its last maxFileSize bytes once it grows beyond that size.
     */
    public class LogThread implements Runnable {
        @Override
        public void run() {
            BufferedReader reader = null;
            RandomAccessFile os = null;
            try {
                File old = new File(fileName);
                Log.d("Path", old.getAbsolutePath());
                // A missing file gets its parent directories created and then has length 0, so the
                // size check below returns without trimming.
                if (!old.exists()) {
                    old.getParentFile().mkdirs();
                }
                if (old.length() <= maxFileSize) {
                    return;
                }
                File temp = new File(old.getParent() + "/temp_pgy_ent_log" + System.currentTimeMillis() + ".txt");

                reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
                os = new RandomAccessFile(temp, "rw");
                os.seek(0);
                // Skips the excess as characters before copying, so a 6 MB file keeps about its
                // last 5 MB; the first copied line may begin mid-line, and every line is written
                // back with a newline.
                reader.skip(old.length() - maxFileSize);
                String line;
                while ((line = reader.readLine()) != null) {
                    line += "\n";
                    os.write(line.getBytes());
                }
                reader.close();
                os.close();
                // The temp file replaces the original only after both streams are closed; the
                // finally block closes them quietly again when an exception cut the copy short.
                old.delete();
                old = new File(fileName);
                temp.renameTo(old);
            } catch (Exception e) {
                Log.i(TAG, "LogManager>>>>" + e.getMessage());
                e.printStackTrace();
            } finally {
                CloseUtils.closeQuietly(os, reader);
            }
        }
    }
}
