package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import matrix.db.Context;

/**
 * Check that, the added object, "what" that is part of the aggregation link belongs to the object to which the
 * aggregation link is attached "where".
 *
 */
public class IsAggregatedToWhere extends OperationCheck {
    private String _objectId;
    private String _whereId;

    public IsAggregatedToWhere(String objectId, String whereId) {
        _objectId = objectId;
        _whereId = whereId;
    }

    @Override
    protected void checkInternalOperationIsAllowed(Context matrixContext) throws Exception {
        // An object compared with itself passes without any query, so this check never throws for
        // that case.
        if (_whereId.equals(_objectId)) {
            // The object is its own "where".
            return;
        }
        // Objects once instantiated under the "where".
        List onceInstantiablePhysicalIds =
                ChangeActionUtil.getOnceInstantiatedObjectsFromInputList(
                        matrixContext, Arrays.asList(_whereId));
        _log.trace("onceInstantiablePhysicalIds : {}", onceInstantiablePhysicalIds);
        // Return if the object is found in the once instantiated List
        if (onceInstantiablePhysicalIds != null) {
            // The test is an exact string match, so the id passed in must be in the same form as
            // the ids the helper returns; a null list is treated like an empty one and falls
            // through to the throw.
            if (onceInstantiablePhysicalIds.contains(_objectId)) {
                return;
            }
        }
        // Reached whenever the object is not among the objects once instantiated under the
        // "where", including when the helper returns null.
        throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(
                matrixContext, _objectId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ModifyObjectNotAggregated"));
    }

    @Override
    public int hashCode() {
        // Mixing in the superclass hash keeps this consistent with equals, which also requires
        // super.equals to hold.
        return 31 * super.hashCode() + Objects.hash(_objectId, _whereId);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        // The class must match exactly, so a subclass with the same ids is never equal to this
        // check.
        if (getClass() != obj.getClass()) return false;
        IsAggregatedToWhere other = (IsAggregatedToWhere) obj;
        return Objects.equals(_objectId, other._objectId) && Objects.equals(_whereId, other._whereId);
    }
}
