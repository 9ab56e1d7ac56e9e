/*
 * Configures the shared usage authoring for Chapter children under a Requirement Specification
 * parent; deleteReqUsage accepts only Specification Structure connections.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.implementations.content;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsreqChapterUsagesFromReqSpecImpl extends dsreqAuthoringContentTypesImpl {

    private static XLogger _log = XLoggerFactory.getXLogger("ENORequirementsERServices");


    /**
     * The root type checked by both createReqUsages and deleteReqUsage; payload children are
     * checked against Chapter instead.
     */
    @Override
    public String getTypeRootObject() {
        _log.trace("dsreqChapterUsagesFromReqSpecImpl.getTypeRootObject : {}", "Requirement Specification");
        return "Requirement Specification";
    }

    @Override
    public String getTypeChildObject() {
        _log.trace("dsreqChapterUsagesFromReqSpecImpl.getTypeChildObject : {}", "Chapter");
        return "Chapter";
    }

    @Override
    public String getRelationshipUsage() {
        _log.trace("dsreqChapterUsagesFromReqSpecImpl.getRelationshipUsage : {}", "Specification Structure");
        return "Specification Structure";
    }
}
