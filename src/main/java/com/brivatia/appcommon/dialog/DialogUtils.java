/*
 * Builds and shows themed confirmation, countdown, single-button and text-input dialogs. Each one
 * inflates a shared layout, fills its title, content and button texts, then creates and shows an
 * AlertDialog before attaching click handlers. Null or empty texts are shown as empty strings.
 * Buttons dismiss their dialog and pass the clicked view to a single OnCommonDialogListener, so a
 * caller tells OK from cancel by the view's id, and the input dialog also puts the trimmed text in
 * that view's tag. The countdown variant keeps OK disabled while an RxJava interval runs and stops
 * that interval when the dialog is dismissed.
 */
package com.brivatia.appcommon.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.brivatia.appcommon.R;
import com.brivatia.appcommon.utils.AppUtils;
import com.brivatia.appcommon.utils.LoginUtils;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.basevpn.mvvm.BaseFragment;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

public class DialogUtils {

    /**
     * Two-button dialog with caller-chosen colors. okColor and cancelColor go straight to
     * setTextColor, so they must be resolved color ints, not resource ids. Both buttons dismiss
     * first and then call the same listener, which may be null.
     */
    public static void showDoubleDialog(Context context, String title, String content, String cancelText,
                                        String okText, int cancelColor, int okColor,
                                        OnCommonDialogListener listener) {
        // The view is inflated without a parent because the builder's setView attaches it to the
        // dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_double_dialog, null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(TextUtils.isEmpty(content) ? "" : content);

        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setText(TextUtils.isEmpty(okText) ? "" : okText);
        tvOk.setTextColor(okColor);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setText(TextUtils.isEmpty(cancelText) ? "" : cancelText);
        tvCancel.setTextColor(cancelColor);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Handlers are attached after show(), which is fine because the views already exist from
        // inflation. The listener receives tvOk or tvCancel and must compare ids to know which
        // button was pressed.
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Same flow as showDoubleDialog, but color applies only to the OK text. The cancel text keeps
     * whatever color the layout gives it.
     */
    public static void showDoubleDialogSingleColor(Context context, String title, String content, String cancelText,
                                        String okText, int color,
                                        OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_double_dialog, null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(TextUtils.isEmpty(content) ? "" : content);

        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setText(TextUtils.isEmpty(okText) ? "" : okText);
        tvOk.setTextColor(color);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setText(TextUtils.isEmpty(cancelText) ? "" : cancelText);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Uses the layout's colors. When content is null or empty, the whole fl_content container is
     * hidden rather than left blank, so the dialog collapses to title and buttons.
     */
    public static void showDoubleDialogOptionalContent(Context context, String title, String content, String cancelText,
                                        String okText,  OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_double_dialog, null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        FrameLayout flContent = view.findViewById(R.id.fl_content);
        tvContent.setText(TextUtils.isEmpty(content) ? "" : content);
        if (TextUtils.isEmpty(content)) {
            flContent.setVisibility(View.GONE);
        }

        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setText(TextUtils.isEmpty(okText) ? "" : okText);

        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setText(TextUtils.isEmpty(cancelText) ? "" : cancelText);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Like the basic dialog, but the caller decides whether a back press or a touch outside may
     * dismiss it. setCancelable is applied before show().
     */
    public static void showCancelableDialog(Context context, String title, String content, String cancelText,
                                            String okText, boolean cancelable,
                                            OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_double_dialog, null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(TextUtils.isEmpty(content) ? "" : content);

        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setText(TextUtils.isEmpty(okText) ? "" : okText);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setText(TextUtils.isEmpty(cancelText) ? "" : cancelText);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.show();
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /**
     * dialog带计时器的倒计时
     * @param context 界面前端上下文
     * @param content 弹窗内容
     * @param listener 点击事件监听器
     */
    public static void showCountdownDialog(final Context context,  String content, OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_double_dialog, null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        // Title and both button texts come from fixed string resources, so content is the only
        // caller text this dialog uses.
        tvTitle.setText(R.string.g_dialog_title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        FrameLayout flContent = view.findViewById(R.id.fl_content);
        tvContent.setText(TextUtils.isEmpty(content) ? "" : content);
        if (TextUtils.isEmpty(content)) {
            flContent.setVisibility(View.GONE);
        }

        final TextView tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setText(R.string.dialog_desc_sure);
        tvOk.setTextColor(context.getResources().getColor(R.color.N66235FDB));
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setText(R.string.dialog_desc_cancel);
        tvCancel.setTextColor(context.getResources().getColor(R.color.N666666));

        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Not cancelable, so the buttons are the only way out. Cancel stays usable while OK is
        // still counting down.
        dialog.setCancelable(false);
        dialog.show();
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });

        /*计时器开始倒计时*/
        tvOk.setEnabled(false);
        // interval emits 0, 1, 2, … starting immediately. take(time + 1) keeps six ticks and map
        // turns them into 5, 4, 3, 2, 1, 0, so the label counts from 5 to 0 over about five
        // seconds before onComplete fires.
        final long time = 5L;
        Observable
            .interval(0L, 1L, TimeUnit.SECONDS)
            .take(time + 1)
            .map(aLong -> time - aLong)
            .compose(SubscribeUtils.applyObservableSchedulers())
            .subscribe(new Observer<Long>() {
                @Override
                public void onSubscribe(Disposable d) {
                    // Disposing on dismiss stops later ticks from touching tvOk once the dialog
                    // closes, for example when cancel is pressed at 3. This replaces any dismiss
                    // listener set earlier on the dialog.
                    dialog.setOnDismissListener(di -> d.dispose());
                }

                @Override
                public void onNext(Long aLong) {
                    // The label is the prefix resource, then the remaining count, then the suffix
                    // resource; a count of 3 gives prefix + "3" + suffix.
                    String msg = context.getResources().getString(R.string.dialog_change_device_check_pre)
                            + MessageFormat.format("{0}{1}",
                            aLong, context.getResources().getString(R.string.dialog_change_device_check_suff));
                    tvOk.setText(msg);
                }
                @Override
                public void onError(Throwable e) { }
                @Override
                public void onComplete() {
                    // Runs only after the 0 tick: it switches OK to the final color resource,
                    // restores its text and re-enables it.
                    tvOk.setTextColor(context.getResources().getColor(R.color.N235FDB));
                    tvOk.setText(R.string.dialog_desc_sure);
                    tvOk.setEnabled(true);
                }
            });
    }


    /**
     * One-button variant with its own layout. The only button dismisses and then notifies the
     * listener.
     */
    public static void showSingleDialog(Context context, String title, String content, String okText,
                                        OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_single_dialog, null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        TextView tvContent = view.findViewById(R.id.tv_content);
        tvContent.setText(TextUtils.isEmpty(content) ? "" : content);

        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setText(TextUtils.isEmpty(okText) ? "" : okText);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });


    }

    /**
     * @param isRename true:重命名，false:创建文件
     */
    public static void showInputDialog(Context context, String title, String content, String canceText,
                                       String okText,  boolean isRename, OnCommonDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonDialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_for_input_double_button, null);

        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);

