package com.lanvebex.enovia.xapps.dsmbmf.V1.procedures;

import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.ws.rs.core.CacheControl;
import jakarta.ws.rs.core.MediaType;
import jakarta.ws.rs.core.Response;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import matrix.db.Context;

/**
 * Provide the Response and HTTP Status code ready to be sent out
 *
 */
public class dsmbmfPublicRespProcessor
{
    /**
     * Key of the single entry in the success response map.
     */
    private static String MESSAGE = "message";
    private static final String STRING_RESOURCE_FILE = "ENOMustBeMadeFromStringResource";

    /**
     * Process and provide the response for create response
     *
     * @param responseMap
     * @return
     */
    static protected Response processCreateMbMfResponse(Map<String, String> responseMap)
    {
        // The map is sent as-is as the JSON entity with caching disabled.
        return setResponse(responseMap);
    }

    /**
     * Sets the proper response.
     *
     * @param response
     *            the response entity
     * @return
     */
    public static Response setResponse(Object response) {
        return Response.ok(response, MediaType.APPLICATION_JSON).cacheControl(getCacheCtrl()).build();
    }

    /**
     * Provide a Response containing an NLS message as message key
     * @param iContext
     * @param saccessMessageID
     * @return
     */
    static public Response buildSuccessMsgResponse(Context iContext, String saccessMessageID) {

        // The response body is a one-entry map {"message": localized text}.
        Map<String, String> response = new HashMap<>();;
        response.put(MESSAGE, getNLSMessage(iContext, saccessMessageID));
        return Response.ok(response, MediaType.APPLICATION_JSON).cacheControl(getCacheCtrl()).build();

    }

    //************************************* Private
    //************************************************
    /**
     * @return a cache ctrl object that can be used to specific default HTTP
     *         behavior of the browser. In our case we disable all the browser
     *         caching features
     */
    private static CacheControl getCacheCtrl() {
        // Both no-cache and no-store are set so browsers neither reuse nor keep the response.
        CacheControl ccache = new CacheControl();
        ccache.setNoCache(true);
        ccache.setNoStore(true);
        return ccache;
    }
    /**
     * Same key splitting and concatenation as in dsmbmfAuthoring; keys are resolved against the
     * MakeFrom resource file in the session language.
     */
    private static String getNLSMessage(Context iContext, String messages) {
        String nlsMsg = "";
        for (String msg : messages.split("&&")) {
            String nlsMsgItem = EnoviaResourceBundle.getProperty(iContext, STRING_RESOURCE_FILE, new Locale(iContext.getSession().getLanguage()), msg);
            nlsMsg = nlsMsg.concat(nlsMsgItem);
        }
        return nlsMsg;
    }

}
