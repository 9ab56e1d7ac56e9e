/*
 * Verifies that a relationship starts from an expected object. The relationship's from.physicalid
 * is requested in the query parameters, read back from the query results, then compared with the
 * expected id. Calls must follow that order, because the comparison uses the value stored by
 * retrieveInternalQueryResults. A mismatch throws an exception carrying a notice formatted from
 * the relationship id.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.Objects;

import matrix.db.Context;

public class RelationshipFromIsWhereObject extends OperationCheck{

	private String _relId;
	private String _whereId;
	/**
	 * Stays null until retrieveInternalQueryResults runs.
	 */
	private String _fromPhysicalId;

	public RelationshipFromIsWhereObject(String relId, String whereId) {
		_relId = relId;
		_whereId = whereId;
	}

	@Override
	protected void populateInternalQueryParams(Context context, QueriesSelectParams params) {
		params.addPid(QueriesSelectParams.QueryType.RELATIONSHIP,_relId);
		params.addAllSelectables(QueriesSelectParams.QueryType.RELATIONSHIP, Arrays.asList("from.physicalid"));

	}

	@Override
	protected void retrieveInternalQueryResults(Context context,QueriesWithResults results) {
		_fromPhysicalId = results.getRelationshipWithSelect(_relId).getSelectData("from.physicalid");
	}

	@Override
	protected void checkInternalOperationIsAllowed(Context context) throws Exception {
		
		_log.trace("fromPhysicalid : {}",_fromPhysicalId);
		// The comparison is exact and case-sensitive; a null from.physicalid makes this line throw
		// NullPointerException instead of the notice.
		if (!_fromPhysicalId.equals(_whereId)) 
			throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromObjectId(
							context,
							_relId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ModifyRelationshipNotAggregated"
							)
					);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// Only _relId and _whereId enter the hash, not the fetched _fromPhysicalId, so equality is
		// settled before any query runs.
		result = prime * result + Objects.hash(_relId, _whereId);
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
		RelationshipFromIsWhereObject other = (RelationshipFromIsWhereObject) obj;
		return Objects.equals(_relId, other._relId) && Objects.equals(_whereId, other._whereId);
	}

	
	
}
