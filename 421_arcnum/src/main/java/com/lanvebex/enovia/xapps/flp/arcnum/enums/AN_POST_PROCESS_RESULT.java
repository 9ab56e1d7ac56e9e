/*
 * Outcome of an architecture number post-process step, including a warning level.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.enums;

public enum AN_POST_PROCESS_RESULT {

	OK,
	KO,
	WARNING

}
