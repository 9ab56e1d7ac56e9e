package com.lanvebex.enovia.xapps.dsppr.V1.utils;

/**
 * This class maintains all the Constants required for DSPPR Module.
 * 
 */
public class dspprConstants {
	// Logger name
	public static final String DELXPPRContextERServicesLog = "DELXPPRContextERServicesLog";
	/**
	 * This names the view mask for PPR context details and must match the registered mask name.
	 */
	public static final String PPRCONTEXT_DETAILS_MASKNAME = "dsppr:PPRContextMask.Details";

	public static final String dsppr_PPRContext = "PPRContext";
	public static final String dspprTranslationMetaType = "dsppr:PPRContext";
	/**
	 * This sets the upper bound on the number of items returned by a get-all request.
	 */
	public static final int GET_ALL_MAX_ITEMS = 10;

	// ER Properties constants
	public static final String pprcontextDetails = "pprcontextDetails";
	// ER Query parameter keys
	public static final String QUERY_PARAM_IGNORE_ORIGIN_VALUE_CHECK = "$ignoreOriginValueCheck";
	// JSON Key Constants
	public static final String objectReferences = "objectReferences";
	/**
	 * These are JSON member names, so renaming one changes the wire format that clients parse.
	 */
	public static final String contents = "contents";
	public static final String attributes = "attributes";
	public static final String origin = "origin";
	public static final String pprcontext = "pprcontext";
}
