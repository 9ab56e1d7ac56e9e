package com.lanvebex.enovia.xapps.dsmbmf.V1.implementations;

import com.lanvebex.enovia.made_from.factory.MadeFromFactory;
import com.lanvebex.enovia.made_from.itf.MustBeMadeFromPublic;
import com.lanvebex.enovia.xapps.dsmbmf.V1.utils.dsmbmfUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXContent;

import java.util.Map;

import matrix.db.Context;

/**
 * Content handler for an existing MakeFrom connection; only asRequired and quantity are written,
 * dimensionType is ignored here.
 */
public class dsmbmfAttributeMakeFromImpl implements IENOXContent {

    /**
     * The purpose of this method is to update specific attributes on the Make From relationship
     *
     * @param xcontext (context + XDatasetManager)
     * @param rootID id of the root Instance
     * @param contentID id of the connection
     * @param attributes Map<String, Object> of attributes to update
     */
    public void setAttributes(ENOXContext xcontext,
                                String rootID,
                                String contentID,
                                Map<String, Object> attributes)  throws ENOXException {

        Context context = (Context) xcontext.getContext();

        try {

            MustBeMadeFromPublic madeFromFactory = MadeFromFactory.getPublicInstance();

            // A missing or non-"true" asRequired parses to false, so omitting it clears the flag;
            // a missing quantity is passed as null.
            madeFromFactory.updateMustBeMadeFrom(context, contentID, Boolean.parseBoolean((String)attributes.get("asRequired")) , (String)attributes.get("quantity"));

        } catch(Exception e) {
            // Any failure, including a ClassCastException when a value is not a String, is
            // rethrown through dsmbmfUtil, so the client sees BAD_REQUEST.
            e.printStackTrace();
            throw dsmbmfUtil.getENOXException(context, e);
        }
    }
}
