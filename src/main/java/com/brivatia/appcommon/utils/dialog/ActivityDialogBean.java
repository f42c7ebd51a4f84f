/*
 * Holds one activity class's queue of pending dialogs and a resumed flag, which DialogManager
 * sorts, pops and checks before showing.
 */
package com.brivatia.appcommon.utils.dialog;

import java.util.ArrayList;
import java.util.List;

public class ActivityDialogBean {

    public List<BaseDialog> dialogs = new ArrayList<>();

    public boolean resumed;

    public  List<BaseDialog> getDialogs() {

        return dialogs;
    }


    public boolean isResumed() {
        return resumed;
    }

    public void setResumed(boolean resumed) {
        this.resumed = resumed;
    }
}
