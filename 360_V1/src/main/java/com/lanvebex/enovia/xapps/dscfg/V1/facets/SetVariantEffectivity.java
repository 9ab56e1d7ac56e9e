/*
 * Validates a single variant-effectivity request, taking the target identifier from the request
 * path and the variant text from the body. It stores them as one identifier-to-expression entry,
 * in the shape used by the bulk class. It does not look at the context's change or authoring data.
 * It rejects with code 400 only for a null or empty path identifier or a missing or empty
 * variantContent.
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

public class SetVariantEffectivity {

	private List<String> listRelIds = new ArrayList<String>();
	private Map<String, CfgExpressionDomain> mapRelToExpression = new HashMap<String, CfgExpressionDomain>();

	public SetVariantEffectivity(Context ctx, dscfgResourceHandler resourceHandler,
			  String relPidFromPath,
			  JsonObject variantEffectivityObjectReq) throws Exception {

		ConfigTrace.TraceIn("PublicWebServices", "SetVariantEffectivity");

		try {
			if((relPidFromPath == null) || (relPidFromPath.isEmpty())) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.InstPidNullOREmpty"));
			}
			
			// Checking for the key first gives the translated message rather than the exception
			// getString raises for an absent name.
			if(!variantEffectivityObjectReq.containsKey("variantContent")) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.VariantContentMissing"));
			}
			
			String variantExpressionContent = variantEffectivityObjectReq.getString("variantContent");
			if((variantExpressionContent == null) || (variantExpressionContent.isEmpty())) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.VariantContentNullEmpty"));
			}
			
			CfgExpressionDomain cfgExpressionDomain = null;
			// The expression is built in the config-change variant domain; afterwards the map
			// holds exactly one entry, keyed by the path identifier.
			cfgExpressionDomain = CfgExpressionDomain.set(variantExpressionContent,  CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_VARIANT);
			
			mapRelToExpression.put(relPidFromPath, cfgExpressionDomain);
			listRelIds.add(relPidFromPath);
			

		} catch (Exception eEx) {

			// Validation errors and any other failure are traced and rethrown unchanged.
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

	public Map<String, CfgExpressionDomain> getRelToExpressionMap() {
		return mapRelToExpression;
	}
}
