/*
 * Configures the shared usage authoring for Requirement children under a Chapter parent;
 * deleteReqUsage accepts only Specification Structure connections.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.implementations.content;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsreqRequirementUsagesFromChapterImpl extends dsreqAuthoringContentTypesImpl {

    private static XLogger _log = XLoggerFactory.getXLogger("ENORequirementsERServices");


    @Override
    public String getTypeRootObject() {
        _log.trace("dsreqRequirementUsagesFromChapterImpl.getTypeRootObject : {}", "Chapter");
        return "Chapter";
    }

    /**
     * Every payload child must be a Requirement, while the parent must be a Chapter.
     */
    @Override
    public String getTypeChildObject() {
        _log.trace("dsreqRequirementUsagesFromChapterImpl.getTypeChildObject : {}", "Requirement");
        return "Requirement";
    }

    @Override
    public String getRelationshipUsage() {
        _log.trace("dsreqRequirementUsagesFromChapterImpl.getRelationshipUsage : {}", "Specification Structure");
        return "Specification Structure";
    }
}
