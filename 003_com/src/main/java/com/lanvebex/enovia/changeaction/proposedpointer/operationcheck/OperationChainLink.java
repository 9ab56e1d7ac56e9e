package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck;

import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import matrix.db.Context;

/**
 * sequence elements encapsulation, for sequence check management
 * 
 */
public class OperationChainLink {

	/**
	 * Null on the last link; every walk below stops there, so a chain of n links makes n nested
	 * calls.
	 */
	protected OperationChainLink _nextLink;
	protected OperationCheck _check;

	/**
	 * constructor
	 * 
	 * @param check
	 *            : check to add to the chain
	 */
	public OperationChainLink(OperationCheck check) {
		_check = check;
	}

	/**
	 * add new check to chain
	 * 
	 * @param check
	 *            check to add to chain
	 * @return the new link
	 */
	public OperationChainLink append(OperationCheck check) {
		// Replaces any existing successor instead of inserting, so append only on the tail;
		// appending on an inner link drops the rest of the chain.
		_nextLink = new OperationChainLink(check);
		return _nextLink;
	}

	/**
	 * Pre query in order to get information
	 * 
	 * @param context
	 *            current context
	 * @param queryParams
	 *            env to populate additional parameters
	 *            {@link RelatedQueryParams}
	 */
	public void populateRelatedQueryParams(Context context, RelatedQueryParams queryParams) {
		// Each link forwards to its check first and then recurses, so checks see the shared params
		// in chain order.
		_check.populateRelatedQueryParams(context, queryParams);

		if (_nextLink != null)
			_nextLink.populateRelatedQueryParams(context, queryParams);
	}

	/**
	 * Retrieve pre query results
	 * 
	 * @param context
	 *            current context
	 * @param queriesResults
	 *            caching environment {@link RelatedQueryResults}
	 */
	public void retrieveRelatedQueryResults(Context context, RelatedQueryResults queriesResults) {
		_check.retrieveRelatedQueryResults(context, queriesResults);

		if (_nextLink != null)
			_nextLink.retrieveRelatedQueryResults(context, queriesResults);
	}

	/**
	 * pre Query in Matrix To get information
	 * 
	 * @param context
	 *            current context
	 * @param queryParams
	 *            env to populate additional parameters
	 *            {@link QueriesSelectParams}
	 */
	public void populateQueryParams(Context context, QueriesSelectParams queryParams) {
		_check.populateQueryParams(context, queryParams);

		if (_nextLink != null)
			_nextLink.populateQueryParams(context, queryParams);
	}

	/**
	 * Retrieve pre query results
	 * 
	 * @param context
	 *            current context
	 * @param queriesResults
	 *            caching environment {@link QueriesWithResults}
	 */
	public void retrieveQueryResults(Context context, QueriesWithResults queriesResults) {
		// Results are handed down the chain in the same order the params were populated.
		_check.retrieveQueryResults(context, queriesResults);

		if (_nextLink != null)
			_nextLink.retrieveQueryResults(context, queriesResults);
	}

	/**
	 * Check for chain link and sub-links This method will call
	 * checkOperationIsAllowed for each link of the chain
	 * 
	 * @param context
	 *            current context
	 * @throws Exception
	 *             : fail check with exception message to show
	 */
	public void checkOperationIsAllowed(Context context) throws Exception {
		// A failing check throws before the next link is reached, so later checks in the chain are
		// not run for this call.
		_check.checkOperationIsAllowed(context);

		// Chaining element
		if (_nextLink != null)
			_nextLink.checkOperationIsAllowed(context);
	}

}
