/*
 * Rejects a proposed-change resource only when its type is configured as forbidden for proposed
 * changes. The type is resolved as in IsAllowedTypeProposedChange: it comes from the handler, or,
 * when that is null or empty, from a shared query on the resource URI read back in
 * retrieveInternalQueryResults. External resources skip the query and pass the check.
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
 * Checks that the type of the object founded on is not one of the forbidden types.
 *
 */
public class IsNotForbiddenTypeProposedChange extends OperationCheck {
    /**
     * Handler of the proposed resource; its URI is the query pid and the object named in the
     * notice.
     */
    private ResourceHandler _resource;
    /**
     * Filled from the handler at construction, or from the query result when the handler gives
     * null or empty.
     */
    private String _objectToCheckType;

    public IsNotForbiddenTypeProposedChange(ResourceHandler resource) {
        _resource = resource;
        _objectToCheckType = _resource.getType();
    }

    @Override
    protected void populateInternalQueryParams(Context matrixContext, QueriesSelectParams results) {
        // External resources add nothing to the shared query.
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
            // Requires populateInternalQueryParams to have added this URI as a pid beforehand.
            _objectToCheckType = results.getBusinessObjectWithSelect(_resource.getURI()).getSelectData("type");
        }
    }

    @Override
    protected void checkInternalOperationIsAllowed(Context matrixContext) throws Exception {
        _log.trace("objectToCheckType : {}", _objectToCheckType);
        // External resources pass here, the opposite of IsAllowedTypeProposedChange, which rejects
        // them.
        if (_resource.isExternalResource()) {
            return;
        }
        // Only FORBIDDEN fails; ALLOWED or any other permission value lets the operation go on.
        if (ECMConfigurationDataSchema.getInstance(matrixContext).getProposedTypePermission(matrixContext, _objectToCheckType)
            == ECMConfigurationDataSchema.TypePermission.FORBIDDEN) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(
                matrixContext, _resource.getURI(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.TypeNotAllowedAsProposed"));
        }
    }

    @Override
    public int hashCode() {
        // Hashing and equality use the base state and the resource handler only.
        return 31 * super.hashCode() + Objects.hash(_resource);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        IsNotForbiddenTypeProposedChange other = (IsNotForbiddenTypeProposedChange) obj;
        return Objects.equals(_resource, other._resource);
    }
}
