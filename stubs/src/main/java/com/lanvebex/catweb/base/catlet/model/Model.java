/* Stand-in for the desktop client framework's model of a catlet (a class: the catlets' models extend it). */
package com.lanvebex.catweb.base.catlet.model;

public abstract class Model {

    /** The session's client id (none unless the model says). */
    public String getClientID() {
        return null;
    }

    /** The session's server host (none unless the model says). */
    public String getServerHost() {
        return null;
    }
}
