package com.lanvebex.enovia.common.json;

/**
 * What the JSON builders share: the escaping of string values, which they write between quotes
 * themselves. Quote, backslash and every control character are escaped; a null value throws.
 */
public abstract class ENOXJsonBuilderBase {

    protected static String escape(String value) {
        StringBuilder escaped = null;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            String replacement;
            switch (c) {
                case '"':  replacement = "\\\""; break;
                case '\\': replacement = "\\\\"; break;
                case '\b': replacement = "\\b"; break;
                case '\f': replacement = "\\f"; break;
                case '\n': replacement = "\\n"; break;
                case '\r': replacement = "\\r"; break;
                case '\t': replacement = "\\t"; break;
                default:
                    replacement = c < 0x20 ? String.format("\\u%04x", (int) c) : null;
            }
            if (replacement != null && escaped == null) {
                // Copied only once something needs escaping; plain strings are returned as they are.
                escaped = new StringBuilder(value.length() + 16).append(value, 0, i);
            }
            // From the first escaped character on, every character goes into the copy, escaped or
            // not.
            if (escaped != null) {
                if (replacement != null) {
                    escaped.append(replacement);
                } else {
                    escaped.append(c);
                }
            }
        }
        return escaped == null ? value : escaped.toString();
    }
}
