package com.brivatia.commonui.interfaces;

/**
 * Reports the current soft keyboard height together with an orientation value.
 */
public interface KeyboardHeightObserver {
	/**
	 * Called when the keyboard height has changed.
	 *
	 * @param height        The height of the keyboard
	 */
	void onKeyboardHeightChanged(int height, int orientation);
}
