/*
 * Declares an empty class with no fields or methods.
 */
package com.brivatia.appcommon.utils;

public class ActivityHelper {
}
