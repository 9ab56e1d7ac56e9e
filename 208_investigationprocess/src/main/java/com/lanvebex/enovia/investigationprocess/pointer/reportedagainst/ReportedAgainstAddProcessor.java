package com.lanvebex.enovia.investigationprocess.pointer.reportedagainst;

import com.lanvebex.enovia.investigationprocess.template.IRCommonManager;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerAddProcessor;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

/**
 * Add processor class for Reported Against
 */
public class ReportedAgainstAddProcessor extends ResourcePointerAddProcessor<ReportedAgainst,IRCommonManager.ReportedAgainstManager, ReportedAgainstBuilder>
{
	/**
	 * Instantiates a new Reported Against add processor.
	 *
	 * @param holder the holder
	 */

	public ReportedAgainstAddProcessor(IRCommonManager.ReportedAgainstManager holder)
	{
		super(holder);
	}

	/**
	 * Instantiates new add processor
	 *
	 * @param holder            the pointer holder
	 * @param builtItemPointers the built pointers
	 */
	public ReportedAgainstAddProcessor(IRCommonManager.ReportedAgainstManager holder, Collection<ReportedAgainstBuilder> builtItemPointers){
		super(holder, builtItemPointers);

	}

	/**
	 * Populate query selectables.
	 *
	 * @param context                  the context
	 * @param baseSelectablesForObject the base selectables for object
	 */
	@Override
	protected void populateQuerySelectables(Context context, QueriesSelectParams baseSelectablesForObject) {

		// Adds the family id select so enrichBuilderFromQueryResults can read it from the query
		// results.
		baseSelectablesForObject.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, ReportedAgainstBuilder.getQuerySelectables(context));
	}

	/**
	 * Pre-process addition
	 *
	 * @param context the context
	 * @throws Exception the exception
	 */
	@Override
	public void preProcessCreation(Context context) throws Exception {
		_log.trace("preProcessCreation [Reported Against] start");
		// Runs once before any pointer is added; a failed management check aborts the whole batch.
		_holder.checkReportedAgainstManagement(context);
		_log.trace("preProcessCreation [Reported Against] end");
	}

	/**
	 * Processes addition
	 *
	 * @param context the context
	 * @param pointer item that needs to be added
	 * @throws Exception the exception
	 */
	@Override
	public void inProcessCreation(Context context, ReportedAgainst pointer) throws Exception {
		_log.trace("inProcessCreation [Reported Against] start : {}", pointer);
		// Adds without further checks; validity and duplicates are assumed to be settled earlier
		// in inProcessValidAddition.
		_holder.addNoCheckReportedAgainst(context, pointer);
		_log.trace("inProcessCreation [Reported Against] end : {}", pointer);
	}

	/**
	 * Post-processes addition
	 *
	 * @param context the context
	 */
	@Override
	public void postProcessCreation(Context context) {
	}

	@Override
	public void inProcessValidAddition(Context context, ReportedAgainst pointer) throws Exception {
		_log.trace("inProcessValidAddition [Reported Against] start : {}", pointer);
		// Checks against the pointers already accepted in this batch, then against pointers
		// already stored on the holder.
		_holder.checkAddReportedAgainstValid(context, _validPointerList, pointer);
		
		// A duplicate is reported as a warning tied to the URI, not as a hard failure.
		if (_holder.containsReportedAgainst(pointer.getKey())) {
			throw new ECMWarningException(pointer.getPointedResource().getURI(),"Reported Against is already contained for this item : "+pointer.getPointedResource().getURI());
		}
		
		_log.trace("inProcessValidAddition [Reported Against] end : {}", pointer);
	}

}
