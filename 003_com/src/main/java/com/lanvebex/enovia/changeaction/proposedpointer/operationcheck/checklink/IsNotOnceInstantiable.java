/*
 * Stops a once-instantiable object from being added as proposed. It requests physicalid and the
 * V_isOnceInstantiable attribute for the object id in a shared query, keeps only the attribute
 * value, and throws when that value is exactly "TRUE".
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.Objects;

import matrix.db.Context;

/**
 * Checks if the object founded on is not an once instantiable object.
 *
 */
public class IsNotOnceInstantiable extends OperationCheck {
    /**
     * Query pid and the key used to read the row back.
     */
    private String _objectId;
    /**
     * Raw attribute value; null until retrieveInternalQueryResults runs or if the row holds no
     * value.
     */
    private String _objectToCheckOnceInstantiable;

    public IsNotOnceInstantiable(String objectId) {
        _objectId = objectId;
    }

    @Override
    protected void populateInternalQueryParams(Context matrixContext, QueriesSelectParams results) {
        results.addPid(QueriesSelectParams.QueryType.OBJECT, _objectId);
        // physicalid is requested along with the attribute, but only the attribute is read in
        // retrieveInternalQueryResults.
        results.addAllSelectables(QueriesSelectParams.QueryType.OBJECT,
                Arrays.asList("physicalid", "attribute[PLMCoreRepReference.V_isOnceInstantiable]"));
    }

    @Override
    protected void retrieveInternalQueryResults(Context matrixContext, QueriesWithResults results) {
        // Depends on populateInternalQueryParams having added this id as a pid.
        _objectToCheckOnceInstantiable =
                results.getBusinessObjectWithSelect(_objectId).getSelectData("attribute[PLMCoreRepReference.V_isOnceInstantiable]");
    }

    @Override
    protected void checkInternalOperationIsAllowed(Context matrixContext) throws Exception {
        _log.trace("objectToCheckOnceInstantiable : {}", _objectToCheckOnceInstantiable);
        // A null value passes. The comparison is case-sensitive, so only exactly "TRUE" fails,
        // while for example "FALSE" or "true" pass.
        if (_objectToCheckOnceInstantiable != null) {
            if (_objectToCheckOnceInstantiable.equals("TRUE")) {
                throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(
                        matrixContext, _objectId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.OnceInstantiableAddedAsProposed"));
            }
        }
    }

    @Override
    public int hashCode() {
        return 31 * super.hashCode() + Objects.hash(_objectId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        IsNotOnceInstantiable other = (IsNotOnceInstantiable) obj;
        return Objects.equals(_objectId, other._objectId);
    }
}
