/*
 * Declares an empty final class with no fields or methods.
 */
package com.brivatia.appcommon.utils.pictureselector.commom;

public final class PictureConfig {
}
