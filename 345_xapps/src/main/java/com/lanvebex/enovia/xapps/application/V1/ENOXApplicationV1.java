/*
 * Supplies the six shared V1 REST service classes to every concrete subclass. Each subclass adds
 * only an @ApplicationPath, so the same endpoints appear under each subclass's base path.
 */
package com.lanvebex.enovia.xapps.application.V1;

import com.lanvebex.enovia.xapps.restservices.V1.ENOXRestServicesChangeControlV1;
import com.lanvebex.enovia.xapps.restservices.V1.ENOXRestServicesClassesV1;
import com.lanvebex.enovia.xapps.restservices.V1.ENOXRestServicesInvokeV1;
import com.lanvebex.enovia.xapps.restservices.V1.ENOXRestServicesOpenAPIV1;
import com.lanvebex.enovia.xapps.restservices.V1.ENOXRestServicesResourcesV1;
import com.lanvebex.enovia.xapps.restservices.V1.ENOXRestServicesSubPathV1;
import com.lanvebex.platform.restServices.ModelerBase;

//Main entry point for the web services
public abstract class ENOXApplicationV1 extends ModelerBase {
    @Override
    public Class<?>[] getServices() {
        // The array length must equal the number of assignments below. Adding a service without
        // enlarging it throws ArrayIndexOutOfBoundsException at the new index.
        Class<?> actuals[] = new Class<?>[6];
        actuals[0] = ENOXRestServicesChangeControlV1.class;
        actuals[1] = ENOXRestServicesClassesV1.class;
     	actuals[2] = ENOXRestServicesInvokeV1.class;
        actuals[3] = ENOXRestServicesOpenAPIV1.class;
        actuals[4] = ENOXRestServicesResourcesV1.class;     
        actuals[5] = ENOXRestServicesSubPathV1.class;
        return actuals;
    }
}
