/*
 * Checks, for one object id, that each of its completion objects carries either no Change Id or
 * the physical id of the parent change action or of that action's change group. The related query
 * hooks register the object for a completion change status lookup and keep the returned ids. The
 * query hooks then request physicalid and Change Id for those ids and keep the returned rows,
 * which checkInternalOperationIsAllowed walks. Each hook reads the field the previous one filled,
 * so they must run in that order.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.GroupChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryType;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

/**
 * check that completion objects are either not change controlled, or change
 * controlled by this CA or by its change group
 * 
 */
public class CCByCurrentCAOrNotCC extends OperationCheck {

	private ChangeAction _parentCA;
	private String _objectId;

	/**
	 * Filled by retrieveInternalRelatedQueryResults and then used by both query hooks as the ids
	 * of the batched object query.
	 */
	private List<String> _completionIds;
	private List<BusinessObjectWithSelect> _listCompletionObject;

	/**
	 * constructor
	 * 
	 * @param parentCA
	 * @param objectIds
	 *            : object id to check
	 */
	public CCByCurrentCAOrNotCC(ChangeAction parentCA, String objectIds) {
		_parentCA = parentCA;
		_objectId = objectIds;
	}

	@Override
	protected void populateInternalRelatedQueryParams(Context context, RelatedQueryParams queryParams) {

		// The same object id is later passed to getCompletionQueryResults to read back this
		// object's completion ids.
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

		queryParams.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, Arrays.asList("physicalid", "attribute[Change Id]"));
	}

	@Override
	protected void retrieveInternalQueryResults(Context context, QueriesWithResults queriesResults) {
		_listCompletionObject = queriesResults.getSubListBusinessObjectWithSelect(_completionIds);
	}

	@Override
	protected void checkInternalOperationIsAllowed(Context context) throws Exception {

		String parentPhyId = null;
		// With no change group, parentPhyId stays null and only the change action's own physical
		// id is accepted.
		GroupChangeAction group = _parentCA.getChangeGroup(context);
		if (group != null)
			parentPhyId = group.getId();

		String caId = _parentCA.getChangeActionPhysicalId();

		String objectToCheckPhysicalId;
		String objectToCheckChangeControl;
		for (BusinessObjectWithSelect completionObject : _listCompletionObject) {

			objectToCheckPhysicalId = completionObject.getSelectData("physicalid");
			_log.trace("objectToCheckPhysicalid : {}", objectToCheckPhysicalId);

			objectToCheckChangeControl = completionObject.getSelectData("attribute[Change Id]");
			_log.trace("objectToCheckChangeControl : {}", objectToCheckChangeControl);

			// A row passes when Change Id is null or empty, equals caId, or equals the group id;
			// with action id A and group id G, the values "", A and G pass while any other value
			// throws. The first failing row ends the loop, and the base class keeps the message so
			// later calls rethrow it without checking again.
			if (objectToCheckChangeControl != null && !objectToCheckChangeControl.isEmpty()
					&& (!objectToCheckChangeControl.equals(caId) && (parentPhyId == null || !objectToCheckChangeControl.equals(parentPhyId))))
				throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(context, objectToCheckPhysicalId,
						"emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.MaturityAndImpact"));

		}

	}

	@Override
	public int hashCode() {
		// Mixing the class hash with the object id and change action lets the engine's singleton
		// map hold one instance per object and action pair, so equal checks appended to several
		// chains run only once.
		return 31 * super.hashCode() + Objects.hash(_objectId, _parentCA);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (!super.equals(obj))
			return false;

		if (getClass() != obj.getClass())
			return false;

		CCByCurrentCAOrNotCC other = (CCByCurrentCAOrNotCC) obj;
		return Objects.equals(_objectId, other._objectId) && Objects.equals(_parentCA, other._parentCA);
	}
}
