/* Stand-in for the desktop client framework's model of a catlet. */
package com.lanvebex.catweb.base.catlet.model;

public interface Model {

    /** The session's client id (none unless the model says). */
    default String getClientID() {
        return null;
    }

    /** The session's server host (none unless the model says). */
    default String getServerHost() {
        return null;
    }
}
