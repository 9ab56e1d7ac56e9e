package com.lanvebex.enovia.changeaction.relatedquery.versionintent;

import com.lanvebex.enovia.changeaction.relatedquery.SingleRelatedQueryParams;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IRequestAllowedSemanticIntents;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

/**
 * This param is used to get allowed semantic intents to be applied from a graph
 * to another
 */
public class VersionGraphAllowedIntentQueryParams extends SingleRelatedQueryParams {

	/**
	 * Issues a single batched versioning call covering every id in _physicalIds, instead of one
	 * round trip per object.
	 */
	@Override
	public VersionGraphAllowedIntentQueryResults query(Context context) throws Exception {
		IVersioningServices versioningServices = VersioningFactory.getVersioningServices();

		// Request the allowed intents for each object
		Map<String, IRequestAllowedSemanticIntents> requestAllowedIntents = new HashMap<>();
		for (String physicalId : _physicalIds) {
			// Duplicate physical ids collapse to one map entry, so each object is asked about only
			// once.
			requestAllowedIntents.put(physicalId, versioningServices.newRequestAllowedSemanticIntents(physicalId));
		}
		// Fills the request objects in place; the map built above is what carries the answers, and
		// the call's own return value is not used.
		versioningServices.getAuthorizedSemanticVersionIntent(context, null, requestAllowedIntents);

		return new VersionGraphAllowedIntentQueryResults(requestAllowedIntents);
	}
}
