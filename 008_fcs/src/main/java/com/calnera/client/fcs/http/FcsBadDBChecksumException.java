/*
 * A distinct IOException subtype that carries only a message.
 */
package com.calnera.client.fcs.http;

import java.io.IOException;

public class FcsBadDBChecksumException extends IOException {
	
	private static final long serialVersionUID = 8802943627270453296L;

	public FcsBadDBChecksumException(String message) {
		super(message);
	}
	
}
