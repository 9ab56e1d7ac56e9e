/*
 * Configures the shared usage authoring for Requirement children under a Requirement Specification
 * parent, with Specification Structure as the relationship accepted for detaching.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.implementations.content;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsreqRequirementUsagesFromReqSpecImpl extends dsreqAuthoringContentTypesImpl {

    private static XLogger _log = XLoggerFactory.getXLogger("ENORequirementsERServices");


    /**
     * The parent in the request must be a Requirement Specification; otherwise both operations
     * fail with a 400 naming the parent id.
     */
    @Override
    public String getTypeRootObject() {
        _log.trace("dsreqRequirementUsagesFromReqSpecImpl.getTypeRootObject : {}", "Requirement Specification");
        return "Requirement Specification";
    }

    @Override
    public String getTypeChildObject() {
        _log.trace("dsreqRequirementUsagesFromReqSpecImpl.getTypeChildObject : {}", "Requirement");
        return "Requirement";
    }

    @Override
    public String getRelationshipUsage() {
        _log.trace("dsreqRequirementUsagesFromReqSpecImpl.getRelationshipUsage : {}", "Specification Structure");
        return "Specification Structure";
    }
}
