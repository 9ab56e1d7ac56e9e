/*
 * Outcome of pre-validating a removal, which may call for a pre-process first.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.enums;

public enum AN_REMOVE_PRE_VALIDATE_RESULT {

	OK,
	KO,
	PRE_PROCESS_REQUIRED

}
