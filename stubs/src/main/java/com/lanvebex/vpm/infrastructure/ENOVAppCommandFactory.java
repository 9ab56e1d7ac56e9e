/* Stand-in for the server command infrastructure's command factory: a command by its name (see ENOVIBaseCommand). */
package com.lanvebex.vpm.infrastructure;

import com.lanvebex.pprdispatcherjclient.pprdjcservices.SessionToken;
import com.lanvebex.vpm.infra.ENOVIBaseCommand;

public class ENOVAppCommandFactory {

    public static ENOVIAppCommand createCommand(String name) {
        return new ENOVIBaseCommand(name);
    }

    /** A command by its name, to run in the session of the token. */
    public static ENOVIAppCommand createCommand(String name, SessionToken token) {
        return new ENOVIBaseCommand(name);
    }
}
