/*
 * Computes an MD5 digest of every byte read or skipped through a wrapped stream and renders it as
 * "{MD5}" followed by lowercase hex digits. The read methods feed the digest, skip is built on
 * read, and close finalizes the digest and, when an expected value was given, throws
 * FcsBadDBChecksumException on a mismatch. getInputStream exposes the raw stream so that trailing
 * data can be read without entering the digest.
 */
package com.calnera.client.fcs;

import com.calnera.client.fcs.http.FcsBadDBChecksumException;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class FcsCheckSumInputStream extends FilterInputStream {

	public static String DEFAULT_CHECKSUM_SCHEME = "MD5";
	public final static int DEFAULT_CHECKSUM_LEN = 37; // "{MD5}" + 32 byte checksum
	private MessageDigest md;
	private String checksum = null;
	private String checksumToCompare = null;

	public FcsCheckSumInputStream(InputStream is, String checksumToCompare) throws Exception {
		super(is);
		this.md = MessageDigest.getInstance(DEFAULT_CHECKSUM_SCHEME);
		this.checksumToCompare = checksumToCompare;
	}

	public FcsCheckSumInputStream(InputStream is) throws Exception {
		this(is, null);
	}

	@Override
	public void close() throws IOException {
		// The wrapped stream is closed before the digest is finalized; a null or empty expected
		// checksum skips the comparison.
		super.close();
		getDigestInHEX();
		if(checksumToCompare != null && checksumToCompare.length() > 0
		&& !checksumToCompare.equals(checksum)) {
			String msg = "Checksums comparaison failed, "
							+ "DB checksum is " + checksumToCompare + ", "
							+"runtime checksum is " + checksum;
			throw new FcsBadDBChecksumException(msg);
		}
	}

	/**
	 * Reads in chunks of at most 8192 bytes and returns how many were consumed: n of zero or less
	 * returns 0, and a shorter count comes back when the stream ends early.
	 */
	@Override
	public long skip(long n) throws IOException {
		byte[] tempBuffer = null;
		int tempBytesRead = 0;
		// Skipped bytes must still pass through the digest, so they are read, not skipped.
		long totalBytesRead = 0;

		while (totalBytesRead < n) {
			tempBuffer = new byte[8192];
			tempBytesRead = (int) Math.min(n - totalBytesRead, 8192);
			int readCount = read(tempBuffer, 0, tempBytesRead);
			// end of stream reached before n bytes could be skipped
			if (readCount == -1)
				break;
			totalBytesRead += readCount;
		}

		return totalBytesRead;
	}

	/**
	 * Mark and reset would replay bytes and feed them to the digest a second time.
	 */
	@Override
	public boolean markSupported() {
		return false;
	}

	@Override
	public int read(byte[] b) throws IOException {
		int nb = in.read(b);
		if(nb != -1)
			md.update(b, 0, nb);
		return nb;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int nb = in.read(b, off, len);
		if(nb != -1)
			md.update(b, off, nb);
		return nb;
	}

	@Override
	public int read() throws IOException {
		int bit = in.read();
		if(bit != -1)
			md.update((byte)bit);
		return bit;
	}

	/**
	 * The digest is finalized once and cached, because MessageDigest.digest() resets it, so bytes
	 * read after the first call never change the returned value. Each byte is raised by 0x100 so
	 * toString gives three hex digits, and substring(1) keeps the zero-padded last two: 0x0A gives
	 * 266, then "10a", then "0a".
	 */
	public String getDigestInHEX() {
		if(checksum == null) {
			byte[] digest = md.digest();
			StringBuffer sbDigest = new StringBuffer("{" + DEFAULT_CHECKSUM_SCHEME + "}");
			for (int i=0; i < digest.length; i++)
			  sbDigest.append(Integer.toString((digest[i]&0xFF) + 0x100,16).substring(1));
			checksum = sbDigest.toString();
		}
		return checksum;
	}

	public InputStream getInputStream() {
		return in;
	}

}
