/* Stand-in for the desktop client framework's server string (a text as the server takes it: its UTF-8 bytes). */
package com.lanvebex.catweb.base.util;

public class NlsString {

    private final byte[] bytes;

    public NlsString(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
