/*
 * Verifies that a composee "what" belongs to the given "where" by comparing the URI of the
 * composee's parent handler with the "where" URI. No database query is involved, so only
 * checkInternalOperationIsAllowed is overridden. On a mismatch it throws a notice built from the
 * composee's own URI.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink;

import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheck;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ComposeeHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.Objects;

import matrix.db.Context;

/**
 * Check that, the added composee, "what" that is part of the composition link belongs to the object to which the
 * composition link is attached "where".
 *
 */
public class IsComposeeOfWhere extends OperationCheck {
    /**
     * Only this handler's own URI and its parent handler's URI are read.
     */
    private final ComposeeHandler<?> _composeeWhat;
    private final String _whereURI;

    public IsComposeeOfWhere(ComposeeHandler<?> what, String where) {
        _composeeWhat = what;
        _whereURI = where;
    }

    @Override
    protected void checkInternalOperationIsAllowed(Context matrixContext) throws Exception {
        _log.trace("_composeeWhat : {}", _composeeWhat);
        _log.trace("_whereURI : {}", _whereURI);
        // Exact string comparison of URIs; _whereURI must be non-null, otherwise equals throws a
        // NullPointerException before any notice is built.
        if (_whereURI.equals(_composeeWhat.getParentHandler().getURI())) {
            return;
        }
        throw new Exception(ChangeCommonServices.getFormattedNoticeFromObjectId(
                matrixContext, _composeeWhat.getURI(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.WhatNotComposeeOfWhere"));
    }

    @Override
    public int hashCode() {
        // The field order differs from equals, which is harmless because both fields take part in
        // both methods.
        return 31 * super.hashCode() + Objects.hash(_whereURI, _composeeWhat);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        IsComposeeOfWhere other = (IsComposeeOfWhere) obj;
        return Objects.equals(_composeeWhat, other._composeeWhat) && Objects.equals(_whereURI, other._whereURI);
    }
}
