package com.lannofen;

import android.text.InputFilter;

/**
 * Filters of the user-name field: a user name takes no white space.
 */
public class InputFilterFactory {

    public static InputFilter[] getFilters() {
        InputFilter noWhiteSpace = (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (!Character.isWhitespace(source.charAt(i))) {
                    kept.append(source.charAt(i));
                }
            }
            // null keeps the typed text as it is.
            return kept.length() == end - start ? null : kept;
        };
        return new InputFilter[]{noWhiteSpace};
    }
}
