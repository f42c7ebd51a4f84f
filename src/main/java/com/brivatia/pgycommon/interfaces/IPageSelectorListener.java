/*
 * Callback given the int position of a selected page.
 */
package com.brivatia.pgycommon.interfaces;

public interface IPageSelectorListener {
    void onPageSelector(int position);
}
