/*
 * Callback a child fragment invokes so its page refreshes after an item click.
 */
package com.brivatia.appcommon.interfaces;

public interface IFragmentItemClickRefresh {

    /**
     * 子Fragment点击刷新页面
     */
    void onItemClickRefresh();
}
