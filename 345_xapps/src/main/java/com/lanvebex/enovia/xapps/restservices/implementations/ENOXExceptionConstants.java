package com.lanvebex.enovia.xapps.restservices.implementations;

/**
 * The Class ENOXExceptionConstants.
 */
public class ENOXExceptionConstants {

	/** The Constant STATUS. */
	public static final String STATUS = "status";

	/** The Constant MESSAGE. */
	public static final String MESSAGE = "message";

	/** The Constant PACKAGE. */
	public static final String PACKAGE = "Error occured in Package";

	/** The Constant CLASS. */
	public static final String CLASS = "Error occured in Class";

	/** The Constant METHOD. */
	public static final String METHOD = "Error occured in Method";

	/** The Constant LINE_NO. */
	public static final String LINE_NO = "Error occured in Line number";

	/** The Constant GENERIC_EXCEPTION. */
	public static final String GENERIC_EXCEPTION = "Internal Server Error";

	/** The Constant EXCEPTION. */
	public static final String EXCEPTION = "Some Exception has Happened";

}
