/*
 * Builds and shows a bottom-anchored message dialog with a title, body text, a close icon and an
 * optional action button, and returns the shown dialog to the caller.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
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

public class MessageDialogs {

    public static AlertDialog showMessageDialog(Context context, String titleInfo, String infoContent, String option, DialogUtils.OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.mine_module_dialog_for_message_info, null);
        TextView tvTitile = view.findViewById(R.id.tv_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        TextView tvOperate = view.findViewById(R.id.tv_operate);
        tvTitile.setText(titleInfo);
        tvContent.setText(infoContent);
        // A null or empty option hides the action button, and the visibility check below then
        // skips wiring the listener, so no callback can run from it.
        if (TextUtils.isEmpty(option)) {
            tvOperate.setVisibility(View.GONE);
        }else {
            tvOperate.setText(option);
        }
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();

        view.findViewById(R.id.img_close).setOnClickListener(v -> dialog.dismiss());

        // The dialog is dismissed before the listener runs. With a null listener the visible
        // button has no click handler.
        if (tvOperate.getVisibility() == View.VISIBLE && listener != null) {
            tvOperate.setOnClickListener(v -> {
                dialog.dismiss();
                listener.onClick(v);
            });
        }
        // Size and gravity are set on the dialog's window: full width, height fitted to content,
        // pinned to the bottom edge.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        attributes.width = LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        return dialog;
    }

}
