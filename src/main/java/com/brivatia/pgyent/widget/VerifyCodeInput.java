/*
 * Limits an edit field to a number keyboard and at most CODE_LENGTH characters, and forwards its
 * edits to one optional listener. onTextChanged passes every edit on unchanged. afterTextChanged
 * adds onInputCompleted whenever the text is exactly six characters long, so deleting and retyping
 * the last digit reports completion again.
 */
package com.brivatia.pgyent.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field for a six-digit verification code. The listener hears every change and, once the
 * last digit is entered, the complete code.
 */
public class VerifyCodeInput extends AppCompatEditText {
    public static final int CODE_LENGTH = 6;

    public OnVerifyCodeChangedListener onVerifyCodeChangedListener;

    public VerifyCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter cuts typed or pasted text beyond six characters, so the text never
        // exceeds CODE_LENGTH and the completion check can test for equality.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onVerifyCodeChangedListener != null) {
                    onVerifyCodeChangedListener.onVerifyCodeChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so completion also fires when one digit of a full code is
                // replaced and the length stays six.
                if (onVerifyCodeChangedListener != null && s.length() == CODE_LENGTH) {
                    onVerifyCodeChangedListener.onInputCompleted(s);
                }
            }
        });
    }

    public void setOnVerifyCodeChangedListener(OnVerifyCodeChangedListener listener) {
        this.onVerifyCodeChangedListener = listener;
    }

    public interface OnVerifyCodeChangedListener {
        void onVerifyCodeChanged(CharSequence text, int start, int before, int count);

        void onInputCompleted(CharSequence text);
    }
}
