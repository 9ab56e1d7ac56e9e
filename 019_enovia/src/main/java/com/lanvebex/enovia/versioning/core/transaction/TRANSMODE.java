/*
 * Selects which transaction report events ENOVersioningTransaction tracks.
 */
package com.lanvebex.enovia.versioning.core.transaction;

public enum TRANSMODE 
{
	MODIFIED,
	IMPORT;
}
