/* Stand-in for the PLM platform's MIME64 coding of bytes as text (base64 in MIME lines). */
package matrix.util;

import java.util.Base64;

public class Mime64 {

    public static String encode(byte[] bytes) {
        return Base64.getMimeEncoder().encodeToString(bytes);
    }

    public static byte[] decode(String text) {
        return Base64.getMimeDecoder().decode(text);
    }
}
