/*
 * Forms the base of a chain of checks in which each node wraps the next. Every public operation
 * runs the node's own abstract hook and then passes the same arguments to the wrapped node. A
 * chain thus fills one shared params object, reads one shared results object and threads one
 * report from the outermost check to the innermost. The innermost node is built from an id and two
 * states, and each wrapping node copies those values from the node it wraps, so the whole chain
 * refers to one change action and one transition.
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

public abstract  class BasicCheckDecorator 
{
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	protected String _changeActionId;
	protected String _currentState;
	protected String _nextState;
	protected ECMReport report;
	/**
	 * Null for a node built with the three-string constructor; every delegating method stops at
	 * such a node.
	 */
	protected BasicCheckDecorator wrappedCheck;
	
	
	public BasicCheckDecorator(String changeActionId, String currentState, String nextState){
		_changeActionId = changeActionId;
		_currentState = currentState;
		_nextState = nextState;
	}	
	
	/**
	 * Copies the id, states and report from the wrapped check as they stand now; later changes to
	 * the wrapped node's fields are not seen here.
	 */
	public BasicCheckDecorator(BasicCheckDecorator wrappedChek){
		this.wrappedCheck = wrappedChek;
		_changeActionId = wrappedChek.getChangeActionPhysicalId();
		_currentState = wrappedChek.getCurrentState();
		_nextState = wrappedChek.getNextState();
		report = wrappedChek.getReport();
	}

	
	public String getChangeActionPhysicalId(){
		return this._changeActionId;
	}
	public String getCurrentState(){
		return this._currentState;
	}
	public String getNextState(){
		return this._nextState;
	}
	public ECMReport getReport(){
		return this.report;
	}
	
	/**
	 * Runs this node's check first and passes the report it returns to the wrapped node, so the
	 * outer check adds its errors before the inner one. Works on the report argument, not on the
	 * report field.
	 */
	public ECMReport processCheck(final Context context, ECMReport report, RelatedQueryResults results, QueriesWithResults queryResults) throws Exception
	
	{
		_log.trace("BasicCheckDecorator   : " + "processCheck");
		ECMReport updatedReport = report;
		updatedReport=processInternalCheck(context, updatedReport, results, queryResults);
		
		if (wrappedCheck!=null) {
			updatedReport= wrappedCheck.processCheck(context, updatedReport, results, queryResults);
		}
		return updatedReport;
	}
	
	/**
	 * Final, so subclasses cannot change the order. Each node adds to the same params object in
	 * place, and that same instance is returned.
	 */
	public final RelatedQueryParams populateRelatedQueryParams(Context context,
			RelatedQueryParams params) {
		_log.trace("BasicCheckDecorator   : " + "populateRelatedQueryParams");
		populateInternalRelatedQueryParams(context, params);
		if (wrappedCheck!=null) {
			wrappedCheck.populateRelatedQueryParams(context, params);
		}
		return params;
	}
	
	public final void retrieveRelatedQueryResults(Context context, RelatedQueryResults results) throws Exception{
		_log.trace("BasicCheckDecorator   : " + "retrieveRelatedQueryResults");
		retrieveInternalRelatedQueryResults(context, results);
		if (wrappedCheck!=null) {
			wrappedCheck.retrieveRelatedQueryResults(context, results);
		}

	}	
	
	public void populateQueryParams(final Context context, QueriesSelectParams queryParams){
		populateInternalQueryParams(context, queryParams);
		if (wrappedCheck!=null) {
			wrappedCheck.populateQueryParams(context, queryParams);
		}		
	}
	
	public void retrieveQueryResults(final Context context, QueriesWithResults queryResults) throws Exception{
		retrieveInternalQueryResults(context, queryResults);
		if (wrappedCheck!=null) {
			wrappedCheck.retrieveQueryResults(context, queryResults);
		}
	}
	
	abstract public ECMReport processInternalCheck(Context context, ECMReport report, RelatedQueryResults results, QueriesWithResults queryResults) throws Exception;
	
	abstract protected void populateInternalRelatedQueryParams(Context context,
			RelatedQueryParams params);	
	
	abstract public void retrieveInternalRelatedQueryResults(Context context, RelatedQueryResults results) throws Exception;
	
	abstract protected void populateInternalQueryParams(Context context, QueriesSelectParams queryParams);

	abstract public void retrieveInternalQueryResults(Context context, QueriesWithResults queryResults);
		
	
}
