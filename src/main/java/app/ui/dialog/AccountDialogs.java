/*
 * Builds three account prompts as AlertDialogs from custom layouts, each anchored to the bottom of
 * the screen at full width, with height fitting the content. Click handlers dismiss the dialog
 * and, where a listener is given, pass the clicked view on so the caller can tell the buttons
 * apart by id. The version dialog also returns its AlertDialog and uses the bean's type to decide
 * whether it can be cancelled and what closing it does.
 */
package app.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivatia.appcommon.R;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.pgycommon.bean.VersionStatusBean;

public class AccountDialogs {

    /**
     * description: 提示用户开启私有账号
     */
    public static void showPrivateAccountDialog(Context context) {
        // The layout is inflated with a null parent, so its root layout parameters are dropped and
        // the window attributes set below decide its size.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_for_private_person_account, null);
        builder.setView(rootView);
        AlertDialog dialog = builder.create();
        dialog.show();
        rootView.findViewById(R.id.tv_to_open).setOnClickListener(v -> {
            dialog.dismiss();
            WebViewUtils.redirectUrl("", context);
        });
        rootView.findViewById(R.id.img_close).setOnClickListener(v -> dialog.dismiss());
        Window window = dialog.getWindow();
        // Placed at the bottom and stretched to full width, with height wrapping the layout; this
        // is applied to the window after show.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    /**
     * Same sheet as showPrivateAccountDialog, but both the open and close buttons notify the
     * listener with their view; the open button calls the listener before redirecting.
     */
    public static void showPrivateAccountDialogWithListener(Context context, DialogUtils.OnCommonDialogListener dialogListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_for_private_person_account, null);
        builder.setView(rootView);
        AlertDialog dialog = builder.create();
        dialog.show();
        rootView.findViewById(R.id.tv_to_open).setOnClickListener(v -> {
            dialog.dismiss();
            if(dialogListener!=null){
                dialogListener.onClick(v);
            }
            WebViewUtils.redirectUrl("", context);
        });
        rootView.findViewById(R.id.img_close).setOnClickListener(v -> {
            dialog.dismiss();
            if(dialogListener!=null){
                dialogListener.onClick(v);
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
    }

    /**
     * description: 显示版本禁用提示
     */
    public static AlertDialog showVersionForbiddenDialog(Context context, VersionStatusBean versionStatusBean, DialogUtils.OnCommonDialogListener dialogListener) {
        // Title, content and button text come straight from the bean; the button is hidden when
        // the action content is null or empty.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PersonAccountDialog);
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_for_version_forbidden, null);
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        TextView tvContent = rootView.findViewById(R.id.tv_content);
        TextView btnOperate = rootView.findViewById(R.id.tv_operate);
        tvTitle.setText(versionStatusBean.getTitle());
        tvContent.setText(versionStatusBean.getContent());
        if (TextUtils.isEmpty(versionStatusBean.getActionContent())) {
            btnOperate.setVisibility(View.GONE);
        }else {
            btnOperate.setText(versionStatusBean.getActionContent());
        }
        builder.setView(rootView);
        AlertDialog dialog = builder.create();
        // Back press and outside touch can close the dialog only for the notice type; other types
        // stay up until a button is used.
        dialog.setCancelable(versionStatusBean.getType() == VersionStatusBean.VERSION_STATUS_NOTICE_TYPE);
        dialog.show();
        rootView.findViewById(R.id.img_close).setOnClickListener(v -> {
            // Closing a notice-type dialog just dismisses it; other types also notify the
            // listener, so the caller can react when a non-notice dialog is closed.
            if (versionStatusBean.getType() == VersionStatusBean.VERSION_STATUS_NOTICE_TYPE) {
                dialog.dismiss();
            } else {
                dialog.dismiss();
                if (dialogListener != null) {
                    dialogListener.onClick(v);
                }
            }
        });
        // The operate handler is attached only when the button is shown and a listener exists; it
        // tags the view with the bean's link before calling back, so the listener reads the link
        // through getTag. Example: empty action content hides the button and no handler is set.
        if (btnOperate.getVisibility() == View.VISIBLE && dialogListener != null) {
            btnOperate.setOnClickListener(v -> {
                v.setTag(versionStatusBean.getLink());
                dialogListener.onClick(v);
            });
        }
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        // Returned so the caller can keep it and dismiss it later.
        return dialog;
    }

}
