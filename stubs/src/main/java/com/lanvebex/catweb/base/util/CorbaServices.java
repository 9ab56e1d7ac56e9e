/* Stand-in for the desktop client framework's CORBA helpers: a server string as Java text. */
package com.lanvebex.catweb.base.util;

public class CorbaServices {

    public static String convertCorbaStringToString(String corbaString) {
        return corbaString;
    }

    /** Java text as a server string (its UTF-8 bytes). */
    public static NlsString convertStringToCorbaString(String text) {
        return new NlsString(text == null ? new byte[0] : text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static NlsString[] convertStringArrayToCorbaStringArray(String[] texts) {
        NlsString[] strings = new NlsString[texts.length];
        for (int i = 0; i < texts.length; i++) {
            strings[i] = convertStringToCorbaString(texts[i]);
        }
        return strings;
    }
}
