/*
 * Two helpers each inflate a dialog layout, show it centered at full width, and wire its buttons
 * so that a press dismisses the dialog and then passes the pressed view to the optional listener.
 * The first fills in the scanned text and offers open, copy and cancel buttons; the second shows a
 * fixed layout with open and cancel only. Neither returns the dialog, so callers can react only
 * through the listener.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.mine.R;

public class ScanResultDialogs {


    /**
     * 扫描结果展示
     * @param context 上下文
     * @param content 扫描内容
     */
    public static void showScanResultDialog(Context context, String content, DialogUtils.OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.mine_module_dialog_for_scan_result, null);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(content);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();

        // All three buttons share one listener, so the callback must tell them apart from the view
        // it receives.
        view.findViewById(R.id.tv_open).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });

        view.findViewById(R.id.tv_copy).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });

        // Cancel also reaches the listener after dismissing, so a listener that acts on every
        // click acts on cancel too.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });

        // Centered rather than bottom-anchored; width fills the screen and height follows the
        // content.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        attributes.width = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    /**
     * 扫描结果转到管理端应用的提示框
     * @param context 上下文
     */
    public static void showScanResultToManagerDialog(Context context, DialogUtils.OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.mine_module_dialog_for_scan_result_to_managerapp, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();

        view.findViewById(R.id.tv_open).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });

        // As in the first dialog, cancel still invokes the listener after the dismiss.
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        attributes.width = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }
}
