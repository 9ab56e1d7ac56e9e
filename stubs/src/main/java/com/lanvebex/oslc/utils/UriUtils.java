/* Stand-in for the PLM platform's URI helper. */
package com.lanvebex.oslc.utils;

public class UriUtils {

    /** The parts joined by single slashes: "a/", "/b" and "c" give "a/b/c". */
    public static String join(String[] parts) {
        StringBuilder uri = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.isEmpty()) {
                continue;
            }
            if (uri.length() == 0) {
                uri.append(part);
                continue;
            }
            boolean slashBefore = uri.charAt(uri.length() - 1) == '/';
            boolean slashAfter = part.startsWith("/");
            if (slashBefore && slashAfter) {
                uri.append(part, 1, part.length());
            } else if (slashBefore || slashAfter) {
                uri.append(part);
            } else {
                uri.append('/').append(part);
            }
        }
        return uri.toString();
    }
}
