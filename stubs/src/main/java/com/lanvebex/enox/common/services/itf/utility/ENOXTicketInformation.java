/* Stand-in for the PLM platform's xCAD exchange services (ENOX): a file server ticket and the URL to send it to. */
package com.lanvebex.enox.common.services.itf.utility;

public class ENOXTicketInformation {

    private final String ticket;
    private final String actionURL;

    public ENOXTicketInformation(String ticket, String actionURL) {
        this.ticket = ticket;
        this.actionURL = actionURL;
    }

    public String getsTicket() {
        return ticket;
    }

    public String getsActionURL() {
        return actionURL;
    }
}
