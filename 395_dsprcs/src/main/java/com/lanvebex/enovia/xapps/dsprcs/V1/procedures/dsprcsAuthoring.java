/*
 * Exposes manufacturing process authoring as annotated handler methods: 38 are static and four are
 * instance methods. Each method is tagged with a root, content or extension type, an operation,
 * CSRF marking and OpenAPI metadata. Every handler takes the same path: it asks dsprcsFactory for
 * an authoring object built from the caller's matrix Context. It then passes that context, the
 * root or content ID, fixed type strings and the JSON body to one method of that object, and
 * returns the result unchanged. The class holds no state, so handlers can be called in any order.
 * The work is split between two factory entry points, getAuthoringInstance and
 * getAuthoringInstance_v1, and each handler must use the one whose returned object declares the
 * method it calls.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.extension;
import com.lanvebex.enovia.xapps.annotations.fields;
import com.lanvebex.enovia.xapps.annotations.mask;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsprcs.interfaces.dsprcsFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.List;
import java.util.Set;

import matrix.db.Context;

/**
 * Declares no fields and no constructor, so Java's default no-argument constructor is the only way
 * to get an instance, which the four non-static handlers need before they can be invoked.
 */
public class dsprcsAuthoring {

    @root(rootType = "dsprcs:MfgProcess")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Creates manufacturing system.",
            description = "Creates manufacturing system from Root ID.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createMfgProcessesRequestBody",
            response = "dsprcs:MfgProcess",
            tag = "dsprcs:MfgProcess")

    public static List<String> createMfgProcesses (@context Context ctx,  JsonObject bodyJSONObject) throws Exception {
        // A fresh authoring object is requested from the factory on each call, using the same
        // Context that is then passed to it; the type string dsprcs:MfgProcess tells
        // createMfgProcess what to create, and the List of strings it returns goes back as is.
        // Exceptions from the factory or the delegate propagate, since the method declares throws
        // Exception.
        return dsprcsFactory.getAuthoringInstance(ctx).createMfgProcess(ctx, bodyJSONObject, "dsprcs:MfgProcess");
    }

    @root(rootType = "dsprcs:MfgProcess", operation = root.RootOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Update mfg process items.",
            description = "Update mfg process item(s) based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessRequestBody",
            response = "dsprcs:MfgProcess",
            tag = "dsprcs:MfgProcess")

    public static List<String> updateMfgProcesses(
            @context Context context,
            JsonArray bodyJSONObject) throws Exception {
        // Unlike the create call, no type string is passed here, so which kind of item gets
        // updated rests on updateMfgProcesses alone.
        return dsprcsFactory.getAuthoringInstance(context).updateMfgProcesses(context, bodyJSONObject);
    }

    @root(rootType = "dsprcs:MfgProcess", operation = root.RootOperation.DELETE)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Deletes Mfg Process",
            description = "Deletes Mfg Process from root ID",
            response = "dsprcs:MfgProcess",
            tag = "dsprcs:MfgProcess")

    public static ENOXJsonObjectBuilder deleteMfgProcesses(@context Context ctx, @rootID String rootId) throws Exception {
        // deleteMfgSysOpReference is shared with deleteMfgOperation and only the type string
        // differs (dsprcs:MfgProcess here, dsprcs:MfgOperation there), so that string is what
        // routes the deletion. The result is an ENOXJsonObjectBuilder rather than a List.
        return dsprcsFactory.getAuthoringInstance(ctx).deleteMfgSysOpReference(ctx, rootId, "dsprcs:MfgProcess");
    }

    /**
     * Creates MfgProcessInstance content under an MfgProcess root, taking the root ID from the
     * request and a JSON object body.
     */
    @content(contentType = "dsprcs:MfgProcessInstance", rootType = "dsprcs:MfgProcess")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Create manufacturing Process Instance.",
            description = "Create manufacturing Process Instance to a manufacturing process reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createMfgProcessInstancesRequestBody",
            response = "dsprcs:MfgProcessInstance",
            tag = "dsprcs:MfgProcessInstance")
    public static List<String> createMfgProcessInstances(
            @context Context context,
            @rootID String rootId,
            JsonObject bodyJSONObject) throws Exception {
        // Arguments are passed in the order context, rootId, three type strings, body. Here the
        // first two strings are both dsprcs:MfgProcess, the first matching the annotation's
        // rootType, and the third is the contentType dsprcs:MfgProcessInstance. The middle string
        // is the type whose name the content type extends with Instance, the same pattern seen in
        // the operation and parameter-plan instance creates.
        return dsprcsFactory.getAuthoringInstance(context).createMfgProcessInstances(context, rootId, "dsprcs:MfgProcess", "dsprcs:MfgProcess", "dsprcs:MfgProcessInstance", bodyJSONObject);
    }

    @content(contentType = "dsprcs:MfgProcessInstance", rootType = "dsprcs:MfgProcess", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Update mfg Process instances.",
            description = "Update mfg Process instance(s) based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessInstancesRequestBody",
            response = "dsprcs:MfgProcessInstance",
            tag = "dsprcs:MfgProcessInstance")

    public static List<String> updateMfgProcessInstances(
            @context Context context,
            JsonArray bodyJSONObject) throws Exception {
        // updateMfgProcessInstances gets neither a root ID nor a type string; any tie between the
        // array entries and a parent is left to the delegate and the body content.
        return dsprcsFactory.getAuthoringInstance(context).updateMfgProcessInstances(context, bodyJSONObject);
    }

    /**
     * Creates MfgOperation reference items; it mirrors createMfgProcesses, but its OpenAPI body
     * uses the CREATE_ITEMS template and exposition is PRIVATE.
     */
    @root(rootType = "dsprcs:MfgOperation")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates manufacturing Operation.",
            description = "Creates manufacturing Operation.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsprcs:MfgOperation",
            tag = "dsprcs:MfgOperation")

    public static List<String> createMfgOperations (@context Context ctx,  JsonObject bodyJSONObject) throws Exception {
        // createMfgOperation takes context, body and the type string dsprcs:MfgOperation, the same
        // argument layout as the process create call.
        return dsprcsFactory.getAuthoringInstance(ctx).createMfgOperation(ctx, bodyJSONObject, "dsprcs:MfgOperation");
    }

    @root(rootType = "dsprcs:MfgOperation", operation = root.RootOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Update Mfg Operation items.",
            description = "Update Mfg Operation item(s) based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessRequestBody",
            response = "dsprcs:MfgOperation",
            tag = "dsprcs:MfgOperation")

    public static List<String> updateMfgOperations(
            @context Context context,
            JsonArray bodyJSONObject) throws Exception {
        // Only the context and the array are forwarded to updateMfgOperations; as with processes,
        // no type string is passed.
        return dsprcsFactory.getAuthoringInstance(context).updateMfgOperations(context, bodyJSONObject);
    }

    /**
     * Deletes one MfgOperation by root ID, returning the builder produced by
     * deleteMfgSysOpReference.
     */
    @root(rootType = "dsprcs:MfgOperation", operation = root.RootOperation.DELETE)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Deletes Mfg Operation",
            description = "Deletes Mfg Operation from root ID",
            response = "dsprcs:MfgOperation",
            tag = "dsprcs:MfgOperation")

    public static ENOXJsonObjectBuilder deleteMfgOperation(@context Context ctx, @rootID String rootId) throws Exception {
        // Uses the same delegate as deleteMfgProcesses, and passing dsprcs:MfgOperation is what
        // makes it act on an operation. The type is a plain String, so a mistyped value still
        // compiles and only shows up at run time.
        return dsprcsFactory.getAuthoringInstance(ctx).deleteMfgSysOpReference(ctx, rootId, "dsprcs:MfgOperation");
    }

    /**
     * Creates MfgOperationInstance content under an MfgProcess root, with PRIVATE exposition and
     * the CREATE_ITEMS body template.
     */
    @content(contentType = "dsprcs:MfgOperationInstance", rootType = "dsprcs:MfgProcess")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Create manufacturing Operation Instance to a manufacturing process reference.",
            description = "Create manufacturing Operation Instance to a manufacturing process reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsprcs:MfgOperationInstance",
            tag = "dsprcs:MfgOperationInstance")
    public static List<String> createMfgOperationInstancesUnderMfgProcess(
            @context Context context,
            @rootID String rootId,
            JsonObject bodyJSONObject) throws Exception {
        // The first type string is the root type and changes with the URI: it is dsprcs:MfgProcess
        // here and dsprcs:MfgOperation in createMfgOperationInstancesUnderMfgOperation. The second
        // and third strings, MfgOperation and MfgOperationInstance, are the same in both.
        return dsprcsFactory.getAuthoringInstance(context).createMfgOperationInstances(context, rootId, "dsprcs:MfgProcess", "dsprcs:MfgOperation", "dsprcs:MfgOperationInstance", bodyJSONObject);
    }

    /**
     * The annotation pairs contentType MfgOperationInstance with rootType MfgOperation, so
     * operation instances can be created under an operation root as well as under a process root.
     */
    @content(contentType = "dsprcs:MfgOperationInstance", rootType = "dsprcs:MfgOperation")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Create manufacturing Operation Instance to a manufacturing operation reference.",
            description = "Create manufacturing Operation Instance to a manufacturing operation reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsprcs:MfgOperationInstance",
            tag = "dsprcs:MfgOperationInstance")
    public static List<String> createMfgOperationInstancesUnderMfgOperation(
            @context Context context,
            @rootID String rootId,
            JsonObject bodyJSONObject) throws Exception {
        // Identical to the process-root variant except for the first type string, which here is
        // dsprcs:MfgOperation to match the annotation's rootType.
        return dsprcsFactory.getAuthoringInstance(context).createMfgOperationInstances(context, rootId, "dsprcs:MfgOperation", "dsprcs:MfgOperation", "dsprcs:MfgOperationInstance", bodyJSONObject);
    }

    /**
     * Bulk-updates MfgOperationInstance content under an MfgProcess root, with PUBLIC exposition,
     * while the two create handlers for this content are PRIVATE.
     */
    @content(contentType = "dsprcs:MfgOperationInstance", rootType = "dsprcs:MfgProcess", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Update mfg Operation instances.",
            description = "Update mfg Operation instance(s) based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessInstancesRequestBody",
            response = "dsprcs:MfgOperationInstance",
            tag = "dsprcs:MfgOperationInstance")

    public static List<String> updateMfgOperationInstancesUnderMfgProcess(
            @context Context context, @rootID String rootId,
            JsonArray bodyJSONObject) throws Exception {
        // The argument order differs from the instance creates: the root type string comes before
        // rootId, giving context, dsprcs:MfgProcess, rootId, body. Both are String, so swapping
        // them would still compile.
        return dsprcsFactory.getAuthoringInstance(context).updateMfgOperationInstances(context, "dsprcs:MfgProcess", rootId, bodyJSONObject);
    }

    /**
     * Bulk-updates MfgOperationInstance content under an MfgOperation root.
     */
    @content(contentType = "dsprcs:MfgOperationInstance", rootType = "dsprcs:MfgOperation", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Update mfg Operation instances.",
            description = "Update mfg Operation instance(s) based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessInstancesRequestBody",
            response = "dsprcs:MfgOperationInstance",
            tag = "dsprcs:MfgOperationInstance")

    public static List<String> updateMfgOperationInstancesUnderMfgOperation(
            @context Context context,
            @rootID String rootId,
            JsonArray bodyJSONObject) throws Exception {
        // Uses the same delegate as the process-root variant; only the root type string,
        // dsprcs:MfgOperation, tells the two apart.
        return dsprcsFactory.getAuthoringInstance(context).updateMfgOperationInstances(context, "dsprcs:MfgOperation", rootId, bodyJSONObject);
    }

    /**
     * Creates a PrimaryCapableResource link under an MfgOperation root from a JSON object body.
     */
    @content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:MfgOperation")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            description = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createPrimaryCapableResource",
            response = "dsprcs:PrimaryCapableResource",
            tag = "dsprcs:PrimaryCapableResource")

    public static List<String> createPrimaryCapableResource (@context Context ctx, @rootID String rootId, JsonObject bodyJSONObject) throws Exception {
        // The order here is context, root type, rootId, content type, body. The root type comes
        // before rootId, as in the instance bulk updates, not after it as in the instance creates.
        return dsprcsFactory.getAuthoringInstance(ctx).createPrimaryCapableResource(ctx, "dsprcs:MfgOperation", rootId, "dsprcs:PrimaryCapableResource", bodyJSONObject);
    }

    /**
     * Creates a PrimaryCapableResource link under an MfgProcess root; it differs from
     * createPrimaryCapableResource only in the root type it passes.
     */
    @content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:MfgProcess")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            description = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createPrimaryCapableResource",
            response = "dsprcs:PrimaryCapableResource",
            tag = "dsprcs:PrimaryCapableResource")

    public static List<String> createProcessPrimaryCapableResource (@context Context ctx, @rootID String rootId, JsonObject bodyJSONObject) throws Exception {
        // Passing dsprcs:MfgProcess as the root type tells the delegate that rootId names a
        // process rather than an operation.
        return dsprcsFactory.getAuthoringInstance(ctx).createPrimaryCapableResource(ctx, "dsprcs:MfgProcess", rootId, "dsprcs:PrimaryCapableResource", bodyJSONObject);
    }

    /**
     * Bulk-updates PrimaryCapableResource content under an MfgProcess root through
     * getAuthoringInstance_v1, while the create and delete handlers for the same content use
     * getAuthoringInstance.
     */
    @content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:MfgProcess", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Update Item Specification objects.",
            description = "Update Item Specification objects based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updatePrimaryCapableResourceRequestBody",
            response = "dsprcs:PrimaryCapableResource",
            tag = "dsprcs:PrimaryCapableResource")

    public static List<String> updatePrimaryCapableResourceUnderMfgProcess(
            @context Context ctx, @rootID String rootId, JsonArray bodyJSONObject) throws Exception {
        // bulkUpdateContentTypes takes root type, rootId, content type, a mask name and the array.
        // The mask name follows the pattern content type plus Mask.Default, giving
        // dsprcs:PrimaryCapableResourceMask.Default here. The same delegate serves
        // SecondaryCapableResource and ItemSpecification with their own type and mask strings.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).bulkUpdateContentTypes(ctx, "dsprcs:MfgProcess", rootId, "dsprcs:PrimaryCapableResource", "dsprcs:PrimaryCapableResourceMask.Default", bodyJSONObject);
    }

    /**
     * Bulk-updates PrimaryCapableResource content under an MfgOperation root.
     */
    @content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:MfgOperation", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Update Item Specification objects.",
            description = "Update Item Specification objects based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updatePrimaryCapableResourceRequestBody",
            response = "dsprcs:PrimaryCapableResource",
            tag = "dsprcs:PrimaryCapableResource")

    public static List<String> updatePrimaryCapableResourceUnderMfgOperation(
            @context Context ctx, @rootID String rootId, JsonArray bodyJSONObject) throws Exception {
        // The same call as the process variant except for the root type string; the mask
        // dsprcs:PrimaryCapableResourceMask.Default stays the same.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).bulkUpdateContentTypes(ctx, "dsprcs:MfgOperation", rootId,  "dsprcs:PrimaryCapableResource", "dsprcs:PrimaryCapableResourceMask.Default", bodyJSONObject);
    }

    @content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:MfgOperation", operation = content.ContentOperation.DELETE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes dsprcs:PrimaryCapableResource Link under a dsprcs:MfgOperation.",
            description = "Deletes dsprcs:PrimaryCapableResource Link under a dsprcs:MfgOperation.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createPrimaryCapableResource",
            response = "dsprcs:PrimaryCapableResource",
            tag = "dsprcs:PrimaryCapableResource")

    public static ENOXJsonObjectBuilder deletePrimaryCapableResourceUnderOperation (@context Context ctx, @rootID String rootId, JsonArray bodyJSONObject) throws Exception {
        // deleteItems on the first factory object serves three handlers here; root type and
        // content type are the only arguments that change between them, besides the request's own
        // rootId and body.
        return dsprcsFactory.getAuthoringInstance(ctx).deleteItems(ctx, "dsprcs:MfgOperation", rootId, "dsprcs:PrimaryCapableResource", bodyJSONObject);
    }

    /**
     * Deletes PrimaryCapableResource content under an MfgProcess root.
     */
    @content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:MfgProcess", operation = content.ContentOperation.DELETE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes dsprcs:PrimaryCapableResource Link under a dsprcs:MfgProcess.",
            description = "Deletes dsprcs:PrimaryCapableResource Link under a dsprcs:MfgProcess.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createPrimaryCapableResource",
            response = "dsprcs:PrimaryCapableResource",
            tag = "dsprcs:PrimaryCapableResource")

    public static ENOXJsonObjectBuilder deletePrimaryCapableResourceUnderProcess(@context Context ctx, @rootID String rootId, JsonArray bodyJSONObject) throws Exception {
        // The same deleteItems call as the operation variant, with dsprcs:MfgProcess as the root
        // type.
        return dsprcsFactory.getAuthoringInstance(ctx).deleteItems(ctx, "dsprcs:MfgProcess", rootId, "dsprcs:PrimaryCapableResource", bodyJSONObject);
    }

    /**
     * Creates a SecondaryCapableResource link. Its create, update and delete handlers here all
     * declare MfgOperation as rootType, while PrimaryCapableResource has both process and
     * operation roots.
     */
    @content(contentType = "dsprcs:SecondaryCapableResource", rootType = "dsprcs:MfgOperation")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Creates dsprcs:SecondaryCapableResource Link to an dsrsc:Resource.",
            description = "Creates dsprcs:SecondaryCapableResource Link to an dsrsc:Resource.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createSecondaryCapableResourceRequestBody",
            response = "dsprcs:SecondaryCapableResource",
            tag = "dsprcs:SecondaryCapableResource")

    public static List<String> createSecondaryCapableResource (@context Context ctx, @rootID String rootId, JsonObject bodyJSONObject) throws Exception {
        // Mirrors the argument layout of createPrimaryCapableResource (root type, rootId, content
        // type, body) but calls createSecondaryCapableResource.
        return dsprcsFactory.getAuthoringInstance(ctx).createSecondaryCapableResource(ctx, "dsprcs:MfgOperation", rootId, "dsprcs:SecondaryCapableResource", bodyJSONObject);
    }

    /**
     * Bulk-updates SecondaryCapableResource content under an MfgOperation root.
     */
    @content(contentType = "dsprcs:SecondaryCapableResource", rootType = "dsprcs:MfgOperation", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Update dsprcs:SecondaryCapableResource objects.",
            description = "Update dsprcs:SecondaryCapableResource objects based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateSecondaryCapableResourceRequestBody",
            response = "dsprcs:SecondaryCapableResource",
            tag = "dsprcs:SecondaryCapableResource")

    public static List<String> updateSecondaryCapableResourceUnderMfgOperation(
            @context Context ctx, @rootID String rootId, JsonArray bodyJSONObject) throws Exception {
        // Generic bulk update through the _v1 object, using the mask
        // dsprcs:SecondaryCapableResourceMask.Default, which follows the same content type plus
        // Mask.Default pattern.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).bulkUpdateContentTypes(ctx, "dsprcs:MfgOperation", rootId, "dsprcs:SecondaryCapableResource", "dsprcs:SecondaryCapableResourceMask.Default", bodyJSONObject);
    }

    /**
     * Deletes SecondaryCapableResource content under an MfgOperation root from a JSON array body.
     */
    @content(contentType = "dsprcs:SecondaryCapableResource", rootType = "dsprcs:MfgOperation", operation = content.ContentOperation.DELETE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes dsprcs:SecondaryCapableResource Link under a dsprcs:MfgOperation.",
            description = "Deletes dsprcs:SecondaryCapableResource Link under a dsprcs:MfgOperation.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createPrimaryCapableResource",
            response = "dsprcs:SecondaryCapableResource",
            tag = "dsprcs:SecondaryCapableResource")

    public static ENOXJsonObjectBuilder deleteSecondaryCapableResource (@context Context ctx, @rootID String rootId, JsonArray bodyJSONObject) throws Exception {
        // Calls deleteItems again; the content type string dsprcs:SecondaryCapableResource is the
        // only difference from deletePrimaryCapableResourceUnderOperation.
        return dsprcsFactory.getAuthoringInstance(ctx).deleteItems(ctx, "dsprcs:MfgOperation", rootId, "dsprcs:SecondaryCapableResource", bodyJSONObject);
    }

    /**
     * Creates a PreAssignedWorkCenter link under an MfgProcess root from a JSON object body.
     */
    @content(contentType = "dsprcs:PreAssignedWorkCenter", rootType = "dsprcs:MfgProcess")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Creates dsprcs:PreAssignedWorkCenter Link to Work Center.",
            description = "Creates dsprcs:PreAssignedWorkCenter Link to Work Center.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createPreAssignedWorkCenterRequestBody",
            response = "dsprcs:PreAssignedWorkCenter",
            tag = "dsprcs:PreAssignedWorkCenter")

    public static List<String> createPreAssignedWorkCenter (@context Context ctx, @rootID String rootId, JsonObject bodyJSONObject) throws Exception {
        // Uses the same layout as the capable-resource creates: root type, rootId, content type,
        // body.
        return dsprcsFactory.getAuthoringInstance(ctx).createPreAssignedWorkCenter(ctx, "dsprcs:MfgProcess", rootId, "dsprcs:PreAssignedWorkCenter", bodyJSONObject);
    }

    /**
     * Handles the CREATE operation of the AssetContext extension, with PROTECTED exposition and a
     * response declared as default.
     */
    @extension(extensionType = "dsprcs:AssetContext", operation = extension.ExtensionOperation.CREATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "Service to attach a dsprcs:AssetContext to a single reference.",
            description = "Service to attach a dsprcs:AssetContext to a single reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.attachAssetContextRequestBody",
            response = "default",
            tag = "dsprcs:AssetContext")
    public static ENOXJsonObjectBuilder createAssetContext(@context Context ctx, @rootID String rootID, JsonObject bodyJSONObject) throws Exception {
        // Routes to attachAssetContext, the same delegate and arguments as the ATTACH handler
        // below, so for a given root ID and body the two operations do the same thing. No
        // extension type string is passed.
        return dsprcsFactory.getAuthoringInstance(ctx).attachAssetContext(ctx, rootID, bodyJSONObject);
    }

    /**
     * Handles the ATTACH operation of the AssetContext extension, with PUBLIC exposition.
     */
    @extension(extensionType = "dsprcs:AssetContext", operation = extension.ExtensionOperation.ATTACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Service to attach a dsprcs:AssetContext to a single reference.",
            description = "Service to attach a dsprcs:AssetContext to a single reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.attachAssetContextRequestBody",
            response = "default",
            tag = "dsprcs:AssetContext")
    public static ENOXJsonObjectBuilder attachAssetContext(@context Context ctx, @rootID String rootID, JsonObject bodyJSONObject) throws Exception {
        // Shares its delegate and arguments with createAssetContext.
        return dsprcsFactory.getAuthoringInstance(ctx).attachAssetContext(ctx, rootID, bodyJSONObject);
    }

    /**
     * Handles the DETACH operation of the AssetContext extension; its OpenAPI body example is the
     * same one the attach handlers name.
     */
    @extension(extensionType = "dsprcs:AssetContext", operation = extension.ExtensionOperation.DETACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Service to detach a dsprcs:AssetContext from a single reference.",
            description = "Service to detach a dsprcs:AssetContext from a single reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.attachAssetContextRequestBody",
            response = "default",
            tag = "dsprcs:AssetContext")
    public static ENOXJsonObjectBuilder detachAssetContext(@context Context ctx, @rootID String rootID, JsonObject bodyJSONObject) throws Exception {
        // detachAssetContext receives the same three arguments as attachAssetContext: context,
        // rootID and the JSON object.
        return dsprcsFactory.getAuthoringInstance(ctx).detachAssetContext(ctx, rootID, bodyJSONObject);
    }



    /**
     * Creates TimeConstraint content under an MfgProcess root, with PROTECTED exposition.
     */
    @content(contentType = "dsprcs:TimeConstraint", rootType = "dsprcs:MfgProcess")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "Create dsprcs:TimeConstraint for instances under dsprcs:MfgProcess",
            description = "Create dsprcs:TimeConstraint for instances under dsprcs:MfgProcess",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createTimeConstraintRequestBody",
            response = "dsprcs:TimeConstraint",
            tag = "dsprcs:TimeConstraint")

    public static List<String> createTimeConstraint (@context Context ctx, @rootID String rootId, JsonObject bodyJSONObject) throws Exception {
        // No type string reaches createTimeConstraint, so the only thing telling the delegate
        // which root it works under is rootId.
        return dsprcsFactory.getAuthoringInstance(ctx).createTimeConstraint(ctx, rootId, bodyJSONObject);
    }

    /**
     * Creates TimeConstraint content under an MfgOperation root.
     */
    @content(contentType = "dsprcs:TimeConstraint", rootType = "dsprcs:MfgOperation")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "Create dsprcs:TimeConstraint for instances under dsprcs:MfgOperation",
            description = "Create dsprcs:TimeConstraint for instances under dsprcs:MfgOperation",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createTimeConstraintRequestBody",
            response = "dsprcs:TimeConstraint",
            tag = "dsprcs:TimeConstraint")

    public static List<String> createTimeConstraintUnderMfgOperation (@context Context ctx, @rootID String rootId, JsonObject bodyJSONObject) throws Exception {
        // This call is identical to the one in createTimeConstraint, so both URI forms end in the
        // same delegate with the same arguments.
        return dsprcsFactory.getAuthoringInstance(ctx).createTimeConstraint(ctx, rootId, bodyJSONObject);
    }

    /**
     * Creates ItemSpecification content under an MfgProcess root.
     */
    @content(contentType = "dsprcs:ItemSpecification", rootType = "dsprcs:MfgProcess")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Create new Item Specification objects.",
            description = "Create new Item Specification objects based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createItemSpecificationRequestBody",
            response = "dsprcs:ItemSpecification",
            tag = "dsprcs:ItemSpecification")

    public static List<String> createItemSpecification (@context Context ctx, @rootID String rootId, JsonObject bodyJSONObject) throws Exception {
        // createItemSpecification takes root type, rootId, content type and body, the same order
        // as the capable-resource creates.
        return dsprcsFactory.getAuthoringInstance(ctx).createItemSpecification(ctx, "dsprcs:MfgProcess", rootId, "dsprcs:ItemSpecification", bodyJSONObject);
    }

    /**
     * Creates ItemSpecification content under an MfgOperation root.
     */
    @content(contentType = "dsprcs:ItemSpecification", rootType = "dsprcs:MfgOperation")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Create new Item Specification objects.",
            description = "Create new Item Specification objects based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createItemSpecificationRequestBody",
            response = "dsprcs:ItemSpecification",
            tag = "dsprcs:ItemSpecification")

    public static List<String> createItemSpecificationUnderOperation (@context Context ctx, @rootID String rootId, JsonObject bodyJSONObject) throws Exception {
        // Differs from createItemSpecification only in the root type string.
        return dsprcsFactory.getAuthoringInstance(ctx).createItemSpecification(ctx, "dsprcs:MfgOperation", rootId, "dsprcs:ItemSpecification", bodyJSONObject);
    }

    /**
     * Bulk-updates ItemSpecification content under an MfgProcess root.
     */
    @content(contentType = "dsprcs:ItemSpecification", rootType = "dsprcs:MfgProcess", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Update Item Specification objects.",
            description = "Update Item Specification objects based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateItemSpecificationRequestBody",
            response = "dsprcs:ItemSpecification",
            tag = "dsprcs:ItemSpecification")

    public static List<String> updateItemSpecificationUnderMfgProcess(
            @context Context ctx, @rootID String rootId, JsonArray bodyJSONObject) throws Exception {
        // Generic bulk update through the _v1 object with the mask
        // dsprcs:ItemSpecificationMask.Default.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).bulkUpdateContentTypes(ctx, "dsprcs:MfgProcess", rootId, "dsprcs:ItemSpecification", "dsprcs:ItemSpecificationMask.Default", bodyJSONObject);
    }

    /**
     * Bulk-updates ItemSpecification content under an MfgOperation root.
     */
    @content(contentType = "dsprcs:ItemSpecification", rootType = "dsprcs:MfgOperation", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Update Item Specification objects.",
            description = "Update Item Specification objects based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateItemSpecificationRequestBody",
            response = "dsprcs:ItemSpecification",
            tag = "dsprcs:ItemSpecification")

    public static List<String> updateItemSpecificationUnderMfgOperation(
            @context Context ctx, @rootID String rootId, JsonArray bodyJSONObject) throws Exception {
        // The same as the process variant, with dsprcs:MfgOperation as the root type.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).bulkUpdateContentTypes(ctx, "dsprcs:MfgOperation", rootId, "dsprcs:ItemSpecification", "dsprcs:ItemSpecificationMask.Default", bodyJSONObject);
    }

    /**
     * Creates AssignedOrganization content under an MfgProcess root, with PROTECTED exposition.
     */
    @content(contentType = "dsprcs:AssignedOrganization", rootType = "dsprcs:MfgProcess")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "",
            description = "",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createPrimaryCapableResource",
            response = "dsprcs:AssignedOrganization",
            tag = "dsprcs:AssignedOrganization")

    public static List<String> createAssignedOrganization (@context Context ctx, @rootID String rootId, JsonObject bodyJSONObject) throws Exception {
        // Handled by the _v1 object; only the root type string is passed, not the content type.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).createAssignedOrganization(ctx, "dsprcs:MfgProcess", rootId, bodyJSONObject);
    }

    /**
     * Bulk-updates AssignedOrganization content under an MfgProcess root through its own delegate
     * rather than bulkUpdateContentTypes, so no mask name is supplied.
     */
    @content(contentType = "dsprcs:AssignedOrganization", rootType = "dsprcs:MfgProcess", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "Modify dsprcs:AssignedOrganization link attributes",
            description = "Modify dsprcs:AssignedOrganization link attributes",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessInstancesRequestBody",
            response = "dsprcs:AssignedOrganization",
            tag = "dsprcs:AssignedOrganization")

    public static List<String> updateAssignedOrganizationRef(@context Context ctx, @rootID String rootId, JsonArray bodyJSONObject) throws Exception {
        // updateAssignedOrganizationRef gets root type, then rootId, then the array: the generic
        // bulk update's order without content type and mask.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).updateAssignedOrganizationRef(ctx, "dsprcs:MfgProcess", rootId, bodyJSONObject);
    }

    /**
     * Deletes AssignedOrganization content under an MfgProcess root. This is an instance method,
     * so whatever invokes it needs an object of this class.
     */
    @content(rootType = "dsprcs:MfgProcess",contentType = "dsprcs:AssignedOrganization",operation = content.ContentOperation.DELETE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "Delete dsprcs:AssignedOrganization link",
            description = "Delete dsprcs:AssignedOrganization link",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessInstancesRequestBody",
            response = "dsprcs:AssignedOrganization",
            tag = "dsprcs:AssignedOrganization")

    public ENOXJsonObjectBuilder deleteAssignedOrganizationRef(@context Context ctx, @rootID String rootID, JsonArray jsonArray) throws Exception {
        // Only rootID and the array are forwarded, with no root type string, so the delegate is
        // not told that the root is an MfgProcess.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).deleteAssignedOrganizationRef(ctx, rootID, jsonArray);
    }

    /**
     * Creates AssignedRequirement content under an MfgOperation root, with PROTECTED exposition.
     */
    @content(contentType = "dsprcs:AssignedRequirement", rootType = "dsprcs:MfgOperation")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "",
            description = "",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createAssignedRequirementRequestBody",
            response = "dsprcs:AssignedRequirement",
            tag = "dsprcs:AssignedRequirement")

    public static List<String> createAssignedRequirement (@context Context ctx, @rootID String rootId, JsonObject bodyJSONObject) throws Exception {
        // Uses the same layout as createAssignedOrganization: root type, rootId, body, with no
        // content type string.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).createAssignedRequirement(ctx, "dsprcs:MfgOperation", rootId, bodyJSONObject);
    }

    /**
     * Creates ScopeRequirementSpec content under an MfgOperation root.
     */
    @content(contentType = "dsprcs:ScopeRequirementSpec", rootType = "dsprcs:MfgOperation")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "",
            description = "",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createScopeRequirementSpecRequestBody",
            response = "dsprcs:ScopeRequirementSpec",
            tag = "dsprcs:ScopeRequirementSpec")

    public static List<String> createScopeRequirementSpec (@context Context ctx, @rootID String rootId, JsonObject bodyJSONObject) throws Exception {
        // Forwarded to the _v1 object with dsprcs:MfgOperation as the root type.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).createScopeRequirementSpec(ctx, "dsprcs:MfgOperation", rootId, bodyJSONObject);
    }

    /**
     * Instance method that deletes AssignedRequirement content under an MfgOperation root from a
     * JSON array.
     */
    @content(rootType = "dsprcs:MfgOperation",contentType = "dsprcs:AssignedRequirement",operation = content.ContentOperation.DELETE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "Delete dsprcs:AssignedRequirement link",
            description = "Delete dsprcs:AssignedRequirement link",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessInstancesRequestBody",
            response = "dsprcs:AssignedRequirement",
            tag = "dsprcs:AssignedRequirement")

    public ENOXJsonObjectBuilder deleteAssignedRequirement(@context Context ctx, @rootID String rootID, JsonArray jsonArray) throws Exception {
        // No type strings are passed; rootID and the array go straight to
        // deleteAssignedRequirement.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).deleteAssignedRequirement(ctx, rootID, jsonArray);
    }

    /**
     * Instance method that deletes ScopeRequirementSpec content under an MfgOperation root.
     */
    @content(rootType = "dsprcs:MfgOperation",contentType = "dsprcs:ScopeRequirementSpec",operation = content.ContentOperation.DELETE)
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "Delete dsprcs:ScopeRequirementSpec link",
            description = "Delete dsprcs:ScopeRequirementSpec link",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessInstancesRequestBody",
            response = "dsprcs:ScopeRequirementSpec",
            tag = "dsprcs:ScopeRequirementSpec")

    public ENOXJsonObjectBuilder deleteScopeRequirementSpec(@context Context ctx, @rootID String rootID, JsonArray jsonArray) throws Exception {
        // Forwards rootID and the array to deleteScopeRequirementSpec on the _v1 object.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).deleteScopeRequirementSpec(ctx, rootID, jsonArray);
    }

    @content(contentType = "dsprcs:MfgProcessInstance", rootType = "dsprcs:MfgProcess", operation = content.ContentOperation.REPLACE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Replace Process item instances.",
            description = "Replace Process item instance(s) based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.replaceMfgProcessInstanceRequestBody",
            response = "dsprcs:MfgProcessInstance",
            tag = "dsprcs:MfgProcessInstance")
    public static List<String> replaceMfgProcessInstances(@context Context ctx, @rootID String rootId,  @contentID String contentId,  JsonObject mfgProcessJsonObject) throws Exception {
        // Both IDs reach replaceMfgProcessInstances in URI order, rootId then contentId. Both are
        // String, so swapping them would compile but address the wrong pair.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).replaceMfgProcessInstances(ctx, rootId, contentId, mfgProcessJsonObject);
    }


    /**
     * Instance method for the ATTACH operation of the PartialScope extension, with PRIVATE
     * exposition.
     */
    @extension(extensionType = "dsprcs:PartialScope", operation = extension.ExtensionOperation.ATTACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Attach dsprcs:PartialScope link",
            description = "Attach dsprcs:PartialScope link",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.attachAssetContextRequestBody",
            response = "default",
            tag = "dsprcs:PartialScope")

    public ENOXJsonObjectBuilder createPartialScopeLink(@context Context ctx, @rootID String rootId, JsonObject bodyObj) throws Exception {
        // createPartialScopeLink receives rootId and the JSON object; no extension type string is
        // passed.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).createPartialScopeLink(ctx, rootId, bodyObj);

    }

    /**
     * Creates ResourceParameterPlan references, setting operation CREATE explicitly where the
     * MfgProcess and MfgOperation create handlers leave it out.
     */
    @root(rootType = "dsprcs:ResourceParameterPlan", operation = root.RootOperation.CREATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates Resource Parameter Plan Reference.",
            description = "Creates Resource Parameter Plan Reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsprcs:ResourceParameterPlan",
            tag = "dsprcs:ResourceParameterPlan")

    public static List<String> createResourceParameterPlan (@context Context ctx,  JsonObject bodyObject) throws Exception {
        // Follows the same pattern as createMfgProcesses, with dsprcs:ResourceParameterPlan as the
        // type string, but on the _v1 object.
        return dsprcsFactory.getAuthoringInstance_v1(ctx).createResourceParameterPlan(ctx, "dsprcs:ResourceParameterPlan" ,bodyObject);
    }

    /**
     * Creates ResourceParameterPlanInstance content under an MfgOperation root.
     */
    @content(contentType = "dsprcs:ResourceParameterPlanInstance", rootType = "dsprcs:MfgOperation")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Create Resource Parameter Plan Instance to a MfgOperation reference.",
            description = "Create Resource Parameter Plan Instance to a MfgOperation reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createMfgProcessInstancesRequestBody",
            response = "dsprcs:ResourceParameterPlanInstance",
            tag = "dsprcs:ResourceParameterPlanInstance")
    public static List<String> createResourceParameterPlanInstance(
            @context Context context,
            @rootID String rootId,
            JsonObject bodyJSONObject) throws Exception {
        // Three type strings follow rootId: the root type MfgOperation, then
        // ResourceParameterPlan, then the contentType ResourceParameterPlanInstance. As in the
        // instance creates, the middle string is the type whose name the content type extends with
        // Instance.
        return dsprcsFactory.getAuthoringInstance_v1(context).createResourceParameterPlanInstance(context, rootId, "dsprcs:MfgOperation","dsprcs:ResourceParameterPlan", "dsprcs:ResourceParameterPlanInstance", bodyJSONObject);
    }

    /**
     * Creates ResourceParameterRow content under a ResourceParameterPlan root. It is the only
     * handler that also takes the servlet request, a mask and a field set, and the only one that
     * returns a jakarta.ws.rs Response.
     */
    @content(contentType = "dsprcs:ResourceParameterRow", rootType = "dsprcs:ResourceParameterPlan")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Create Resource Parameter Plan Row to a under Resource Parameter Plan.",
            description = "Create Resource Parameter Plan Row to a under Resource Parameter Plan.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsprcs:ResourceParameterRow",
            tag = "dsprcs:ResourceParameterRow")
    public static Response createResourceParameterRow(@context Context context, @servletRequest HttpServletRequest servletRequest, @rootID  String rootId, JsonObject jsobody, @mask String mask, @fields Set<String> fields) throws Exception {
        // Everything, including the two fixed type strings, is forwarded to
        // createResourceParameterRow, whose Response is returned as is. The mask and fields pass
        // through untouched, so any null mask or empty set is left for the delegate to handle.
        return dsprcsFactory.getAuthoringInstance_v1(context).createResourceParameterRow(context, servletRequest, rootId, "dsprcs:ResourceParameterPlan","dsprcs:ResourceParameterRow", jsobody,mask, fields);
    }
}
