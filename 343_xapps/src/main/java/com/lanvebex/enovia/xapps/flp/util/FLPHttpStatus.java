package com.lanvebex.enovia.xapps.flp.util;

/**
 * HTTP status codes used by FLP.
 */
public class FLPHttpStatus {
	
	/**
	 * These are plain int constants with the same numbers used inline elsewhere.
	 */
	public static final int CODE_200 = 200;
	public static final int CODE_400 = 400;
	public static final int CODE_403 = 403;
	public static final int CODE_500 = 500;

}
