/*
 * Callback receiving the pixel distance content scrolled up for the keyboard.
 */
package com.brivatia.commonui.interfaces;

public interface OnViewMoveListener {
    void onViewMove(int move);
}
