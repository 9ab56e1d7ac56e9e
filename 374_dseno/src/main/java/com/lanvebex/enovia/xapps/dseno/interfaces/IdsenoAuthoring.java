package com.lanvebex.enovia.xapps.dseno.interfaces;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.Map;

import matrix.db.Context;

/**
 * Authoring services for dseno objects, obtained through dsenoFactory from the configured
 * implementation class.
 */
public interface IdsenoAuthoring {

    /***
     * this method is made to set Enterprise attributes.
     * @param context
     * @param objectId
     * @param type
     * @param enterpriseAttributes
     * @return
     * @throws ENOXException
     */
    public String setEnterpriseAttributes(Context context, String objectId , String type , Map<String, Object> enterpriseAttributes) throws ENOXException;


}
