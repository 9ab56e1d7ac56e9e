package com.lanvebex.enovia.changeaction.trigger.checkDecorator;

import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import matrix.db.Context;

/**
 * Interface for implementing a check to verify an abnormal condition is met regarding a
 * ChangeAction to which the current ECM Check is applied.
 * populateRelatedQueryParams to perform a relatedQuery
 * retrieveRelatedQueryResults to retrieve the result of a relatedQuery
 * populateQueryParams to perform a query
 * retrieveQueryResults to retrieve the result of a query
 * To perform the check, the processCheck method must be developed.
 * This method adds errors into an ECMReport when an abnormal condition is found.
 */
public interface ICheck {

	/**
	 * Interface method for the ECM check
	 *
	 * @param context
	 *            User's Context
	 * @param ecmReport
	 *            ECMReport instance to populate with any errors that occur
	 * @param relatedQueryResults
	 *            Container of related query results
	 * @param queriesResult
	 *            Container of query results
	 * @return ECMReport instance with any errors that have been found
	 */
	public ECMReport processCheck(Context context, ECMReport ecmReport,
			RelatedQueryResults relatedQueryResults, QueriesWithResults queriesResult) throws Exception;

	/**
	 * Add the params needed for the check to the given relatedQueryParams argument.
	 *
	 * @param context
	 *            User's Context
	 * @param relatedQueryParams
	 *            information for the related query
	 */
	public RelatedQueryParams populateRelatedQueryParams(Context context, RelatedQueryParams relatedQueryParams);

	/**
	 * Retrieve the related query result and add to the existing result RelatedQueryResults.
	 *
	 * @param context
	 *            User's Context
	 * @param relatedQueryResults (RelatedQueryResults)
	 *            information for the related query
	 * @throws Exception
	 */
	public void retrieveRelatedQueryResults(Context context, RelatedQueryResults relatedQueryResults) throws Exception;

	/**
	 * Add the pid params needed for the check to the given queryParams argument.
	 *
	 * @param context
	 *            User's Context
	 * @param queryParams (QueriesSelectParams)
	 *            information for the query
	 */
	public void populateQueryParams( Context context, QueriesSelectParams queryParams);

	/**
	 * Retrieve the query result and add to the existing result QueriesWithResults.
	 *
	 * @param context
	 *            User's Context
	 * @param queriesResults (QueriesWithResults)
	 *            information for the query
	 * @throws Exception
	 */
	public void retrieveQueryResults(Context context, QueriesWithResults queriesResults) throws Exception;

	/**
	 * @return physicalID of the ChangeAction this ICheck is applied to.
	 */
	public String getChangeActionPhysicalId();
}
