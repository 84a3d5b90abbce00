/*
 * Filters by regex, with an optional negation and a positive limit. toString prints negation as a
 * leading "!". When the limit is above zero it wraps the pattern in brackets followed by ":limit".
 * For example, negated "a.b" with limit 3 gives "![a.b]:3".
 */
package com.lannofen;

import java.util.regex.Pattern;
import org.apache.commons.lang.StringUtils;

public class PatternFilter {
    public Pattern pattern;
    public int limit;
    public boolean negated;

    public PatternFilter() {
    }

    public PatternFilter(Pattern pattern, int limit, boolean negated) {
        this.pattern = pattern;
        this.limit = limit;
        this.negated = negated;
    }

    public Pattern getPattern() {
        return this.pattern;
    }

    public boolean isNegated() {
        return this.negated;
    }

    public int getLimit() {
        return this.limit;
    }

    @Override
    public String toString() {
        Pattern pattern = this.getPattern();
        String str = pattern == null ? null : pattern.pattern();
        // A null pattern yields length zero from StringUtils, but append then adds the text
        // "null".
        StringBuilder buf = new StringBuilder(StringUtils.length(str) + 16);
        if (this.isNegated()) {
            buf.append('!');
        }

        int limit = this.getLimit();
        // A limit of zero or below adds no brackets or suffix, so a plain filter prints just its
        // pattern text.
        if (limit > 0) {
            buf.append('[');
        }

        buf.append(str);
        if (limit > 0) {
            buf.append(']');
            buf.append(':');
            buf.append(limit);
        }

        return buf.toString();
    }
}
