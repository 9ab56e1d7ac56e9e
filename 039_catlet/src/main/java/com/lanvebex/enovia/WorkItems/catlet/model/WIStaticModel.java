package com.lanvebex.enovia.WorkItems.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;

/**
 * The session's work item connection for the parts that have no catlet at hand (search filter,
 * query helpers): the client id and server host of the session, and one work item model shared by
 * them.
 */
public class WIStaticModel {

    /**
     * Static, so every WIStaticModel instance hands out the same model.
     */
    private static WIModel sharedModel = null;

    public static String getClientID() {
        return CommonSupport.getClientId();
    }

    public String getHost() {
        return CommonSupport.getServerHost();
    }

    /** The shared work item model, made on first use. */
    public synchronized WIModel getWIModel() {
        if (sharedModel == null) {
            // Built once from the client id and host read at the first call; later calls return
            // that same model.
            sharedModel = new WIModel(getClientID(), getHost());
        }
        return sharedModel;
    }

    /** The marker server of the shared model. */
    public String getMarker() {
        // Creates the shared model if none exists yet.
        return getWIModel().getMarkerServer();
    }
}
