/*
 * Shows the Samba dialogs: login parameters, delete confirmation, file operation menu, operation
 * error list and file sorting. The sort dialog keeps its bold labels and arrow icons matched to
 * two values saved through SPUtils. updateSortIndicators reads those values, and every sort click,
 * whether from a lambda or from SortClickListener, first notifies the caller and then refreshes
 * the indicators. The error dialog shows the error list held by SMBManager and clears that list
 * when it closes.
 */
package app.dialog2;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.resource.R;
import com.brivatia.resource.adapter.SmbFileOperateFailureAdapter;
import com.brivatia.smblib.SMBManager;

public class SmbDialogs {
    /**
     * The listener runs before the refresh, so any sort preference it saves is already stored when
     * updateSortIndicators reads it.
     */
    public static void onSortClick(DialogUtils.OnCommonDialogListener listener, TextView timeText, TextView nameText, TextView sizeText, ImageView timeIcon, ImageView nameIcon, ImageView sizeIcon, View v) {
        if (listener != null) {
            listener.onClick(v);
        }
        updateSortIndicators(timeText, nameText, sizeText, timeIcon, nameIcon, sizeIcon);
    }

    /**
     * Draws the sort state from saved preferences: orderType 0, 1 or 2 makes the time, name or
     * size label bold and shows only that row's icon. For example, orderType 1 with mode 3 gives a
     * bold name label and a visible up arrow beside it. An orderType such as 5 leaves every label
     * normal and hides all icons.
     */
    public static void updateSortIndicators(TextView timeText, TextView nameText, TextView sizeText, ImageView timeIcon, ImageView nameIcon, ImageView sizeIcon) {
        // When nothing has been saved yet, the defaults are time order (0) and mode 3, so a first
        // opening shows time with an up arrow.
        int orderType = SPUtils.getInt("ORDER_FILE_TYPE", 0);
        int filterModel = SPUtils.getInt("ORDER_FILE_MODE", 3);

        timeText.setTypeface(orderType == 0 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        nameText.setTypeface(orderType == 1 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        sizeText.setTypeface(orderType == 2 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));

        // All three icons get the same arrow: up only when the mode is 3, down for any other
        // value. Only the visible one matters.
        timeIcon.setImageResource(filterModel == 3 ? R.drawable.resource_module_dialog_sort_up_arrow_icon : R.drawable.resource_module_dialog_sort_down_arrow_icon);
        nameIcon.setImageResource(filterModel == 3 ? R.drawable.resource_module_dialog_sort_up_arrow_icon : R.drawable.resource_module_dialog_sort_down_arrow_icon);
        sizeIcon.setImageResource(filterModel == 3 ? R.drawable.resource_module_dialog_sort_up_arrow_icon : R.drawable.resource_module_dialog_sort_down_arrow_icon);

        timeIcon.setVisibility(orderType == 0 ? View.VISIBLE : View.GONE);
        nameIcon.setVisibility(orderType == 1 ? View.VISIBLE : View.GONE);
        sizeIcon.setVisibility(orderType == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows a centred dialog asking for a Samba user name and password and hands both to the
     * listener through the OK view.
     */
    public static void showSambaParamsDialog(Context context, DialogUtils.OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.resource_module_dialog_for_input_samba_params, null);
        TextView cancel = (TextView) layout.findViewById(R.id.tv_cancel);
        TextView ok = (TextView) layout.findViewById(R.id.tv_ok);
        EditText editTextName = (EditText) layout.findViewById(R.id.et_input_name);
        EditText editTextPass = (EditText) layout.findViewById(R.id.et_input_pass);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        cancel.setOnClickListener(v -> dialog.dismiss());
        ok.setOnClickListener(v -> {
            String nameStr = editTextName.getText().toString().trim();
            String passStr = editTextPass.getText().toString().trim();
            // Both fields must be non-empty after trimming; otherwise a toast is shown and the
            // dialog stays open.
            if (!TextUtils.isEmpty(nameStr) && !TextUtils.isEmpty(passStr)) {
                // The values are stored as keyed tags on the OK view, so the listener reads them
                // with the same two ids.
                v.setTag(R.id.samba_user_name_id, nameStr);
                v.setTag(R.id.samba_pass_id, passStr);
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            } else {
                Toast.makeText(context, R.string.resource_module_dialog_samba_input_params_title, Toast.LENGTH_LONG).show();
            }
        });

        Window window = dialog.getWindow();
        // Unlike the bottom sheets in this class, this dialog is centred vertically.
        window.setGravity(Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Shows a non-cancellable confirmation for deleting the named Samba file; only the two buttons
     * close it.
     */
    public static void showDeleteSmbFileDialog(Context context, String fileName, DialogUtils.OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonDialogTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.resource_module_dialog_for_delete_smb_file, null);
        TextView content = (TextView) layout.findViewById(R.id.tv_delete_content);
        content.setText(fileName);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);
        // Cancelling records an analytics event and closes without calling the listener, so the
        // listener hears only a confirmed delete.
        layout.findViewById(R.id.tv_delete_cancel).setOnClickListener(v -> {
            SensorDataAnalytics.trackEvent("Samba传输", "Samba传输_访问_删除_取消");
            dialog.dismiss();
        });
        layout.findViewById(R.id.tv_delete_sure).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Shows the bottom menu of four Samba file actions. The listener tells them apart by the
     * tapped view's id.
     */
    public static void showSmbFileOperateDialog(Context context, DialogUtils.OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.resource_module_dialog_for_smafile_operate, null);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.show();

        // Each action row dismisses before notifying, in the same order that dismissAndNotify uses
        // in OtpDialogs.
        layout.findViewById(R.id.view_file_layout).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        layout.findViewById(R.id.view_pic_layout).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        layout.findViewById(R.id.view_video_layout).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        layout.findViewById(R.id.view_create_layout).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        layout.findViewById(R.id.img_close).setOnClickListener(v -> dialog.dismiss());

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * 显示samba文件操作失败弹窗
     */
    public static void showSmbOperateErrorDialog(Context context, String title) {
        // Lists the failed Samba operations under the given title in a vertical RecyclerView.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.resource_module_dialog_for_smafile_operate_failure, null);
        TextView titleView = (TextView) layout.findViewById(R.id.tv_title);
        titleView.setText(title);
        RecyclerView rvContent = (RecyclerView) layout.findViewById(R.id.rv_content);
        //1.RecyclerView设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvContent.setLayoutManager(layoutManager);
        //2.设置适配器
        rvContent.setAdapter(new SmbFileOperateFailureAdapter(SMBManager.getInstance().getSambaOperateErrorData()));
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Dismissing clears that list, so the next error dialog shows only errors recorded after
        // this one closed.
        dialog.setOnDismissListener(dialog1 -> SMBManager.getInstance().getSambaOperateErrorData().clear());

        layout.findViewById(R.id.img_close).setOnClickListener(v -> dialog.dismiss());
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Shows the sort sheet. Tapping time, name or size notifies the listener and redraws the
     * indicators without closing the sheet.
     */
    public static void showSortSmbFileDialog(Context context, DialogUtils.OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.resource_module_dialog_for_sort_smbfile, null);
        TextView timeText = layout.findViewById(R.id.tv_time);
        TextView nameText = layout.findViewById(R.id.tv_name);
        TextView sizeText = layout.findViewById(R.id.tv_size);
        ImageView timeIcon = layout.findViewById(R.id.img_time);
        ImageView nameIcon = layout.findViewById(R.id.img_name);
        ImageView sizeIcon = layout.findViewById(R.id.img_size);

        // The time row uses SortClickListener, while the name and size rows inline the same steps;
        // all three notify first and refresh second.
        layout.findViewById(R.id.view_time_layout).setOnClickListener(new SortClickListener(listener, timeText, nameText, sizeText, timeIcon, nameIcon, sizeIcon));
        layout.findViewById(R.id.view_name_layout).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            updateSortIndicators(timeText, nameText, sizeText, timeIcon, nameIcon, sizeIcon);
        });
        layout.findViewById(R.id.view_size_layout).setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(v);
            }
            updateSortIndicators(timeText, nameText, sizeText, timeIcon, nameIcon, sizeIcon);
        });
        // This initial refresh makes the sheet open showing the saved sort state before any tap.
        updateSortIndicators(timeText, nameText, sizeText, timeIcon, nameIcon, sizeIcon);

        builder.setView(layout);
        AlertDialog dialog = builder.create();
        dialog.show();

        // The close icon dismisses without notifying. The dialog stays cancellable, so back or an
        // outside tap also closes it.
        layout.findViewById(R.id.img_close).setOnClickListener(v -> dialog.dismiss());

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }
}
