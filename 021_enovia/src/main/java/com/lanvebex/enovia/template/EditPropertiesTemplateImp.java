/*
 * Decides whether the current user may edit a route template's attributes. Revision, owner, modify
 * access, state and base purpose are read in one getInfo call. Editing is allowed only for the
 * latest revision, outside the Active and Archive states, when RouteTemplate.isOperationAllowed
 * accepts the base purpose and owner, and when the user is the owner, has modify access or passes
 * the admin check. Any exception gives false.
 */
package com.lanvebex.enovia.template;

import com.lanvebex.enovia.route.EditPropertiesRouteImp;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class EditPropertiesTemplateImp {

	/**
	 * Package-private; every path that fails a check, or throws, ends in false.
	 */
	static boolean canModifyTemplateAttributes(Context ctx,String objectId) {
		try {
			EditPropertiesTemplateModeler._log.trace("canModifyTemplateAttributes Template ID,", objectId);
			DomainObject tempObj = new DomainObject(objectId);
			StringList selectable = new StringList();

			// These selectable strings are also the keys used to read the result map below, so an
			// entry renamed here must be renamed at its get() too.
			selectable.add("islast");
			selectable.add("owner");
			selectable.add("current.access[modify]");
			selectable.add("current");
			selectable.add("attribute["+DomainConstants.ATTRIBUTE_ROUTE_BASE_PURPOSE+"]");
			Map mapInfo = tempObj.getInfo(ctx, selectable);
			String templateOwner=(String)mapInfo.get("owner");
			EditPropertiesTemplateModeler._log.trace("canModifyRouteAttributes Template routeOwner,", templateOwner);
			
			String isLastTemplateRevision=(String)mapInfo.get("islast");
			EditPropertiesTemplateModeler._log.trace("canModifyTemplateAttributes Template isLast,", isLastTemplateRevision);
			// Only the latest revision can be edited; a missing value fails the case-insensitive
			// "true" test, so it counts as not latest.
			if("true".equalsIgnoreCase(isLastTemplateRevision)) {
				String strCurrentState=(String)mapInfo.get("current");
				EditPropertiesTemplateModeler._log.trace("canModifyTemplateAttributes Template currentState,", strCurrentState);
				// For example, "Inactive" passes this test, while "Active" or "archive" (any case)
				// stop here with false.
				if(!("Archive".equalsIgnoreCase(strCurrentState)|| "Active".equalsIgnoreCase(strCurrentState))){
					
					String strBasePurpose=(String)mapInfo.get("attribute["+DomainConstants.ATTRIBUTE_ROUTE_BASE_PURPOSE+"]");
					EditPropertiesTemplateModeler._log.trace("canModifyTemplateAttributes Template routeBasePurpose,", strBasePurpose);
					if(com.calnera.apps.common.RouteTemplate.isOperationAllowed(ctx, strBasePurpose, templateOwner)){
						String strCanModify=(String)mapInfo.get("current.access[modify]");

						// The owner match ignores case; failing both the owner and modify-access
						// tests defers to the admin check.
						if(ctx.getUser().equalsIgnoreCase(templateOwner) || "true".equalsIgnoreCase(strCanModify)) {
							return true;
						}else {
							return EditPropertiesRouteImp.isAdminUser(ctx);
						}
					}
				}	
			}
		}

		catch (Exception eException) {
			// The message is traced only at trace level and the caller just sees false.
			EditPropertiesTemplateModeler._log.trace("canModifyTemplateAttributes Template Exception,", eException.getMessage());

			return false;
		}
		return false;
	}
}
