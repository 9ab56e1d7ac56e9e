package com.lanvebex.dssourcing.common;

/**
 * Keys of the sourcing services' data: the selects that their answers carry.
 */
public class XSourcingConstants {

	public static final String SELECT_PHYSICAl_ID = "physicalid";
	public static final String SELECT_TYPE = "type";
	public static final String SELECT_DEFAULT_VALUE = "default";
}
