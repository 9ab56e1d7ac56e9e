package com.lanvebex.enovia.change.interfaces.changegovernance;

import matrix.db.AttributeList;
import matrix.db.Context;

public interface IPublicChangeRequestServices {
    /**
     * Return the retrieved IPublicChangeRequest related with the given parameters
     * @param context (Context) Current context
     * @param identifier (String) database ID or physicalID of the Change Request to retrieve
     * @throws Exception error that occur during function execution
     */
    IPublicChangeRequest retrieveChangeRequest(Context context, String identifier
    ) throws Exception;
    /**
     * Return the created IPublicChangeRequest
     * @param context (Context) Current context
     * @param type (String) of the Change Request to create
     * @param name (String) of the Change Request to create
     * @param revision (String) of the Change Request to create
     * @param vault (String) of the Change Request to create
     * @param attributes (AttributeList) of the Change Request to create
     * @throws Exception error that occur during function execution
     */
    IPublicChangeRequest createPublicChangeRequest(Context context, String type, String name, String revision, String vault, AttributeList attributes) throws Exception;

    /**
     * Same as createPublicChangeRequest, plus parentId, the id of the change request it goes
     * under.
     */
    IPublicChangeRequest createPublicSubChangeRequest(Context context, String type, String name, String revision, String vault, AttributeList attributes, String parentId) throws Exception;

}
