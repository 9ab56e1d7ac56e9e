/*
 * Stand-in for the platform file server's job ticket: the job (files, store, action) that the main server wrote
 * and sealed with its key for the file server. No main server and no key stand here, so no ticket opens.
 */
package com.calnera.fcs.common;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JobTicket {

    private JobTicket() {
    }

    /** Opens a ticket as the client sent it: refused, as no key stands here. */
    public static JobTicket open(String exported) throws FcsException {
        throw new FcsException("The job ticket cannot be opened: no file server key stands here");
    }

    /** Runs the ticket's job for the action of the request. */
    public JobReceipt run(String action, Object context, HttpServletRequest req, HttpServletResponse res) throws FcsException {
        return null;
    }
}
