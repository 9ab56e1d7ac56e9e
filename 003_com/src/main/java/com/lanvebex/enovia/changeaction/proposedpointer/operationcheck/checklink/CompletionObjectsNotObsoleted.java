/*
 * Checks, for one object id, that no completion object is already in the obsolete state of its
 * policy. The related query hooks fetch the completion ids, the query hooks batch a request for
 * physicalid, policy and current of those ids, and checkInternalOperationIsAllowed walks the
 * stored rows. Each hook reads the field filled by the one before, so they must run in that order.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryType;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeMaturityServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

/**
 * check Completion objects is not obsolete
 * 
 */
public class CompletionObjectsNotObsoleted extends OperationCheck {

	private String _objectId;

	private List<String> _completionIds;
	private List<BusinessObjectWithSelect> _listCompletionObject;

	/**
	 * constructor
	 * 
	 * @param objectIds
	 *            : object id to check
	 */
	public CompletionObjectsNotObsoleted(String objectIds) {
		_objectId = objectIds;
	}

	@Override
	protected void populateInternalRelatedQueryParams(Context context, RelatedQueryParams queryParams) {

		queryParams.addPid(_objectId, RelatedQueryType.COMPLETION_CHANGE_STATUS, _objectId);
	}

	@Override
	protected void retrieveInternalRelatedQueryResults(Context context, RelatedQueryResults queriesResults) {
		_completionIds = queriesResults.getCompletionQueryResults(_objectId).getResult();
	}

	@Override
	protected void populateInternalQueryParams(Context context, QueriesSelectParams queryParams) {

		// objects to pre query
		queryParams.addPid(QueriesSelectParams.QueryType.OBJECT, _completionIds);

		// physicalid and policy are read below by getSelectData; the whole row is also handed to
		// ChangeMaturityServices for the state comparison.
		queryParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, Arrays.asList("physicalid", "policy", "current"));
	}

	@Override
	protected void retrieveInternalQueryResults(Context context, QueriesWithResults queriesResults) {
		_listCompletionObject = queriesResults.getSubListBusinessObjectWithSelect(_completionIds);
	}

	@Override
	protected void checkInternalOperationIsAllowed(Context context) throws Exception {

		String obsoleteState;
		String objectToCheckMaturity, objectToCheckPolicy;
		for (BusinessObjectWithSelect completionObject : _listCompletionObject) {

			objectToCheckMaturity = completionObject.getSelectData("physicalid");
			_log.trace("objectToCheckPhysicalId : {}", objectToCheckMaturity);

			objectToCheckPolicy = completionObject.getSelectData("policy");
			_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);

			// The obsolete state comes from each object's own policy, so objects under different
			// policies are compared against different states.
			obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, objectToCheckPolicy);

			_log.trace("obsoleteState : {}", obsoleteState);

			// Throws only when the policy defines an obsolete state and the object is in it; a
			// policy with a null or empty obsolete state passes without calling
			// checkObjectEqualMaturityState. The first obsolete object ends the loop with the
			// AlreadyObsolete notice naming its physical id.
			if (obsoleteState != null && !obsoleteState.isEmpty() && ChangeMaturityServices.checkObjectEqualMaturityState(context, completionObject, obsoleteState))
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, objectToCheckMaturity,
						"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.AlreadyObsolete"));

		}

	}

	@Override
	public int hashCode() {
		// Equality by class and object id lets the engine keep one instance per object, so equal
		// checks from several chains share a single run.
		return 31 * super.hashCode() + Objects.hash(_objectId);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (!super.equals(obj))
			return false;

		if (getClass() != obj.getClass())
			return false;

		CompletionObjectsNotObsoleted other = (CompletionObjectsNotObsoleted) obj;
		return Objects.equals(_objectId, other._objectId);
	}

}
