/*
 * Contract for screens: setup, listener wiring, loading indicator and context access.
 */
package com.brivatia.basevpn.mvvm.view;

import android.content.Context;

/**
 * 基础View接口
 */
public interface IBaseView {

    void initView();

    void initListener();

    void showInitLoadView(boolean isEnd);

    Context getContext();
}
