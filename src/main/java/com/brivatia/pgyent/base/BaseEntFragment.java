/*
 * Fragment base for screens without a bound view model: it returns variable id 0 and a null
 * view-model class and factory to the MVVM base.
 */
package com.brivatia.pgyent.base;

import androidx.lifecycle.ViewModelProvider;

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
