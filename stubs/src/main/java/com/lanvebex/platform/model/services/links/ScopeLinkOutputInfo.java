/* Stand-in for the PLM platform's outcome of creating one scope link: its error status and the link made. */
package com.lanvebex.platform.model.services.links;

import com.lanvebex.platform.model.itf.nav.INavBusObject;

public class ScopeLinkOutputInfo {

    /** How the creation of the link ended. */
    public enum errorStatus { ok, failed }

    private final errorStatus errorStatusValue;
    private final INavBusObject connection;

    public ScopeLinkOutputInfo(errorStatus errorStatusValue, INavBusObject connection) {
        this.errorStatusValue = errorStatusValue;
        this.connection = connection;
    }

    public errorStatus getErrorStatusValue() {
        return errorStatusValue;
    }

    public INavBusObject getConnection() {
        return connection;
    }
}
