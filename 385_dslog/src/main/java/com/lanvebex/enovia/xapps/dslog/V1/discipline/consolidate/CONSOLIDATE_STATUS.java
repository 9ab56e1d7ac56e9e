/*
 * Lists the consolidation outcomes, each tagged with a category string, "Check" or "Error", that
 * getErrorType returns. The constant name itself is also the suffix of the message key that
 * ConsolidationError looks up.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate;

public enum CONSOLIDATE_STATUS {

	CHECK_ITEM_MATURITY("Check"),

	CHECK_ITEM_WITH_MODEL("Check"),
	
	CHECK_ITEM_NO_MODIY_ACCESS("Check"),

	CHECK_ITEM_NO_ARC_NUM("Check"),

	ERR_ITEM_DUP_OCC_OCC("Error"),

	ERR_ITEM_WITH_REFREF_NOOCCOCC("Error"),

	ERR_MOVE_REF_REF("Error"),

	ERR_SPACE_ASSIGN("Error"),

	ERR_SPACE_REMOVE("Error"),

	ERR_MOVE_TO_FROZEN("Error"),

	ERR_MOVE_TO_RELEASED("Error"),

	ERR_UNKNOWN("Error");

	private String	status;

	private CONSOLIDATE_STATUS(String status) {
		this.status = status;
	}

	public String getErrorType() {
		return status;
	}
}
