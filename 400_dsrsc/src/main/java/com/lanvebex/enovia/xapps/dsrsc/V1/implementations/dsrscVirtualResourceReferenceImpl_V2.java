/*
 * Lists references under a root by using the incoming type name as the object type pattern and the
 * where clause as an object filter, with physicalid selected on objects; updates are sent with the
 * corpus name "ResourceItem", which has no prefix.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.implementations;

import com.lanvebex.enovia.xapps.dsrsc.V1.constants.dsrscQueryMQLConstants;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsrscVirtualResourceReferenceImpl_V2 extends dsrscVirtualResourceImpl_V2 {

	private static final XLogger _log = XLoggerFactory.getXLogger(dsrscVirtualResourceReferenceImpl_V2.class);
	public dsrscVirtualResourceReferenceImpl_V2() {
		super();
	}

	@Override
	public void setClausesExpression(String sTypePattern, String sWhereClause) {
		String sMethodName = "dsrscVirtualResourceReferenceImpl_V2::setClausesExpression";

		_log.info(sMethodName);
	    _log.entry(new Object[]{sTypePattern});

		// The relationship pattern stays "*", so objects connected by any relationship qualify.
		this.typePattern = sTypePattern;
		objectSelectables.add(dsrscQueryMQLConstants.SELECT_PHYSICALID);
		this.whereExpressionObj = sWhereClause;

        _log.debug("Debug : typePattern = {}, objectSelectables = {}, whereExpressionObj = {}",
        					this.typePattern, objectSelectables, this.whereExpressionObj);
	}

	@Override
	public String getCorpusName() {
		return "ResourceItem";
	}
}
