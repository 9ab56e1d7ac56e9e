/*
 * Registers the change action REST resources under one JAX-RS application path by returning their
 * classes from getServices.
 */
package com.lanvebex.enovia.changeaction.webservice.modeler;

import com.lanvebex.enovia.unifiedchange.webservices.ChangeApplicabilityCommonWebServices;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

/**
 * Resource paths are relative to this base, so the transfer resource answers under
 * /resources/modeler/change/transfer within the web application.
 */
@ApplicationPath("/resources/modeler/change")
public class ChangeActionWebServiceModeler extends ModelerBase {

    @Override
    public Class<?>[] getServices() {
        // The array is built anew on each call; the last entry is imported from the unifiedchange
        // webservices package, while the others sit in this package.
        return new Class[] {
        		ChangeActionWebService.class,
        		ChangeActionSummaryWebService.class,
        		PolicyAllowedMethodsWebService.class,
                TypeAllowedWebService.class,
                ChangeActionDataTypeWebService.class,
                InboxTaskWebService.class,
                ChangeActionAccessWebService.class,
                ChangeActionImpactWebService.class,
                ChangeActionCreateWebService.class,
                ChangeActionChangeControlWebService.class,
                ChangeActionUtilsWebService.class,
                ChangeActionTransferWebService.class,
                ChangeActionRejectWebService.class,
                ChangeActionFlowdownWebService.class,
                ChangeActionGroupWebService.class,
                UserDisplayNameWebService.class,
                TypeIconWebServices.class,
                ChangeActionAmoWebService.class,
                ChangeActionInternalRegenWebService.class,
                ChangeApplicabilityCommonWebServices.class
        };
    }
}
