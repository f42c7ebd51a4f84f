/*
 * Builds and shows the bottom-sheet dialogs for handing over the visitor log file, plus a plain
 * info dialog, and runs the log upload chain. showUploadLogcatDialog collects a description and
 * calls sendLogcatFeedback. That method calls zipLogcat, which zips the log and passes the archive
 * to uploadLogFile; the returned uri is then submitted together with the description. Every step
 * reports through a single emitted value rather than an exception, so the final subscriber only
 * picks a toast and decides whether to dismiss. The pgylog directory under
 * StorageUtils.getDownloadDir() and the file name PgyVisitorEnt.log are repeated in several
 * methods and must stay in step.
 */
package app.dialog2;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.helper.AppInstance;
import com.brivatia.appcommon.utils.ApiRequestUtils;
import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.appcommon.utils.RxView;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.StorageUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.appcommon.utils.ZipUtils;
import com.brivatia.common.wrapper.TextWatcherWrapper;
import com.brivatia.resource.R;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;

import java.io.File;

import org.json.JSONObject;

public class LogcatDialogs {
    public static void sendLogcatFeedback(String inputContent, AlertDialog dialog) {
        // When the log file does not exist the method returns at once: no toast is shown and the
        // dialog stays open.
        File file = new File(StorageUtils.getDownloadDir() + "/pgylog/", "PgyVisitorEnt.log");
        if (file.exists()) {
            // zipLogcat emits the uri of the uploaded archive, and this flatMap turns that uri
            // into one boolean for the feedback result.
            zipLogcat()
                    .flatMap(logcatName -> {
                        // An empty uri means the zip or the upload failed, so no feedback request
                        // is sent and false is emitted.
                        if (!TextUtils.isEmpty(logcatName)) {
                            return Observable.<Boolean>create(emitter ->
                                    ApiRequestUtils.submitFeedbackWithLog(inputContent, logcatName, AppInstance.getInstance().getAppKey())
                                            .subscribe(jsonObject -> emitter.onNext(true), error -> {
                                                if (error instanceof ApiException) {
                                                    // A 204 status (HTTP No Content) comes back as an
                                                    // ApiException but is treated as success; every
                                                    // other error becomes false.
                                                    if (((ApiException) error).getCode() == 204) {
                                                        emitter.onNext(true);
                                                    } else {
                                                        emitter.onNext(false);
                                                    }
                                                } else {
                                                    emitter.onNext(false);
                                                }
                                            }, () -> emitter.onComplete())
                            ).compose(SubscribeUtils.applyObservableSchedulers());
                        } else {
                            return Observable.just(false);
                        }
                    })
                    .compose(SubscribeUtils.applyObservableSchedulers())
                    .subscribe(result -> {
                        if (result) {
                            Toast.makeText(AppInstance.getInstance().getApplication(), R.string.resource_module_logcat_feedback_success, Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        } else {
                            Toast.makeText(AppInstance.getInstance().getApplication(), R.string.resource_module_logcat_feedback_failure, Toast.LENGTH_LONG).show();
                        }
                    }, error -> {
                        // Errors that reach the outer subscriber follow the same rule: 204 counts
                        // as success, anything else as failure.
                        if (error instanceof ApiException) {
                            if (((ApiException) error).getCode() == 204) {
                                Toast.makeText(AppInstance.getInstance().getApplication(), R.string.resource_module_logcat_feedback_success, Toast.LENGTH_LONG).show();
                                dialog.dismiss();
                            } else {
                                Toast.makeText(AppInstance.getInstance().getApplication(), R.string.resource_module_logcat_feedback_failure, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(AppInstance.getInstance().getApplication(), R.string.resource_module_logcat_feedback_failure, Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Shows the bottom sheet offering copy, feedback and share for the log. The caller's listener
     * receives the tapped view and has to tell the options apart by its id.
     */
    public static void showCopyLogDialog(Context context, DialogUtils.OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.resource_module_dialog_for_copy_log, null);
        // The feedback group is hidden only in debug mode outside test mode; in every other
        // combination it stays visible.
        if (AppInstance.getInstance().isDebugMode() && !AppInstance.getInstance().isTestMode()) {
            layout.findViewById(R.id.group_feedback).setVisibility(View.GONE);
        }
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Each option row dismisses the dialog before notifying the listener, so the listener can
        // open another dialog without this one still showing.
        layout.findViewById(R.id.view_copy).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        layout.findViewById(R.id.view_feedback).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        layout.findViewById(R.id.view_share).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        // The close icon only dismisses; the listener is not told about it.
        layout.findViewById(R.id.img_close).setOnClickListener(v -> dialog.dismiss());

        // The window is fetched after show() and pinned to the bottom at full width, with height
        // wrapping the content.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * 显示普通的提示弹窗
     */
    public static void showNormalInfoDialog(Context context, String title, String content) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.resource_module_dialog_for_normal_info, null);
        TextView dialog_content = (TextView) layout.findViewById(R.id.tv_content);
        // A null or empty content or title leaves the text that the layout already holds.
        if (!TextUtils.isEmpty(content)) {
            dialog_content.setText(content);
        }
        TextView dialog_title = (TextView) layout.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            dialog_title.setText(title);
        }
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.show();
        layout.findViewById(R.id.img_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Shows the log upload sheet: the file name and size, a description field limited to 400
     * characters, and an upload button that starts sendLogcatFeedback.
     */
    public static void showUploadLogcatDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.resource_module_dialog_for_upload_logcat, null);
        TextView fileName = (TextView) layout.findViewById(R.id.tv_file_name);
        TextView fileSize = (TextView) layout.findViewById(R.id.tv_file_size);
        TextView upload = (TextView) layout.findViewById(R.id.tv_hand_next);
        EditText editText = (EditText) layout.findViewById(R.id.et_input_content);
        fileName.setText("PgyVisitorEnt.log");
        // File.length() gives 0 for a missing file, so the size label still shows a value when no
        // log exists.
        fileSize.setText(FileUtils.formatFileSize(new File(StorageUtils.getDownloadDir() + "/pgylog/", "PgyVisitorEnt.log").length()));
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.show();
        editText.addTextChangedListener(new TextWatcherWrapper() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // For example, pasting 450 characters deletes characters 400 through 449 and shows
                // the limit toast. The deletion triggers this watcher again, but the length is
                // then 400, so it does not loop.
                if (s.length() > 400) {//当文本框的字符串大于指定大小时删除文本框指定范围的字符串，当然包括空格
                    s.delete(400, s.length());
                    Toast.makeText(context, R.string.resource_module_dialog_logcat_max_input_num, Toast.LENGTH_LONG).show();
                }
            }
        });
        // The upload action is registered through RxView.clickThrottle on the upload view rather
        // than a plain click listener.
        RxView.clickThrottle(v -> {
            //上传日志
            SensorDataAnalytics.trackEvent("首页", "拷贝日志_上传");
            String input = editText.getText().toString().trim();
            // The description is trimmed first, so input made only of spaces counts as empty and
            // blocks the upload.
            if (TextUtils.isEmpty(input)) {
                Toast.makeText(context, R.string.resource_module_feedback_logcat_need_desc, Toast.LENGTH_LONG).show();
                return;
            }
            // The dialog is passed on because sendLogcatFeedback dismisses it only after a
            // successful submission.
            sendLogcatFeedback(input, dialog);

        }, upload);
        layout.findViewById(R.id.img_close).setOnClickListener(v -> {
            dialog.dismiss();
        });
        // The dialog cannot be cancelled, so it closes only through the close icon or a successful
        // upload.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Zips the log file into the pgylog directory and uploads the archive. It emits the server
     * uri, or the result of the null branch when zipping fails.
     */
    public static Observable<String> zipLogcat() {
        return Observable.just(1).map(aVoid -> {
            // ZipUtils gets the source file path and the target directory; a null result is
            // treated as a failed zip.
            File zipFile = ZipUtils.zipFile(StorageUtils.getDownloadDir() + "/pgylog/PgyVisitorEnt.log", StorageUtils.getDownloadDir() + "/pgylog/");
            return zipFile;
        }).flatMap(zipFile -> {
            if (zipFile != null) {
                return uploadLogFile(zipFile);
            } else {
                // When no archive was produced, no upload is attempted.
                return Observable.just(null);
            }
        }).compose(SubscribeUtils.applyObservableSchedulers());
    }

    /**
     * Uploads the archive and wraps the callback result in an Observable that emits the parsed
     * uri.
     */
    public static Observable<String> uploadLogFile(File logFile) {
        return Observable.<String>create(emitter -> {
            ApiRequestUtils.uploadLogFile(logFile)
                    .subscribe(result -> {
                        // The archive is deleted on both the success and the error path, so it
                        // does not stay in the pgylog directory after an attempt.
                        logFile.delete();
                        JSONObject object = new JSONObject(result);
                        int code = object.optInt("code");
                        boolean success = object.optBoolean("success");
                        // optInt gives 0 and optBoolean gives false when the key is absent. Code 0
                        // therefore yields the uri even without success, code 5 with success true
                        // also yields the uri, and code 5 with success false yields null.
                        if (code != 0 && !success) {
                            emitter.onNext(null);
                        } else {
                            emitter.onNext(object.optString("uri"));
                        }
                    }, error -> {
                        logFile.delete();
                        emitter.onNext(null);
                    }, () -> emitter.onComplete());
        }).compose(SubscribeUtils.applyObservableSchedulers());
    }
}
