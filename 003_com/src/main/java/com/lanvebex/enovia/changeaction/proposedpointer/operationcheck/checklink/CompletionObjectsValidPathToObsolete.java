/*
 * Checks that each completion object of the given object can still move from its current state to
 * its policy's obsolete state without passing through the release state. Ids come from the
 * related-query round, and physicalid, policy and current come from the object-query round. Each
 * hook fills a field the next one reads, so the order is fixed. For each object, the check builds
 * the maturity graph of its policy and asks for a path. It throws on the first object that has
 * none.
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
 * Check that proposed object could be Obsoleted
 *
 */
public class CompletionObjectsValidPathToObsolete extends OperationCheck {

	private String _objectId;

	/**
	 * Ids from the related query; they drive the object query and select which fetched objects are
	 * kept.
	 */
	private List<String> _completionIds;
	private List<BusinessObjectWithSelect> _listCompletionObject;

	/**
	 * Constructor
	 * 
	 * @param objectId
	 */
	public CompletionObjectsValidPathToObsolete(String objectId) {
		_objectId = objectId;
	}

	@Override
	protected void populateInternalRelatedQueryParams(Context context, RelatedQueryParams params) {
		// The object id serves as both key and query input, matching the lookup in
		// retrieveInternalRelatedQueryResults.
		params.addPid(_objectId, RelatedQueryType.COMPLETION_CHANGE_STATUS, _objectId);
	}

	@Override
	protected void retrieveInternalRelatedQueryResults(Context context, RelatedQueryResults results) {
		_completionIds = results.getCompletionQueryResults(_objectId).getResult();
	}

	@Override
	protected void populateInternalQueryParams(Context context, QueriesSelectParams params) {
		params.addPid(QueryType.OBJECT, this._completionIds);
		// current is the start of the path search and policy chooses the graph and the target
		// states.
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
			// The current state is the starting point of the path search below.
			String currentState = objectToCheckBwS.getSelectData("current");
			_log.trace("currentState : {}", currentState);
			// The release state is fetched only to be blocked on the path, not as a target.
			String releaseState = ECMConfigurationDataSchema.getECMReleaseFromPolicy(context, objectToCheckPolicy);
			_log.trace("releaseState : {}", releaseState);
			String obsoleteState = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, objectToCheckPolicy);
			_log.trace("obsoleteState : {}", obsoleteState);

			// Only the obsolete state gates the check, so an object whose policy has no obsolete
			// state is not tested at all.
			if (obsoleteState != null && !obsoleteState.isEmpty()) {
				// The path to obsolete must not go through the released state
				List<String> objectToCheckblockedStateList = new ArrayList<>();
				objectToCheckblockedStateList.add(releaseState);
				ECMMaturityGraphServices.MaturityGraph graph = ECMMaturityGraphServices.getGraphFromPolicy(context,
						objectToCheckPolicy);
				// With states A to B to C, release B and obsolete C, an object in A has its only
				// route through B; B is blocked, so doPathExist is false and the check throws.
				boolean doPathExist = graph.checkPathExist(currentState, obsoleteState, objectToCheckblockedStateList);
				if (!doPathExist) {
					// The notice names the failing object by physical id; the loop ends here and
					// remaining objects are not checked.
					throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context,
							objectToCheckPhysicalId, "emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.NoPathToObsolete"));
				}
			}
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Only _objectId is added on top of the parent hash, matching the field equals compares.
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
		CompletionObjectsValidPathToObsolete other = (CompletionObjectsValidPathToObsolete) obj;
		return Objects.equals(_objectId, other._objectId);
	}

}
