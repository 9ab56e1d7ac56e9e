/*
 * Turns change control on or off for one object, given its root physical id, by calling the
 * change-action factory's service. On success it answers with the standard success response,
 * carrying a localized message. Failures come back as ENOXException, and unexpected errors are
 * mapped to HTTP 400 with the original message.
 */
package com.lanvebex.enovia.xapps.dslc.V1.implementations;

import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dslc.implementations.dslcResourceHandler;
import com.lanvebex.enovia.xapps.dslc.interfaces.IdslcAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import javax.servlet.http.HttpServletResponse;

import matrix.db.Context;

/**
 * The only field is the static resource handler, so every instance shares the same translation
 * source.
 */
public class dslcAuthoringImpl implements IdslcAuthoring {

    /**
     * Resource handler for localization
     */
    static dslcResourceHandler _dslcResourceHandler = new dslcResourceHandler();

    /**
     * Activates Change Control on an object
     *
     * @param context       {@link Context} the ematrix context
     * @param _rootPhysicalID of the document
     */
    @Override
    public ENOXJsonObjectBuilder activateChangeControl(Context context, String _rootPhysicalID)
            throws ENOXException {
        Object _result = null;
        try {
            // A new factory is created on each call. Activation returns nothing that is read here,
            // so only success or an exception matters.
            ChangeActionFactory.CreateDSLCChangeActionFactory().activateChangeControl(context, _rootPhysicalID);
            // The empty array means the translated message takes no substitution arguments.
            return ENOXMiscTools.getStandardResponseSuccess(_dslcResourceHandler.getTranslation(context, "dslc.ChangeControl.Activated", new String[0]));
        } catch (ENOXException aException) {
            // An ENOXException is rethrown unchanged, so it keeps its own status rather than being
            // turned into a 400.
            throw aException;
        } catch (Exception aException) {
            // Any other failure, including one while translating the message inside the try,
            // becomes a 400 carrying the original message.
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, aException.getMessage());
        }
    }

    /**
     * Deactivate Change Control on an object
     *
     * @param context       {@link Context} the ematrix context
     * @param _rootPhysicalID of the document
     */
    @Override
    public ENOXJsonObjectBuilder deactivateChangeControl(Context context, String _rootPhysicalID)
            throws ENOXException {
        try {
            ChangeActionFactory.CreateDSLCChangeActionFactory().deactivateChangeControl(context, _rootPhysicalID);
        } catch (Exception aException) {
            // Unlike activation, every exception here is rewrapped as a 400 with its message,
            // ENOXException included, so the thrown exception's own status is not kept.
            throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, aException.getMessage());
        }
        // This runs outside the try, so a failure while translating or building the response
        // propagates without being rewrapped.
        return ENOXMiscTools.getStandardResponseSuccess(_dslcResourceHandler.getTranslation(context, "dslc.ChangeControl.DeactivationSuccess", new String[0]));
    }

}
