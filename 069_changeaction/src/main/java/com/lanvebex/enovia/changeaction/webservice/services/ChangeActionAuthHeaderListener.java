/*
 * Reads the change authoring context header of each authenticated request and, when it is set,
 * makes the context work under the change it names. A value starting with "pid" is unmarshalled
 * straight into an id. Any other non-empty value is parsed as a JSON object, validated, and its
 * "identifier" field is used. An absent or empty header leaves the context as it is. Any exception
 * raised along the way is rethrown as a JsonWebApplicationException with status 500 and code
 * CHG501, carrying the original message.
 */
package com.lanvebex.enovia.changeaction.webservice.services;

import com.lanvebex.enovia.changeaction.caawebservice.modeler.ChangeActionCAAJsonUtilities;
import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.webservice.jsonutilsfrom.FromJsonUtils;
import com.lanvebex.enovia.unifiedchange.jsonbuilders.ChangeJsonUtil;
import com.lanvebex.platform.restServices.AuthenticatedWebServiceListener;
import com.lanvebex.platform.restServices.JsonWebApplicationException;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import matrix.db.Context;



public class ChangeActionAuthHeaderListener implements AuthenticatedWebServiceListener {


	@Override
	public void run(HttpServletRequest request, Context context) throws Exception {


	
		String headerAuthoringContext = null;

		/*
		 * Fast work mode: the authoring context header holds either a pid
		 * or a JSON object whose "identifier" designates the change to work under.
		 */
		try {
			
				headerAuthoringContext = request.getHeader("DS-Change-Authoring-Context");
				
				// The factory is obtained before the header is checked, so it is created even when
				// no change is selected.
				IChangeActionServices myFactory = ChangeActionFactory.CreateChangeActionFactory();
				
				
				if (headerAuthoringContext != null && !headerAuthoringContext.isEmpty() && headerAuthoringContext.startsWith("pid")) {

					String unmarshalledDocumentId = null;
					try {
						 unmarshalledDocumentId = FromJsonUtils.unmarshallPid(headerAuthoringContext) ;
						
					}
					
					catch (Exception e) {
						// The localized not-a-change-action text replaces the unmarshalling error,
						// and the outer catch turns it into the CHG501 message.
						throw new Exception(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource", context.getLocale(), "UnifiedChangeMgt.Notice.NotAChangeAction"));
					}
					myFactory.workUnderChange(context, 	unmarshalledDocumentId);
				}
				
				else if (headerAuthoringContext != null && !headerAuthoringContext.isEmpty()) {
					JsonObject objectCA = ChangeActionCAAJsonUtilities.getJsonObjectFromInputString(headerAuthoringContext);
					ChangeActionCAAJsonUtilities.validateInputObject(context, objectCA);
					String id = ChangeJsonUtil.getStringFromInputJsonObject(objectCA, "identifier");
					// A JSON header without an identifier is accepted silently: no change is set
					// and the request goes on.
					if(id == null || id.isEmpty() == true) {
						//  aucun id, pas de ChangeAction mode fast header
					}else {
						myFactory.workUnderChange(context, 	id);
					}
				}
				

		} catch (Exception e) {
			e.printStackTrace();
			String message = e.getMessage();                            
			throw new JsonWebApplicationException(Response.Status.INTERNAL_SERVER_ERROR, "CHG501", message);
		}


	}

}
