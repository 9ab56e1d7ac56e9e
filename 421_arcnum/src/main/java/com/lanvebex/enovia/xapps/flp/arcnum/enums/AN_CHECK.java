/*
 * Lists outcomes of architecture number checks, from access problems to unicity results.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.enums;

public enum AN_CHECK {

	NO_MODIFY_ACCESS,
	FROZEN_REV,
	NOCSGROUP,
	NON_COMPLIANCE,
	REPARENT_BLANK_AN,
	UNICITY_KO,
	P2L_DUPLICATE_WARNING,
	UNICITY_OK;
	

}
