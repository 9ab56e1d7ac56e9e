/*
 * Validates a JSON request body for a static mapping and keeps the filter identifier, optional
 * expression view and optional filter mode for callers to read through the getters. The
 * constructor rejects bad input with a 400 ENOXException whose message comes from the resource
 * handler. It traces entry and exit, and it logs any failure message before rethrowing.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.facets;

import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.nav.constants.ConfigurationConstants.ExpressionView;
import com.lanvebex.vplm.config.nav.constants.ConfigurationConstants.FilterMode;

import jakarta.json.JsonObject;

import matrix.db.Context;

/**
 * Facet class for Create Static Mapping 
 */
public class CreateStaticMapping {
	
	/**
	 * Set to a non-empty value whenever the constructor returns normally.
	 */
	private String strConfigFilterPID = null;
	/**
	 * Stays null when the request has no "view" key.
	 */
	private ExpressionView exprView = null;
	/**
	 * Stays null when the request has no "mode" key.
	 */
	private FilterMode filterMode = null;

	/**
	 * Constructor to initialize CreateStaticMapping object
	 * @param context
	 * @param resourceHandler
	 * @param sInstancePID
	 * @param staticMappingInfoJObj
	 * @throws Exception
	 */
	public CreateStaticMapping(Context context, dscfgResourceHandler resourceHandler,
			String sInstancePID, JsonObject staticMappingInfoJObj) throws Exception {
		ConfigTrace.TraceIn("PublicWebServices", "CreateStaticMapping");
		try {	
			// Check for Input validations
			if(sInstancePID == null || sInstancePID.isEmpty()) {
				throw new ENOXException(400, resourceHandler.getTranslation(context, 
						"ENOXConfigurationERServicesStringResource.InstanceIsNullOREmpty", new String[0]));
			}
			if(!(staticMappingInfoJObj.containsKey("filterIdentifier"))) {
				throw new ENOXException(400, resourceHandler.getTranslation(context, 
						"ENOXConfigurationERServicesStringResource.FilterIdentifierFieldMissing", new String[0]));
			}
			// A value that is not a JSON string makes getString throw ClassCastException, which
			// the catch block logs and rethrows.
			strConfigFilterPID = staticMappingInfoJObj.getString("filterIdentifier");
			if(strConfigFilterPID == null || strConfigFilterPID.isEmpty()) {
				throw new ENOXException(400, resourceHandler.getTranslation(context, 
						"ENOXConfigurationERServicesStringResource.FilterIdentifierFieldNullOREmpty", new String[0]));
			}
			if(staticMappingInfoJObj.containsKey("view")) {
				String view = staticMappingInfoJObj.getString("view");
				// Matching is exact and case-sensitive, so "current" is rejected.
				if(!("Current".equals(view)) && !("Projected".equals(view))) {
					throw new ENOXException(400, resourceHandler.getTranslation(context, 
							"ENOXConfigurationERServicesStringResource.ViewFieldValueIsInvalid", new String[0]));
				}
				if("Current".equals(view)) {
					exprView = ExpressionView.CFG_EXPRVIEW_CURRENT;
				}
				else if("Projected".equals(view)) {
					exprView = ExpressionView.CFG_EXPRVIEW_PROJECTED;
				}
			}
			if(staticMappingInfoJObj.containsKey("mode")) {
				String mode = staticMappingInfoJObj.getString("mode");
				// "150%" is the literal text the request must carry to select CFG_MODE_FORCE150.
				if(!("Strict".equals(mode)) && !("150%".equals(mode))) {
					throw new ENOXException(400, resourceHandler.getTranslation(context, 
							"ENOXConfigurationERServicesStringResource.ModeFieldValueIsInvalid", new String[0]));
				}
				if("Strict".equals(mode)) {
					filterMode = FilterMode.CFG_MODE_STRICT;
				}
				else if("150%".equals(mode)) {
					filterMode = FilterMode.CFG_MODE_FORCE150;
				}
			}			
		} catch (Exception e) {
			// The same exception is rethrown after logging, so callers still receive the 400
			// status and translated message.
			ConfigTrace.Trace("PublicWebServices",e.getMessage());
			throw e;
		} finally {
			// Runs on success and failure alike, pairing the TraceIn call at the start.
			ConfigTrace.TraceOut("PublicWebServices");
		}	
	}
	
	// Getters
	public String getConfigFilterPID() {
		return strConfigFilterPID;
	}

	/**
	 * Returns null when the request omitted "view"; callers must handle that default.
	 */
	public ExpressionView getView() {
		return exprView;
	}

	public FilterMode getMode() {
		return filterMode;
	}
}
