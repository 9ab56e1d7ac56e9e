package com.lanvebex.enovia.changecommon.interfaces;

import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

/**
 * The type parameter is what each add method returns, so implementations can chain calls;
 * IResourcePointerBuilder binds it to Void.
 */
public interface IResourceFactoryConsumer<ResourceConsumer> {

    /**
     * Add an {@link IResourceHandler} explicitly
     *
     * @param resourceHandler
     * @return this
     */
    public ResourceConsumer addResourceHandler(IResourceHandler resourceHandler) throws Exception;

    /**
     * Add an {@link IResourceHandler} explicitly and check Forbidden type
     *
     * @param ctx
     * @param resourceHandler
     * @return this
     */
    public ResourceConsumer addResourceHandler(Context ctx, IResourceHandler resourceHandler) throws Exception;

    /**
     * Add a Business Object to the consumer
     *
     * @param physicalId
     * @return this
     */
    public ResourceConsumer addBusinessObject(Context ctx, String physicalId) throws Exception;

    /**
     * Add a Business Object to the consumer
     *
     * @param bo
     * @return this
     */
    public ResourceConsumer addBusinessObject(Context ctx, BusinessObject bo) throws Exception;

    /**
     * Add a Relationship object to the consumer
     *
     * @param physicalId
     * @return this
     */
    public ResourceConsumer addRelationship(Context ctx, String physicalId) throws Exception;

    /**
     * Add a Relationship object to the consumer
     *
     * @param rel
     * @return this
     */
    public ResourceConsumer addRelationship(Context ctx, Relationship rel) throws Exception;

    /**
     * Add a json array of V3D URI of a 3DXContent to the consumer<br>
     * <br>
     * Format expected: [{ "objectId": "uri" }, {} ... ]
     *
     * @param ctx,
     * @param jsonArray, the json array { "objectId": "urn:v3d:..." }
     * @return the list of ResourceConsumer added.
     */
    public List<? extends ResourceConsumer> add3DXContentList(Context ctx, JsonObject jsonArray) throws Exception;

    /**
     * Add a json array of V3D URI of a 3DXContent to the consumer<br>
     * <br>
     * Format expected: [{ "objectId": "uri" }, {} ... ]
     *
     * @param ctx,
     * @param jsonObjectQuery, the json array { "objectId": "urn:v3d:..." }
     * @return the list of ResourceConsumer added.
     */

    public List<? extends ResourceConsumer> add3DXContentList(Context ctx, String jsonObjectQuery) throws Exception;

    /**
     * 
     * Add a 3DXContent to the consumer<br>
     * <br>
     * Format expected {"objectId": "uri" }
     *
     * @param jsonObject
     * @param key        : the key to look for (ex: objectId)
     * @return this.
     */
    public ResourceConsumer add3DXContentItem(Context ctx, JsonObject jsonObject, String key) throws Exception;

    /**
     * 
     * Add a 3DXContent to the consumer
     *
     * @param jsonObject, case 1: the json array { "objectId": "urn:v3d:..." }, case
     *                       2: the json object { "objectId": "urn:v3d:..." }
     * @param key         : the key to look for (ex: objectId)
     * @return this.
     */
    public ResourceConsumer add3DXContentItem(Context ctx, String jsonObject, String key) throws Exception;

    /**
     * 
     * Try to create and add a resource handler from Data coming from an OSLC Link for example.
     *
     * @param attrVal
     * @param attrKey
     * @param streamId
     * @param boolIsOnPremise, true or false
     * @return this.
     */
    public ResourceConsumer addResource(Context ctx, String attrVal, String attrKey, String streamId, String boolIsOnPremise) throws Exception;
}
