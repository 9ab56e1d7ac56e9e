/*
 * Acts as a chain node that asks the related query for the upstream flowdown links of its change
 * action. It also asks the object query for a fixed list of the change action's own values. Its
 * processing step only logs and returns the report it was given, so it adds no errors to the
 * chain.
 */
package com.lanvebex.enovia.changeaction.trigger.checkDecorator;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryType;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpansionIterator;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class CheckCoStatusOrStandaloneInWork extends BasicCheckDecorator {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	/**
	 * Holds the object query rows for this change action's id once retrieveInternalQueryResults
	 * has run; null before that.
	 */
	private List<BusinessObjectWithSelect> _changeActionObjectsWithSelect;
	private ExpansionIterator itr;

	// constructor
	public CheckCoStatusOrStandaloneInWork (
			String changeActionId, String currentState, String nextState) throws Exception {
		super(changeActionId, currentState, nextState);
	}
	
	public CheckCoStatusOrStandaloneInWork(BasicCheckDecorator basicCheck) {
		super(basicCheck);
	}

	/**
	 * Leaves the report untouched, so the next check in the chain receives exactly what this one
	 * was given.
	 */
	@Override
	public ECMReport processInternalCheck(Context context, ECMReport report,
			RelatedQueryResults results, QueriesWithResults queryResults) throws Exception {
		
		_log.trace("CheckCoStatusOrStandaloneInWork  : processInternalCheck");

		_log.trace("CheckCoStatusOrStandaloneInWork end");
		return report;
	}
	
	// registers the upstream flowdown links query for this change action
	@Override
	protected void populateInternalRelatedQueryParams(Context context,
			RelatedQueryParams params) {
		
		_log.trace(" populateInternalRelatedQueryParams CheckCoStatusOrStandaloneInWork ");
		params.addPid(RelatedQueryType.UPSTREAM_FLOWDOWNLINKS, _changeActionId);
	
	}

	@Override
	public void retrieveInternalRelatedQueryResults(Context context,
			RelatedQueryResults results) throws Exception {
		_log.trace("CheckCoStatusOrStandaloneInWork   : retrieveInternalRelatedQueryResults");
		
	}

	/**
	 * Differs from the overriding hook only by the lowercase last letter of its name. The chain
	 * never calls it, and it returns null.
	 */
	protected List<ChangeAction> retrieveInternalRelatedQueryresults(Context context, RelatedQueryResults results) throws Exception {
		 
		_log.trace("CheckCoStatusOrStandaloneInWork   : retrieveInternalRelatedQueryResults");
		List<ChangeAction> list = null;
		
		return list;
		
	}	
	@Override
	protected void populateInternalQueryParams(Context context,
			QueriesSelectParams queryParams) {
	    // Builds the attribute selectable by wrapping the name returned by ChangeActionUtil, so a
	    // name X yields attribute[X].
	    String attributeChangeActionCompletionException = "attribute["
                + ChangeActionUtil.getAttribute_CACompletionException(context) + "]";
		String[] strArrayChangeActionSelectables = new String[]{
				"physicalid",
				"policy",
				"current",
				"name",
				"owner",
				"organization",
				"project",
				attributeChangeActionCompletionException
		};
		// Registers this change action's id and the eight selectables under the OBJECT query type,
		// so one object query returns all of these values for it.
		queryParams.addPid(QueriesSelectParams.QueryType.OBJECT,_changeActionId);
		queryParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, Arrays.asList(strArrayChangeActionSelectables));
		
	}

	@Override
	public void retrieveInternalQueryResults(Context context,
			QueriesWithResults queryResults) {
		
		// Wraps the single id in a list because the lookup takes a list; the result holds only the
		// rows for that id.
		List<String> listIds = new ArrayList<>();
		listIds.add(_changeActionId);
		_changeActionObjectsWithSelect = queryResults.getSubListBusinessObjectWithSelect(listIds);
	}
}
