/*
 * String constants for the mask infrastructure: JSON keys read from corpus mask and field
 * definitions, the default bus and relationship mask names, and a separator. Only plain literals
 * are defined here, so every value is fixed at compile time.
 */
package com.lanvebex.enovia.xapps.maskinfra;

public class ENOXMaskConstants {
	// static key for locale
	public static final String NLS_LABEL = "nlsLabel";

	// corpus.json
	public static final String MASK_DEFAULT = "Default";
	/**
	 * MASK_NAME and MASK_PROPERTY_MASK below share the value "mask", so either constant reads the
	 * same JSON key.
	 */
	public static final String MASK_NAME = "mask";
	public static final String FIELD_NAME = "name";

	// Mask
	public static final String MASK_PROPERTY_COMPUTED = "computed";
	public static final String MASK_PROPERTY = "property";
	public static final String MASK_PROPERTY_KEY = "key";
	public static final String MASK_PROPERTY_LABEL = "label";
	public static final String MASK_PROPERTY_MASK = "mask";
	public static final String MASK_PROPERTY_APPLIES_TO = "maskAppliesTo";
	public static final String MASK_PROPERTY_REUSE = "reuseMask";
	public static final String MASK_PROPERTY_EXAMPLE = "example";
	public static final String MASK_PROPERTY_INDEX = "index";
	public static final String MASK_PROPERTY_DESCRIPTON = "description";
	public static final String MASK_PROPERTY_CORPUS = "corpus";
	public static final String MASK_PROPERTY_COLLECTION = "collectionMask";
	public static final String MASK_PROPERTY_METATYPES = "metaTypes";
	public static final String MASK_PROPERTY_MULTIVALUED = "multiValued";
	public static final String MASK_PROPERTY_FUNCTION = "function";
	public static final String MASK_PROPERTY_PROGRAM = "program";
	public static final String MASK_PROPERTY_ARGS = "args";

	/**
	 * Names of the default masks for bus objects and for relationships.
	 */
	public static final String DEFAULT_BUS_MASK = "dsmveno:DefaultBusMask";
	public static final String DEFAULT_REL_MASK = "dsmveno:DefaultRelMask";

	/**
	 * Separator for values held as a comma-joined string.
	 */
	public static final String COMMA_SEPARATOR = ",";

}
