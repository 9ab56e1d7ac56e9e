/*
 * Validates a single request to remove evolution effectivity, with the target identifier taken
 * from the request path. It exposes the result as a one-element identifier list plus a one-element
 * domain list, the same shape as the bulk class. It rejects with code 400 when the context has a
 * non-empty "Change Id" or "AuthoringContextID", or when the path identifier is null or empty.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.facets;

import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices.CfgDomain;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class UnsetEvolutionEffectivity {

	private List<String> listRelIds = new ArrayList<String>();
	private List<CfgDomain> listDomains = new ArrayList<CfgDomain>();

	public UnsetEvolutionEffectivity(Context ctx, dscfgResourceHandler resourceHandler,
			 String relPidFromPath) throws Exception {

		ConfigTrace.TraceIn("PublicWebServices", "UnsetEvolutionEffectivity");

		try {
			
			String changeId = ctx.getCustomData("Change Id");
			String authoringContextId = ctx.getCustomData("AuthoringContextID");	
			if (((changeId != null) && (!changeId.isEmpty())) || ((authoringContextId != null) && (!authoringContextId.isEmpty()))) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.CheckWorkUnderForUnsetEvolEff"));
			}
			
			if((relPidFromPath == null) || (relPidFromPath.isEmpty())) {
				throw new ENOXException(400, 
						resourceHandler.getTranslation(ctx, "ENOXConfigurationERServicesStringResource.InstPidNullOREmpty"));
			}
			
			// Both lists are filled only after every check has passed, so on success each holds
			// exactly one element.
			listRelIds.add(relPidFromPath);
			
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
	
	public List<String> getRelPidList() {
		return listRelIds;
	}

	public List<CfgDomain> getDomains() {
		return listDomains;
	}
}
