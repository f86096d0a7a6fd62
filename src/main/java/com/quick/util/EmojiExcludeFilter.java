/*
 * InputFilter that drops emoji-like characters from text as it is typed into an EditText.
 */
package com.quick.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入过滤：去掉表情符号
 */
public class EmojiExcludeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean removed = false;
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            // Surrogate halves cover characters outside the Basic Multilingual Plane, such as most
            // emoji. OTHER_SYMBOL catches symbol characters inside it.
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                removed = true;
            } else {
                kept.append(source.charAt(i));
            }
        }
        // Returning null tells Android to accept the input unchanged. A string replaces the
        // inserted range.
        return removed ? kept.toString() : null;
    }
}
