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

    /** The UUID of the hexadecimal digits (two a byte), the inverse of seqToString; null for null. */
    public static byte[] stringToSeq(String text) {
        if (text == null) {
            return null;
        }
        byte[] uuid = new byte[text.length() / 2];
        for (int i = 0; i < uuid.length; i++) {
            uuid[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return uuid;
    }
}
