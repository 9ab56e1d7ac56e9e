/*
 * Risk adaptor that stores the given object id as its risk id, ignoring the context.
 */
package com.lanvebex.enovia.riskmgmt;

import matrix.db.Context;

public class DefaultRiskMgmtAdaptor extends RiskMgmtAdaptor {

	String riskId = null;

	public DefaultRiskMgmtAdaptor (Context context, String objectId) {
		riskId = objectId;
	}
}
