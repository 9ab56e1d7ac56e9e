/*
 * Configures the shared usage authoring for Requirement children under a Requirement parent.
 * deleteReqUsage accepts only Sub Requirement connections, and new links take the sub requirement
 * relationship from the connect rules.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.implementations.content;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsreqSubRequirementUsagesFromRequirementImpl extends dsreqAuthoringContentTypesImpl {

    private static XLogger _log = XLoggerFactory.getXLogger("ENORequirementsERServices");


    @Override
    public String getTypeRootObject() {
        _log.trace("dsreqSubRequirementUsagesFromRequirementImpl.getTypeRootObject : {}", "Requirement");
        return "Requirement";
    }

    @Override
    public String getTypeChildObject() {
        _log.trace("dsreqSubRequirementUsagesFromRequirementImpl.getTypeChildObject : {}", "Requirement");
        return "Requirement";
    }

    /**
     * This name is checked only when detaching; createReqUsages picks the link type from the
     * parent's kind.
     */
    @Override
    public String getRelationshipUsage() {
        _log.trace("dsreqSubRequirementUsagesFromRequirementImpl.getRelationshipUsage : {}", "Sub Requirement");
        return "Sub Requirement";
    }
}
