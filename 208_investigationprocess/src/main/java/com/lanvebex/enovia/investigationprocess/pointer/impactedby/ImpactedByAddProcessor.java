/*
 * Supplies the Impacted By hooks for the generic add pipeline in ResourcePointerAddProcessor,
 * which sets when each hook runs. It adds the query selectables the builders need, checks
 * management once before creation, and validates each candidate, rejecting any whose URI key the
 * holder already contains. Accepted pointers are then passed to the holder's add method.
 */
package com.lanvebex.enovia.investigationprocess.pointer.impactedby;

import com.lanvebex.enovia.investigationprocess.template.IRCommonManager.ImpactedByManager;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer.ResourcePointerAddProcessor;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;

import java.util.Collection;

import matrix.db.Context;

public class ImpactedByAddProcessor
extends ResourcePointerAddProcessor<ImpactedBy, ImpactedByManager, ImpactedByBuilder>{


	public ImpactedByAddProcessor(ImpactedByManager holder) {
		super(holder);
	}
	
	public ImpactedByAddProcessor(ImpactedByManager holder, Collection<ImpactedByBuilder> candidateList) {
		super(holder, candidateList);
	}

	@Override
	protected void populateQuerySelectables(Context context, QueriesSelectParams queriesSelectParams) {
		// These selectables come from ImpactedByBuilder so that the query returns the family id
		// attribute that enrichBuilderFromQueryResults reads back.
		queriesSelectParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, ImpactedByBuilder.getQuerySelectables(context));
	}

	@Override
	public void preProcessCreation(Context context) throws Exception {
		_log.trace("preProcessCreation [Impacted By] start");
		
		_holder.checkImpactedByManagement(context);
		_log.trace("preProcessCreation [Impacted By] end");
	}

	@Override
	public void inProcessValidAddition(Context context, ImpactedBy toAdd) throws Exception {
		_log.trace("inProcessValidAddition [Impacted By] start : {}", toAdd);

		// The holder validates the candidate against the pointers already accepted in
		// _validPointerList.
		_holder.checkImpactedByValid(context, _validPointerList, toAdd);

		// Duplicates are detected by key, that is by resource URI, and are reported as a warning
		// exception that carries that URI.
		if (_holder.containsImpactedBy(toAdd.getKey())) {
			throw new ECMWarningException(toAdd.getPointedResource().getURI(), "Impacted By is already contained for this item : "+toAdd.getPointedResource().getURI());
		}

		_log.trace("inProcessValidAddition [Impacted By] end : {}", toAdd);
	}

	@Override
	public void inProcessCreation(Context context, ImpactedBy pointer) throws Exception {
		_log.trace("inProcessCreation [Impacted By] start : {}", pointer);

		// This uses the no-check variant because the candidate's checks ran in
		// inProcessValidAddition.
		_holder.addNoCheckImpactedBy(context, pointer);

		_log.trace("inProcessCreation [Impacted By] end : {}", pointer);
	}

	/**
	 * No work is needed after creation.
	 */
	@Override
	public void postProcessCreation(Context context) {
	}


}
