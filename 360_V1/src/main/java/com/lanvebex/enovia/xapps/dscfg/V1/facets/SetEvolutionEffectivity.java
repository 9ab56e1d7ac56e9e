/*
 * Validates a single evolution-effectivity request whose target identifier arrives separately from
 * the request path. It stores the result in the same list-and-map shape as the bulk class, so
 * callers can handle both alike. The constructor rejects with code 400 when the context has a
 * non-empty "Change Id" or "AuthoringContextID", when the path identifier is null or empty, or
 * when evolutionContent is missing or empty. On success, each collection holds exactly one entry.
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

import jakarta.json.JsonObject;

import matrix.db.Context;

public class SetEvolutionEffectivity { 

	private List<String> listRelIds = new ArrayList<String>();
	private Map<String, List<CfgExpressionDomain>> mapRelToExpression = new HashMap<String, List<CfgExpressionDomain>>();

	public SetEvolutionEffectivity(Context ctx, dscfgResourceHandler resourceHandler,
			  String relPidFromPath,
			  JsonObject evolutionEffectivityObjectReq) throws Exception {

		ConfigTrace.TraceIn("PublicWebServices", "SetEvolutionEffectivity");

		try {
			String changeId = ctx.getCustomData("Change Id");
			String authoringContextId = ctx.getCustomData("AuthoringContextID");	
			if (((changeId != null) && (!changeId.isEmpty())) || ((authoringContextId != null) && (!authoringContextId.isEmpty()))) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.CheckWorkUnder"));
			}
			
			// The path identifier is checked before the body, so an empty identifier is reported
			// even when the body is also invalid.
			if((relPidFromPath == null) || (relPidFromPath.isEmpty())) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.InstPidNullOREmpty"));
			}
			
			// Checking for the key first gives the caller the translated message rather than the
			// exception getString raises for an absent name.
			if(!evolutionEffectivityObjectReq.containsKey("evolutionContent")) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.EvolutionContentMissing"));
			}
			
			String evolutionContent = evolutionEffectivityObjectReq.getString("evolutionContent");
			if((evolutionContent == null) || (evolutionContent.isEmpty())) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.EvolutionContentNullEmpty"));
			}
			
			List<CfgExpressionDomain> cfgEvolutionExpressionDomainList = new ArrayList<CfgExpressionDomain>();
			cfgEvolutionExpressionDomainList.add(CfgExpressionDomain.set(evolutionContent,  CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION));
			
			// The map value is a one-element list in the config-change evolution domain, matching
			// the map type of the bulk class.
			mapRelToExpression.put(relPidFromPath, cfgEvolutionExpressionDomainList);
			listRelIds.add(relPidFromPath);
			

		} catch (Exception eEx) {

			// Validation errors and any other failure are traced and rethrown unchanged, and the
			// trace is closed in finally.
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

	public Map<String, List<CfgExpressionDomain>> getRelToExpressionMap() {
		return mapRelToExpression;
	}
}
