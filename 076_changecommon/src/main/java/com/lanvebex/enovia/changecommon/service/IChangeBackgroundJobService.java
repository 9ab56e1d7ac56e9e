/*
 * Service contract for starting a background job over a collection of versioning ancestors.
 */
package com.lanvebex.enovia.changecommon.service;

import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;

import java.util.Collection;

import matrix.db.Context;

public interface IChangeBackgroundJobService {


    /**
     * Declares the checked Exception, so callers must handle failures.
     */
    public void startJobDuplicateInvestigationRequestPointerVersion(Context ctx, Collection<ENOVersioningAncestor> scopeCollection) throws Exception;

}
