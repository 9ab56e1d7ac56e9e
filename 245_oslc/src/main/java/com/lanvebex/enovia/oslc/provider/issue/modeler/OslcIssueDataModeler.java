/*
 * Registers a JAX-RS application under /resources/v1/bps/oslc/cm whose getServices returns the two
 * issue service classes, OslcIssueDataServices and OslcIssueUtilServices, for ModelerBase to
 * expose.
 */
package com.lanvebex.enovia.oslc.provider.issue.modeler;

import com.lanvebex.enovia.oslc.provider.issue.rest.service.OslcIssueDataServices;
import com.lanvebex.enovia.oslc.provider.issue.rest.service.OslcIssueUtilServices;
import com.lanvebex.platform.restServices.ModelerBase;

import jakarta.ws.rs.ApplicationPath;

@ApplicationPath("/resources/v1/bps/oslc/cm")
public class OslcIssueDataModeler extends ModelerBase {
	
	@Override
	public Class<?>[] getServices() {
		return new Class<?>[] { OslcIssueDataServices.class, OslcIssueUtilServices.class};
	}
}
