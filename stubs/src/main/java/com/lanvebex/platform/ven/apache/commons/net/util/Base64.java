/* Stand-in for the PLM platform's bundled copy of the commons-net Base64 codec. */
package com.lanvebex.platform.ven.apache.commons.net.util;

import java.nio.charset.StandardCharsets;

public class Base64 {

    public Base64() {
    }

    /** Decodes base64 text; characters outside the alphabet (line breaks) are skipped. */
    public byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text.getBytes(StandardCharsets.US_ASCII));
    }

    /** Decodes base64 text (see decode). */
    public static byte[] decodeBase64(String text) {
        return new Base64().decode(text);
    }
}
