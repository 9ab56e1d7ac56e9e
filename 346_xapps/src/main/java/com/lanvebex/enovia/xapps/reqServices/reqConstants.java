package com.lanvebex.enovia.xapps.reqServices;

/**
 * <p>
 * Purpose: constants for the requirement services
 * </p>
 */
public class reqConstants {

	//Type Extension
	public static String XP_REQUIREMENTSPECIFICATION_EXT="XP_RequirementSpecification_Ext";
	/**
	 * Customer attribute keys equal to these names hold a nested object whose entries are written
	 * as "<extension>.<attribute>".
	 */
	public static String XP_REQUIREMENT_EXT="XP_Requirement_Ext";
	
	//Types
	public static String REQUIREMENT="Requirement";
	/**
	 * Type used when an item's "type" is empty.
	 */
	public static String REQUIREMENT_SPECIFICATION="Requirement Specification";

	//JSON constants
	public static String CUSTOMER_ATTRIBUTES="customerAttributes";
}
