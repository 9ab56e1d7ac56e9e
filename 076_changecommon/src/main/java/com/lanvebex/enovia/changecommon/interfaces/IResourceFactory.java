/*
 * Declares the factory methods that turn a physical id, a database business object or
 * relationship, a JSON payload, or a set of data attributes into resource handlers. Business
 * object and relationship inputs return their dedicated handler types; JSON and data inputs return
 * the generic handler type.
 */
package com.lanvebex.enovia.changecommon.interfaces;

import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Relationship;

/**
 * {@code IResourceFactory} give the possibility to build {@link IResourceHandler}
 * It simplify the builder process and responsibilities.
 */
public interface IResourceFactory {

    public IBusinessObjectHandler createBusinessObjectHandler(Context ctx, String physicalIdBoName) throws Exception;

    public IBusinessObjectHandler createBusinessObjectHandler(Context ctx, BusinessObject bo) throws Exception;

    public IRelationshipHandler createRelationshipHandler(Context ctx, String physicalId) throws Exception;

    public IRelationshipHandler createRelationshipHandler(Context ctx, Relationship rel) throws Exception;
    
    /**
     * These overloads return a list, so one JSON input can yield several handlers.
     */
    public List<? extends IResourceHandler> createResourceHandlerFromJson(Context ctx, String jsonStrArray) throws Exception;

    public List<? extends IResourceHandler> createResourceHandlerFromJson(Context ctx, JsonObject json) throws Exception;

    /**
     * These overloads return a single handler for the item read under mainKey.
     */
    public IResourceHandler createResourceHandlerFrom3DXContentJsonItem(Context ctx, String jsonStrObject, String mainKey) throws Exception;

    public IResourceHandler createResourceHandlerFrom3DXContentJsonItem(Context ctx, JsonObject jsonObject, String mainKey) throws Exception;

    public IResourceHandler createResourceHandlerFromData(Context ctx, String dataId, String dataService, String dataEnvironment, String dataIsOnPremise) throws Exception;


}