        TextView tvOk = view.findViewById(R.id.tv_ok);
        tvOk.setText(TextUtils.isEmpty(okText) ? "" : okText);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvCancel.setText(TextUtils.isEmpty(canceText) ? "" : canceText);

        EditText etInput = view.findViewById(R.id.et_input);
        // Non-empty content pre-fills the input; otherwise the field keeps the layout's default.
        if (!TextUtils.isEmpty(content)) {
            etInput.setText(content);
        }
        // Half a second after the view is built, AppUtils.toggleSoftKeyboard is called and the
        // field takes focus, which gives the dialog time to appear first.
        view.postDelayed(() -> {
            AppUtils.toggleSoftKeyboard(context);
            etInput.requestFocus();
        }, 500);

        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.setCancelable(false);

        // OK gets a handler only when a listener is given. With a null listener, tapping OK does
        // nothing, and because the dialog is non-cancelable it closes only through cancel.
        if (null != listener) {
            tvOk.setOnClickListener(v -> {
                String inputContent = etInput.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected with a long toast whose
                // message depends on isRename. The dialog stays open for another try.
                if (TextUtils.isEmpty(inputContent)) {
                    Toast.makeText(context,isRename ? R.string.dialog_smbfile_rename_can_not_empty:
                            R.string.dialog_smbfile_create_new_file_without_emptyname, Toast.LENGTH_LONG).show();
                    return;
                }
                // The trimmed text reaches the caller in the clicked view's tag. Here the listener
                // runs before dismiss, unlike the other buttons in this class.
                v.setTag(inputContent);
                listener.onClick(v);
                dialog.dismiss();
            });
        }
        tvCancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    /**
     * Shows a single-button dialog using the fragment's activity as context. Confirming logs out
     * and clears the token through LoginUtils with the same fragment.
     */
    public static void showReloginDialog(BaseFragment baseFragment) {
        Context context = baseFragment.getActivity();
        DialogUtils.showSingleDialog(context, context.getString(R.string.authorization_expires),
                context.getString(R.string.back_to_relogin),
                context.getString(R.string.dialog_desc_sure),
                v -> {
                    LoginUtils.logoutClearToken(baseFragment);
                });
    }

    /**
     * 点击监听
     */
    public interface OnCommonDialogListener {
        /**
         * Receives the clicked button view. Callers tell buttons apart by view id and, for the
         * input dialog, read the entered text from the view's tag.
         */
        void onClick(View view);
    }

}
