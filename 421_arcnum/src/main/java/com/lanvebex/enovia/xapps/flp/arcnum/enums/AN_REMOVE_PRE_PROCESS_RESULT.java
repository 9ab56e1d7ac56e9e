/*
 * Tells whether a removal pre-process lets the number be removed or skipped.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.enums;

public enum AN_REMOVE_PRE_PROCESS_RESULT {

	REMOVE_AN_OK,
	REMOVE_AN_SKIP

}
