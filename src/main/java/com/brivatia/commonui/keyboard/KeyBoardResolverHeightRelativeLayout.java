/*
 * RelativeLayout that scrolls its own content up while the soft keyboard is open. It owns a
 * KeyboardHeightHandler and hands itself over as the view to scroll. Callers register through
 * setOnKeyProviderHeightChange, optionally naming the view whose window position sets the scroll
 * distance, and may attach a move listener. Detaching from the window unregisters and closes the
 * height provider.
 */
package com.brivatia.commonui.keyboard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brivatia.commonui.interfaces.OnViewMoveListener;

public class KeyBoardResolverHeightRelativeLayout extends RelativeLayout {
    private KeyboardHeightHandler keyboardHeightHandler;

    public KeyBoardResolverHeightRelativeLayout(Context context) {
        super(context);
        init();
    }

    public KeyBoardResolverHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyBoardResolverHeightRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        keyboardHeightHandler = new KeyboardHeightHandler();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != keyboardHeightHandler) {
            keyboardHeightHandler.removeOnKeyProviderHeight();
        }
    }

    /**
     * Passing null makes the handler search this layout for its first EditText.
     */
    public void setOnKeyProviderHeightChange(Activity activity) {
        setOnKeyProviderHeightChange(activity, null);
    }

    public void setOnViewMoveListener(OnViewMoveListener listener) {
        keyboardHeightHandler.setOnViewMoveListener(listener);
    }

    public void setOnKeyProviderHeightChange(Activity activity, View firstChildView) {
        keyboardHeightHandler.setOnKeyProviderHeightChange(activity, firstChildView, this);
    }
}
