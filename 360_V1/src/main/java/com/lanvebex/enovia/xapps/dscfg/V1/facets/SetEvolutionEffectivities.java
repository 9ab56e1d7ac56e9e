/*
 * Validates a JSON array of evolution-effectivity entries and unpacks it into per-identifier
 * lookups that a caller reads through the getters after construction. The constructor does all the
 * work. It first rejects the request with code 400 when the context carries a non-empty "Change
 * Id" or "AuthoringContextID". It then checks the array and each entry in order, throwing on the
 * first bad one, so no instance with partial data ever reaches a caller. For each entry it records
 * the identifier, wraps the evolution text in a one-element expression-domain list, and keeps any
 * type, source and relativePath values; failures are traced and rethrown, and the finally block
 * always closes the trace.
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

public class SetEvolutionEffectivities {

	/**
	 * Identifiers in request order. A repeated identifier appears once per occurrence here, while
	 * each map keeps only one entry for it.
	 */
	private List<String> listRelIds = new ArrayList<String>();
	/**
	 * Each value is a list holding exactly one expression in the config-change evolution domain.
	 */
	private Map<String, List<CfgExpressionDomain>> mapRelToExpression = new HashMap<String, List<CfgExpressionDomain>>();
	/**
	 * Only identifiers whose entry had at least one of type, source or relativePath get a key
	 * here, so a lookup for any other identifier returns null.
	 */
	private Map<String, Map<String, String>> mapSourceRelativePath = new HashMap<String,  Map<String, String>>();

	public SetEvolutionEffectivities(Context ctx, dscfgResourceHandler resourceHandler,
			JsonArray evolutionEffectivityObjectsReq) throws Exception {
		ConfigTrace.TraceIn("PublicWebServices", "SetEvolutionEffectivities");

		try {
			String changeId = ctx.getCustomData("Change Id");
			String authoringContextId = ctx.getCustomData("AuthoringContextID");	
			// Either value being non-null and non-empty is enough to reject; the request passes
			// only when both are null or empty.
			if (((changeId != null) && (!changeId.isEmpty())) || ((authoringContextId != null) && (!authoringContextId.isEmpty()))) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.CheckWorkUnder"));
			}
			
			if(evolutionEffectivityObjectsReq == null) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.EffExprListNull"));
			}
			
			if(evolutionEffectivityObjectsReq.isEmpty()) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.EffExprListEmpty"));
			}

			
			// Split, check and store the data received for bulk calls
			for(int it=0; it<evolutionEffectivityObjectsReq.size(); it++) {
				JsonObject jsonObj = evolutionEffectivityObjectsReq.getJsonObject(it);
				
				// Checking containsKey first turns a missing key into the translated 400 error
				// instead of the NullPointerException that JsonObject.getString throws for an
				// absent name.
				if(!jsonObj.containsKey("identifier")) {
					throw new ENOXException(400, 
							resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.AttributeIdentifierMissing"));
				}
				
				String identifier = jsonObj.getString("identifier");
				if((identifier == null) || (identifier.isEmpty())) {
					throw new ENOXException(400, 
							resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.AttributeIdentifierNullEmpty"));
				}
				
				if(!jsonObj.containsKey("evolutionContent")) {
					throw new ENOXException(400, 
							resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.EvolutionContentMissing"));
				}
				
				String evolutionContent = jsonObj.getString("evolutionContent");
				if((evolutionContent == null) || (evolutionContent.isEmpty())) {
					throw new ENOXException(400, 
							resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.EvolutionContentNullEmpty"));
				}
				
				Map<String, String> sourceRelativePathMap = new HashMap<String, String>();
				// Each optional key is checked only when present: an absent key is skipped, and a
				// present key with an empty string is rejected. For example, an entry carrying
				// only type "X" yields the map {type=X}.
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
				// A later entry with the same identifier replaces this map only if it brings its
				// own optional keys; otherwise the earlier map stays.
				if(!sourceRelativePathMap.isEmpty()) {
					mapSourceRelativePath.put(identifier, sourceRelativePathMap);
				}

				List<CfgExpressionDomain> cfgEvolutionExpressionDomainList = new ArrayList<CfgExpressionDomain>();
				cfgEvolutionExpressionDomainList.add(CfgExpressionDomain.set(evolutionContent, CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION));

				// With identifiers A, B, A, the list ends as [A, B, A], while this map holds two
				// keys, with A mapped to the third entry's expression.
				mapRelToExpression.put(identifier, cfgEvolutionExpressionDomainList);
				listRelIds.add(identifier);

				
			}			

		} catch (Exception eEx) {

			// Every failure, including the validation errors raised above, is logged with its
			// stack trace and rethrown unchanged, so callers receive the same ENOXException.
			ConfigTrace.Trace("PublicWebServices", eEx.getMessage());
			eEx.printStackTrace();
			throw eEx;

		} finally {

			ConfigTrace.TraceOut("PublicWebServices");

		}

		return;
	}

	/**
	 * The getters return the internal collections themselves, not copies, so changes a caller
	 * makes show up in later calls.
	 */
	public List<String> getRelPidList() {
		return listRelIds;
	}

	public Map<String, List<CfgExpressionDomain>> getRelToExpressionMap() {
		return mapRelToExpression;
	}
	public Map<String, Map<String, String>> getSourceRelativePath() {
		return mapSourceRelativePath;
	}
}
