/*
 * Requires the completion objects linked to the given object to have reached the obsolete state of
 * their own policy, and throws on the first one that has not. The four query hooks run in order:
 * the related query yields the completion ids, the object query fetches physicalid, policy and
 * current for them, and the retrieve step keeps the fetched objects.
 * checkInternalOperationIsAllowed then tests each kept object, so it depends on both earlier
 * rounds having filled their fields.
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
 * Check that proposed object lifecycle state is equal to Obsolete
 * 
 */
public class CompletionObjectsObsoleted extends OperationCheck {

	private String _objectId;
	private String _relatedQueryKey;

	/**
	 * Filled by retrieveInternalRelatedQueryResults and read by both object-query hooks, once as
	 * the ids to fetch and once as the keys to pull back.
	 */
	private List<String> _completionIds;
	private List<BusinessObjectWithSelect> _listCompletionObject;

	/**
	 * Constructor
	 * 
	 * @param objectId
	 */
	public CompletionObjectsObsoleted(String objectId) {
		_objectId = objectId;
	}

	@Override
	protected void populateInternalRelatedQueryParams(Context context, RelatedQueryParams params) {
		// Same related query and key as the other completion checks, so the result is read back
		// under _objectId.
		params.addPid(_objectId, RelatedQueryType.COMPLETION_CHANGE_STATUS, _objectId);
	}

	@Override
	protected void retrieveInternalRelatedQueryResults(Context context, RelatedQueryResults results) {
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
		_listCompletionObject = results.getSubListBusinessObjectWithSelect(_completionIds);
	}

	@Override
	protected void checkInternalOperationIsAllowed(Context context) throws Exception {
		for (BusinessObjectWithSelect objectToCheckBwS : this._listCompletionObject) {

			String objectToCheckPhysicalId = objectToCheckBwS.getSelectData("physicalid");
			_log.trace("objectToCheckPhysicalId : {}", objectToCheckPhysicalId);
			String objectToCheckPolicy = objectToCheckBwS.getSelectData("policy");
			_log.trace("objectToCheckPolicy : {}", objectToCheckPolicy);
			// The obsolete state comes from each object's own policy, not from one shared value.
			String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, objectToCheckPolicy);
			_log.trace("obsoleteState : {}", obsoleteState);

			// Objects whose policy defines no obsolete state pass unchecked.
			if (obsoleteState != null && !obsoleteState.isEmpty()) {
				// The test is inverted compared with the not-released check: here being anywhere
				// other than the obsolete state is what throws.
				if(!ChangeMaturityServices.checkObjectEqualMaturityState(context, objectToCheckBwS, obsoleteState)) {
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, objectToCheckPhysicalId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ProposedRequiredStateNotReached"));
				}
			}
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// For an id hashing to 7 and a parent hash of 2, this gives 31 * 2 + (31 + 7) = 100.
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
		CompletionObjectsObsoleted other = (CompletionObjectsObsoleted) obj;
		return Objects.equals(_objectId, other._objectId);
	}

}
