/*
 * Holds a pattern for ${...} placeholders that captures the shortest text inside the braces, plus
 * a test for null or whitespace-only strings.
 */
package com.lannofen;

import java.util.regex.Pattern;

import org.checkerframework.checker.nullness.qual.EnsuresNonNullIf;

public class PlaceholderUtils {
    public static final Pattern PLACEHOLDER_PATTERN = Pattern.compile("\\$\\{(.*?)\\}");

    @EnsuresNonNullIf(expression = "#1", result = false)
    public static boolean isBlank(String str) {
        return str == null || str.trim().isEmpty();
    }
}
