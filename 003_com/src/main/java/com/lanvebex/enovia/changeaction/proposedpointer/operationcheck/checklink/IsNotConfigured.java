/*
 * Fails when the object is configured. TypeServices adds whatever selectables decide this to a
 * shared query for the object id, and the returned row is kept. ChangeActionUtil then judges the
 * object configured or not from that row. A configured result throws the IsConfigured notice.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.calnera.apps.modeler_services.TypeServices;

import java.util.Objects;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Checks if the object founded on is not configured.
 *
 */
public class IsNotConfigured extends OperationCheck {
    private String _objectId;
    /**
     * Query row holding the selectables added in populateInternalQueryParams; null before
     * retrieveInternalQueryResults runs.
     */
    private BusinessObjectWithSelect _objectToCheck;

    public IsNotConfigured(String objectId) {
        _objectId = objectId;
    }

    @Override
    protected void populateInternalQueryParams(Context matrixContext, QueriesSelectParams results) {
        results.addPid(QueriesSelectParams.QueryType.OBJECT, _objectId);
        // Selectables are gathered in a local list so that whatever was added can still be passed
        // to the shared query even if TypeServices throws part way.
        StringList selectables = new StringList();
        try {
            TypeServices.addSelectablesForIsRefConfigured(matrixContext, selectables);
        }
        catch (Exception e) {
            // Suppress exception; whatever selectables were added are still queried.
        }
        results.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, selectables);
    }

    @Override
    protected void retrieveInternalQueryResults(Context matrixContext, QueriesWithResults results) {
        // The whole row is kept rather than single values because ChangeActionUtil makes the
        // configured test from the selectables TypeServices chose.
        _objectToCheck = results.getBusinessObjectWithSelect(_objectId);
    }

    @Override
    protected void checkInternalOperationIsAllowed(Context matrixContext) throws Exception {
        // A true result means configured, which is the failing case; false lets the operation go
        // on.
        if (ChangeActionUtil.checkIfConfiguredFromSelectables(matrixContext, _objectToCheck)) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(
                    matrixContext, _objectId, "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.IsConfigured"));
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
        IsNotConfigured other = (IsNotConfigured) obj;
        return Objects.equals(_objectId, other._objectId);
    }
}
