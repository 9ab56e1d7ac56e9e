package com.lanvebex.enovia.xapps.dslc.V1.computed_properties;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IDSLCChangeActionServices;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXLinkableDataWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Computed properties for change control, each resolved per root object through one details lookup
 * against the change action services.
 */
public class dslcComputedProperties {

    /**
     * Resource handler for localization
     */
    static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

    /**
     * Returns the {@code ChangeControl} status for the given object
     *
     * @param context  {@link Context} the ematrix context
     * @param rootID - The root object id
     */
    @computedProperty(name = "dsmvlc:changecontrol.status")
    public String getChangeControlStatus(@context Context context, String rootID)
            throws ENOXException {
        String _changectrl = "";
        try {
            // A fresh details lookup runs on every call, so reading both status and changes for
            // one object queries twice.
            IDSLCChangeActionServices.ChangeControlDetails aDetails = getChangeControlDetails(context, rootID);
            if (aDetails == null) {
                return _changectrl;
            }
            return aDetails.getChangeControlStatus();
        }
        catch (ENOXException aException) {
            throw aException;
        }
    }

    /**
     * Returns the controlling {@code Change} values for the given object
     *
     * @param context  {@link Context} the ematrix context
     * @param rootID - The root object id to return changes
     */
    @computedProperty(name = "dsmvlc:controlling.changes")
    public ENOXJsonArrayBuilder getControllingChanges(@context Context context, String rootID)
            throws ENOXException {
        // With no controlling changes the array is returned empty rather than null.
        ENOXJsonArrayBuilder changes = new ENOXJsonArrayBuilder();
        try {
            IDSLCChangeActionServices.ChangeControlDetails aDetails = getChangeControlDetails(context, rootID);
            if (aDetails == null) {
                return changes;
            }
            // Each controlling change physical id is encoded into a JSON object, and every value
            // in the returned map becomes one array element; map iteration order sets the array
            // order.
            Map changeMap = ENOXLinkableDataWrapper.encodeRoots(context, aDetails.getControllingChangePhysicalIds());
            for (String key : (Set<String>) changeMap.keySet()) {
                changes.add((ENOXJsonObjectBuilder) changeMap.get(key));
            }
            return changes;
        }
        catch (ENOXException aException) {
            throw aException;
        }
    }

    private IDSLCChangeActionServices.ChangeControlDetails getChangeControlDetails(@context Context context, String rootID)
            throws ENOXException {
        // The service takes a list of ids; a one-element list is built so the single root can be
        // looked up by the same id afterwards.
        List<String> aRootIds = new ArrayList<>();
        aRootIds.add(rootID);
        Map aDetails = null;
        try {
            aDetails = ChangeActionFactory.CreateDSLCChangeActionFactory().getChangeControlDetailsFromPidList(context, aRootIds);
        }
        catch (MatrixException aMatrixException) {
            // Matrix failures are wrapped with the context so they keep their own error reporting,
            // while any other failure becomes a 400 carrying only the message.
            throw new ENOXExceptionER(context, aMatrixException);
        }
        catch (Exception aException) {
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, aException.getMessage());
        }
        // The cast result is null when the service returns no entry for this root; callers then
        // answer an empty status or no changes.
        return (IDSLCChangeActionServices.ChangeControlDetails) aDetails.get(rootID);
    }
}
