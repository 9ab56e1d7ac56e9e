/* Stand-in for the client platform's base model: a model of one client session on a server. */
package com.lanvebex.vpm.base.util;

public class VpmModel {

    protected String clientID;
    protected String serverHost;

    public VpmModel(String clientID, String serverHost) {
        this.clientID = clientID;
        this.serverHost = serverHost;
    }
}
