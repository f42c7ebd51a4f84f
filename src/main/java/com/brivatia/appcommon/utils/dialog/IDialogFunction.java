package com.brivatia.appcommon.utils.dialog;

import android.view.View;

/**
 * 对话框方法
 */

public  interface IDialogFunction {
    // 对话框绑定视图
     void onBindView(View contentView, BaseDialog dialog);
    //对话框监听显示
    void onShow();

    //对话框监听关闭
    void onDismiss();
}
