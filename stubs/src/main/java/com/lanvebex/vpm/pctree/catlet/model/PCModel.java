/* Stand-in for the client platform's model of the product class tree, on the product class server of the session's
 * marker server. The product classes come from the VPM server, which the stand-in does not have: no root is loaded
 * (the listener is told of none), a product class gets no children, and none is in use. */
package com.lanvebex.vpm.pctree.catlet.model;

import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.product.catlet.event.productClassEventListener;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class PCModel implements PCModelInterface {

    private final String clientID;
    private final String serverHost;
    private final String markerServer;
    private productClassEventListener listener;

    public PCModel(String clientID, String serverHost, String markerServer) {
        this.clientID = clientID;
        this.serverHost = serverHost;
        this.markerServer = markerServer;
    }

    public String getClientID() {
        return clientID;
    }

    public String getServerHost() {
        return serverHost;
    }

    public String getMarkerServer() {
        return markerServer;
    }

    @Override
    public void getRoots() {
    }

    @Override
    public void getChildren(VpmCorbaNode node) {
    }

    @Override
    public void addProductClassEventListener(productClassEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void removeProductClassEventListener(productClassEventListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    @Override
    public productClass getCurrentProductClass() {
        return null;
    }

    @Override
    public productClass getCurrentProductRootClass() {
        return null;
    }
}
