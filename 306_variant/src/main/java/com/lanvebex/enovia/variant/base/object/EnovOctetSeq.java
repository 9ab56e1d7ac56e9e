package com.lanvebex.enovia.variant.base.object;

import java.util.Arrays;

/**
 * An octet sequence (the UUID of an object) as a value: two sequences with the same
 * bytes are equal and have the same hash code, so they can key hash tables. The static
 * helpers compare raw sequences and convert them to and from hexadecimal text.
 */
public class EnovOctetSeq {

  private static final char[] HEX = "0123456789ABCDEF".toCharArray();

  /**
   * The bytes of the sequence; never <code>null</code> (a <code>null</code> sequence is
   * kept as an empty one).
   */
  private final byte[] octets;

  public EnovOctetSeq(byte[] octets) {
    // The bytes are copied on the way in, and on the way out in getOctets, so no caller can change
    // the bytes behind a hash code already used as a key.
    this.octets = octets == null ? new byte[0] : octets.clone();
  }

  /**
   * A copy of the bytes of the sequence.
   */
  public byte[] getOctets() {
    return octets.clone();
  }

  public int hashCode() {
    return Arrays.hashCode(octets);
  }

  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof EnovOctetSeq) {
      return Arrays.equals(octets, ((EnovOctetSeq) obj).octets);
    }
    if (obj instanceof byte[]) {
      return Arrays.equals(octets, (byte[]) obj);
    }
    return false;
  }

  public String toString() {
    return toHexString(octets);
  }

  /**
   * Compares two raw sequences byte by byte; two <code>null</code> sequences are equal.
   */
  public static boolean equal(byte[] a, byte[] b) {
    return Arrays.equals(a, b);
  }

  /**
   * Hexadecimal text of the sequence, two upper-case digits a byte ("" for
   * <code>null</code>).
   */
  public static String toHexString(byte[] octets) {
    if (octets == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer(octets.length * 2);
    for (int i = 0; i < octets.length; i++) {
      // Writes the high half of the byte, then the low half. The mask keeps negative bytes right:
      // (byte) 0xA5 gives "A5".
      sb.append(HEX[(octets[i] >> 4) & 0x0F]).append(HEX[octets[i] & 0x0F]);
    }
    return sb.toString();
  }

  /**
   * Bytes of a hexadecimal text (upper or lower case).
   * @throws NumberFormatException when the text has an odd length or a character that
   *         is no hexadecimal digit.
   */
  public static byte[] hexToBytes(String hex) {
    // A null text gives null, whereas toHexString turns a null sequence into an empty string.
    if (hex == null) {
      return null;
    }
    if (hex.length() % 2 != 0) {
      throw new NumberFormatException("Odd number of hexadecimal digits: " + hex);
    }
    byte[] octets = new byte[hex.length() / 2];
    for (int i = 0; i < octets.length; i++) {
      int high = Character.digit(hex.charAt(2 * i), 16);
      int low = Character.digit(hex.charAt(2 * i + 1), 16);
      if (high < 0 || low < 0) {
        throw new NumberFormatException("Not a hexadecimal number: " + hex);
      }
      // Two digits make one byte: "a5" gives 10 << 4 | 5 = 165, which is stored as the byte -91.
      octets[i] = (byte) ((high << 4) | low);
    }
    return octets;
  }
}
