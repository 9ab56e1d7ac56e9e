/*
 * Configures the shared usage authoring for Chapter children under a Chapter parent: both type
 * checks require Chapter, and deleteReqUsage accepts only Specification Structure connections.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.implementations.content;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsreqChapterUsagesFromChapterImpl extends dsreqAuthoringContentTypesImpl {

    /**
     * This logger is separate from the parent class's private one and is used only to trace the
     * returned names.
     */
    private static XLogger _log = XLoggerFactory.getXLogger("ENORequirementsERServices");

    @Override
    public String getTypeRootObject() {
        _log.trace("dsreqChapterUsagesFromChapterImpl.getTypeRootObject : {}", "Chapter");
        return "Chapter";
    }

    @Override
    public String getTypeChildObject() {
        _log.trace("dsreqChapterUsagesFromChapterImpl.getTypeChildObject : {}", "Chapter");
        return "Chapter";
    }

    @Override
    public String getRelationshipUsage() {
        _log.trace("dsreqChapterUsagesFromChapterImpl.getRelationshipUsage : {}", "Specification Structure");
        return "Specification Structure";
    }
}
