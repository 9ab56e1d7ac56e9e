/*
 * Registers VersionningGraphWebService as the only resource class under the /resources/model
 * application path.
 */
package com.lanvebex.enovia.versionning.webservice;

import com.lanvebex.platform.restServices.ModelerBase;

import javax.ws.rs.ApplicationPath;

@ApplicationPath("/resources/model")
public class VersionningWebServiceBase extends ModelerBase {
    public Class<?>[] getServices() {
        return new Class[]{ 
        		VersionningGraphWebService.class
            };
    }
    
}
