package com.lanvebex.enovia.xapps.dslc.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import matrix.db.Context;

/**
 * Authoring operations whose implementing class is chosen at run time by dslcFactory.
 */
public interface IdslcAuthoring {
    /**
     * Activate Change Controlled
     * @param pContext context
     * @param objectTypeNow objectId
     * @return ENOXJsonObjectBuilder byObjectOID
     * @throws ENOXException
     */
    public ENOXJsonObjectBuilder activateChangeControl(Context pContext, String objectTypeNow) throws ENOXException;
    
    /**
     * Deactivate Change Controlled
     * @param pContext context
     * @param objectTypeNow objectId
     * @return ENOXJsonObjectBuilder byObjectOID
     * @throws ENOXException
     */
    public ENOXJsonObjectBuilder deactivateChangeControl(Context pContext, String objectTypeNow) throws ENOXException;
}
