/*
 * Lists instances by treating the incoming type name as the relationship pattern and the where
 * clause as a relationship filter, with physicalid selected on relationships; updates are sent
 * under the resource item instance corpus type.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.implementations;

import com.lanvebex.enovia.xapps.dsrsc.V1.constants.dsrscCorpusConstants;
import com.lanvebex.enovia.xapps.dsrsc.V1.constants.dsrscQueryMQLConstants;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsrscVirtualResourceInstanceImpl_V2 extends dsrscVirtualResourceImpl_V2 {

	private static final XLogger _log        = XLoggerFactory.getXLogger(dsrscVirtualResourceInstanceImpl_V2.class);

	public dsrscVirtualResourceInstanceImpl_V2() {
		super();
	}

	@Override
	public void setClausesExpression(String sRelPattern, String sWhereClause) {
		String sMethodName = "dsrscVirtualResourceInstanceImpl_V2::setClausesExpression";

		_log.info(sMethodName);
	    _log.entry(new Object[]{sRelPattern});

		// The object type pattern keeps its "*" default, so any connected type qualifies.
		this.relPattern = sRelPattern;
		relSelectables.add(dsrscQueryMQLConstants.SELECT_PHYSICALID);
		this.whereExpressionRel = sWhereClause;

       _log.debug("Debug : relPattern = {}, relSelectables = {}, whereExpressionRel = {}",
       									this.relPattern, relSelectables, this.whereExpressionRel);
	}
	@Override
	public String getCorpusName() {
		return dsrscCorpusConstants.RSCITEMINSTANCE_CORPUS;
	}
}
