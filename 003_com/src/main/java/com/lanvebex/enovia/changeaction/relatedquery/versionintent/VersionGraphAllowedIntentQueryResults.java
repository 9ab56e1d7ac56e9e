package com.lanvebex.enovia.changeaction.relatedquery.versionintent;

import com.lanvebex.enovia.changeaction.relatedquery.SingleRelatedQueryResults;
import com.lanvebex.enovia.versioning.interfaces.IRequestAllowedSemanticIntents;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;
import java.util.Map;

/**
 * This result contains allowed semantic intents to be applied from a graph to
 * another
 */
public class VersionGraphAllowedIntentQueryResults extends SingleRelatedQueryResults {

	private Map<String, IRequestAllowedSemanticIntents> _authorizedVersioningIntents;

	/**
	 * @param authorizedVersionIntent the allowed intents requests, by physical id
	 */
	public VersionGraphAllowedIntentQueryResults(Map<String, IRequestAllowedSemanticIntents> authorizedVersionIntent) {
		super();
		// The map is kept as given, not copied, so later changes by the caller show through
		// getResult.
		_authorizedVersioningIntents = authorizedVersionIntent;
	}

	/**
	 * @return the _authorizedVersioningIntents
	 */
	public Map<String, IRequestAllowedSemanticIntents> getResult() {
		return _authorizedVersioningIntents;
	}

	/**
	 * @return the list of the allowed intents for the given affected item.
	 */

	public List<ENOVersioningSemanticRelationType> getAuthorizedIntents(String affectedItemPhysicalId) {
		
		// Throws NullPointerException when the id was not part of the query, because the map then
		// has no entry for it.
		return _authorizedVersioningIntents.get(affectedItemPhysicalId).getAuthorizedIntents();
	}
}
