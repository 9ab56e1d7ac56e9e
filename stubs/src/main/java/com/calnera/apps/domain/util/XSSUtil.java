/* Stand-in for the PLM platform's XSS encoder: values made safe for the places of a page they go into. */
package com.calnera.apps.domain.util;

import matrix.db.Context;

public class XSSUtil {

    /** The value for a JavaScript string literal: ASCII letters, digits, ',', '.' and '_' as they are, others by their hex code. */
    public static String encodeForJavaScript(Context context, String value) {
        if (value == null) {
            return null;
        }
        StringBuilder encoded = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            if (Character.isLetterOrDigit(c) && c < 0x80 || c == ',' || c == '.' || c == '_') {
                encoded.append(c);
            } else if (c < 0x100) {
                encoded.append(String.format("\\x%02X", (int) c));
            } else {
                encoded.append(String.format("\\u%04X", (int) c));
            }
        }
        return encoded.toString();
    }

    /** The value for HTML text: '&', '<', '>', '"' and '\'' as character references. */
    public static String encodeForHTML(Context context, String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&#x27;");
    }

    /** The value encoded for a URL (form encoding, UTF-8). */
    public static String encodeForURL(String value) {
        return value == null ? null : java.net.URLEncoder.encode(value, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** The value encoded for an HTML attribute. */
    public static String encodeForHTMLAttribute(Context context, String value) {
        return encodeForHTML(context, value);
    }

    public static String encodeForURL(Context context, String value) {
        return encodeForURL(value);
    }

    /** The filter of a request's values. */
    public static XSSUtil getInstance(Context context, javax.servlet.http.HttpServletRequest request) {
        return new XSSUtil();
    }

    /** The value of the attribute without its markup (its tags removed); the last flag changes nothing here. */
    public String strip_tags(Context context, String value, String attribute, String unused) {
        return value == null ? null : value.replaceAll("<[^>]*>", "");
    }

    /** The value for XML text or attribute values: '&', '<', '>', '"' and '\'' as entity references. */
    public static String encodeForXML(Context context, String value) {
        if (value == null) {
            return null;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * The URL made safe to place in a page, its form kept: the path's characters other than letters, digits and
     * "/.-_~:" percent-encoded (UTF-8), and each name and value of its query form-encoded.
     */
    public static String encodeURLwithParsing(Context context, String url) {
        if (url == null) {
            return null;
        }
        int question = url.indexOf('?');
        String path = question < 0 ? url : url.substring(0, question);
        StringBuilder encoded = new StringBuilder();
        for (byte b : path.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
            char c = (char) (b & 0xFF);
            if (c < 0x80 && (Character.isLetterOrDigit(c) || "/.-_~:".indexOf(c) >= 0)) {
                encoded.append(c);
            } else {
                encoded.append(String.format("%%%02X", b & 0xFF));
            }
        }
        if (question >= 0) {
            encoded.append('?');
            String[] pairs = url.substring(question + 1).split("&", -1);
            for (int i = 0; i < pairs.length; i++) {
                int equals = pairs[i].indexOf('=');
                encoded.append(i == 0 ? "" : "&").append(encodeForURL(equals < 0 ? pairs[i] : pairs[i].substring(0, equals)));
                if (equals >= 0) {
                    encoded.append('=').append(encodeForURL(pairs[i].substring(equals + 1)));
                }
            }
        }
        return encoded.toString();
    }
}
