/*
 * Reads a whole input stream into a byte array and can decode it as UTF-8 text. A
 * PublicByteArrayInputStream skips the copy loop and hands back its backing array.
 */
package com.lanvebex.enovia.webapps.richeditor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtil {
    public static byte[] toByteArray(InputStream input) throws IOException {

        // The array is shared with the stream, not copied, so writes to the result change the
        // stream's data.
        if (input instanceof PublicByteArrayInputStream) {
            return ((PublicByteArrayInputStream) input).getBytes();
        } else {
            ByteArrayOutputStream output = new ByteArrayOutputStream();

            byte[] buffer = new byte[8192];
            int n;
            // Reads 8 KB at a time until read reports end of stream with -1.
            while ((n = input.read(buffer)) != -1) {
                output.write(buffer, 0, n);
            }
            output.flush();

            return output.toByteArray();
        }
    }

    public static String streamToString(InputStream is) throws Exception {
        return new String(toByteArray(is), StandardCharsets.UTF_8.name());
    }    
}
