/*
 * Allows the operation only when the requested versioning intent is in the list of intents the
 * related query authorizes for the object. populateInternalRelatedQueryParams registers the object
 * for the allowed-intent query. retrieveInternalRelatedQueryResults stores that object's
 * authorized list, and checkInternalOperationIsAllowed tests membership, so the two query hooks
 * must run before the check.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryType;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;
import java.util.Objects;

import matrix.db.Context;

/**
 *
 * Check against link type versioning
 *
 */
public class IntentIsAllowed extends OperationCheck {

	private String _objectId;
	private ENOVersioningSemanticRelationType _intent;
	/**
	 * Package-private and left null until retrieveInternalRelatedQueryResults runs; a null list
	 * makes the check fail.
	 */
	List<ENOVersioningSemanticRelationType> _authorizedIntents;

	/**
	 * Constructor
	 */
	public IntentIsAllowed(String objectId,
			ENOVersioningSemanticRelationType intent) {
		_objectId = objectId;
		_intent = intent;
	}

	@Override
	protected void populateInternalRelatedQueryParams(Context context, RelatedQueryParams params) {
		// Unlike the completion checks, this call passes no separate result key; results are read
		// back by _objectId through getAuthorizedIntents.
		params.addPid(RelatedQueryType.VERSION_GRAPH_ALLOWED_INTENT, _objectId);
	}

	@Override
	protected void retrieveInternalRelatedQueryResults(Context context, RelatedQueryResults results) {
		// Stores the list for this object only, out of the shared version-graph intent results.
		_authorizedIntents = results.getVersionGraphIntentQueryResults().getAuthorizedIntents(_objectId);
	}

	@Override
	protected void checkInternalOperationIsAllowed(Context context) throws Exception {
		_log.trace("authorizedIntents : {}", _authorizedIntents);
		// Both a null list and a list without _intent lead to the VersioningNotAllowed notice;
		// only a contained intent returns normally.
		if (_authorizedIntents != null && _authorizedIntents.contains(_intent)) {
			return;
		}
		throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, _objectId,
				"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.VersioningNotAllowed"));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + Objects.hash(_intent, _objectId);
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		IntentIsAllowed other = (IntentIsAllowed) obj;
		// The intent is an enum, so comparing with == is enough; the object id uses Objects.equals
		// so two null ids count as equal.
		return _intent == other._intent && Objects.equals(_objectId, other._objectId);
	}

}
