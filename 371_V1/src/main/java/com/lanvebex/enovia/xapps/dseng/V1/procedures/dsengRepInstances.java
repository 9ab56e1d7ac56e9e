/*
 * Exposes three public procedures on an Engineering Item's Rep instances: create, detach one, and
 * replace. Each procedure gets its authoring object through getAuthoringInstance, which takes it
 * from dsengFactory and sets its object builder values to a map whose "MetaType" is
 * "dseng:EngRepInstance". The procedure then hands its work to that object and returns the result.
 * The annotations declare the root and content types, CSRF handling, default parameters and the
 * OpenAPI description of each procedure.
 */
package com.lanvebex.enovia.xapps.dseng.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dseng.interfaces.IdsengAuthoring;
import com.lanvebex.enovia.xapps.dseng.interfaces.dsengFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Holds only static procedures and one static helper, with no fields, so every call configures its
 * own authoring object.
 */
public final class dsengRepInstances {

    /**
     * Create Engineering Item Rep instances under an Engineering Item.
     *
     * @param context The current context of the user.
     * @param objectId      the source object id
     * @param data          Input JSON object describing the Rep instances to create
     * @return List&lt;String&gt; created Engineering Item  Rep instance Id.
     * @throws Exception exception if any
     */

    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @content(contentType = "dseng:EngRepInstance",  rootType = "dseng:EngItem")
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Create Engineering Item Rep Instance.",
            description = "Create Engineering Item Rep Instance to an Engineering Item.",
            bodyTemplate = openAPIProcedure.BodyTemplate.ADD_CONTENT_OBJECT,
            bodyExample = {
                    "com.lanvebex.enovia.xapps.dseng.implementations.dsengOpenAPIImpl.createRepInstances"
            },
            response = "dseng:EngRepInstance",
            tag = "default"
    )
    public static List<String> createEngRepInstances(@context Context context, @rootID String objectId, JsonObject data) throws Exception {
        // Passes the root ID and the request body through unchanged, and returns the list of IDs
        // from createEngInstancesOrdered as the response.
        return getAuthoringInstance(context).createEngInstancesOrdered(context, objectId, data);
    }

    /**
     * Detaches exactly one Rep instance per call, identified by the content ID. The method takes
     * no body parameter.
     */
    @content(rootType = "dseng:EngItem", contentType = "dseng:EngRepInstance", operation = content.ContentOperation.DELETE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Detach engineering item Rep instances",
            description = "Detach engineering item Rep instances from an Engineering Item version.",
            bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            bodyExample = {
                    "EngRepInst ID1",
                    "EngRepInst ID2",
                    "EngRepInst ID3",
                    "..."
            },
            response = "dseng:EngRepInstance",
            tag = "default"
    )
    public static ENOXJsonObjectBuilder detachEngRepInstances(@context Context context, @rootID String objectId, @contentID String objectId2) throws Exception {
        // deleteEngInstances takes a JSON array, so the single content ID is wrapped in one. For
        // example, an objectId2 of "X" becomes ["X"].
        JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
        arrayBuilder.add(objectId2);
        // Only the instance IDs in the array reach deleteEngInstances. The root objectId is not
        // passed on here.
        return getAuthoringInstance(context).deleteEngInstances(context, arrayBuilder.build());
    }

    /**
     * Replace engineering item representation with another node
     *
     * @param context       the context
     * @param objectId      the source object id
     * @param repInstanceID the representation instance id
     * @param data          Input JSON object describing the replacement
     * @return List&lt;String&gt; created Engineering Item  Rep instance Id.
     * @throws Exception exception if any
     */

    @content(rootType = "dseng:EngItem", contentType = "dseng:EngRepInstance", operation = content.ContentOperation.REPLACE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Replace Engineering Item Rep Instance.",
            description = "Replace Engineering Item Rep Instance to an Engineering Item.",
            bodyTemplate = openAPIProcedure.BodyTemplate.ADD_CONTENT_OBJECT,
            response = "dseng:EngRepInstance",
            tag = "default"
    )
    public static List<String> replaceEngInstanceTemp(@context Context context, @rootID String objectId, @contentID String repInstanceID, JsonObject data) throws Exception {
        // Passes the root ID, the Rep instance ID to be replaced and the body describing the
        // replacement. The returned ID list is sent back as the response.
        return getAuthoringInstance(context).replaceEngInstance(context, objectId, repInstanceID, data);
    }


    /**
     * Every procedure in this class calls this helper before its operation, so the authoring
     * object is always set up for the Rep instance type before it is used.
     */
    public static IdsengAuthoring getAuthoringInstance(Context context) throws Exception {
        IdsengAuthoring authoringInstance = dsengFactory.getAuthoringInstance(context);
        // Raw map holding a single entry. It is the only builder value this class sets.
        Map hMap = new HashMap<>();
        hMap.put("MetaType", "dseng:EngRepInstance");
        // Must run before the instance is returned, so the caller receives an object already set
        // for "dseng:EngRepInstance".
        authoringInstance.setObjectBuilderValues(hMap);
        return authoringInstance;
    }

}
