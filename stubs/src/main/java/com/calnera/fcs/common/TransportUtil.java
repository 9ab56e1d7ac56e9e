/* Stand-in for the platform file server's stream helper. */
package com.calnera.fcs.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TransportUtil {

    private TransportUtil() {
    }

    /** Copies the input to the output, then closes the input (the output stays open). */
    public static void transport(InputStream in, OutputStream out) throws IOException {
        try (InputStream input = in) {
            input.transferTo(out);
        }
    }
}
