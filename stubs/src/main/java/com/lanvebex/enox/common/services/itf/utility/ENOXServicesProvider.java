/* Stand-in for the PLM platform's xCAD exchange services (ENOX): sessions, ids and properties of the model. */
package com.lanvebex.enox.common.services.itf.utility;

import com.lanvebex.enox.common.services.itf.def.IENOXComponentId;
import com.lanvebex.enox.common.services.itf.def.IENOXContext;
import com.lanvebex.enox.common.services.itf.def.IENOXProperty;
import com.lanvebex.enox.common.services.itf.def.IENOXTemplateServices;

public class ENOXServicesProvider {

    public static IENOXContext getENOXContext(String modelName) {
        return null;
    }

    public static IENOXComponentId createComponentId(String modelName, String id) {
        return null;
    }

    public static IENOXProperty createProperty(String modelName, IENOXContext context, IENOXProperty.TYPE type, String name, Object value,
            IENOXProperty.FORMAT format) {
        return null;
    }

    public static IENOXTemplateServices getENOXTemplateServices(String modelName) {
        return null;
    }
}
