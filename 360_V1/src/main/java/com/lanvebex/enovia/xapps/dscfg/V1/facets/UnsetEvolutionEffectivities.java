/*
 * Validates a JSON array of entries naming what should have its evolution effectivity removed. It
 * exposes the identifiers, the domain to clear, and any per-identifier type, source and
 * relativePath through getters. The constructor rejects with code 400 when the context carries a
 * non-empty "Change Id" or "AuthoringContextID", then checks the array and each entry in order,
 * stopping at the first bad one. Only the identifier is required per entry, and no expression
 * content is read. The single domain is added after the loop, so it is present only when every
 * entry passed.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.facets;

import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgDomain;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import matrix.db.Context;

public class UnsetEvolutionEffectivities {

	/**
	 * Identifiers in request order, duplicates included.
	 */
	private List<String> listRelPids = new ArrayList<String>();
	/**
	 * After a successful construction this holds exactly one value, the config-change evolution
	 * domain.
	 */
	private List<CfgDomain> listDomains = new ArrayList<CfgDomain>();
	private Map<String, Map<String, String>> mapSourceRelativePath = new HashMap<String,  Map<String, String>>();

	public UnsetEvolutionEffectivities(Context ctx, dscfgResourceHandler resourceHandler,
			  JsonArray objectsListToUnsetEvolutionExpression) throws Exception {

		ConfigTrace.Trace("PublicWebServices", "UnsetEvolutionEffectivities");

		try {
			
			String changeId = ctx.getCustomData("Change Id");
			String authoringContextId = ctx.getCustomData("AuthoringContextID");	
			// The rejection uses a message specific to unsetting evolution effectivity.
			if (((changeId != null) && (!changeId.isEmpty())) || ((authoringContextId != null) && (!authoringContextId.isEmpty()))) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.CheckWorkUnderForUnsetEvolEff"));
			}
			
			if(objectsListToUnsetEvolutionExpression == null) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.RelPidListNull"));
			}
			
			if(objectsListToUnsetEvolutionExpression.isEmpty()) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.RelPidListEmpty"));
			}
			
			// Split, check and store the data received for bulk calls
			for(int it=0; it<objectsListToUnsetEvolutionExpression.size(); it++) {
				JsonObject jsonObj = objectsListToUnsetEvolutionExpression.getJsonObject(it);
				
				// Testing containsKey first makes a missing identifier a translated 400 error
				// instead of the exception getString throws for an absent name.
				if(!jsonObj.containsKey("identifier")) {
					throw new ENOXException(400, 
							resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.AttributeIdentifierMissing"));
				}
				
				String identifier = jsonObj.getString("identifier");
				if((identifier == null) || (identifier.isEmpty())) {
					throw new ENOXException(400, 
							resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.AttributeIdentifierNullEmpty"));
				}
				
				Map<String, String> sourceRelativePathMap = new HashMap<String, String>();
				
				// An optional key that is absent is skipped, and one present with an empty string
				// is rejected. For example, an entry with only type "X" yields {type=X}.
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
				// Only entries with at least one optional key get a map. A later duplicate
				// identifier replaces it only when that entry has optional keys of its own.
				if(!sourceRelativePathMap.isEmpty()) {
					mapSourceRelativePath.put(identifier, sourceRelativePathMap);
				}
				
				listRelPids.add(identifier);
				
			}
			
			// Added once for the whole batch, not per entry, so with three identifiers the list
			// still holds one domain.
			listDomains.add(CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION);
			
		} catch (Exception eEx) {

			ConfigTrace.Trace("PublicWebServices", eEx.getMessage());
			eEx.printStackTrace();
			throw eEx;

		} finally {

			ConfigTrace.TraceOut("PublicWebServices");

		}

		return;
	}
	
	/**
	 * The getters hand out the internal collections themselves, so changes a caller makes show up
	 * in later calls.
	 */
	public List<String> getRelPidList() {
		return listRelPids;
	}

	public List<CfgDomain> getDomains() {
		return listDomains;
	}
	public Map<String, Map<String, String>> getSourceRelativePath() {
		return mapSourceRelativePath;
	}
}
