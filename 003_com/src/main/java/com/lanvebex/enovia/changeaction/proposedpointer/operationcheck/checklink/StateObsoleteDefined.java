/*
 * Requires that a business object's policy names an obsolete state in the ECM configuration. The
 * policy is added as a selectable to the shared query, read back into _objectToCheckPolicy, then
 * passed to ECMConfigurationDataSchema.getECMObsoleteFromPolicy. A null or empty answer throws an
 * exception with a notice formatted from the object id. The retrieve step must run before the
 * check, or the lookup receives a null policy.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.Objects;

import matrix.db.Context;

public class StateObsoleteDefined extends OperationCheck {

	private String _objectId;
	/**
	 * Filled only by retrieveInternalQueryResults.
	 */
	private String _objectToCheckPolicy;
	
	public StateObsoleteDefined(String objectId) {
		_objectId = objectId;
	}

	@Override
	protected void populateInternalQueryParams(Context context, QueriesSelectParams params) {
		params.addPid(QueriesSelectParams.QueryType.OBJECT, _objectId);
		params.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, Arrays.asList("policy"));
	}

	@Override
	protected void retrieveInternalQueryResults(Context context, QueriesWithResults results) {
	    _objectToCheckPolicy = results.getBusinessObjectWithSelect(_objectId).getSelectData("policy");
	}

	@Override
	protected void checkInternalOperationIsAllowed(Context context) throws Exception {

		_log.trace("objectToCheckPolicy : {}",_objectToCheckPolicy);
		
        String result = ECMConfigurationDataSchema.getECMObsoleteFromPolicy(context, _objectToCheckPolicy);
        _log.trace("result state : {}",result);

        // Null and empty are treated alike: either means the policy has no configured obsolete
        // state, and the operation is refused.
        if (result == null || result.isEmpty())
        	throw new Exception(
					ChangeCommonServices.getFormattedNoticeFromObjectId(
							context,
							_objectId,
							"emxEnterpriseChangeMgtStringResource",
							"UnifiedChangeMgt.Notice.ObsoleteStateNotDefined"
							)
					);
		
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		// The fetched policy is left out of hashing and equality, so two checks on the same object
		// id match whatever the query returned.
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
		StateObsoleteDefined other = (StateObsoleteDefined) obj;
		return Objects.equals(_objectId, other._objectId);
	}

	
	
}
