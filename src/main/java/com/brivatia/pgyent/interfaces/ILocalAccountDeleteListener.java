/*
 * Reports the list position of a local account item to delete.
 */
package com.brivatia.pgyent.interfaces;

public interface ILocalAccountDeleteListener {
    void onItemDeleteListener(int position);
}
