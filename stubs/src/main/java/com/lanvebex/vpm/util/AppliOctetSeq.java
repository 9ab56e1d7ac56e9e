/* Stand-in for the desktop client's helpers of byte sequences (object ids). */
package com.lanvebex.vpm.util;

public class AppliOctetSeq {

    /** The bytes of a hexadecimal text, two digits a byte. */
    public static byte[] hexToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /** The bytes in hexadecimal, two lower-case digits a byte ("" for none). */
    public static String toHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes == null ? new byte[0] : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Whether the two sequences hold the same bytes. */
    public static boolean equal(byte[] a, byte[] b) {
        return java.util.Arrays.equals(a, b);
    }
}
