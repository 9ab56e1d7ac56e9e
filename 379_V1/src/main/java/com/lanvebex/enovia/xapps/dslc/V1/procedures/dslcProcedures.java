/*
 * Publishes activate and deactivate change control as public, CSRF-protected procedures on the
 * dslc:changeControl extension, as its create and delete operations. Each procedure takes the
 * context and the root id injected through annotations. It resolves the authoring services from
 * dslcFactory for that context and returns their response as-is, so no checking or error mapping
 * happens in this class.
 */
package com.lanvebex.enovia.xapps.dslc.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dslc.interfaces.dslcFactory;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import matrix.db.Context;

/**
 * Change control procedures, delegating to the authoring services.
 */
public class dslcProcedures {

    /**
     * Set the Object as Change Controlled
     *
     * @param context    {@link Context} the ematrix context
     * @param rootId     of the document context
     * @return {@link ENOXJsonObjectBuilder} the success response.
     * @throws ENOXException If the operation fails
     */
    @openAPIProcedure(
            summary = "Activate Change Control",
            description = "Activate Change Control. Once object is change controlled, a change is required to perform any modification on the object.",
            response = "default",
            tag = "default",
            exposition = ENOXCommonConstants.Visibility.PUBLIC
    )
    @extension(extensionType = "dslc:changeControl", operation = extension.ExtensionOperation.CREATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    public ENOXJsonObjectBuilder activateChangeControl(@context Context context, @rootID String rootId) throws ENOXException {
        // The services are looked up again on every call from the current context. rootId arrives
        // through the @rootID binding, and any ENOXException thrown by the services reaches the
        // caller unchanged.
        return dslcFactory.getAuthoringServices(context).activateChangeControl(context, rootId);
    }

    /**
     * Remove Change Control from the Object
     */
    @openAPIProcedure(
            summary = "Deactivate Change Control",
            description = "Deactivate Change Control",
            response = "default",
            tag = "default",
            exposition = ENOXCommonConstants.Visibility.PUBLIC
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @extension(extensionType = "dslc:changeControl", operation = extension.ExtensionOperation.DELETE)
    public ENOXJsonObjectBuilder deactivateChangeControl(@context Context context, @rootID String rootId) throws ENOXException {
        // Same delegation as activation, but through the services' deactivate operation. The
        // services' success response or ENOXException passes straight through to the caller.
        return dslcFactory.getAuthoringServices(context).deactivateChangeControl(context, rootId);
    }
}
