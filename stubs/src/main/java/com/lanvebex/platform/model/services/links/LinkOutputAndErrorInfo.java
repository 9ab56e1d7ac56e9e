/* Stand-in for the PLM platform's outcome of creating one implement link: its status and the link made. */
package com.lanvebex.platform.model.services.links;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

public class LinkOutputAndErrorInfo {

    /** How the creation of the link ended. */
    public enum status { succeeded, failed }

    private final status statusValue;
    private final INavBusObject connection;

    private String messageFromBL = "";

    public LinkOutputAndErrorInfo(status statusValue, INavBusObject connection) {
        this.statusValue = statusValue;
        this.connection = connection;
    }

    /** The outcome with the reason the business logic gave. */
    public LinkOutputAndErrorInfo(status statusValue, INavBusObject connection, String messageFromBL) {
        this(statusValue, connection);
        this.messageFromBL = messageFromBL;
    }

    public String getMessageFromBL() {
        return messageFromBL;
    }

    public status getStatusValue() {
        return statusValue;
    }

    public INavBusObject getConnection() {
        return connection;
    }
}
