/*
 * Validates a reference identifier and a JSON array of model entries, then keeps them for later
 * reads through getReference and getModelsDetails. The constructor checks the identifier first,
 * then the array, then each entry in order. It stops at the first problem with an ENOXException
 * carrying HTTP 400 and a message translated by the resource handler. Every failure is traced
 * before it is rethrown, and the finally block closes the trace opened on entry on both paths.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.facets;

import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

import java.util.HashMap;
import java.util.Map;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

public class ConfigurationContext {

	private String sReferencePID = null;
	/**
	 * Keyed by entry identifier; each value holds only the optional relativePath, source and type
	 * keys the entry supplied, so an entry with none of them maps to an empty map.
	 */
	private Map<String,Map<String, String>> modelsDetails = new HashMap<>();

	public ConfigurationContext(Context context, dscfgResourceHandler resHandler, String sPID, JsonArray jsonModelsDetails) throws Exception {
		ConfigTrace.TraceIn("PublicWebServices", "ConfigurationContext");
		try {

			if(null == sPID) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.InputObjectIsNull", new String[] {}));
			}

			if(sPID.isEmpty()) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.InputObjectIsEmpty", new String[] {}));
			}

			if(null == jsonModelsDetails) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.ModelListIsNull", new String[] {}));
			}

			if(jsonModelsDetails.isEmpty()) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.ModelListIsEmpty", new String[] {}));
			}

			ConfigTrace.Trace("PublicWebServices", "Inputs : Pid - "  + sPID + " , JsonArray - " + jsonModelsDetails.toString());

			sReferencePID = sPID;

			for (int i = 0; i < jsonModelsDetails.size(); i++) {
				// A non-object element makes getJsonObject throw ClassCastException, which is
				// traced and rethrown like the validation errors.
				JsonObject jo = jsonModelsDetails.getJsonObject(i);

				if(!jo.containsKey("identifier")) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.AttributeIdentifierMissing", new String[] {}));
				}				
				String sId =  jo.getString("identifier");
				
				if(null == sId || sId.isEmpty()) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.AttributeIdentifierNullEmpty", new String[] {}));
				}
				
				Map<String, String> map = new HashMap<>();
				// Optional keys are checked in the order relativePath, source, type; a key that is
				// present with an empty value fails the whole request.
				if(jo.containsKey("relativePath")) {
					String sPath = jo.getString("relativePath");
					if(null == sPath || sPath.isEmpty()) {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.RelativePathIsRequired", new String[] {}));
					}
					map.put("relativePath", sPath);
				}

				if(jo.containsKey("source")) {
					String sSource = jo.getString("source");
					if(null == sSource || sSource.isEmpty()) {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.SourceIsRequired", new String[] {}));
					}

					map.put("source", sSource);
				}

				if(jo.containsKey("type")) {
					String sType = jo.getString("type");

					if(null == sType || sType.isEmpty()) {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.TypeIsRequired", new String[] {}));
					}

					map.put("type", sType);
				}

				// A repeated identifier replaces the earlier entry, so [{identifier:A,
				// type:T},{identifier:A}] leaves A mapped to an empty map.
				modelsDetails.put(sId, map);
			}
		}
		catch(Exception e) {
			ConfigTrace.Trace("PublicWebServices", e.getMessage());			
			throw e;
		}
		finally {
			ConfigTrace.TraceOut("PublicWebServices");
		}
	}

	@Override
	public String toString() {
		return "ConfigurationContext [ sReferencePID = " + sReferencePID +  ", Models details = " + modelsDetails.toString()  + " ]";
	}

	/**
	 * Returns the live map, not a copy, so changes made by callers are seen by this object.
	 */
	public Map<String, Map<String, String>> getModelsDetails() {
		return modelsDetails;
	}

	public String getReference() {
		return sReferencePID;
	}
}
