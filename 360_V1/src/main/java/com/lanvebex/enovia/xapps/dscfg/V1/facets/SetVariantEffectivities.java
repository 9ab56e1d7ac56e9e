/*
 * Validates a JSON array of variant-effectivity entries and unpacks it into per-identifier lookups
 * that a caller reads through the getters after construction. Unlike the evolution classes, it
 * does not check the context's change or authoring data. Each identifier maps to a single
 * expression in the config-change variant domain rather than to a list. Entries are checked in
 * order, and the first invalid one aborts construction with a 400 error, so no partially filled
 * instance reaches a caller. Optional type, source and relativePath values are kept per identifier
 * when any are given.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.facets;

import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgDomain;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgExpressionDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

public class SetVariantEffectivities {

	private List<String> listRelIds = new ArrayList<String>();
	/**
	 * One expression per identifier, not wrapped in a list. A repeated identifier keeps the
	 * expression from its last entry.
	 */
	private Map<String, CfgExpressionDomain> mapRelToExpression = new HashMap<String, CfgExpressionDomain>();
	/**
	 * Keys exist only for entries that supplied at least one optional key.
	 */
	private Map<String, Map<String, String>> mapSourceRelativePath = new HashMap<String,  Map<String, String>>();

	public SetVariantEffectivities(Context ctx, dscfgResourceHandler resourceHandler,
			JsonArray variantEffectivityObjectsReq) throws Exception {
		ConfigTrace.TraceIn("PublicWebServices", "SetVariantEffectivities");

		try {
			// A null array and an empty array are rejected separately, each with its own
			// translated message.
			if(variantEffectivityObjectsReq == null) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.EffExprListNull"));
			}
			
			if(variantEffectivityObjectsReq.isEmpty()) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.EffExprListEmpty"));
			}
			
			// Split, check and store the data received for bulk calls
			for(int it=0; it<variantEffectivityObjectsReq.size(); it++) {
				JsonObject jsonObj = variantEffectivityObjectsReq.getJsonObject(it);

				// Testing containsKey before getString makes a missing identifier a translated 400
				// error instead of the exception getString throws for an absent name.
				if(!jsonObj.containsKey("identifier")) {
					throw new ENOXException(400, 
							resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.AttributeIdentifierMissing"));
				}
				
				String identifier = jsonObj.getString("identifier");
				if((identifier == null) || (identifier.isEmpty())) {
					throw new ENOXException(400, 
							resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.AttributeIdentifierNullEmpty"));
				}
				
				if(!jsonObj.containsKey("variantContent")) {
					throw new ENOXException(400, 
							resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.VariantContentMissing"));
				}
				
				String variantContent = jsonObj.getString("variantContent");
				if((variantContent == null) || (variantContent.isEmpty())) {
					throw new ENOXException(400, 
							resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.VariantContentNullEmpty"));
				}
				
				Map<String, String> sourceRelativePathMap = new HashMap<String, String>();
				// An optional key that is absent is skipped, and one present with an empty string
				// is rejected. For example, source "S" plus relativePath "P" yields {source=S,
				// relativePath=P}.
				if(jsonObj.containsKey("type")) {
					String fetchObjectType = jsonObj.getString("type");
					if((fetchObjectType == null) || (fetchObjectType.isEmpty())) {
						throw new ENOXException(400, 
								resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.TypeIsRequired"));
					} else {
						sourceRelativePathMap.put("type", fetchObjectType);
					}
				}
				if(jsonObj.containsKey("source")) {
					String objectSource = jsonObj.getString("source");
					if((objectSource == null) || (objectSource.isEmpty())) {
						throw new ENOXException(400, 
								resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.SourceIsRequired"));
					} else {
						sourceRelativePathMap.put("source", objectSource);
					}
				}
				if(jsonObj.containsKey("relativePath")) {
					String objectPath = jsonObj.getString("relativePath");
					if((objectPath == null) || (objectPath.isEmpty())) {
						throw new ENOXException(400, 
								resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.RelativePathIsRequired"));
					} else {
						sourceRelativePathMap.put("relativePath", objectPath);
					}
				}
				// An entry without optional keys adds nothing here, so a caller must expect null
				// for its identifier.
				if(!sourceRelativePathMap.isEmpty()) {
					mapSourceRelativePath.put(identifier, sourceRelativePathMap);
				}

				CfgExpressionDomain cfgVariantExpressionDomain = CfgExpressionDomain.set(variantContent,  CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_VARIANT);

				mapRelToExpression.put(identifier, cfgVariantExpressionDomain);
				// The list is appended after the map for each valid entry and keeps duplicates in
				// request order, e.g. [A, A] for two entries both named A.
				listRelIds.add(identifier);

				

			}

		} catch (Exception eEx) {

			// Failures are logged with their stack trace and rethrown as they are, and the finally
			// block closes the trace in both outcomes.
			ConfigTrace.Trace("PublicWebServices", eEx.getMessage());
			eEx.printStackTrace();
			throw eEx;

		} finally {

			ConfigTrace.TraceOut("PublicWebServices");

		}

		return;
	}

	public List<String> getRelPidList() {
		return listRelIds;
	}

	/**
	 * Returns the internal map itself, not a copy.
	 */
	public Map<String, CfgExpressionDomain> getRelToExpressionMap() {
		return mapRelToExpression;
	}
	public Map<String, Map<String, String>> getSourceRelativePath() {
		return mapSourceRelativePath;
	}

}
