/*
 * Rejects a proposed-change resource unless its type is configured as allowed for proposed
 * changes. The type comes from the resource handler when it already carries one. Otherwise the
 * check adds the resource URI and the "type" selectable to a shared query, reads the answer back
 * from the query results, and only then evaluates the permission, so populateInternalQueryParams
 * and retrieveInternalQueryResults must run before checkInternalOperationIsAllowed. External
 * resources skip both query steps and are always rejected.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.dictionary.ECMConfigurationDataSchema;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Arrays;
import java.util.Objects;

import matrix.db.Context;

/**
 * Checks that the type of the object founded on is one of the allowed types.
 *
 */
public class IsAllowedTypeProposedChange extends OperationCheck {
    /**
     * Handler of the proposed resource; its URI serves as the object id for the query and for the
     * notice.
     */
    private ResourceHandler _resource;
    /**
     * Type taken from the handler at construction; if that is null or empty it stays so until
     * retrieveInternalQueryResults fills it from the query.
     */
    private String _objectToCheckType;

    public IsAllowedTypeProposedChange(ResourceHandler resource) {
        _resource = resource;
        _objectToCheckType = _resource.getType();
    }

    @Override
    protected void populateInternalQueryParams(Context matrixContext, QueriesSelectParams results) {
        // External resources are never queried, so no pid is added for them.
        if (_resource.isExternalResource()) return;
        if (_objectToCheckType == null || _objectToCheckType.isEmpty()) {
            results.addPid(QueriesSelectParams.QueryType.OBJECT, _resource.getURI());
            results.addAllSelectables(QueriesSelectParams.QueryType.OBJECT, Arrays.asList("type"));
        }
    }

    @Override
    protected void retrieveInternalQueryResults(Context matrixContext, QueriesWithResults results) {
        if (_resource.isExternalResource()) return;
        if (_objectToCheckType == null || _objectToCheckType.isEmpty()) {
            // Relies on populateInternalQueryParams having added this URI as a pid, since no other
            // step requests the type.
            _objectToCheckType = results.getBusinessObjectWithSelect(_resource.getURI()).getSelectData("type");
        }
    }

    @Override
    protected void checkInternalOperationIsAllowed(Context matrixContext) throws Exception {
        _log.trace("objectToCheckType : {}", _objectToCheckType);
        // External resources fail here even though no type was ever looked up for them.
        if (_resource.isExternalResource()) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(
                matrixContext, _resource.getURI(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.TypeNotAllowedAsProposed"));
        }
        // Any permission other than ALLOWED fails, so a type with no explicit permission is
        // rejected as well.
        if (ECMConfigurationDataSchema.getInstance(matrixContext).getProposedTypePermission(matrixContext, _objectToCheckType)
                != ECMConfigurationDataSchema.TypePermission.ALLOWED) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(
                matrixContext, _resource.getURI(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.TypeNotAllowedAsProposed"));
        }
    }

    @Override
    public int hashCode() {
        // Equality and hashing use the base state and the resource handler only, not the looked-up
        // type.
        return 31 * super.hashCode() + Objects.hash(_resource);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        IsAllowedTypeProposedChange other = (IsAllowedTypeProposedChange) obj;
        return Objects.equals(_resource, other._resource);
    }
}
