package com.lanvebex.dssourcing.common;

/**
 * Keys of the sourcing services' data: the selects that their answers carry, and the pieces of the where clauses
 * of their schema queries.
 */
public class XSourcingConstants {

	public static final String SELECT_PHYSICAl_ID = "physicalid";
	public static final String SELECT_TYPE = "type";
	public static final String SELECT_DEFAULT_VALUE = "default";

	/** Pieces of the where clauses that list the schema's interfaces (see RequestCategoryImpl). */
	public static final String TYPEEQUALS = "type==";
	/**
	 * The spaces are part of the constants, so pieces concatenate as they are. For example,
	 * TYPEEQUALS + "T" + ANDCONDITION + NOTHIDDEN gives "type==T && hidden==FALSE".
	 */
	public static final String ANDCONDITION = " && ";
	public static final String ORCONDITION = " || ";
	/** Interfaces shown to the customer: exposed to programmers by their CustomerExposition property. */
	public static final String CUSTOMEREXPOSITIONPROGRAMMER = "property[CustomerExposition].value==Programmer";
	/** Interfaces added to their types' objects automatically. */
	public static final String AUTOMATICADDITION = "automatic==TRUE";
	public static final String NOTHIDDEN = "hidden==FALSE";
}
