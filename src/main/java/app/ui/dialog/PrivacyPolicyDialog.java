/*
 * Shows a non-cancelable privacy policy update dialog that the user must close with agree or
 * disagree; both dismiss it and forward the clicked view to the listener. When a UserPolicy is
 * given, the title is replaced and the body states the policy's update date. The privacy link
 * opens the policy URL only in that case.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.DateUtils;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.basevpn.R;
import com.brivatia.pgyent.bean.UserPolicy;

public class PrivacyPolicyDialog {
    public static void showPrivacyPolicyDialog(Context context, UserPolicy userPolicy, DialogUtils.OnCommonDialogListener dialogListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.PrivacyPolicyDialogTheme);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_for_privacy_policy_update, null);
        TextView tvTitle = inflate.findViewById(R.id.tv_title);
        TextView tvPolicyContent = inflate.findViewById(R.id.tv_policy_content);
        TextView tvPrivacyHint = inflate.findViewById(R.id.tv_privacy_hint);
        TextView tvPrivacyTitle = inflate.findViewById(R.id.tv_privacy_agreement);
        TextView tvAgree = inflate.findViewById(R.id.agree);
        TextView tvDisagree = inflate.findViewById(R.id.disagree);
        // Without a policy, the layout's own title and text remain.
        if (userPolicy != null) {
            tvTitle.setText(context.getString(R.string.privacy_policy_update_title));
        }
        if (userPolicy != null) {
            // The body is the prefix, the formatted agree-update time and the suffix, joined into
            // one string.
            tvPolicyContent.setText(context.getString(R.string.privacy_policy_updated_prefix) + DateUtils.formatDate(userPolicy.getAgreeUpdateTime()) + context.getString(R.string.privacy_policy_updated_suffix));
        }
        builder.setView(inflate);
        final AlertDialog dialog = builder.create();
        // Back press and outside touch cannot close it, so the user must pick a button.
        dialog.setCancelable(false);
        dialog.show();
        tvAgree.setOnClickListener(v -> {
            dialog.dismiss();
            if (dialogListener != null) {
                dialogListener.onClick(v);
            }
        });
        // Same handling as agree; the listener tells the two buttons apart by the view it
        // receives.
        tvDisagree.setOnClickListener(v -> {
            dialog.dismiss();
            if (dialogListener != null) {
                dialogListener.onClick(v);
            }
        });
        // With a null policy the link does nothing when clicked.
        tvPrivacyTitle.setOnClickListener(v -> {
            if (userPolicy != null) {
                WebViewUtils.redirectUrl(userPolicy.getPrivacyUrl(), context);
            }
        });
    }

}
