/* Stand-in for the client platform's base model: a model of one client session on a server, telling its views
 * of its changes. The stand-in client has no server to launch or connect to, and no vault. */
package com.lanvebex.vpm.base.util;

public class VpmModel extends com.lanvebex.catweb.base.catlet.model.ModelAbstract {

    protected String clientID;
    protected String serverHost;

    public VpmModel(String clientID, String serverHost) {
        this.clientID = clientID;
        this.serverHost = serverHost;
    }

    /** Launches the session's server and answers its marker: the stand-in has none (null). */
    public String launchVPMServer() {
        return null;
    }

    /** Connects to the server of that marker: the stand-in has none (false). */
    public boolean connectServer(String markerServer, int timeout) {
        return false;
    }

    /** The session on the vault of documents: the stand-in has no vault. */
    public static com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultSession getVaultSession()
            throws com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError {
        throw new com.lanvebex.enovaultclientjava.vdk0vaultclient.ENOVIVaultError("The stand-in client has no vault", 0);
    }

    /** Whether the vault is of the V5R6 kind: the stand-in has no vault (false). */
    public static boolean isVaultV5R6() {
        return false;
    }
}
