/* Stand-in for the client platform's starting model: the session's client id and server host; the stand-in has no
 * marker server. The model is connected once the session's user has logged on (the stand-in's session is the logon
 * to the store). */
package com.lanvebex.vpm.product.catlet.model;

public class StartingModel extends com.lanvebex.catweb.base.catlet.model.Model {

    private final String clientID;
    private final String serverHost;

    public StartingModel(String clientID, String serverHost) {
        this.clientID = clientID;
        this.serverHost = serverHost;
    }

    public String getClientID() {
        return clientID;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getMarkerServer() {
        return null;
    }

    public boolean isConnected() {
        return com.lanvebex.catweb.base.util.CommonSupport.getLogonEvent() != null;
    }
}
