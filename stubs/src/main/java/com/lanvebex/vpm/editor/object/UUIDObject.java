/* Stand-in for the editor's UUID helper: a UUID as hexadecimal digits, two a byte. */
package com.lanvebex.vpm.editor.object;

public class UUIDObject {

    public static String seqToString(byte[] uuid) {
        StringBuilder text = new StringBuilder();
        for (byte b : uuid == null ? new byte[0] : uuid) {
            text.append(String.format("%02X", b & 0xff));
        }
        return text.toString();
    }
}
