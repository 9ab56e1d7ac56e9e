package com.lanvebex.enovia.xapps.dsmbmf.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.made_from.factory.MadeFromFactory;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.dsmbmf.V1.utils.dsmbmfUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import jakarta.json.JsonObject;

import java.util.Locale;

import matrix.db.Context;

/**
 * class used to provide API to create and manage MakeFrom
 */
public class dsmbmfAuthoring {

    private static final String STRING_RESOURCE_FILE = "ENOMustBeMadeFromStringResource";

    /**
     * API Create a MakeFrom on the Engineering Item
     *
     * @param iContext
     *            this is the context automatically resolved
     * @param rootID
     *            this is the item the MakeFrom is created on
     * @param jsonInputData
     *            the attributes of the MakeFrom and the target resource
     * @return the result of the creation
     * @throws Exception
     *             thrown by underlying API
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @content(contentType = "dseng:MakeFrom", rootType = "dseng:EngItem", operation = content.ContentOperation.CREATE)
    public static String createMakeFrom(@context Context iContext, @rootID String rootID, JsonObject jsonInputData) throws Exception {

        // All work runs inside the transaction callback so a failure in associateToMustBeMadeFrom
        // rolls back; the caller casts the result to String.
        ENOXTransaction tx = new ENOXTransaction(false)
        {
            @Override
            public Object onExecute() throws ENOXException {
                try {
                    // Absent quantity and dimensionType become empty strings rather than null;
                    // getString throws if the value is not a JSON string.
                    String quantity = jsonInputData.containsKey("quantity") ? jsonInputData.getString("quantity") : "";
                    String dimensionType = jsonInputData.containsKey("dimensionType") ? jsonInputData.getString("dimensionType") : "";
                    // Unlike attribute updates, an absent asRequired defaults to true here, while
                    // a present value other than "true" gives false.
                    Boolean asRequired = jsonInputData.containsKey("asRequired") ? Boolean.parseBoolean(jsonInputData.getString("asRequired")) : true;
                    // The resource object with its identifier is required; if either is missing
                    // this throws and becomes a BAD_REQUEST.
                    String target = jsonInputData.getJsonObject("resource").getString("identifier");

                    //-- create the customized MBMF relationship
                    return MadeFromFactory.getPublicInstance().associateToMustBeMadeFrom(iContext,  rootID, dimensionType, quantity, asRequired, target, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw dsmbmfUtil.getENOXException(iContext, e);
                }
            }
        };

        return (String)tx.execute(iContext);
    }

    /**
     * API Delete a MakeFrom from the Engineering Item
     *
     * @param iContext
     *            this is the context automatically resolved
     * @param rootID
     *            this is the item the MakeFrom is removed from
     * @param connectionID
     *            id of the MakeFrom connection to remove
     * @return the standard success response with the NLS message
     * @throws Exception
     *             thrown by underlying API
     */
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf()
    @content(contentType = "dseng:MakeFrom", rootType = "dseng:EngItem", operation = content.ContentOperation.DELETE)
    public static ENOXJsonObjectBuilder deleteMakeFrom(@context Context iContext, @rootID String rootID, @contentID String connectionID) throws Exception {

        ENOXTransaction tx = new ENOXTransaction(false)
        {
            @Override
            public Object onExecute() throws ENOXException {
                Object returnMsg = null;
                try {
                    // The returned message may hold several resource keys joined by "&&", each
                    // resolved to text by getNLSMessage.
                    String message = MadeFromFactory.getPublicInstance().removeMustBeMadeFromConn(iContext, rootID, connectionID);
                    return ENOXMiscTools.getStandardResponseSuccess(getNLSMessage(iContext, message));

                } catch (Exception e) {
                    e.printStackTrace();
                    throw dsmbmfUtil.getENOXException(iContext, e);
                }
            }
        };
        return (ENOXJsonObjectBuilder)tx.execute(iContext);
    }

    /**
     * Each "&&"-separated key is looked up in the session language and the texts are concatenated
     * with no separator, e.g. "a&&b" gives text(a)+text(b).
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
