/*
 * Scrolls a content view up when keyboard height reports reach the minimum keyboard height, and
 * back to zero when they drop below it. setOnKeyProviderHeightChange registers this as observer of
 * a KeyboardHeightProvider and starts it through a post on the content view. Reports enter
 * onKeyboardHeightChanged, are debounced on a main-thread Handler, and reach applyHeightChange,
 * which animates the scroll. removeOnKeyProviderHeight ends reporting.
 */
package com.brivatia.commonui.keyboard;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.brivatia.commonui.interfaces.KeyboardHeightObserver;
import com.brivatia.commonui.interfaces.OnViewMoveListener;
import com.brivatia.commonui.popup.KeyboardHeightProvider;

/**
 * Handles soft keyboard height changes: scrolls the content view up while the
 * keyboard is shown and back down when it is hidden.
 */
public class KeyboardHeightHandler implements KeyboardHeightObserver {
	private static final String TAG = KeyboardHeightHandler.class.getSimpleName();
	private static final int MESSAGE_APPLY_KEYBOARD_HEIGHT = 10;

	private View firstChildView;
	private int scrollHeight;
	/**
	 * Last height acted on; a repeated report with the same height is ignored.
	 */
	private int lastHeightDifferent;
	/**
	 * True while content is scrolled up, so each show and each hide animates once.
	 */
	private boolean isMove;
	/**
	 * Set once the EditText search has run, even if nothing was found, so the tree is scanned at
	 * most once.
	 */
	private boolean isFindFirstChild;
	private boolean isChange;
	private ViewGroup contentView;
	private Activity mActivity;
	private KeyboardHeightProvider keyboardHeightProvider;
	private OnViewMoveListener mListener;

	private final Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_APPLY_KEYBOARD_HEIGHT) {
				applyHeightChange(msg.arg1, msg.arg2);
			}
		}
	};

	private void scrollContentToAnimatedValue(ValueAnimator animatedValue2) {
		int value = (int) animatedValue2.getAnimatedValue();
		if (contentView != null) {
			contentView.scrollTo(0, value);
		}
	}

	private void applyHeightChange(int height, int orientation) {
		// Setting this before anything else means only the first report is applied synchronously;
		// every later one goes through the delayed message.
		isChange = true;
		if (contentView == null) {
			return;
		}
		if (firstChildView == null && !isFindFirstChild) {
			getFirstEditorChild(contentView);
		}
		if (firstChildView == null) {
			return;
		}
		// A scroll distance of 10 or less is treated as unset and recomputed: a view at window y
		// 800, with the status bar call giving 60 and 50dp giving 150 px, yields 590.
		if (scrollHeight <= 10) {
			final int[] location = new int[2];
			firstChildView.getLocationInWindow(location);
			scrollHeight = location[1] - KeyboardProvider.getStatusBarHeight(mActivity)
					- KeyboardProvider.dp2px(50, mActivity);
		}

		if (height != lastHeightDifferent) {
			if (height >= KeyboardProvider.getMinKeyboardHeight(mActivity)) {
				if (scrollHeight > 0 && !isMove) {
					isMove = true;
					scrollToPos(0, scrollHeight);
					if (mListener != null) {
						mListener.onViewMove(scrollHeight);
					}
				}
			} else {
				// A hide only animates back, from scrollHeight to 0, when the content is actually
				// scrolled and this handler moved it.
				if (contentView.getScrollY() > 0) {
					if (isMove) {
						isMove = false;
						scrollToPos(scrollHeight, 0);
					}
				}
			}

			lastHeightDifferent = height;
		}
	}

	private void startKeyboardProvider() {
		this.keyboardHeightProvider.start();
	}

	/**
	 * Depth-first search that stops at the first EditText, descending into each ViewGroup before
	 * looking at its later siblings.
	 */
	private void getFirstEditorChild(ViewGroup viewGroup) {
		isFindFirstChild = true;
		if (viewGroup == null) {
			return;
		}
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			View childAt = viewGroup.getChildAt(i);
			if (childAt instanceof ViewGroup) {
				getFirstEditorChild((ViewGroup) childAt);
				if (firstChildView != null) {
					return;
				}
			} else if (childAt instanceof EditText) {
				firstChildView = childAt;
				return;
			}
		}
	}

	private void scrollToPos(int v1, int v2) {
		ValueAnimator valueAnimator = ValueAnimator.ofInt(v1, v2);
		valueAnimator.setDuration(250);
		valueAnimator.addUpdateListener(this::scrollContentToAnimatedValue);
		valueAnimator.start();
	}

	@Override
	public void onKeyboardHeightChanged(int height, int orientation) {
		if (mHandler != null && isChange) {
			// Dropping the pending message keeps only the newest report, applied 200 ms after
			// reports stop arriving.
			mHandler.removeMessages(MESSAGE_APPLY_KEYBOARD_HEIGHT);
			Message message = Message.obtain(mHandler, MESSAGE_APPLY_KEYBOARD_HEIGHT, height, orientation);
			mHandler.sendMessageDelayed(message, 200);
		} else {
			applyHeightChange(height, orientation);
		}
	}

	public void removeOnKeyProviderHeight() {
		if (null != keyboardHeightProvider) {
			keyboardHeightProvider.setKeyboardHeightObserver(null);
			keyboardHeightProvider.close();
		}
	}

	/**
	 * @param firstChildView The view whose position decides how far to scroll;
	 *                       when null, the first EditText in contentView is used.
	 */
	public void setOnKeyProviderHeightChange(Activity activity, View firstChildView, ViewGroup contentView) {
		this.firstChildView = firstChildView;
		this.contentView = contentView;
		this.mActivity = activity;
		if (null == keyboardHeightProvider) {
			keyboardHeightProvider = new KeyboardHeightProvider(activity);
		}
		keyboardHeightProvider.setKeyboardHeightObserver(this);
		if (contentView != null) {
			contentView.post(() -> {
				startKeyboardProvider();
			});
		}
	}

	public void setOnViewMoveListener(OnViewMoveListener listener) {
		mListener = listener;
	}
}
