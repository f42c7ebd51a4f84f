/*
 * Abstract fragment base that answers the three binding hooks with empty defaults: variable id 0,
 * a null ViewModel class and a null factory.
 */
package com.brivatia.appcommon.base;

import androidx.lifecycle.ViewModelProvider;

/**
 * 企业版 fragment 基类
 *
 */
public abstract class BaseEntFragment extends BaseEntMvvmFragment {

    @Override
    public int onBindVariableId() {
        return 0;
    }

    @Override
    public Class onBindViewModel() {
        return null;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return null;
    }
}
