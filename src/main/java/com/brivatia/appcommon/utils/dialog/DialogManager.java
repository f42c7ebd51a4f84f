/*
 * Keeps a process-wide queue of BaseDialogs for each activity class and shows them one at a time.
 * addDialog only queues the dialog and registers lifecycle tracking. showNextDialog pops the
 * highest-priority dialog, but only while that activity class is marked resumed, and each
 * BaseDialog dismissal calls it again. Queues are keyed by simple class name, so instances of one
 * activity class share a queue, which is dropped only when the last observed instance is
 * destroyed. Builder gathers the BaseDialog constructor arguments.
 */
package com.brivatia.appcommon.utils.dialog;

import android.app.Activity;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 弹出框管理类
 */

public  class DialogManager {
    /**
     * Keyed by getSimpleName(), so two activity classes with the same simple name in different
     * packages share one entry.
     */
    public Map<String, ActivityDialogBean> activityDialogs = new HashMap<>();

    /**
     * Activity instances that already have a lifecycle observer, so each instance gets exactly
     * one.
     */
    private final Set<Activity> observedActivities = new HashSet<>();

    public static class DialogManagerInnerClass{
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance()
         * call.
         */
        public static DialogManager INSTANCE=new DialogManager();

        private DialogManagerInnerClass(){
        }

        public static DialogManager getInstance(){
            return  INSTANCE;
        }
    }
    public static DialogManager getInstance() {
        return DialogManagerInnerClass.getInstance();
    }

    private DialogManager(){
    }
    /**
     * Queues the dialog; it is not shown here. The first dialog for each activity instance
     * registers lifecycle tracking.
     */
    public void addDialog(Activity activity,BaseDialog dialog){
        String clsName=activity.getClass().getSimpleName();
        if(!activityDialogs.containsKey(clsName)) {
            ActivityDialogBean activityDialogBean = new ActivityDialogBean();
            activityDialogs.put(clsName,activityDialogBean);
        }
            // Set.add returns false for an instance already observed, which prevents duplicate
            // observers. Activities that are not ComponentActivity never get their resumed flag
            // set to true, so their queues are never shown. An observer added to an
            // already-resumed lifecycle receives ON_RESUME at once.
            if (activity instanceof ComponentActivity && observedActivities.add(activity)) {
                ((ComponentActivity) activity).getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                    public void  activityPause(){
                        activityDialogs.get(clsName).setResumed(false);
                    }
                    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                    public void  activityResume(){
                        activityDialogs.get(clsName).setResumed(true);
                    }
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void  activityDestroy(){
                        // The queue stays while another observed instance of the same class is
                        // alive, for example a second copy of the activity on the back stack.
                        observedActivities.remove(activity);
                        for (Activity other : observedActivities) {
                            if (other.getClass().getSimpleName().equals(clsName)) {
                                return;
                            }
                        }
                        activityDialogs.remove(clsName);
                    }
                });

            }
        activityDialogs.get(clsName).getDialogs().add(dialog);

        // The list is re-sorted after each add. The sort is stable, so dialogs with equal priority
        // keep their insertion order.
        Collections.sort(activityDialogs.get(clsName).getDialogs());
    }

    public void showNextDialog(Activity activity){
        String clsName = activity.getClass().getSimpleName();
        if (activityDialogs.containsKey(clsName)) {
            ActivityDialogBean activityDialogBean = activityDialogs.get(clsName);
            // With dialogs of priority 5 and 1 queued and the activity resumed, the priority 5
            // dialog is removed and shown; its dismissal then shows the priority 1 dialog.
            if (activityDialogBean.isResumed() && activityDialogBean.getDialogs().size() > 0) {
                activityDialogBean.getDialogs().remove(0).show();
            }
        }
    }


    public static class Builder  {
        public int layoutId;
        public int gravity;
        /**
         * Defaults to 0 and has no Builder setter, so dialogs built here all share priority 0
         * unless the field is assigned directly.
         */
        public int priority=0;
        public int themeId;
        public boolean cancelable;
        public boolean fullWidth;
        public IDialogFunction  callback;



        public BaseDialog  build(Activity context){

            BaseDialog baseDialog=new BaseDialog(context,themeId,layoutId,gravity,fullWidth,cancelable,callback);
            baseDialog.setPriority(priority);
            return baseDialog;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable=cancelable;
            return this;
        }

        public Builder setFullWidth(boolean fullWidth) {
            this.fullWidth=fullWidth;

            return this;
        }
        public Builder setCallback(IDialogFunction callback) {
            this.callback=callback;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity=gravity;

            return this;
        }

        public Builder setLayoutId(int layoutId) {
            this.layoutId=layoutId;
            return this;
        }

        public Builder  setThemeId(int themeId) {
            this.themeId=themeId;
            return  this;

        }

    }



}
