/*
 * Checks that the session context names a change or authoring context, then validates a JSON array
 * of instance entries and records their identifiers and optional attributes for the effectivity
 * extension. Checks run in a fixed order: context, array null, array empty, then each entry's
 * identifier, type, source and relativePath. The first failure throws an HTTP 400 ENOXException
 * with a translated message. Exceptions are traced, printed and rethrown, and the trace is closed
 * in finally.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.facets;

import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

/** Validates the instances whose effectivities are extended: a change or authoring context must be set,
 * and each entry needs a non-empty identifier, with optional type, source and relativePath.
 */
public class ExtendEffectivities {

	/**
	 * Every accepted identifier in request order; a repeated identifier appears once per
	 * occurrence.
	 */
	private List<String> listRelationshipPIDs = new ArrayList<>();
	/**
	 * Only identifiers with at least one optional attribute get an entry here, so a lookup for a
	 * bare identifier returns null rather than an empty map.
	 */
	private Map<String,Map<String, String>> mapSourceRelativePath = new HashMap<>();

	public ExtendEffectivities(Context context, dscfgResourceHandler resHandler, JsonArray jsonModelsDetails) throws Exception{
		ConfigTrace.TraceIn("PublicWebServices", "ExtendEffectivities");
		try {

			ConfigTrace.Trace("PublicWebServices", "Input Json Object - " + jsonModelsDetails);

			String sCID = context.getCustomData("Change Id");
			String sACID = context.getCustomData("AuthoringContextID");			

			// Fails only when both custom data values are null or empty; either one alone
			// satisfies the check.
			if((sCID == null || sCID.isEmpty()) && (sACID == null || sACID.isEmpty())) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.CheckWorkUnderForExtendEff", new String[] {}));
			}

			if(null == jsonModelsDetails) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.InstPidListNull", new String[] {}));
			}

			if(jsonModelsDetails.isEmpty()) {
				throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.InstPidListEmpty", new String[] {}));
			}

			for (int i = 0; i < jsonModelsDetails.size(); i++) {
				// Non-object elements throw ClassCastException from getJsonObject instead of a
				// translated error.
				JsonObject jo = jsonModelsDetails.getJsonObject(i);

				if(!jo.containsKey("identifier")) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.AttributeIdentifierMissing", new String[] {}));
				}				
				String sId =  jo.getString("identifier");

				if(null == sId || sId.isEmpty()) {
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.AttributeIdentifierNullEmpty", new String[] {}));
				}

				// An attribute that is present with an empty string fails the request, even though
				// the attribute itself is optional.
				Map<String, String> map = new HashMap<>();
				if(jo.containsKey("type")) {
					String sType = jo.getString("type");
					if(null == sType || sType.isEmpty()) {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.TypeIsRequired", new String[] {}));
					}
					map.put("type", sType);
				}

				if(jo.containsKey("source")) {
					String sSource = jo.getString("source");

					if(null == sSource || sSource.isEmpty()) {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.SourceIsRequired", new String[] {}));
					}

					map.put("source", sSource);
				}

				if(jo.containsKey("relativePath")) {
					String sPath = jo.getString("relativePath");
					if(null == sPath || sPath.isEmpty()) {
						throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resHandler.getTranslation(context, "ENOXConfigurationERServicesStringResource.RelativePathIsRequired", new String[] {}));
					}
					map.put("relativePath", sPath);
				}

				// For example, [{identifier:A, source:S},{identifier:B}] records A and B in the
				// list but only A, with {source=S}, in the map.
				if(!map.isEmpty()) {
					mapSourceRelativePath.put(sId, map);
				}

				listRelationshipPIDs.add(sId);
			}		
		} catch (Exception e) {
			ConfigTrace.Trace("PublicWebServices", e.getMessage());
			e.printStackTrace();
			throw e;
			
		}finally{
			ConfigTrace.TraceOut("PublicWebServices");
		}
	}
	public List<String> getListRelationshipPIDs() {
		return listRelationshipPIDs;
	}

	/**
	 * Returns the internal map, not a copy.
	 */
	public Map<String,Map<String, String>> getSourceRelativePath() {
		return mapSourceRelativePath;
	}

	@Override
	public String toString() {
		// Lists both collections; the map shows only entries that had attributes.
		return "listRelationshipPIDs - " + listRelationshipPIDs + ", mapSourceRelativePath - " + mapSourceRelativePath;
	}
}
