/*
 * Wraps an AlertDialog built from a theme and inflated layout, and hands the view to the callback
 * for binding. Instances compare by priority so DialogManager can keep them in a queue. Each
 * dismissal asks DialogManager to show the next queued dialog for the same activity class, so
 * dismissals drive that queue forward.
 */
package com.brivatia.appcommon.utils.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

public class BaseDialog implements Comparable<BaseDialog>{
    public   IDialogFunction  callback;
    public  boolean fullWidth;
    public AlertDialog dialog;
    public int gravity;
    public int priority;

    /**
     * The callback must be non-null, because onBindView is called on it without a check once the
     * dialog exists.
     */
    public BaseDialog(Activity context,int theme,int layoutResId,int gravity,boolean fullWidth, boolean cancelable,  IDialogFunction callback){
        this.callback=callback;
        this.gravity=gravity;
        this.fullWidth=fullWidth;
        AlertDialog.Builder mbuilder = new AlertDialog.Builder(context,theme);
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        mbuilder.setView(view);
        mbuilder.setCancelable(cancelable);
        dialog=mbuilder.create();
        // Every way of closing the dialog passes through this listener, including back press or
        // outside touch when cancelable is true, so the queue advances however it closes.
        dialog.setOnDismissListener(dialog -> {
            onDismiss(context,dialog);
        });

        callback.onBindView(view,this);

    }

    /**
     * Shows the next queued dialog first, then drops the callback so later show() calls skip
     * onShow.
     */
    private void onDismiss(Activity context,DialogInterface dialog) {
        DialogManager.getInstance().showNextDialog(context);

        if(callback!=null) {
            callback=null;
        }

    }

    @Override
    public int compareTo(BaseDialog o) {
        // Sorts in descending priority: with this at 5 and o at 1 it returns 1-5=-4, so this one
        // comes first.
        return o.priority-priority;
    }

    public void dismiss(){
        if(dialog!=null&&dialog.isShowing()){
            callback.onDismiss();
            dialog.dismiss();
        }
    }

    public boolean isShowing(){
        return dialog!=null&&dialog.isShowing();
    }


    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void show(){
        if(callback!=null) {
            callback.onShow();
        }
        dialog.show();
        // Only full-width dialogs get their window changed, to match-parent width, wrap-content
        // height and the stored gravity.
        if(fullWidth) {
            Window window = dialog.getWindow();
            window.setGravity(gravity);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
        }

    }
}
