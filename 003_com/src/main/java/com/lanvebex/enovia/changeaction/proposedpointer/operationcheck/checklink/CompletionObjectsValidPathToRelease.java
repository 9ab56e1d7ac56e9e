/*
 * Checks that each completion object of the given object can still reach its policy's release
 * state. When the policy defines a frozen state the object has not yet reached, the route must go
 * through that frozen state. Completion ids come from the related query, and physicalid, policy
 * and current come from the object query. Each hook fills the field the next one reads.
 * checkInternalOperationIsAllowed then tests every object against the maturity graph of its own
 * policy and throws one of two notices on the first failure.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryType;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeMaturityServices;
import com.lanvebex.enovia.unifiedchange.changedata.ECMMaturityGraphServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

/**
 *
 * Check that proposed object could be Released
 * 
 */
public class CompletionObjectsValidPathToRelease extends OperationCheck {

	private String _objectId;

	/**
	 * Set by retrieveInternalRelatedQueryResults and used as both the ids to fetch and the keys to
	 * keep.
	 */
	private List<String> _completionIds;
	private List<BusinessObjectWithSelect> _listCompletionObject;

	/**
	 * Constructor
	 * 
	 * @param objectId
	 */
	public CompletionObjectsValidPathToRelease(String objectId) {
		_objectId = objectId;
	}

	@Override
	protected void populateInternalRelatedQueryParams(Context context, RelatedQueryParams params) {
		params.addPid(_objectId, RelatedQueryType.COMPLETION_CHANGE_STATUS, _objectId);
	}

	@Override
	protected void retrieveInternalRelatedQueryResults(Context context, RelatedQueryResults results) {
		// Same related query as the other completion checks, keyed by _objectId.
		_completionIds = results.getCompletionQueryResults(_objectId).getResult();
	}

	@Override
	protected void populateInternalQueryParams(Context context, QueriesSelectParams params) {
		params.addPid(QueryType.OBJECT, this._completionIds);
		params.addAllSelectables(QueryType.OBJECT,
				Arrays.asList("physicalid", "policy", "current"));
	}

	@Override
	protected void retrieveInternalQueryResults(Context context, QueriesWithResults results) {
		// Keeps only the fetched objects whose ids came from this check's related query.
		_listCompletionObject = results.getSubListBusinessObjectWithSelect(_completionIds);
	}

	@Override
	protected void checkInternalOperationIsAllowed(Context context) throws Exception {

		for (BusinessObjectWithSelect objectToCheckBwS : this._listCompletionObject) {

			String objectToCheckPhysicalId = objectToCheckBwS.getSelectData("physicalid");
			_log.trace("objectToCheckPhysicalId : {}", objectToCheckPhysicalId);
			String objectToCheckPolicy = objectToCheckBwS.getSelectData("policy");
			_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
			String currentState = objectToCheckBwS.getSelectData("current");
			_log.trace("currentState : {}", currentState);
			// The release state is the target; when it is null or empty the whole object is
			// skipped, including the frozen and obsolete lookups.
			String releaseState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, objectToCheckPolicy);

			if (releaseState != null && !releaseState.isEmpty()) {
				String approveState = ECMConfigurationDataSchema.getECMApproveFromPolicy(context, objectToCheckPolicy);
				_log.trace("approveState : {}", approveState);
				String frozenState = ECMConfigurationDataSchema.getECMFrozenFromPolicy(context, objectToCheckPolicy);
				_log.trace("frozenState : {}", frozenState);
				String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, objectToCheckPolicy);
				_log.trace("obsoleteState : {}", obsoleteState);

				// A missing frozen state sends the object to the direct path test in the else
				// branch.
				boolean frozenStateIsDefined = frozenState != null && !frozenState.isEmpty();
				_log.trace("frozenStateIsDefined : {}", frozenStateIsDefined);
				// Being in the approve state is treated the same as being in the frozen state.
				// Either way the object has gone past the frozen step and also takes the direct
				// path test.
				boolean frozenStateIsAlreadyReached = currentState.equals(frozenState)
						|| currentState.equals(approveState);
				_log.trace("frozenStateIsAlreadyReached : {}", frozenStateIsAlreadyReached);

				// First leg, current to frozen: neither release nor obsolete may be crossed, so
				// the object cannot reach release before freezing.
				List<String> objectToCheckblockedStateList = new ArrayList<>();
				objectToCheckblockedStateList.add(releaseState);
				objectToCheckblockedStateList.add(obsoleteState);

				// Used for the frozen-to-release leg and for the direct path; only obsolete is
				// blocked there.
				List<String> objectToCheckFrozenPathblockedStateList = new ArrayList<>();
				objectToCheckFrozenPathblockedStateList.add(obsoleteState);

				ECMMaturityGraphServices.MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context,
						objectToCheckPolicy);

				// Example: frozen F is defined and the object is in state W. The object needs W to
				// F avoiding release and obsolete, then F to release avoiding obsolete, and must
				// still be before release.
				if (frozenStateIsDefined && !frozenStateIsAlreadyReached) {
					// The object must go through the frozen state before reaching the released state
					boolean doPathExistToFrozen = graph.checkPathExist(currentState, frozenState,
							objectToCheckblockedStateList);
					// The && short-circuits, so the second leg is searched only if the first leg
					// exists.
					boolean doPathExistToReleased = doPathExistToFrozen && graph.checkPathExist(frozenState,
							releaseState, objectToCheckFrozenPathblockedStateList);
					// Besides the graph path, checkObjectBeforeMaturityState must confirm the
					// object has not already passed release; it is only called when both legs
					// exist.
					boolean isBeforeReleaseInfrozenPath = doPathExistToReleased && ChangeMaturityServices
							.checkObjectBeforeMaturityState(context, objectToCheckBwS, releaseState);
					// Any failed step gives the BeyondFrozenState notice, so this message covers a
					// missing path as well as an object already past release.
					if (!doPathExistToFrozen || !doPathExistToReleased || !isBeforeReleaseInfrozenPath) {
						throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context,
								objectToCheckPhysicalId, "emxEnterpriseChangeMgtStringResource",
								"UnifiedChangeMgt.Notice.BeyondFrozenState"));
					}
				} else {
					// Covers two cases: no frozen state is defined, or the object is already
					// frozen or approved. It tests one path from current to release with only
					// obsolete blocked.
					boolean doPathExistToReleased = graph.checkPathExist(currentState, releaseState,
							objectToCheckFrozenPathblockedStateList);
					boolean isBeforeReleaseInfrozenPath = doPathExistToReleased && ChangeMaturityServices
							.checkObjectBeforeMaturityState(context, objectToCheckBwS, releaseState);
					// A passing object moves on to the next one; a failing one falls through to
					// the NoPathToReleased notice.
					if (doPathExistToReleased && isBeforeReleaseInfrozenPath) {
						continue;
					}
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context,
							objectToCheckPhysicalId, "emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.NoPathToReleased"));
				}
			}
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Only _objectId is mixed into the parent hash, so two instances differing only in fetched
		// lists hash alike.
		result = prime * result + Objects.hash(_objectId);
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
		CompletionObjectsValidPathToRelease other = (CompletionObjectsValidPathToRelease) obj;
		return Objects.equals(_objectId, other._objectId);
	}

}
