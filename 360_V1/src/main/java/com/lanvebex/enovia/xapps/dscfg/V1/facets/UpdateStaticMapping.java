/*
 * Validates the JSON body of a static-mapping update and turns it into a required filter
 * identifier plus an optional expression view and filter mode. The constructor runs every check in
 * order and stops at the first failure with a bad-request ENOXException carrying a translated
 * message. The getters then return what was parsed. Trace calls bracket the constructor, and any
 * exception is traced before it is rethrown.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.facets;

import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.nav.constants.ConfigurationConstants.ExpressionView;
import com.lanvebex.vplm.config.nav.constants.ConfigurationConstants.FilterMode;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

public class UpdateStaticMapping {

	private String strConfigFilterPID  					= null;
	/**
	 * Stays null when the payload has no "view" key, so callers must treat null as not specified.
	 */
	private ExpressionView exprView 					= null;
	/**
	 * Stays null when the payload has no "mode" key.
	 */
	private FilterMode filterMode 						= null;	
	
	/**
	 * The instance id is only checked for presence here and is not stored.
	 */
	public UpdateStaticMapping(Context ctx, dscfgResourceHandler rsrcHandler, String strInstancePid, JsonObject jsonPayload) throws Exception {
		
		ConfigTrace.TraceIn("PublicWebServices", "UpdateStaticMapping");
		
		try {
			if (strInstancePid == null || strInstancePid.isEmpty()) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, rsrcHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.InstanceIsNullOREmpty"));
			}
			// "filterIdentifier" is a mandatory field in the JSON input
			if (!jsonPayload.containsKey("filterIdentifier")) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, rsrcHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.FilterIdentifierFieldMissing"));
			}
			// If the value is not a JSON string, getString throws ClassCastException, which is
			// traced and rethrown without a bad-request status.
			strConfigFilterPID = jsonPayload.getString("filterIdentifier");
			if (strConfigFilterPID == null || strConfigFilterPID.isEmpty()) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, rsrcHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.FilterIdentifierFieldNullOREmpty"));
			}
			// "view" is an optional field in the JSON input
			if (jsonPayload.containsKey("view")) {
				String strView = jsonPayload.getString("view");
				// The match is case-sensitive, so "current" is rejected.
				if(!"Current".equals(strView) && !"Projected".equals(strView)) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, rsrcHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.ViewFieldValueIsInvalid"));
				}
				if("Current".equals(strView)) {
					this.exprView = ExpressionView.CFG_EXPRVIEW_CURRENT;
				} else if ("Projected".equals(strView)) {
					this.exprView = ExpressionView.CFG_EXPRVIEW_PROJECTED;
				}
			}
			// "mode" is an optional field in the JSON input
			if (jsonPayload.containsKey("mode")) {
				String strMode = jsonPayload.getString("mode");
				// "150%" maps to CFG_MODE_FORCE150, while "Strict" maps to CFG_MODE_STRICT.
				if(!"Strict".equals(strMode) && !"150%".equals(strMode)) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, rsrcHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.ModeFieldValueIsInvalid"));
				}
				if("Strict".equals(strMode)) {
					this.filterMode = FilterMode.CFG_MODE_STRICT;
				} else if ("150%".equals(strMode)) {
					this.filterMode = FilterMode.CFG_MODE_FORCE150;
				}
			}			
		} catch(Exception ex) {
			ConfigTrace.Trace("PublicWebServices", ex.getMessage());
			// Rethrowing the same exception keeps the HTTP status set by an ENOXException.
			throw ex;
		} finally {
			// Runs on both success and failure, so each TraceIn is matched by a TraceOut.
			ConfigTrace.TraceOut("PublicWebServices");			
		}
	}
	
	public String getConfigFilterPID() {
		return strConfigFilterPID;
	}
	
	public ExpressionView getView() {
		return exprView;
	}
	
	public FilterMode getMode() {
		return filterMode;
	}
}
