/*
 * Counterpart of FcsCheckSumInputStream for writing: every byte written goes to the wrapped stream
 * and into an MD5 digest, and close finalizes it in the same "{MD5}" hex form, throwing
 * FcsBadDBChecksumException when a non-empty expected checksum differs.
 */
package com.calnera.client.fcs;

import com.calnera.client.fcs.http.FcsBadDBChecksumException;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

public class FcsCheckSumOutputStream extends FilterOutputStream {

	private MessageDigest md;
	private String checksum = null;
	private String checksumToCompare = null;

	public FcsCheckSumOutputStream(OutputStream os,String checksumToCompare) throws Exception {
		  super(os);
		  this.md = MessageDigest.getInstance(FcsCheckSumInputStream.DEFAULT_CHECKSUM_SCHEME);
		  this.checksumToCompare = checksumToCompare;
	}

	@Override
	public void close() throws IOException {
		// The wrapped stream is flushed and closed before the digest is finalized and compared.
		super.close();
		getDigestInHEX();
		if( checksumToCompare != null
		&&  checksumToCompare.length() > 0 
		&&  !checksumToCompare.equals(checksum)) {
			String msg = "Checksums comparaison failed, "
							+ "DB checksum is " + checksumToCompare + ", "
							+"runtime checksum is " + checksum;
			throw new FcsBadDBChecksumException(msg);
		}
	}

	@Override
	public void write(byte[] b) throws IOException {
		  this.write(b, 0, b.length);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		  // Writes to out directly, because FilterOutputStream's array write calls write(int) for
		  // each byte, which here would feed every byte to the digest a second time.
		  super.out.write(b, off, len);
		  this.md.update(b, off, len);
	}

	@Override
	public void write(int b) throws IOException {
		  super.out.write(b);
		  this.md.update((byte)b);
	}

	/**
	 * Cached after the first call, since digest() resets the MessageDigest.
	 */
	public String getDigestInHEX() {
		if(checksum == null) {
			byte[] digest = md.digest();
			StringBuffer sbDigest = new StringBuffer("{" + FcsCheckSumInputStream.DEFAULT_CHECKSUM_SCHEME + "}");
			for (int i=0; i < digest.length; i++)
			  sbDigest.append(Integer.toString((digest[i]&0xFF) + 0x100,16).substring(1));
			checksum = sbDigest.toString();
		}
		return checksum;
	}
}
