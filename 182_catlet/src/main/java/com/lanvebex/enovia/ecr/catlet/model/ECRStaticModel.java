package com.lanvebex.enovia.ecr.catlet.model;

import com.lanvebex.catweb.base.util.CommonSupport;

/**
 * The session's ECR connection for the parts that have no catlet at hand (search filter, query
 * helpers): the client id and server host of the session, and one ECR model shared by them.
 */
public class ECRStaticModel {

    private static ECRModel sharedModel = null;

    public static String getClientID() {
        return CommonSupport.getClientId();
    }

    public static String getHost() {
        return CommonSupport.getServerHost();
    }

    /** The shared ECR model, made on first use. */
    public static synchronized ECRModel getECRModel() {
        if (sharedModel == null) {
            sharedModel = new ECRModel(getClientID(), getHost());
        }
        return sharedModel;
    }

    /** The marker server of the shared model. */
    public static String getMarker() {
        // Makes the shared model first when it does not exist yet.
        return getECRModel().getMarkerServer();
    }
}
