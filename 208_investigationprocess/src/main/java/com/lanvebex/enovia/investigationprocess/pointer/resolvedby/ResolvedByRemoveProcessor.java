/*
 * Removes Resolved By pointers from an investigation request by filling in the steps of the shared
 * remove processor. It needs no extra query selectables. It checks once that Resolved By may be
 * managed, then for each item checks by key that the request contains it. Each present item is
 * removed through the inherited _holder without further checks. Nothing is done after deletion.
 */
package com.lanvebex.enovia.investigationprocess.pointer.resolvedby;

import com.lanvebex.enovia.investigationprocess.template.IRCommonManager;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerRemoveProcessor;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ResolvedByRemoveProcessor extends ResourcePointerRemoveProcessor<ResolvedBy,IRCommonManager.ResolvedByManager>{
	
	public ResolvedByRemoveProcessor(IRCommonManager.ResolvedByManager manager) {
		super(manager);
	}
	
	public ResolvedByRemoveProcessor(IRCommonManager.ResolvedByManager manager, Collection<ResolvedBy> toRemove) {
		super(manager, toRemove);
	}
	
	@Override
	public void populateQueryParams(Context context, QueriesSelectParams allParams) {
	}

	public void preProcessDeletion(Context context) throws Exception {
		_log.trace("preProcessDeletion [Resolved By] start");
		_holder.checkResolvedByManagement(context);
		_log.trace("preProcessDeletion [Resolved By] end");
	}

	@Override
	public void inProcessValidDeletion(Context context, ResolvedBy item) throws Exception {
		_log.trace("inProcessValidDeletion [Resolved By] start : {}",item);
		// Matching is by key, so an item built from the same URI counts as present even if it is a
		// different instance. An absent item raises a warning instead of an error.
		if(!_holder.containsResolvedBy(item.getKey())) {
			throw new ECMWarningException(item.getPointedResource().getURI(),
					"Resolved By item was not present in the Investigation");
		}
		_log.trace("inProcessValidDeletion [Resolved By] end : {}",item);
	}

	@Override
	public void inProcessDeletion(Context context, ResolvedBy item) throws Exception {
		_log.trace("inProcessDeletion [Resolved By] start : {}",item);
		// Removes without checking, because presence was already confirmed for this item.
		_holder.removeNoCheckResolvedBy(context, item);
		_log.trace("inProcessDeletion [Resolved By] end : {}",item);
	}

	public void postProcessDeletion(Context context) {
	}

}
