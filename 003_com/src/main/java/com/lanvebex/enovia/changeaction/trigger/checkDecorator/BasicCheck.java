/*
 * Provides an ICheck that does nothing. Its processing returns the report it receives unchanged,
 * its related query hooks only log and hand back their input, and its plain query hooks have empty
 * bodies.
 */
package com.lanvebex.enovia.changeaction.trigger.checkDecorator;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class BasicCheck implements ICheck 
{
	private final String _changeActionId;
	private final String _nextState;
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	
	/**
	 * Expects at least two entries, taking index 0 as the change action id and index 1 as the next
	 * state; a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public BasicCheck(String[] values){
		this._changeActionId = values[0];
		this._nextState= values[1];
	}

	@Override
	public ECMReport processCheck(final Context context, ECMReport report, RelatedQueryResults results, QueriesWithResults queryResults) throws Exception 
	
	{
		return report;
	}

	/**
	 * Returns the id from index 0 of the constructor array; the stored next state has no getter
	 * here.
	 */
	public String getChangeActionPhysicalId(){
		return this._changeActionId;
	}
	@Override
	public RelatedQueryParams populateRelatedQueryParams(Context context,
			RelatedQueryParams params) {
		_log.trace(" populateRelatedQueryParams BasicCheck ");
		return params;
	}
	@Override
	public void retrieveRelatedQueryResults(Context context, RelatedQueryResults results) throws Exception {
		_log.trace(" retrieveRelatedQueryResults BasicCheck ");
		return ;
	}

	@Override
	public void populateQueryParams(Context _context,
			QueriesSelectParams _queryParams) {

	}

	@Override
	public void retrieveQueryResults(Context _context,
			QueriesWithResults _queryResult) throws Exception {

	}
}
