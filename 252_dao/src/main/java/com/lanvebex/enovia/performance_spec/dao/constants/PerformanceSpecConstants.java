package com.lanvebex.enovia.performance_spec.dao.constants;

/**
 * This class contains different constants like the names of the attributes or state of the {@link PerformanceSpec} Object.
 * It also contains names of the keys used to fetch different values from ResultSet like identifier (physical id of a Performance Spec or Performance Char),
 * cestamp(name or title of a performance Spec or Performance Char).
 */
public class PerformanceSpecConstants {

	/**
	 * Key under which a result row carries the physical id of a Performance Spec or Performance
	 * Char.
	 */
	public static final String IDENTIFIER = "identifier";
	public static final String CESTAMP = "cestamp";

	public static final String ERROR_MSG = "errorMessage";
	/**
	 * Attribute Names
	 */
	public static final String ATTR_NOTES = "attribute[Notes].value";
	/**
	 * Select expressions in the "attribute[Name].value" form, read directly as keys of an object
	 * info query.
	 */
	public static final String ATTR_TITLE = "attribute[Title].value";
	public static final String ATTR_CATEGORY = "attribute[PerformanceSpec.Category].value";
	
	
	/**
	 * Field Name
	 */
	public static final String STATE="state";
	/**
	 * Plain field names, distinct from the attribute select expressions above.
	 */
	public static final String TITLE="title";
	public static final String COLLABSPACE="collabspace";
	public static final String CATEGORY="category";
	public static final String NOTES="notes";
	public static final String CREATED="created";



}
