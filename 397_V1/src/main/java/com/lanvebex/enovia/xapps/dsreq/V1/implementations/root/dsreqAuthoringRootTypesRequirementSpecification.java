/*
 * Makes "Requirement Specification" the default type that the shared root creation gives to
 * payload items that name no type.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.implementations.root;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsreqAuthoringRootTypesRequirementSpecification extends dsreqAuthoringRootTypesImpl {

	private static XLogger _log = XLoggerFactory.getXLogger("ENORequirementsERServices");

    @Override
    public String getTypeRootObject() {
        _log.entry("dsreqRequirementSpecificationTemplate.getTypeRootObject : {}", "Requirement Specification");
        return "Requirement Specification";
    }
}
