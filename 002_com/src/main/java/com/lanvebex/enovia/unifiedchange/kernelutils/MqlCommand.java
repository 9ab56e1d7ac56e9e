/*
 * Implements the MQL command interface by passing the context, command and parameters straight to
 * MqlUtil.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;

import matrix.db.Context;

public class MqlCommand implements ECMMqlCommand {

	@Override
	public String mqlCommand(Context pContext, String pCommand, String... parameters) throws FrameworkException {
		return MqlUtil.mqlCommand(pContext, pCommand, parameters);
	}

	
	
}
