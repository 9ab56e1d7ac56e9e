/*
 * Adds Resolved By pointers to an investigation request by filling in the steps of the shared add
 * processor. First it asks for the selectables that validation needs. It then checks once that
 * Resolved By may be managed, and validates each item against the pointers already accepted,
 * rejecting duplicates by key. Finally it stores each item through the inherited _holder without
 * further checks. Nothing is done after creation.
 */
package com.lanvebex.enovia.investigationprocess.pointer.resolvedby;

import com.lanvebex.enovia.investigationprocess.template.IRCommonManager;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerAddProcessor;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ResolvedByAddProcessor extends ResourcePointerAddProcessor<ResolvedBy,IRCommonManager.ResolvedByManager,ResolvedByBuilder>{
	
	public ResolvedByAddProcessor(IRCommonManager.ResolvedByManager manager, Collection<ResolvedByBuilder> toAdd) {
		super(manager, toAdd);
	}

	protected void populateQuerySelectables(Context context, QueriesSelectParams allParams) {
		// Delegates to the builder so that these selectables stay the ones ResolvedBy.checkIsValid
		// reads.
		ResolvedByBuilder.populateQuerySelectables(context, allParams);
	}

	public void preProcessCreation(Context context) throws Exception {
		_log.trace("preProcessCreation [Resolved By] start");
		_holder.checkResolvedByManagement(context);
		_log.trace("preProcessCreation [Resolved By] end");
	}

	@Override
	public void inProcessValidAddition(Context context, ResolvedBy item) throws Exception {
		_log.trace("inProcessValidAddition [Impacted By] start : {}",item);
		// Validation receives the list of pointers accepted so far in this run, so later items can
		// be checked against earlier ones.
		_holder.checkResolvedByValid(context, _validPointerList, item);
		// Duplicates are found by key, which is the resource URI. Re-adding an existing URI raises
		// a warning instead of an error.
		if(_holder.containsResolvedBy(item.getKey())) {
			throw new ECMWarningException(item.getPointedResource().getURI(),
					"Resolved By is already contained for this item : " + item.getPointedResource().getURI());
		}
		_log.trace("inProcessValidAddition [Impacted By] end : {}",item);
	}

	@Override
	public void inProcessCreation(Context context, ResolvedBy item) throws Exception {
		_log.trace("inProcessCreation [Impacted By] start : {}",item);
		// Adds without checking, because the validity and duplicate checks have already run for
		// this item.
		_holder.addNoCheckResolvedBy(context, item);
		_log.trace("inProcessCreation [Impacted By] end : {}",item);
	}

	public void postProcessCreation(Context context) {
	}
}
