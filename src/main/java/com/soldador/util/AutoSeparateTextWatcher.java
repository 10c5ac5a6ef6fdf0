package com.soldador.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups what is typed into an EditText, e.g. a phone number 13812345678 shows as "138 1234 5678".
 * The groups follow a pattern (3, 4, 4 by default) and are joined by the separator (' ' unless
 * setSeparator is called). Subclasses override the TextWatcher callbacks and must call
 * super.afterTextChanged, where the grouping is done.
 */
public class AutoSeparateTextWatcher implements TextWatcher {

    private final EditText editText;
    private final int[] pattern = {3, 4, 4};
    private char separator = ' ';
    /**
     * Set while the watcher rewrites the text itself, so the nested afterTextChanged is ignored.
     */
    private boolean formatting;

    public AutoSeparateTextWatcher(EditText editText) {
        this.editText = editText;
    }

    public void setSeparator(char separator) {
        this.separator = separator;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Rewrites the text to its grouped form. While typing, a separator only stands between two
     * groups (an 11-digit number gives 13 characters), so backspace behind a group end removes a
     * digit rather than a separator that would come straight back. The cursor keeps its place
     * among the typed characters.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String current = s.toString();
        String formatted = handleText(current, pattern, separator);
        if (formatted.length() > 0 && formatted.charAt(formatted.length() - 1) == separator) {
            formatted = formatted.substring(0, formatted.length() - 1);
        }
        if (formatted.equals(current)) {
            return;
        }
        int selection = editText != null ? editText.getSelectionEnd() : current.length();
        if (selection < 0 || selection > current.length()) {
            selection = current.length();
        }
        int charsBeforeCursor = 0;
        for (int i = 0; i < selection; i++) {
            if (current.charAt(i) != separator) {
                charsBeforeCursor++;
            }
        }
        formatting = true;
        try {
            s.replace(0, s.length(), formatted);
        } finally {
            formatting = false;
        }
        if (editText != null) {
            String now = s.toString();
            int position = 0;
            int counted = 0;
            while (position < now.length() && counted < charsBeforeCursor) {
                if (now.charAt(position) != separator) {
                    counted++;
                }
                position++;
            }
            editText.setSelection(position);
        }
    }

    /**
     * Groups text by pattern: existing separators are dropped, then the separator is written after
     * every complete group, the last one included. For example ("13812345678", {3, 4, 4}, '-')
     * gives "138-1234-5678-", and "13812" gives "138-12". Characters beyond the pattern follow
     * without separators. A null text gives null.
     */
    public static String handleText(String text, int[] pattern, char separator) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length() + pattern.length);
        int group = 0;
        int inGroup = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == separator) {
                continue;
            }
            sb.append(c);
            if (group < pattern.length) {
                inGroup++;
                if (inGroup == pattern[group]) {
                    sb.append(separator);
                    group++;
                    inGroup = 0;
                }
            }
        }
        return sb.toString();
    }
}
