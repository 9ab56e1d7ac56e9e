/*
 * Supplies the Impacted By hooks for the generic removal pipeline in
 * ResourcePointerRemoveProcessor. It checks management once before deletion, and rejects with a
 * warning exception any candidate whose URI key the holder does not contain. Valid candidates are
 * then removed through the holder.
 */
package com.lanvebex.enovia.investigationprocess.pointer.impactedby;

import com.lanvebex.enovia.investigationprocess.template.IRCommonManager.ImpactedByManager;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerRemoveProcessor;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ImpactedByRemoveProcessor
extends ResourcePointerRemoveProcessor<ImpactedBy, ImpactedByManager>{

	public ImpactedByRemoveProcessor(ImpactedByManager holder) {
		super(holder);
	}

	public ImpactedByRemoveProcessor(ImpactedByManager holder, Collection<ImpactedBy> candidateList) {
		super(holder, candidateList);
	}

	/**
	 * Adds nothing to the query, so removal takes no extra selected data.
	 */
	@Override
	public void populateQueryParams(Context context, QueriesSelectParams queriesSelectParams) {

	}

	@Override
	public void preProcessDeletion(Context context) throws Exception {
		_log.trace("preProcessDeletion [Impacted By] start");

		_holder.checkImpactedByManagement(context);
		_log.trace("preProcessDeletion [Impacted By] end");
	}

	@Override
	public void inProcessValidDeletion(Context context, ImpactedBy toRemove) throws Exception {
		_log.trace("inProcessDeletion [Impacted By] start : {}", toRemove);

		// The lookup is by URI key, so a separate instance built for the same resource still
		// matches the stored pointer.
		if (!_holder.containsImpactedBy(toRemove.getKey())) {
			throw new ECMWarningException(toRemove.getPointedResource().getURI(), "Impacted By item was not present in the Investigation");
		}
		_log.trace("inProcessDeletion [Impacted By] end : {}", toRemove);
	}

	@Override
	public void inProcessDeletion(Context context, ImpactedBy pointer) throws Exception {
		_log.trace("inProcessDeletion [Impacted By] start : {}", pointer);

		// This uses the no-check variant because presence was verified in inProcessValidDeletion.
		_holder.removeNoCheckImpactedBy(context, pointer);

		_log.trace("inProcessDeletion [Impacted By] end : {}", pointer);
	}

	@Override
	public void postProcessDeletion(Context context) {
	}
}
