/*
 * String literals that name JSON entries in mask definitions, default mask names and cache keys.
 * Public constants are visible everywhere, while protected ones are limited to this package and
 * subclasses.
 */
package com.lanvebex.enovia.xapps.maskinfra;

/**
 * List of literal constants used or consumed in Mask Infra.
 * 
 */
public class ENOXMaskConstants {

	/* PAGES */
	protected static final String X_APPS_ADMIN_MASK_PAGE = "X_APPS_MASK_SERVICES";
	
	/* STORYBOARD */
	protected static final String X_APPS_MASKS_CACHE = "X_APPS_MASKS_CACHE";
	protected static final String X_APPS_MASKS_CACHE_DATE = "X_APPS_MASKS_CACHE_DATE";
	public static final String NLS_LABEL = "nlsLabel"; 
	
	/*  Properties		 */

	protected static final String MASK_DEFAULT = "Default";

	public static final String MASK_NAME = "mask";
	
	/**
	 * ENOXField uses this when maskAppliesTo is "bus" and the mask is absent or
	 * "dskern:Mask.Default".
	 */
	public static final String DEFAULT_BUS_MASK = "dsmveno:DefaultBusMask";
	
	/**
	 * This is used for every maskAppliesTo value other than "bus", under the same absent or
	 * default-mask conditions.
	 */
	public static final String DEFAULT_REL_MASK = "dsmveno:DefaultRelMask";
	
	protected static final String APPLIES_TO_BUS = "bus";  
	protected static final String APPLIES_TO_REL = "rel"; 

	/* Mask Property tokens */
	protected static final String MASK_PROPERTY_COMPUTED = "computed"; 
	/**
	 * This is the only entry every field definition must have; its value selects computed, reuse
	 * or schema handling.
	 */
	protected static final String MASK_PROPERTY = "property"; 
	protected static final String MASK_PROPERTY_FUNCTION = "function"; 
	protected static final String MASK_PROPERTY_PROGRAM = "program"; 
	protected static final String MASK_PROPERTY_KEY = "key"; 
	protected static final String MASK_PROPERTY_LABEL = "label"; 
	protected static final String MASK_PROPERTY_MASK = "mask"; 
	protected static final String MASK_PROPERTY_APPLIES_TO = "maskAppliesTo"; 
	protected static final String MASK_PROPERTY_APPLICATION = "application"; 
	/**
	 * A "property" value, not an entry name, and it is compared ignoring case.
	 */
	protected static final String MASK_PROPERTY_REUSE = "reuseMask";
	protected static final String MASK_PROPERTY_EXAMPLE = "example";
	protected static final String MASK_PROPERTY_ARGS = "args";
	protected static final String MASK_PROPERTY_DESCRIPTON = "description";
    public static final String MASK_PROPERTY_CORPUS = "corpus";

	/* String tokens */
	protected static final String COMMA_SEPARATOR = ",";
	
	/** URL cache context binding */
	public static final String MCS_URL = "mcsUrl";

}
