/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.derivedoutput.dointerfaces;

import java.util.List;

/** A file server's ticket to download derived-output files. */
public class DownloadTicketData {

    private final String ticket;
    private final String actionURL;
    private final List<String> filenames;

    public DownloadTicketData(String ticket, String actionURL, List<String> filenames) {
        this.ticket = ticket;
        this.actionURL = actionURL;
        this.filenames = filenames;
    }

    public String getTicket() {
        return ticket;
    }

    public String getActionURL() {
        return actionURL;
    }

    public List getFilenames() {
        return filenames;
    }
}
