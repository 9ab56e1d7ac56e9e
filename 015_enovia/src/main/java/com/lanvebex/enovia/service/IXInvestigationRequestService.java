package com.lanvebex.enovia.service;

import com.lanvebex.enovia.unifiedchange.services.ChangeBackgroundJobService;

import java.util.Collection;

import matrix.db.Context;

/**
 * The investigation request service, loaded by name through XInvestigationRequestFactory.
 */
public interface IXInvestigationRequestService
{
	/**
	 * Copies the impacted-by links of the versioning ancestors onto their new versions.
	 */
	void duplicateImpactedByForNewVersion(Context context, Collection<ChangeBackgroundJobService.SerializableENOVersioningAncestor> ancestors) throws Exception;
}
