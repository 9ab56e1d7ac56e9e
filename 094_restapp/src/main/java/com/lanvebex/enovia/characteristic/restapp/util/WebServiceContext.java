package com.lanvebex.enovia.characteristic.restapp.util;

import com.lanvebex.vplm.modeler.PLMCoreModelerSession;

import jakarta.servlet.http.HttpServletRequest;

import java.net.URI;
import java.net.URLEncoder;

import matrix.db.Context;

/**
 * Carries the request, context, modeler session and log context of one service call; all fields
 * are fixed at construction.
 */
public class WebServiceContext {
    private final HttpServletRequest _req;
    private final Context _context;
    private final PLMCoreModelerSession _session;
    private final LogContext _logContext;

    /**
     * Create a WebService context
     *
     * @param req       http request
     * @param context   M1 context
     * @param session   PLMCoreModelerSession
     * @param logContext log context for tracing
     */
    public WebServiceContext(final HttpServletRequest req, final Context context, final PLMCoreModelerSession session, final LogContext logContext) {
        _req = req;
        _context = context;
        _session = session;
        _logContext = logContext;
    }

    /**
     * Get a URI
     *
     * @param uri path of the new URI
     * @return a URI
     */
    public URI getURI(final String uri) {
        URI myUri = null;
        if (_req != null) {
            // The path is URL-encoded as one segment, so a "/" inside it becomes "%2F".
            myUri = URI.create(_req.getRequestURI() + "/" + URLEncoder.encode(uri));
        } else {
            // Without a request a fixed placeholder URI is returned so callers always get a
            // non-null value.
            myUri = URI.create("/dummyURIforODT");
        }
        return myUri;
    }

    /**
     * Return M1 context
     *
     * @return M1 context
     */
    public Context getContext() {
        return _context;
    }

    /**
     * Return PLMCoreModelerSession
     *
     * @return PLMCoreModelerSession
     */
    public PLMCoreModelerSession getSession() {
        return _session;
    }

    /**
     * Return log context
     *
     * @return log context
     */
    public LogContext getLogContext() {
        return _logContext;
    }

    /**
     * Print a message with context information
     *
     * @param message message
     */
    public void println(final String message){
        this._logContext.println(message);
    }
}
