/* Stand-in for the PLM platform's document helper: checking files out through the file server served with the main server. */
package com.calnera.apps.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.calnera.fcs.mcs.Checkout;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public class DocumentUtil {

    /**
     * Prepares the checkout of the files (each its object, name and format): the file server's action (its checkout
     * URL, on the request's server) and a ticket for them (see com.calnera.fcs.mcs.Checkout; several files come in one
     * archive of that name); an object without such a file fails.
     */
    @SuppressWarnings("rawtypes")
    public static Map checkout(Context context, String[] objectIds, String[] fileNames, String[] formats, String[] locks,
            long[] versionIndexes, String[] versionIds, String[] paths, boolean generic, String zipName, String original,
            javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) throws MatrixException {
        ArrayList<BusinessObjectProxy> files = new ArrayList<>();
        for (int i = 0; i < objectIds.length; i++) {
            files.add(new BusinessObjectProxy(objectIds[i], formats[i], fileNames[i], false, false));
        }
        TicketWrapper ticket = Checkout.doIt(context, false, "", zipName == null ? "" : zipName,
                request == null ? "" : request.getRequestURL().toString(), files, true);
        Map<String, String> checkout = new HashMap<>();
        checkout.put("action", ticket.getActionURL());
        checkout.put("ticket", ticket.getExportString());
        return checkout;
    }
}
