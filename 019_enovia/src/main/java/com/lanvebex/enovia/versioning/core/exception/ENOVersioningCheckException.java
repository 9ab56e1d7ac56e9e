/*
 * Exception for failed checks that only forwards each constructor's arguments to
 * ENOVersioningException and adds no state of its own.
 */
package com.lanvebex.enovia.versioning.core.exception;

import com.lanvebex.enovia.versioning.util.ENOVersioningException;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Specific versioning exception raised by checks
 *
 */
public class ENOVersioningCheckException extends ENOVersioningException {

	private static final long serialVersionUID = 4304963510916656845L;
	
	public ENOVersioningCheckException(String messageKey) {
		super(messageKey);
	}

	public ENOVersioningCheckException(String messageKey, String string) {
		super(messageKey, string);
	}

	public ENOVersioningCheckException(Context ctx, String messageKey) {
		super(ctx, messageKey);
	}

	public ENOVersioningCheckException(Context ctx, String messageKey, String... integrationData) {
		super(ctx, messageKey, integrationData);
	}

	public ENOVersioningCheckException(Context ctx, String messageKey, Exception e, String... integrationData) {
		super(ctx, messageKey, e, integrationData);
	}

	public ENOVersioningCheckException(String string, Exception e) {
		super(string, e);
	}

	public ENOVersioningCheckException(Context ctx, String messageKey, MatrixException e) {
		super(ctx, messageKey, e);
	}

	public ENOVersioningCheckException(Context ctx, String messageKey, MatrixException e, String... integrationData) {
		super(ctx, messageKey, e, integrationData);
	}

	/**
	 * The key goes first and is repeated in the detail text: key K, expression a+b and position 3
	 * give "K: a+b at position 3".
	 */
	public ENOVersioningCheckException(String messageKey, String expression, int lengthToErrorMark) {
		super(messageKey,messageKey+": "+expression+" at position "+lengthToErrorMark);
	}

	// The int argument is accepted but not used
	public ENOVersioningCheckException(Context ctx, int code, String messageKey, Exception e, String... integrationData) {
		super(ctx, messageKey, e, integrationData);
	}

	/**
	 * Same effect as the (Context, String) constructor, since code is not passed on.
	 */
	public ENOVersioningCheckException(Context ctx, int code, String messageKey) {
		super(ctx, messageKey);
	}


}
