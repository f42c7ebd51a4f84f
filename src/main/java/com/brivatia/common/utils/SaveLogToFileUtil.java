/*
 * Appends formatted log lines to a file on a single background thread. Callers go through
 * getInstance and the doSave* methods, which build the line on the calling thread and post it to a
 * Handler; the handler thread then appends it to the file named by setFileName, so writes happen
 * one at a time in posting order.
 */
package com.brivatia.common.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class SaveLogToFileUtil {

    private static final String TAG = "SaveLogToFileUtil";

    private static final int SAVE_MESSAGE_WHAT = 0;
    public static final String LOG_TYPE_V = "V";
    public static final String LOG_TYPE_D = "D";
    public static final String LOG_TYPE_I = "I";
    public static final String LOG_TYPE_W = "W";
    public static final String LOG_TYPE_E = "E";

    private Handler mHandler;
    private String fileName;


    @SuppressWarnings("StaticFieldLeak")
    public static class SaveLogToFileUtilInnerClass{
        /**
         * The holder class defers creating the singleton, and so starting its thread, until
         * getInstance is first called; class initialisation makes that creation happen once.
         */
        private static final SaveLogToFileUtil INSTANCE = new SaveLogToFileUtil();

        private SaveLogToFileUtilInnerClass() {
        }
    }

    private SaveLogToFileUtil() {
        HandlerThread handlerThread = new HandlerThread("pgy_handler_threader", Process.THREAD_PRIORITY_BACKGROUND);
        // Started here so its Looper exists before the Handler below is built on it.
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SAVE_MESSAGE_WHAT) {
                    saveLogToFile((String) msg.obj);
                }
            }
        };
    }

    public static SaveLogToFileUtil getInstance() {
        return SaveLogToFileUtilInnerClass.INSTANCE;
    }

    public void doSaveD(String tag, String msg) {
        doSave(LOG_TYPE_D, tag, msg);
    }

    public void doSaveI(String tag, String msg) {
        doSave(LOG_TYPE_I, tag, msg);
    }

    public void doSaveE(String tag, String msg) {
        doSave(LOG_TYPE_E, tag, msg);
    }

    public void doSaveV(String tag, String msg) {
        doSave(LOG_TYPE_V, tag, msg);
    }

    public void doSaveW(String tag, String msg) {
        doSave(LOG_TYPE_W, tag, msg);
    }

    private synchronized void doSave(String type, String tag, String msg) {
        // When LogManager.hasPermission is false the message is dropped, not queued for later.
        if (!LogManager.hasPermission) return;
        Message message = Message.obtain();
        message.what = SAVE_MESSAGE_WHAT;
        message.obj = formatLogData(type, tag, msg);
        mHandler.sendMessage(message);
    }

    private String formatLogData(String type, String tag, String msg) {
        long time = System.currentTimeMillis();
        long ms = time % 1000;
        // Milliseconds are appended without padding, so 7 ms gives ".7" and 70 ms gives ".70".
        String dateTime = DateFormatUtils.getDateToSecond(time) + "." + ms;
        return dateTime + " " + type + "/" + tag + ": " + msg + "\n";
    }

    private synchronized void saveLogToFile(String data) {
        // fileName must be set through setFileName before the first message is handled; the File
        // is built outside the try block.
        File file = new File(fileName);
        if (!file.exists()) {
            file.getParentFile().mkdirs();


        }

        BufferedWriter out = null;
        try {
            // The true flag opens the file in append mode, keeping earlier entries.
            out = new BufferedWriter(new FileWriter(file, true));
            // data already ends with a newline, so each entry is followed by a blank line.
            out.write(data + "\n");
            out.flush();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


}
