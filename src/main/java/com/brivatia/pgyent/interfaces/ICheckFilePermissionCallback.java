/*
 * Reports, as a single boolean, whether a file permission check passed.
 */
package com.brivatia.pgyent.interfaces;

public interface ICheckFilePermissionCallback {

    void onCallback(boolean permissionOK);
}
