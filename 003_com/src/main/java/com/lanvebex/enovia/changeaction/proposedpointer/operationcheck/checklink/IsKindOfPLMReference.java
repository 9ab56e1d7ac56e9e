/*
 * Blocks an operation on an object whose type is not derived from PLMReference. It registers the
 * object id and the "type.kindof[PLMReference]" selectable in a shared query and stores the
 * returned string. The check then compares that string case-insensitively with TRUE.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Objects;

import matrix.db.Context;

/**
 * Checks if the object founded on is kind of PLMReference.
 *
 */
public class IsKindOfPLMReference extends OperationCheck {
    /**
     * Used both as the query pid and as the key for reading the result back.
     */
    private String _objectId;
    /**
     * Raw selectable value; null until retrieveInternalQueryResults runs.
     */
    private String _objectToCheckKindOfPLMReference;

    public IsKindOfPLMReference(String objectId) {
        _objectId = objectId;
    }

    @Override
    protected void populateInternalQueryParams(Context matrixContext, QueriesSelectParams results) {
        results.addPid(QueriesSelectParams.QueryType.OBJECT, _objectId);
        results.addSelectable(QueriesSelectParams.QueryType.OBJECT, "type.kindof[PLMReference]");
    }

    @Override
    protected void retrieveInternalQueryResults(Context matrixContext, QueriesWithResults results) {
        // Looks up the row by the same id that populateInternalQueryParams added as a pid, so that
        // step must have run for this object first.
        _objectToCheckKindOfPLMReference =
                results.getBusinessObjectWithSelect(_objectId).getSelectData("type.kindof[PLMReference]");
    }

    @Override
    protected void checkInternalOperationIsAllowed(Context matrixContext) throws Exception {
        _log.trace("objectToCheckKindOfPLMReference : {}", _objectToCheckKindOfPLMReference);
        // A null value also passes, so only a non-null value other than TRUE fails, for example
        // "FALSE"; "true" passes because the comparison ignores case.
        if (_objectToCheckKindOfPLMReference == null || _objectToCheckKindOfPLMReference.equalsIgnoreCase("TRUE")) {
            return;
        }
        throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(
                matrixContext, _objectId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.VersioningNotAllowed"));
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
        IsKindOfPLMReference other = (IsKindOfPLMReference) obj;
        return Objects.equals(_objectId, other._objectId);
    }
}
