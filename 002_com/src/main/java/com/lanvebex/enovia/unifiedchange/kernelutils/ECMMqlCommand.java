/*
 * Lets callers run MQL commands through a replaceable implementation.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils;

import matrix.db.Context;

public interface ECMMqlCommand {

	public String mqlCommand(Context pContext, String pCommand, String... parameters) throws Exception;
	
}
