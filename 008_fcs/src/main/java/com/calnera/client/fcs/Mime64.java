package com.calnera.client.fcs;

/**
 * <code> Mime64 </code> is a static class for MIME 64 encoding and
 * decoding.
 */
public class Mime64 {

	/**
	 * Translation maps for mime 64 decoding and encodeding.
	 */
	static private final byte asc2bin[] = new byte[256];
	static private final byte bin2asc[] = new byte[64];
	
	static
	{
		/**
		 * Initialize translation maps statically.
		 */
		for (byte b = 0; b < 64; b++) {
			// Builds both lookup tables from the standard base64 alphabet, so decode and encode
			// stay mutually inverse.
			bin2asc[b] = (byte) "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(b);
			asc2bin["ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".charAt(b)] = b;
		}
	}

	/**
	 * Decode the given string in Mime 64 Base 64 and return the decoded value.
	 * @param str the encoded string
	 * @return decoded value of Mime 64 Base 64.
	 */
	public static byte[] decode(String str)
	{
		// Allocates for one spare group; the result is trimmed to the bytes actually decoded.
		byte[] result = new byte[3 * ((str.length() / 4) + 1)];
		byte current;
		byte next = 0;
		int part = 0;
		int j = 0;

		for (int i = 0; i < str.length(); i++)
		{
			char ch = str.charAt(i);
			// Padding ends decoding; characters outside the alphabet, such as line breaks, are
			// skipped.
			if (ch == '=')
				break;
			if ((ch < '+' || (ch > '+' && ch < '/') || ch > '9'&& ch < 'A' 
						  || (ch > 'Z' && ch < 'a') || ch > 'z'))
				continue;
			current = asc2bin[ch];
			switch(part) {
				case 0:	next = current;
						part++;
						break;
				// Each base64 character carries 6 bits; four characters join into three bytes,
				// e.g. "TWFu" decodes to "Man".
				case 1: result[j++] = (byte) ((next << 2) + (current >> 4));
						next = current;
						part++;
						break;
				case 2: result[j++] = (byte) ((next << 4) + (current >> 2));
						next = current;
						part++;
						break;
				case 3:	result[j++] = (byte) ((next << 6) + current);
						part = 0;
						break;
			}
		}
		if (j == result.length)
			return result;
			
		byte[] tmp = new byte[j];
		System.arraycopy(result, 0, tmp, 0, j);
		return tmp;
	}

	/**
	 * Encode the given binary value into Mime 64 Base 64 Notation.
	 * @param value the binary value to encode
	 * @return encoded value
	 */

	public static String encode(byte[] value)
	{
		// Four output characters for every started group of three input bytes, e.g. 4 bytes give 8
		// characters.
		byte[] result= new byte[4 * ((value.length + 2) / 3)];
		int cnt = 0;

		/**
		 * We use the template that uses no continuation lines.
		 */
		for (int i = 0; i < value.length - 2; i += 3) {
			int b0 = value[i] & 255;
			result[cnt++] = bin2asc[b0 >> 2];
			int b1 = value[i + 1] & 255;
			result[cnt++] = bin2asc[(b0 << 4) + (b1 >> 4) & 63];
			int b2 = value[i + 2] & 255;
			result[cnt++] = bin2asc[(b1 << 2) + (b2 >> 6) & 63];
			result[cnt++] = bin2asc[b2 & 63];
		}
	
		/**
		 * Next deal with how much remaining.
		 */
		int rem = 3 - value.length % 3;
		if (rem == 1) {
			int b0 = value[value.length - 2] & 255;
			result[cnt++] = bin2asc[b0 >> 2 & 63];
			int b1 = value[value.length - 1] & 255;
			result[cnt++] = bin2asc[(b0 << 4) + (b1 >> 4) & 63];
			result[cnt++] = bin2asc[b1 << 2 & 63];
			result[cnt++] = 61;
		} else if (rem == 2) {
			int b0 = value[value.length - 1] & 255;
			result[cnt++] = bin2asc[b0 >> 2 & 63];
			result[cnt++] = bin2asc[b0 << 4 & 63];
			result[cnt++] = 61;
			result[cnt++] = 61;
		}
		return new String(result, 0, cnt);
	}

}
