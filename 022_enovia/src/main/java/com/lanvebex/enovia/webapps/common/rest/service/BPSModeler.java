/*
 * Declares a JAX-RS application at /resources/bps whose getServices override returns the resource
 * classes that make up this service set, including SBTagDataResource below and UserGroupServices.
 */
package com.lanvebex.enovia.webapps.common.rest.service;

import com.lanvebex.enovia.bps.usergroup.UserGroupServices;
import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/bps")
public class BPSModeler
    extends ModelerBase
{
    @Override
    public Class<?>[] getServices() {
        // A resource class belongs to this application only if it is listed in this array.
        return new Class<?>[] 
                { 
            SBTagDataResource.class, 
            BPSUtilResource.class, 
            WidgetTagDataResource.class,
            WidgetResource.class,
            GTBActionsMenuResource.class,
            Cockpit.class,
            PhysicalIdToObjectId.class,
            SearchPreDefinedQueryAccess.class,
            SuiteInfo.class,
            UserGroupServices.class
                };
    }

}
