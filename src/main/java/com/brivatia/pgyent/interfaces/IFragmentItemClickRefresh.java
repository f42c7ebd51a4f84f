package com.brivatia.pgyent.interfaces;

/**
 * Carries no argument; the implementer decides what to reload.
 */
public interface IFragmentItemClickRefresh {

    /**
     * 子Fragment点击刷新页面
     */
    void onRefresh();
}
