/*
 * An edit text that shows a clear icon at its right edge while it has focus and text, and empties
 * the field when a tap lands near that icon. The icon's drawable level steers the behaviour. At
 * level 0, focus changes, text changes and touches show, hide and clear as usual. setDrawable can
 * set level 1 or 2 to keep the icon shown, which also turns off tap clearing and hiding on focus
 * loss. onFocusChanged keeps the focused field current, and both the text watcher and the touch
 * handler read it.
 */
package com.brivatia.appcommon.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.brivatia.appcommon.R;

public class EditTextView extends AppCompatEditText {
    public Context context;
    public Drawable clearIcon;
    /*清除范围*/
    public Rect touchBounds = new Rect();
    /*是否获取焦点*/
    public boolean focused = false;

    public EditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 初始化
     */
    public final void init() {
        clearIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.delete_icon, null);
        // The field starts with no compound drawables, so the icon appears only after a focus or
        // text change.
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit made while focused resets the level to 0 and shows the icon only if
                // some text remains.
                if (isFocused(EditTextView.this)) {
                    setDrawable(0);
                }
            }
        });
    }

    public static boolean isFocused(EditTextView editTextView) {
        return editTextView.focused;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        this.focused = focused;
        if (focused) {
            // Regaining focus drops a level 1 or 2 state back to 0.
            if (clearIcon.getLevel() != 0) {
                clearIcon.setLevel(0);
            }
            if (length() > 0) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
            }
        } else {
            // At level 1 or 2 the icon stays visible after focus is lost.
            if (clearIcon.getLevel() == 0) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clearIcon.getLevel() == 0) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The hit area runs from two icon widths left of the right edge to one icon width
                // past it, and from one icon height above the top to twice the view height.
                // Example: a 300 by 40 view with a 24 px icon gives x 252 to 324 and y -24 to 80,
                // so a tap at (260, 20) clears the text.
                touchBounds.set(0, 0, getWidth(), getHeight() * 2);
                touchBounds.left = touchBounds.right - clearIcon.getIntrinsicWidth() * 2;
                touchBounds.top = -clearIcon.getIntrinsicHeight();
                touchBounds.right = getWidth() + clearIcon.getIntrinsicWidth();
                if (touchBounds.contains(x, y) && focused) {
                    setText("");
                }
            }
        }
        // The event always reaches the normal editing handling, even after a clear.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除按钮
     *
     * @param level 等级
     */
    public void setDrawable(int level) {
        // Level 3 hides the icon without changing its level, so a level 1 or 2 state stays in
        // force. Values outside 0 to 3 do nothing.
        switch (level) {
            case 0:
                clearIcon.setLevel(0);
                if (length() < 1 || "".equals(getText().toString())) {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                } else {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
                }
                break;
            case 1:
                clearIcon.setLevel(1);
                setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
                break;
            case 2:
                clearIcon.setLevel(2);
                setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
                break;
            case 3:
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
        }
    }
}
