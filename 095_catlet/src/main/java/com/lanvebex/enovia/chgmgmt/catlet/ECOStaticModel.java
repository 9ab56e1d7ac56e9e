package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.product.catlet.model.StartingModel;

/**
 * The session's change management connection for the parts that have no catlet at hand (search
 * filter, query helpers): the client id and server host of the session, its marker server, and
 * one change model shared by them.
 */
public class ECOStaticModel
{
    private static String marker = null;
    private static ECOModel sharedModel = null;

    public static String getClientID()
    {
        return CommonSupport.getClientId();
    }

    public static String getHost()
    {
        return CommonSupport.getServerHost();
    }

    /** The marker server of the session, asked once. */
    public static synchronized String getMarker()
    {
        // A null answer is not kept, so the server is asked again on the next call.
        if (marker == null)
        {
            marker = new StartingModel(getClientID(), getHost()).getMarkerServer();
        }
        return marker;
    }

    /** The shared change model, made on first use. */
    public static synchronized ECOModel getECOModel()
    {
        // Both getters lock the class, so concurrent first calls still make only one model.
        // getMarker re-enters the same lock here.
        if (sharedModel == null)
        {
            sharedModel = new ECOModel(getClientID(), getHost(), getMarker(), false);
        }
        return sharedModel;
    }
}
