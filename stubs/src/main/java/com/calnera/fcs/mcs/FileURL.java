/*
 * Stand-in for the platform file server's download URLs: for each file named, the URL of the file server served
 * with the main server of the URL given (see Checkout) that downloads it with a check-out ticket in the stand-in's
 * plain form (com.calnera.fcs.common.JobTicket). The tickets do not expire, whatever the policy.
 */
package com.calnera.fcs.mcs;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.Store;
import matrix.db.TicketWrapper;
import matrix.util.MatrixException;

public class FileURL {

    /** One URL for each file named, in the same order; "" for a file that its object does not have (an object not stored is an error). */
    public static String[] getFileURLs(Context context, String serverUrl, List<BusinessObjectProxy> files, FileURLDefaultPolicy policy)
            throws MatrixException {
        String[] urls = new String[files.size()];
        for (int i = 0; i < urls.length; i++) {
            try {
                TicketWrapper ticket = Checkout.doIt(context, serverUrl == null ? "" : serverUrl, List.of(files.get(i)));
                urls[i] = ticket.getActionURL() + "?__fcs__jobTicket=" + URLEncoder.encode(ticket.getExportString(), StandardCharsets.UTF_8);
            } catch (MatrixException e) {
                if (Store.get().object(files.get(i).getObjectId()) == null) {
                    throw e;
                }
                urls[i] = "";
            }
        }
        return urls;
    }

    public static String[] getFileURLs(Context context, String serverUrl, List<BusinessObjectProxy> files) throws MatrixException {
        return getFileURLs(context, serverUrl, files, null);
    }
}
