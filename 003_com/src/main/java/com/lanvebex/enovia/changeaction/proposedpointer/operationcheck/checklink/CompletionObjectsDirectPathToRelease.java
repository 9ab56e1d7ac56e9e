/*
 * Checks, for one object id, that every completion object whose policy defines a release state can
 * reach that state directly from its current state. The related query hooks fetch the completion
 * ids, the query hooks batch a request for physicalid, policy and current of those ids, and
 * checkInternalOperationIsAllowed reads the stored rows. Each hook reads the field filled by the
 * one before, so they must run in that order.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryType;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

/**
 * check Completion objects have direct path to release
 * 
 */
public class CompletionObjectsDirectPathToRelease extends OperationCheck {

	private String _objectId;

	private List<String> _completionIds;
	private List<BusinessObjectWithSelect> _listCompletionObject;

	/**
	 * constructor
	 * 
	 * @param objectIds
	 *            : object id to check
	 */
	public CompletionObjectsDirectPathToRelease(String objectIds) {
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

		// These three selectables are the values read back through getSelectData in the check, so
		// a new read needs a matching entry here.
		queryParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, Arrays.asList("physicalid", "policy", "current"));
	}

	@Override
	protected void retrieveInternalQueryResults(Context context, QueriesWithResults queriesResults) {
		_listCompletionObject = queriesResults.getSubListBusinessObjectWithSelect(_completionIds);
	}

	@Override
	protected void checkInternalOperationIsAllowed(Context context) throws Exception {

		String releaseState;
		String objectToCheckMaturity, objectToCheckPolicy, currentState;
		for (BusinessObjectWithSelect completionObject : _listCompletionObject) {

			objectToCheckMaturity = completionObject.getSelectData("physicalid");
			_log.trace("objectToCheckPhysicalId : {}", objectToCheckMaturity);

			objectToCheckPolicy = completionObject.getSelectData("policy");
			_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);

			currentState = completionObject.getSelectData("current");
			_log.trace("currentState : {}", currentState);

			// The release state is looked up per row from that object's own policy, so objects
			// under different policies are each judged against their own release state.
			releaseState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, objectToCheckPolicy);

			_log.trace("releaseState : {}", releaseState);
			// A policy without a release state, null or empty, skips the object, so it can never
			// fail this check.
			if (releaseState != null && !releaseState.isEmpty()) {
				// An object whose current state has no direct path to the release state in its
				// policy's maturity graph throws the NoPathToReleased notice naming its physical
				// id; the first such object ends the loop and the base class keeps the message for
				// later calls.
				if (!ECMMaturityGraphServices.getGraphFromPolicy(context, objectToCheckPolicy).checkDirectPathExist(currentState, releaseState))
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, objectToCheckMaturity,
							"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.NoPathToReleased"));
			}
		}
	}

	@Override
	public int hashCode() {
		// Equality by class and object id lets the engine keep one instance per object, so the
		// completion lookup and graph checks run once even when several chains append this check.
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

		CompletionObjectsDirectPathToRelease other = (CompletionObjectsDirectPathToRelease) obj;
		return Objects.equals(_objectId, other._objectId);
	}

}
