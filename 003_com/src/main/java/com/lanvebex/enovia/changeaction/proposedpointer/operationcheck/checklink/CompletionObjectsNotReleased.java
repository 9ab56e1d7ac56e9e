/*
 * Blocks the operation when a completion object linked to the given object is already in the
 * release state of its own policy. The work runs in two query rounds. The related-query hooks
 * collect the completion object ids. The object-query hooks then fetch physicalid, policy and
 * current for those ids, and checkInternalOperationIsAllowed walks the fetched objects. Each hook
 * reads the field the one before it filled, so they must run in that order before the check.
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
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams.QueryType;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

/**
 *
 * Check that proposed object lifecycle state is not equal to Released
 *
 */
public class CompletionObjectsNotReleased extends OperationCheck {

	/**
	 * Used both as the related-query input and as the key for reading its result back; it is the
	 * only field that equals and hashCode compare.
	 */
	private String _objectId;

	private List<String> _completionIds;
	private List<BusinessObjectWithSelect> _listCompletionObject;

	/**
	 * Constructor
	 * 
	 * @param objectId
	 */
	public CompletionObjectsNotReleased(String objectId) {
		_objectId = objectId;
	}

	@Override
	protected void populateInternalRelatedQueryParams(Context context, RelatedQueryParams params) {
		// The id is passed as the result key and as the queried id, so
		// retrieveInternalRelatedQueryResults can read the result back with the same _objectId.
		params.addPid(_objectId, RelatedQueryType.COMPLETION_CHANGE_STATUS, _objectId);
	}

	@Override
	protected void retrieveInternalRelatedQueryResults(Context context, RelatedQueryResults results) {
		_completionIds = results.getCompletionQueryResults(_objectId).getResult();
	}

	@Override
	protected void populateInternalQueryParams(Context context, QueriesSelectParams params) {
		params.addPid(QueryType.OBJECT, this._completionIds);
		// policy picks which state counts as released, and current is what
		// checkObjectEqualMaturityState compares against it.
		params.addAllSelectables(QueryType.OBJECT,
				Arrays.asList("physicalid", "policy", "current"));
	}

	@Override
	protected void retrieveInternalQueryResults(Context context, QueriesWithResults results) {
		_listCompletionObject = results.getSubListBusinessObjectWithSelect(_completionIds);
	}

	@Override
	protected void checkInternalOperationIsAllowed(Context context) throws Exception {
		for (BusinessObjectWithSelect objectToCheckBwS : this._listCompletionObject) {

			String objectToCheckPhysicalId = objectToCheckBwS.getSelectData("physicalid");
			_log.trace("objectToCheckPhysicalId : {}", objectToCheckPhysicalId);
			String objectToCheckPolicy = objectToCheckBwS.getSelectData("policy");
			_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
			// The release state is looked up per object because completion objects can follow
			// different policies.
			String releaseState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, objectToCheckPolicy);
			_log.trace("releaseState : {}", releaseState);

			// A policy with no configured release state gives null or empty, and that object is
			// skipped rather than failing the check.
			if (releaseState != null && !releaseState.isEmpty()) {
				boolean isEqualToReleased = ChangeMaturityServices.checkObjectEqualMaturityState(context,
						objectToCheckBwS, releaseState);
				if (isEqualToReleased) {
					// The first released object stops the loop; its physical id goes into the
					// notice and later objects are not examined.
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context,
							objectToCheckPhysicalId, "emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.AlreadyReleased"));
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// With a parent hash of 0 and an id hashing to 5, Objects.hash gives 31 + 5 = 36, so the
		// result is 31 * 0 + 36 = 36.
		result = prime * result + Objects.hash(_objectId);
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		CompletionObjectsNotReleased other = (CompletionObjectsNotReleased) obj;
		return Objects.equals(_objectId, other._objectId);
	}

}
