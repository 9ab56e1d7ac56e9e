/*
 * Provides shared session handling for characteristic REST resources. authenticateAndOpenSession
 * checks the CSRF token, authenticates, opens a modeler session on the database context and checks
 * the licence, then returns everything bundled in a WebServiceContext. That same WebServiceContext
 * is what closeSession takes to release the modeler session and shut the context down. Any failure
 * while opening surfaces as a FrameworkException.
 */
package com.lanvebex.enovia.characteristic.restapp.services;

import com.lanvebex.enovia.characteristic.restapp.util.ENOCharacteristicsRestAppUtil;
import com.lanvebex.enovia.characteristic.restapp.util.LogContext;
import com.lanvebex.enovia.characteristic.restapp.util.WebServiceContext;
import com.lanvebex.platform.restServices.RestService;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.exception.PLMxModelerException;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.CacheControl;

import matrix.db.Context;
import matrix.util.MatrixException;

abstract class CharacteristicRestServiceBase extends RestService {

    /**
     * Built in the constructor with no-cache, no-store and must-revalidate all set; each instance
     * gets its own.
     */
    protected CacheControl cacheControl;

    public CharacteristicRestServiceBase(){
        cacheControl = new CacheControl();
        cacheControl.setNoCache(true);
        cacheControl.setNoStore(true);
        cacheControl.setMustRevalidate(true);
    }

    // #########################################################################
    // ### Session handling //NOSONAR
    // #########################################################################
    /**
     * Start a MQL-like M1 context, and a PLMCoreModelerSession
     *
     * @param req  request
     * @param logContext log context for tracing
     * @param isTransactional whether the started transaction is an update transaction
     * @return a web service context
     * @throws Exception when threw anything
     */
    protected WebServiceContext authenticateAndOpenSession(final HttpServletRequest req, final LogContext logContext, final boolean isTransactional) throws Exception {
        // The CSRF check runs first, so a request with a missing or mismatched token fails before
        // any authentication or database work.
        ENOCharacteristicsRestAppUtil.checkCSRFToken(req);

        // 1- Authenticate
        Context context = null;
        // An exception from authenticate is only logged; the null check below turns both that case
        // and a null result into one FrameworkException.
        try {
            context = authenticate(req);
        } catch (Exception e) {
            logContext.println("1st authenticate failed: " + e.getMessage());
        }
        if (context == null) {
            final String message = "Couldn't authenticate, context is null";
            logContext.println(message);
            throw new FrameworkException(message); //NOSONAR
        }
        logContext.println("Authentication succeded: " + context.getUser() + " / Role: " + context.getRole());

        // 2- Open Session
        PLMCoreModelerSession session = null;
        try {
            // The context is set to the VPLM application, the vplm vault and an open transaction
            // before openSession, so the session opens against that state.
            context.setApplication("VPLM");
            session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
            context.resetVault("vplm");
            // A transaction already running is reused as is, and isTransactional then has no
            // effect; otherwise a new one starts, as an update transaction when isTransactional is
            // true.
            if(!context.isTransactionActive()){
                context.start(isTransactional);
            }
            session.openSession();
            logContext.println("Session opened");
        } catch (Exception e) {
            e.printStackTrace();
            final String message = "Couldn't open PLMCoreModelerSession";
            logContext.println(message);
            throw new FrameworkException(message); //NOSONAR
        }

        final WebServiceContext wsContext = new WebServiceContext(req, context, session, logContext);

        // 3- Check license ( at least one MGA or MFN license is needed )
        try {
            final String[] strLicense = {
                "MGA",
                "MFN",
            };
            // Check License
            FrameworkLicenseUtil.checkLicenseReserved(wsContext.getContext(), strLicense);
        } catch (Exception ex) {
            throw new FrameworkException("Neither MGA nor MFN license assigned to user " + context.getUser()); //NOSONAR
        }

        wsContext.println("MGA/MFN license check succeeded");

        // Pass compulsory elements to the web service processor
        return wsContext;
    }

    /**
     * Close M1 context and associated PLMCoreModelerSession
     *
     * @param wsContext web service context
     * @param logContext log context for tracing
     */
    protected void closeSession(WebServiceContext wsContext, LogContext logContext) {
        // The session is closed before the context is shut down, each in its own try, so a failure
        // closing the session still lets the context shut down; exceptions are printed, not
        // rethrown.
        try {
            PLMCoreModelerSession plmSession = wsContext.getSession();
            if (null != plmSession) {
                plmSession.closeSession(false);
                logContext.println("Session closed");
            } else {
                logContext.println("Session NOT found, so not closed !!!");
            }
        } catch (PLMxModelerException pLMxObjectsGenericException) {
            pLMxObjectsGenericException.printStackTrace();
        }
        try {
            Context context = wsContext.getContext();
            if (null != context) {
                // Shutdown context
                context.shutdown();
                logContext.println("Context shutdown");
            } else {
                logContext.println("Context NOT found, so not shut !!!");
            }

        } catch (MatrixException me) {
            me.printStackTrace();
        }
    }
}
