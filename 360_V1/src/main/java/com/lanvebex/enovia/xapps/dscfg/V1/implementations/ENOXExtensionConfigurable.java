/*
 * An extension hook that reports itself as applicable to every object. When the update arguments
 * hold an "enabledCriteria" entry, it enables criteria on the target object. setAttributes sets up
 * the database context and a resource handler, then delegates to enableCriterias. That method
 * checks the licence and parses the arguments into EnableCriterias. It then builds a configured
 * entity from the parsed reference and calls enableCriterias on it, but only for IRPC structures.
 * Any failure is routed through ConfigExposedServicesUtils.reThrowExactENOXException.
 */
package com.lanvebex.enovia.xapps.dscfg.V1.implementations;

import com.lanvebex.enovia.xapps.dscfg.V1.facets.EnableCriterias;
import com.lanvebex.enovia.xapps.dscfg.V1.utils.ConfigExposedServicesUtils;
import com.lanvebex.enovia.xapps.dscfg.implementations.dscfgResourceHandler;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXExtension;
import com.lanvebex.plm.config.entity.itf.IConfiguredEntity;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;

import java.util.HashMap;
import java.util.Map;

import jakarta.servlet.http.HttpServletResponse;

import matrix.db.Context;

public class ENOXExtensionConfigurable  implements IENOXExtension {

	@Override
	public void setAttributes(ENOXContext cxt, String businessObjectType, String businessObjectIdentifier,
			Map<String, Object> args) throws ENOXException {
		 ConfigTrace.TraceIn("PublicWebServices", "setAttributes");
		dscfgResourceHandler resourceHandler = null;
		Context ctx = null;
        try {
        	 ctx =(Context) cxt.getContext();
             resourceHandler = new dscfgResourceHandler();
             
             // Without the "enabledCriteria" key, or with null args, the call does nothing and
             // returns normally.
             if(args !=null && args.containsKey("enabledCriteria")) {
            	 enableCriterias(resourceHandler, ctx, businessObjectIdentifier,args); 
     		 }
        }
        catch(Exception exception){
             // ctx is still null here if reading the context failed, and that null is passed on.
             ConfigExposedServicesUtils.reThrowExactENOXException(ctx, resourceHandler, exception);
        } finally {
            ConfigTrace.TraceOut("PublicWebServices");
        }
	}

	@Override
	public boolean hasExtension(ENOXContext cxt, String businessObjectType, String identifier) throws ENOXException {
		ConfigTrace.Trace("CONFIG_TRACES", "<======= ENOXExtensionConfigurable::hasExtension =======>");
		// Always claims the extension, whatever the type or identifier.
		return true;
	}
	
	private  void enableCriterias(dscfgResourceHandler resourceHandler, Context ctx, String resourceIdentifier, Map<String, Object> args) throws Exception {
		 ConfigTrace.TraceIn("PublicWebServices","EnableCriterias");
		 try{
			 // The licence check comes first, so unlicensed callers fail before their arguments
			 // are parsed.
			 ConfigExposedServicesUtils.checkConfigurationLicenseGranted(ctx);

			 EnableCriterias enableCriterias = new EnableCriterias(ctx, resourceHandler, resourceIdentifier, args);
			 ConfigTrace.Trace("PublicWebServices","Input : "+enableCriterias.toString());
				 
				 IConfiguredEntity configuredEntity = ConfigExposedServicesUtils.CreateConfiguredEntity(ctx, enableCriterias.getReference());

				 // A null entity means the referenced object cannot be configured, and that is
				 // reported as HTTP 400.
				 if(configuredEntity == null) {
					 throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, resourceHandler.getTranslation(ctx,"ENOXConfigurationERServicesStringResource.InputObjectIsNonConfigurable", new String[0]));
				 }
				 
				 // For any structure type other than IRPC, the method returns without changing
				 // anything and without an error.
				 IConfiguredEntity.StructureType inputStructureType = configuredEntity.getStructureType();
				 ConfigTrace.Trace("PublicWebServices","Structure Type - "+inputStructureType.toString());
		
				// Processing for IRPC type only
				if(inputStructureType == IConfiguredEntity.StructureType.IRPC){
					// enableCriterias operation
					HashMap<?, ?> enableOperationDetail = configuredEntity.enableCriterias(ctx, enableCriterias.getCriterias());
					ConfigTrace.Trace("PublicWebServices","Enable criteria operation details - "+enableOperationDetail.toString());
				}
			 
		 }
		 catch(Exception e){
			 ConfigTrace.Trace("PublicWebServices","Error : "+e.getMessage());
			 throw e;
		 }
		 finally{
			 ConfigTrace.TraceOut("PublicWebServices");
		 }	 
	 }
}
