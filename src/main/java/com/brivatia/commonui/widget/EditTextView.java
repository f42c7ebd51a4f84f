/*
 * An AppCompat edit text that keeps one drawable at its right end, whose level picks the state it
 * shows. While the field is focused and holds text, the drawable shows the delete level, and a tap
 * near that end clears the text. Focus changes, text edits and setDrawable all set the level of
 * that same drawable and attach or detach it as the right compound drawable. isFocus records focus
 * so the text watcher and touch handler act only while focused. Losing focus hides the drawable
 * only while it is at the delete level, so a right or error state set by a caller stays visible.
 */
package com.brivatia.commonui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.brivatia.commonui.R;

public class EditTextView extends AppCompatEditText {
    /**
     * Values taken by setDrawable; the first three are also written to the drawable with setLevel,
     * while DRAWABLE_LEVEL_NULL only detaches it and leaves its level as it was.
     */
    public static final int DRAWABLE_LEVEL_DELETE = 0;
    public static final int DRAWABLE_LEVEL_RIGHT = 1;
    public static final int DRAWABLE_LEVEL_ERROR = 2;
    public static final int DRAWABLE_LEVEL_NULL = 3;
    /**
     * One drawable instance serves every state; onFocusChanged and onTouchEvent both branch on its
     * current level.
     */
    private Drawable img;
    /**
     * Reused on each ACTION_UP so a touch does not allocate a new Rect.
     */
    private final Rect mTemp = new Rect();
    /**
     * Mirrors the focus flag passed to onFocusChanged.
     */
    private boolean isFocus = false;

    public EditTextView(Context context) {
        this(context, null);
    }

    public EditTextView(Context context, AttributeSet attrs) {
        // Defaults to the AppCompat editTextStyle theme attribute, so the view is styled like a
        // plain edit text when no style is given.
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public EditTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.img = getContext().getResources().getDrawable(R.drawable.delete_editor);
        // Starts with no compound drawables; the icon is attached later, on focus or through
        // setDrawable.
        this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit made while focused returns the drawable to the delete level, replacing
                // a right or error state, and shows or hides it by whether text remains.
                if (isFocus) {
                    setDrawable(DRAWABLE_LEVEL_DELETE);
                }
            }
        });
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        this.isFocus = focused;
        if (focused) {
            // Gaining focus always resets to the delete level, but the icon is attached only when
            // there is text.
            if (img.getLevel() != DRAWABLE_LEVEL_DELETE) {
                img.setLevel(DRAWABLE_LEVEL_DELETE);
            }
            if (length() > 0) {
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
            }
        } else {
            // A right or error indicator is left in place when focus is lost.
            if (img.getLevel() == DRAWABLE_LEVEL_DELETE) {
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Clear-on-tap works only at the delete level; every event still reaches super below.
        if (img.getLevel() == DRAWABLE_LEVEL_DELETE) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    // Hit area: the view box with doubled height, then the left edge moved in by
                    // twice the icon width, the top raised by one icon height, and the right
                    // pushed one icon width past the view; width 300, height 48 and a 24x24 icon
                    // give x 252..324, y -24..96.
                    mTemp.set(0, 0, getWidth(), getHeight() * 2);
                    mTemp.left = mTemp.right - img.getIntrinsicWidth() * 2;
                    mTemp.top = -img.getIntrinsicHeight();
                    mTemp.right = getWidth() + img.getIntrinsicWidth();
                    // Clearing fires afterTextChanged, which finds the text empty and detaches the
                    // icon.
                    if (mTemp.contains(x, y) && isFocus) {
                        this.setText("");
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * A level outside the four constants matches no case and changes nothing.
     */
    public void setDrawable(int level) {
        switch (level) {
            case DRAWABLE_LEVEL_RIGHT:
                img.setLevel(DRAWABLE_LEVEL_RIGHT);
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                break;
            case DRAWABLE_LEVEL_ERROR:
                img.setLevel(DRAWABLE_LEVEL_ERROR);
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                break;
            case DRAWABLE_LEVEL_NULL:
                this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                break;
            case DRAWABLE_LEVEL_DELETE:
                img.setLevel(DRAWABLE_LEVEL_DELETE);
                // The delete icon appears only for non-empty text; otherwise no drawable is shown.
                if (length() >= 1 && !TextUtils.isEmpty(getText())) {
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
                } else {
                    this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                break;
        }
    }
}
