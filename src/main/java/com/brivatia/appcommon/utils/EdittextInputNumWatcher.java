/*
 * A TextWatcher that trims the edited text after each change to at most maxNum chars, cutting from
 * the end.
 */
package com.brivatia.appcommon.utils;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 限制输入框最多 maxNum 个字符，超出的部分被删掉
 */
public class EdittextInputNumWatcher implements TextWatcher {

    public final int maxNum;

    public EdittextInputNumWatcher(int maxNum) {
        this.maxNum = maxNum;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting inside afterTextChanged fires the watcher again; on that second pass the length
        // equals maxNum and nothing more is cut. Length counts UTF-16 chars, so a surrogate pair
        // counts as two. For example, with maxNum 5, pasting "xyz" after "abcd" leaves "abcdx".
        if (s.length() > maxNum) {
            s.delete(maxNum, s.length());
        }
    }
}
