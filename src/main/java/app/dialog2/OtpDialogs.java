/*
 * Shows the OTP action sheets and the tag input dialog. Each option either dismisses and forwards
 * the tapped view to the caller's listener, or stores the typed text on the view before forwarding
 * it. The add and top sheets reuse one operate layout and relabel its rows, so the listener must
 * tell the choices apart by view id. dismissAndNotify holds the dismiss-then-notify order that
 * most of the rows here use.
 */
package app.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.AppUtils;
import com.brivatia.appcommon.utils.EdittextInputNumWatcher;
import com.brivatia.resource.R;

public class OtpDialogs {
    /**
     * Shows the OTP add sheet by relabelling the operate layout's three rows to scan add, hand add
     * and check time.
     */
    public static void showOtpAddDialog(Context context, DialogUtils.OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.resource_module_dialog_for_otp_operate, null);
        // The view held as handAdd displays the scan-add string and scanAdd displays the hand-add
        // string, so listeners should match by view id, not by variable name.
        TextView handAdd = layout.findViewById(R.id.tv_setting_top);
        handAdd.setText(R.string.resource_module_otp_page_scan_add);
        TextView scanAdd = layout.findViewById(R.id.tv_setting_tag);
        scanAdd.setText(R.string.resource_module_otp_page_hand_add);
        TextView checkTime = layout.findViewById(R.id.tv_setting_delete);
        checkTime.setText(R.string.resource_module_dialog_otp_check_time);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The dialog cannot be cancelled; it closes only when one of the four rows is tapped.
        dialog.setCancelable(false);
        handAdd.setOnClickListener(v -> dismissAndNotify(dialog, v, listener));
        scanAdd.setOnClickListener(v -> dismissAndNotify(dialog, v, listener));
        checkTime.setOnClickListener(v -> dismissAndNotify(dialog, v, listener));
        // Cancel goes through dismissAndNotify as well, so the listener is also told when the user
        // backs out.
        layout.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissAndNotify(dialog, v, listener));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Only this sheet sets a window animation; the other sheets in this class keep the theme
        // default.
        window.setWindowAnimations(R.style.dialogOutAndAnimation);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Dismisses first and then calls the listener if there is one, so the listener can open a new
     * dialog without this one still on screen.
     */
    public static void dismissAndNotify(AlertDialog dialog, View v, DialogUtils.OnCommonDialogListener listener) {
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(v);
        }
    }

    /**
     * Shows a two-button dialog for editing an OTP tag, prefilled with tagName or showing a hint
     * when it is empty.
     */
    public static void showOtpTagInputDialog(Context context, String tagName, DialogUtils.OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.dialog_for_input_double_button, null);
        TextView titleView = layout.findViewById(R.id.tv_title);
        titleView.setText(context.getResources().getString(R.string.resource_module_dialog_otp_setting_tag_title));
        String sure = context.getResources().getString(R.string.dialog_desc_sure);
        TextView ok = layout.findViewById(R.id.tv_ok);
        ok.setText(sure);
        String cancel = context.getResources().getString(R.string.dialog_desc_cancel);
        TextView cancelTw = layout.findViewById(R.id.tv_cancel);
        cancelTw.setText(cancel);
        EditText editText = layout.findViewById(R.id.et_input);
        if (!TextUtils.isEmpty(tagName)) {
            editText.setText(tagName);
        } else {
            editText.setHint(R.string.resource_module_dialog_otp_operate_tag_hint);
        }
        // The EdittextInputNumWatcher is built with 15 as its argument.
        editText.addTextChangedListener(new EdittextInputNumWatcher(15));
        // Runs 500 ms later to toggle the soft keyboard, focus the field and put the cursor after
        // any prefilled text.
        layout.postDelayed(() -> {
            AppUtils.toggleSoftKeyboard(context);
            editText.requestFocus();
            if (!TextUtils.isEmpty(editText.getText())) {
                editText.setSelection(editText.getText().length());
            }
        }, 500);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.show();
        // With a null listener no button handlers are attached, so neither button responds and the
        // dialog closes only through normal cancellation.
        if (listener != null) {
            ok.setOnClickListener(v -> {
                String content = editText.getText().toString().trim();
                // The trimmed text travels to the listener as the view's tag; it may be empty,
                // because this code does not check it.
                v.setTag(content);
                listener.onClick(v);
                dialog.dismiss();
            });
            cancelTw.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        }
    }

    /**
     * Shows the operate sheet for an existing OTP entry. isCancleTop chooses whether the first row
     * reads as pin or unpin.
     */
    public static void showOtpTopDialog(Context context, boolean isCancleTop, DialogUtils.OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.resource_module_dialog_for_otp_operate, null);
        TextView topTw = layout.findViewById(R.id.tv_setting_top);
        // Only the first row's label changes; the tag and delete rows keep the labels from the
        // layout.
        topTw.setText(isCancleTop ? R.string.resource_module_dialog_otp_operate_cancel_top : R.string.resource_module_dialog_otp_operate_top);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.show();
        topTw.setOnClickListener(v -> dismissAndNotify(dialog, v, listener));
        layout.findViewById(R.id.tv_setting_tag).setOnClickListener(v -> dismissAndNotify(dialog, v, listener));
        layout.findViewById(R.id.tv_setting_delete).setOnClickListener(v -> dismissAndNotify(dialog, v, listener));
        layout.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissAndNotify(dialog, v, listener));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
