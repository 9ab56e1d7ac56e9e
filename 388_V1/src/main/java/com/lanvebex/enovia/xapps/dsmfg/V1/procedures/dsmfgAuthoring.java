/*
 * Exposes authoring operations on manufacturing items, and on the instances and links attached to
 * them, as annotated entry points that each forward their arguments unchanged to an authoring
 * object obtained from dsmfgFactory for the caller's Context. The annotations carry the routing,
 * not the method bodies: @root, @content, @extension or @cobot name the target type and operation,
 * every method carries @csrf, and @openAPIProcedure supplies the published summary, body example
 * and response type. Two factory accessors are used, getAuthoringInstance and
 * getAuthoringInstance_v1, and the one a method picks decides which implementation handles it. No
 * method here validates, transforms or catches anything, so input checks, persistence and every
 * exception come from the delegate. Each method passes the same Context both to obtain the
 * delegate and to the delegated call.
 */
package com.lanvebex.enovia.xapps.dsmfg.V1.procedures;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.cobot;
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
import com.lanvebex.enovia.xapps.dsmfg.interfaces.dsmfgFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import java.util.List;
import java.util.Set;

import matrix.db.Context;

/**
 * The class declares no fields, so each call depends only on its arguments and on whatever the
 * factory returns for that Context. Adding an endpoint means adding another annotated method that
 * forwards in the same way.
 */
public class dsmfgAuthoring {

    /**
     * This procedure enables creation manufacturing items
     * @param context
     * @param inputJSON
     * @return list of created Manufacturing items
     */
    @root(rootType = "dsmfg:MfgItem")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Creates manufacturing items.",
            description = "Creates manufacturing items.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.createMfgItemsRequestBody",
            response = "dsmfg:MfgItem",
            tag = "dsmfg:MfgItem"
    )
    public static List<String> createMfgItems(@context Context context, JsonObject inputJSON) throws Exception {
        // Creates items from one JSON object and returns the delegate's list as it is. The body
        // shape is the one published through the custom bodyExample, and @defaultParam asks for
        // the ALL parameter template.
        return dsmfgFactory.getAuthoringInstance(context).createMfgItems(context, inputJSON);
    }

    /**
     * This procedure enables to delete a manufacturing Item
     * @param context
     * @param rootID Manufacturing Item ID
     * @return Object, default or exception
     */
    @root(rootType = "dsmfg:MfgItem", operation = root.RootOperation.DELETE)
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Delete the Manufacturing Item",
            description = "Delete the Manufacturing Item",
            response = "default",
            tag = "dsmfg:MfgItem"
    )
    public static ENOXJsonObjectBuilder deleteMfgItems(@context Context context, @rootID String rootID) throws Exception {
        // Deletes the single item whose id arrives in the @rootID argument. The DELETE operation
        // on the root annotation routes this method, and the builder returned by the delegate is
        // passed back, published as the default response.
        return dsmfgFactory.getAuthoringInstance(context).deleteMfgItems(context, rootID);
    }

    /**
     * This procedure enables to update manufacturing items
     * @param context
     * @param inputJSON JSON array loaded with input parameters
     * @return list of update manufacturing items
     * @throws Exception
     */
    @root(rootType = "dsmfg:MfgItem", operation = root.RootOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Modifies the Manufacturing Item attributes",
            description = "Modifies the Manufacturing Item attributes",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.updateMfgItemsRequestBody",
            response = "dsmfg:MfgItem",
            tag = "dsmfg:MfgItem"
    )
    public static List<String> updateMfgItems(@context Context context, JsonArray inputJSON) throws Exception {
        // Bulk update takes a JsonArray rather than an object, so several items can be changed in
        // one call. The array is passed through untouched, and the delegate returns the list of
        // updated entries.
        return dsmfgFactory.getAuthoringInstance(context).updateMfgItems(context, inputJSON);
    }

    /**
     * To create Implement relationship between MfgItem or ProcedureMfgItem to an Engineering item
     * @param context the eMatrix Context object
     * @param rootID MfgItem
     * @param input JsonObject
     * @return ENOXJsonObjectBuilder with the result of the operation
     * @throws Exception
     */
    @extension(extensionType = "dsmfg:ScopeEngItem", operation = extension.ExtensionOperation.ATTACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Service to attach a Scope Engineering Item to a Manufacturing Item reference.",
            description = "Service to attach a Scope Engineering Item to a Manufacturing Item reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.attachScopeEngItemRequestBody",
            response = "default",
            tag = "dsmfg:ScopeEngItem"
    )
    public static ENOXJsonObjectBuilder createScopeEngItem(@context Context context, @rootID String rootID, JsonObject input) throws Exception {
        // Forwards to createScopeEngItem on the authoring object. The @rootID value names the
        // manufacturing item that receives the scope link, and the JSON body carries the rest of
        // the request unchanged.
        return dsmfgFactory.getAuthoringInstance(context).createScopeEngItem(context, rootID, input);
    }

    /**
     * To delete an existed Implement relationship between MfgItem or ProcedureMfgItem and an Engineering item
     * @param context
     * @param rootID
     * @param input
     * @throws Exception
     */
    @extension(extensionType = "dsmfg:ScopeEngItem", operation = extension.ExtensionOperation.DETACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Service to detach a Scope Engineering Item from a Manufacturing Item reference.",
            description = "Service to detach a Scope Engineering Item from a Manufacturing Item reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.attachScopeEngItemRequestBody",
            response = "default",
            tag = "dsmfg:ScopeEngItem"
    )
    public static ENOXJsonObjectBuilder detachScopeLinkFromMfgItem(@context Context context, @rootID String rootID, JsonObject input) throws Exception {
        // The public name differs from the delegate's name. This method calls
        // detachScopeFromMfgItem, so search for that name when following the detach logic. Its
        // published body example is the same one used for attach.
        return dsmfgFactory.getAuthoringInstance(context).detachScopeFromMfgItem(context, rootID, input);
    }

    /**
     * To reconnect scope of MfgItems to new scope
     * @param context
     * @param rootID
     * @param input
     * @throws Exception
     */
    @extension(extensionType = "dsmfg:ScopeEngItem", operation = extension.ExtensionOperation.SET, subOperation = "reconnect")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Service to reconnect a Scope Engineering Item from a Manufacturing Item reference.",
            description = "Service to reconnect a Scope Engineering Item from a Manufacturing Item reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.attachScopeEngItemRequestBody",
            response = "default",
            tag = "dsmfg:ScopeEngItem"
    )
    public static ENOXJsonObjectBuilder reconnectScopeEngItem(@context Context context, @rootID String rootID, JsonObject input) throws Exception {
        // Unlike the attach and detach scope methods above, this one goes through
        // getAuthoringInstance_v1 and calls reconnectScopeFromMfgItem, so reconnect behaviour
        // lives in the v1 authoring object. It is routed as a SET extension operation with
        // subOperation reconnect.
        return dsmfgFactory.getAuthoringInstance_v1(context).reconnectScopeFromMfgItem(context, rootID, input);
    }

    /**
     * This procedure enables creation a manufacturing Item instance to an manufacturing Item
     * @param context
     * @param rootID
     * @param input JsonObject
     * @return List of object ids
     * @throws Exception
     */
    @content(contentType = "dsmfg:MfgItemInstance", rootType = "dsmfg:MfgItem")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Create manufacturing Item Instance.",
            description = "Create manufacturing Item Instance to an manufacturing Item.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.createMfgItemInstancesRequestBody",
            response = "dsmfg:MfgItemInstance",
            tag = "dsmfg:MfgItemInstance"
    )
    public static List<String> createMfgInstances(@context Context context, @rootID String rootID, JsonObject input) throws Exception {
        // The type arguments are fixed here and are not read from the request. The root type
        // dsmfg:MfgItem is given twice, followed by dsmfg:MfgItemInstance, so for root id R the
        // delegate receives (context, R, dsmfg:MfgItem, dsmfg:MfgItem, dsmfg:MfgItemInstance,
        // input).
        return dsmfgFactory.getAuthoringInstance(context).createMfgInstances(context, rootID, "dsmfg:MfgItem", "dsmfg:MfgItem", "dsmfg:MfgItemInstance", input);
    }

    /**
     * This procedure allows you to bulk update attributes on mfg item instances
     * @param context the eMatrix Context object
     * @param input JsonArray
     * @return a list of IDs
     * @throws Exception
     */
    @content(
            contentType = "dsmfg:MfgItemInstance",
            rootType = "dsmfg:MfgItem",
            operation =  content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Update mfg item instances.",
            description = "Update mfg item instance(s) based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.updateMfgItemInstancesRequestBody",
            response = "dsmfg:MfgItemInstance",
            tag = "dsmfg:MfgItemInstance"
    )
    public static List<String> updateMfgItemInstances(@context Context context,JsonArray input) throws Exception {
        // No root id is taken, although the route is declared under dsmfg:MfgItem. Only the
        // context and the array reach the delegate, so whatever identifies each instance has to be
        // inside the array elements.
        return dsmfgFactory.getAuthoringInstance(context).updateMfgItemInstances(context, input);
    }

    /**
     * This procedure enables to delete a manufacturing Item Instance from an Engineering Item version
     * @param context
     * @param input multiple Mfg Instance ID
     * @return Object, default or exception
     */
    @cobot(operation="dsmfg:detachMfgItemInstances", authorizeOptions = {"AOM_DELFmiFunctionInstance"})
    @csrf
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Detach manufacturing item instances",
            description = "Detach manufacturing item instances from an Engineering Item version.",
            bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            bodyExample = {"MfgInst ID1", "MfgInst ID2", "MfgInst ID3", "..."},
            response = "default",
            tag = "dsmfg:MfgItemInstance"
    )
    public static ENOXJsonObjectBuilder detachMfgItemInstances(@context Context context, JsonArray input) throws Exception {
        // Exposed as a cobot operation rather than a root-bound route, so no id comes from the
        // route. The body is a plain array of instance ids, as the ARRAY template example shows,
        // and authorizeOptions names AOM_DELFmiFunctionInstance for this operation. Unlike most
        // methods here, it uses the DEFAULT parameter template.
        return dsmfgFactory.getAuthoringInstance(context).detachMfgItemInstances(context, input);
    }

    /**
     * To create a Resulting Engineering Item for a given dsmfgMfgItem
     * @param context the eMatrix Context object
     * @param rootID dsmfg:MfgItem ID
     * @param input JsonObject
     * @return list of IDs of the created items
     * @throws Exception
     */
    @content(contentType = "dsmfg:ResultingEngItem", rootType = "dsmfg:MfgItem")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Create dsmfg:ResultingEngItem between dsmfg:MfgItem and dseng:EngItem.",
            description = "Create dsmfg:ResultingEngItem between dsmfg:MfgItem and dseng:EngItem.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.attachScopeEngItemRequestBody",
            response = "dsmfg:ResultingEngItem",
            tag = "dsmfg:ResultingEngItem"
    )
    public static List<String> createResultingEngItem(@context Context context, @rootID String rootID, JsonObject input) throws   Exception {
        // Creates dsmfg:ResultingEngItem content under the item given by @rootID and returns the
        // delegate's id list. The published body example reuses the one for attaching a scope
        // engineering item.
        return dsmfgFactory.getAuthoringInstance(context).createResultingEngItem(context, rootID, input);
    }

    /**
     * To create Implement relationship between MfgItem  to an Engineering Instance Occurrence
     * @param context the eMatrix Context object
     * @param mfgItemID MfgItem ID
     * @param mfgItemInstanceID MfgItemInstance ID
     * @param input JsonObject
     * @return ENOXJsonObjectBuilder with the result of the operation
     * @throws Exception
     */
    @extension(extensionType = "dsmfg:ImplementedEngOccurrence", operation = extension.ExtensionOperation.ATTACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Attach Implement link between MfgItem Instance and Engineering Instance Occurence.",
            description = "Attach Implement link between MfgItem Instance and Engineering Instance Occurence.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.attachImplementedEngOccurrenceRequestBody",
            response = "default",
            tag = "dsmfg:ImplementedEngOccurrence"
    )
    public static ENOXJsonObjectBuilder createImplementedEngOccurrence(@context Context context, @rootID String mfgItemID, @contentID String mfgItemInstanceID, JsonObject input) throws Exception {
        // Takes two ids, the manufacturing item from @rootID and its instance from @contentID, and
        // forwards them in that order to attachImplementedEngOccurrence. Both are plain strings,
        // so swapping the two annotations would put each id into the other's slot without any type
        // error.
        return dsmfgFactory.getAuthoringInstance(context).attachImplementedEngOccurrence(context, mfgItemID, mfgItemInstanceID, input);
    }

    /**
     * To detach Implement link between manufacturing item instances to engineering instance occurrence
     * @param context
     * @param mfgItemID
     * @param mfgItemInstanceID
     * @param input
     * @throws Exception
     */
    @extension(extensionType = "dsmfg:ImplementedEngOccurrence", operation = extension.ExtensionOperation.DETACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Detach Implement link between MfgItem Instance and Engineering Instance Occurence.",
            description = "Detach Implement link between MfgItem Instance and Engineering Instance Occurence.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.detachImplementedEngOccurrenceRequestBody",
            response = "default",
            tag = "dsmfg:ImplementedEngOccurrence"
    )
    public static ENOXJsonObjectBuilder detachImplementedEngOccurrence(@context Context context, @rootID String mfgItemID, @contentID String mfgItemInstanceID, JsonObject input) throws Exception {
        // Mirrors the attach call above with the same argument order (item id, then instance id,
        // then body) and forwards to detachImplementedEngOccurrence.
        return dsmfgFactory.getAuthoringInstance(context).detachImplementedEngOccurrence(context, mfgItemID, mfgItemInstanceID, input);
    }

    /**
     * To create filtering criteria on an AssignedEngInstanceOccurrence of MfgItem
     * @param context the eMatrix Context object
     * @param mfgItemID MfgItem ID
     * @param input JsonObject
     * @return ENOXJsonObjectBuilder with the result of the operation
     * @throws Exception
     */
    @extension(extensionType = "dsmfg:AssignmentFilter", operation = extension.ExtensionOperation.ATTACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Attach Assignment Filter between MfgItem Item  and List of Engineering Instance Occurence.",
            description = "Attach Assignment Filter between MfgItem Item  and List of Engineering Instance Occurence.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.attachAssignmentFilterRequestBody",
            response = "default",
            tag = "dsmfg:AssignmentFilter"
    )
    public static ENOXJsonObjectBuilder createAssignmentFilter(@context Context context, @rootID String mfgItemID, JsonObject input) throws Exception {
        // The public name createAssignmentFilter maps to attachAssignmentFilter on the delegate.
        // Only the item id and the body are passed, so the occurrences the filter covers have to
        // be described in the JSON.
        return dsmfgFactory.getAuthoringInstance(context).attachAssignmentFilter(context, mfgItemID, input);
    }

    /**
     * To remove filtering criteria on an AssignedEngInstanceOccurrence of MfgItem
     * @param context
     * @param mfgItemID
     * @param input
     * @throws Exception
     */
    @extension(extensionType = "dsmfg:AssignmentFilter", operation = extension.ExtensionOperation.DETACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Detach Assignment Filter between MfgItem Item  and List of Engineering Instance Occurence.",
            description = "Detach Assignment Filter between MfgItem Item  and List of Engineering Instance Occurence.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.detachAssignmentFilterRequestBody",
            response = "default",
            tag = "dsmfg:AssignmentFilter"
    )
    public static ENOXJsonObjectBuilder deleteAssignmentFilter(@context Context context, @rootID String mfgItemID, JsonObject input) throws Exception {
        // Routed as the DETACH extension of dsmfg:AssignmentFilter and forwarded to
        // detachAssignmentFilter. The public name says delete while the delegate's name says
        // detach.
        return dsmfgFactory.getAuthoringInstance(context).detachAssignmentFilter(context, mfgItemID, input);
    }

    @extension(extensionType = "dsmfg:PartialScopeEngItem", operation = extension.ExtensionOperation.ATTACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Attach Partial scope link between DELFmiFunctionReference and VPMReference.",
            description = "Attach Partial scope link between DELFmiFunctionReference and VPMReference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.attachPartialScopeEngItemRequestBody",
            response = "default",
            tag = "dsmfg:PartialScopeEngItem"
    )
    public static ENOXJsonObjectBuilder createPartialScopeEngItem(@context Context context, @rootID String delFmiFunctionID, JsonObject input) throws Exception {
        // The parameter name delFmiFunctionID is only a local label. What the delegate receives is
        // the route's root id, followed by the body as it arrived.
        return dsmfgFactory.getAuthoringInstance(context).createPartialScopeEngItem(context, delFmiFunctionID, input);
    }

    /**
     * Detaches a partial scope link by forwarding to detachPartialScopeFromMfgItem. Its published
     * body example is the same one used for the attach route above.
     */
    @extension(extensionType = "dsmfg:PartialScopeEngItem", operation = extension.ExtensionOperation.DETACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Detach Partial scope link between DELFmiFunctionReference and VPMReference.",
            description = "Detach Partial scope link between DELFmiFunctionReference and VPMReference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.attachPartialScopeEngItemRequestBody",
            response = "default",
            tag = "dsmfg:ScopeEngItem"
    )
    public static ENOXJsonObjectBuilder detachPartialScopeLinkFromMfgItem(@context Context context, @rootID String partialScopeRefID, JsonObject input) throws Exception {
        // Here the root id arrives as partialScopeRefID, while the attach route names the same
        // slot delFmiFunctionID. In both cases it is simply the @rootID value passed through.
        return dsmfgFactory.getAuthoringInstance(context).detachPartialScopeFromMfgItem(context, partialScopeRefID, input);
    }

    /**
     * This procedure invoked to modify ResultingEngItem attributes
     * @param context
     * @param inputArray
     * @return String of List of modified dsmfg:ResultingEngItem
     * @throws Exception
     */
    @content(contentType = "dsmfg:ResultingEngItem", rootType = "dsmfg:MfgItem", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Modify ResultingEngItem attributes",
            description = "Modify ResultingEngItem attributes",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.updateResultingEngItemRequestBody",
            response = "dsmfg:ResultingEngItem",
            tag = "dsmfg:ResultingEngItem"
    )
    public static List<String> updateResultingEngItem(@context Context context,JsonArray inputArray) throws Exception {
        // Bulk update of resulting engineering items sends the whole array to
        // updateResultingEngItem and returns the delegate's list as it is. There is no root id
        // argument, although the route is declared under dsmfg:MfgItem.
        return dsmfgFactory.getAuthoringInstance(context).updateResultingEngItem(context,inputArray);
    }

    /**
     * This procedure invoked to delete ResultingEngItem links from a dsmfg:MfgItem
     * @param context
     * @param objectId dsmfg:MfgItem ID
     * @param inputArray
     * @throws Exception
     */
    @content(
            contentType = "dsmfg:ResultingEngItem",
            rootType = "dsmfg:MfgItem",
            operation = content.ContentOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Delete Resulting Engineering Item from an dsMfgItem",
            description = "Delete Resulting Engineering Item from an dsMfgItem",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.updateMfgItemInstances",
            response = "default",
            tag = "dsmfg:ResultingEngItem"
    )
    public ENOXJsonObjectBuilder deleteResultingEngItem(@context Context context, @rootID String objectId, JsonArray inputArray) throws Exception {
        // Removes resulting engineering item content from the item given by @rootID. The id and
        // the array are passed together to deleteResultingEngItem, which decides how each array
        // element is handled.
        return dsmfgFactory.getAuthoringInstance(context).deleteResultingEngItem(context, objectId, inputArray);
    }

    /******* V1 procedures *******/
    @content(
            contentType = "dsmfg:MfgResponsibility",
            rootType = "dsmfg:MfgItem"
    )
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "",
            description = "",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.attachScopeEngItemRequestBody",
            response = "dsmfg:MfgResponsibility",
            tag = "dsmfg:MfgResponsibility"
    )
    public static Object createMfgResponsibility(@context Context context, @servletRequest HttpServletRequest request, @rootID String objectId, JsonObject jsonObject, @mask String mask, @fields Set<String> fields) throws Exception {
        // Shares createItems with createOrigin, createSubstitute and createAlternate. The target
        // is packed into a three-element array of root type, root id and content type, so for root
        // id R this builds {dsmfg:MfgItem, R, dsmfg:MfgResponsibility}. The servlet request, mask
        // and requested fields are also passed through, and the result is returned as a plain
        // Object.
        return dsmfgFactory.getAuthoringInstance_v1(context).createItems(context, request, jsonObject, mask, fields, new String[]{"dsmfg:MfgItem", objectId, "dsmfg:MfgResponsibility"});
    }

    /**
     * Bulk update for dsmfg:MfgResponsibility content through the v1 authoring object. Like the
     * create route above, it is published with PROTECTED visibility.
     */
    @content(
            contentType = "dsmfg:MfgResponsibility",
            rootType = "dsmfg:MfgItem",
            operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "Modify dsmfg:MfgResponsibility link attributes",
            description = "Modify dsmfg:MfgResponsibility link attributes",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.updateMfgItemInstances",
            response = "dsmfg:MfgResponsibility",
            tag = "dsmfg:MfgResponsibility"
    )
    public static List<String> updateMfgResponsibilityRef(@context Context context, @rootID String mfgItemID, JsonArray jsonArray) throws Exception {
        // The root type dsmfg:MfgItem is passed as a literal before the item id, so the delegate
        // is told which kind of root the responsibility links hang from. The array is forwarded
        // untouched.
        return dsmfgFactory.getAuthoringInstance_v1(context).updateMfgResponsibilityRef(context, "dsmfg:MfgItem", mfgItemID, jsonArray);
    }

    /**
     * Deletes dsmfg:MfgResponsibility content under a manufacturing item through the v1 authoring
     * object, with PROTECTED visibility like the create and update routes.
     */
    @content(
            contentType = "dsmfg:MfgResponsibility",
            rootType = "dsmfg:MfgItem",
            operation = content.ContentOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "Delete dsmfg:MfgResponsibility link",
            description = "Delete dsmfg:MfgResponsibility link",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.updateMfgItemInstances",
            response = "default",
            tag = "dsmfg:MfgResponsibility"
    )
    public ENOXJsonObjectBuilder deleteMfgResponsibilityRef(@context Context context, @rootID String objectId, JsonArray jsonArray) throws Exception {
        // Only the root id and the array are passed here. Unlike the update call,
        // deleteMfgResponsibilityRef receives no root type string.
        return dsmfgFactory.getAuthoringInstance_v1(context).deleteMfgResponsibilityRef(context, objectId, jsonArray);
    }

    /**
     * Creates dsmfg:AssignedRequirement content under a manufacturing item through the v1
     * authoring object. The summary and description in the published metadata are left empty.
     */
    @content(
            contentType = "dsmfg:AssignedRequirement",
            rootType = "dsmfg:MfgItem"
    )
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "",
            description = "",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.createAssignedRequirementRequestBody",
            response = "dsmfg:AssignedRequirement",
            tag = "dsmfg:AssignedRequirement"
    )
    public static List<String> createAssignedRequirement(@context Context context, @rootID String mfgItemID, JsonObject jsonObject) throws Exception {
        // As with the other v1 create-by-type calls, the literal root type dsmfg:MfgItem comes
        // before the item id, followed by the body object. The delegate's id list is returned
        // unchanged.
        return dsmfgFactory.getAuthoringInstance_v1(context).createAssignedRequirement(context, "dsmfg:MfgItem", mfgItemID, jsonObject);
    }

    /**
     * Creates dsmfg:ScopeRequirementSpec content under a manufacturing item, in the same shape as
     * createAssignedRequirement: route id plus one JSON object.
     */
    @content(
            contentType = "dsmfg:ScopeRequirementSpec",
            rootType = "dsmfg:MfgItem"
    )
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "",
            description = "",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.createScopeRequirementSpecRequestBody",
            response = "dsmfg:ScopeRequirementSpec",
            tag = "dsmfg:ScopeRequirementSpec"
    )
    public static List<String> createScopeRequirementSpec(@context Context context, @rootID String mfgItemID, JsonObject jsonObject) throws Exception {
        // Forwards to createScopeRequirementSpec with the literal root type, the item id and the
        // body, and returns the delegate's list as it is.
        return dsmfgFactory.getAuthoringInstance_v1(context).createScopeRequirementSpec(context, "dsmfg:MfgItem", mfgItemID, jsonObject);
    }

    @content(
            rootType = "dsmfg:MfgItem",
            contentType = "dsmfg:AssignedRequirement",
            operation = content.ContentOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Delete dsmfg:AssignedRequirement",
            description = "Delete dsmfg:AssignedRequirement",
            bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            bodyExample = {"PID1", "PID2", "PID3", "..."},
            response = "default",
            tag = "dsmfg:AssignedRequirement"
    )
    public ENOXJsonObjectBuilder deleteAssignedRequirement(@context Context context, @rootID String mfgItemID, JsonArray jsonArray) throws Exception {
        // Passes only the item id and the id array to deleteAssignedRequirement. An empty array is
        // forwarded as it is, and the delegate decides what that means.
        return dsmfgFactory.getAuthoringInstance_v1(context).deleteAssignedRequirement(context, mfgItemID, jsonArray);
    }

    /**
     * Deletes scope requirement specs and takes the same array-of-ids body as the assigned
     * requirement delete above.
     */
    @content(
            rootType = "dsmfg:MfgItem",
            contentType = "dsmfg:ScopeRequirementSpec",
            operation = content.ContentOperation.DELETE
    )
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Delete dsmfg:ScopeRequirementSpec",
            description = "Delete dsmfg:ScopeRequirementSpec",
            bodyTemplate = openAPIProcedure.BodyTemplate.ARRAY,
            bodyExample = {"PID1", "PID2", "PID3", "..."},
            response = "default",
            tag = "dsmfg:ScopeRequirementSpec"
    )
    public ENOXJsonObjectBuilder deleteScopeRequirementSpec(@context Context context, @rootID String mfgItemID, JsonArray jsonArray) throws Exception {
        // Forwards the item id and the id array to deleteScopeRequirementSpec on the v1 authoring
        // object, with no root type literal, matching the assigned requirement delete.
        return dsmfgFactory.getAuthoringInstance_v1(context).deleteScopeRequirementSpec(context, mfgItemID, jsonArray);
    }

    @extension(extensionType = "dsmfg:Dependency", operation = extension.ExtensionOperation.ATTACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Service to attach dependency constraint to specified Manufacturing Item instance.",
            description = "Service to attach dependency constraint to specified Manufacturing Item instance.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.attachDependencyRequestBody",
            response = "default",
            tag = "dsmfg:Dependency"
    )
    public static ENOXJsonObjectBuilder createDependency(@context Context context, @rootID String mfgItemInstanceID, @contentID String mfgItemDepInstanceID, JsonObject jsonObject) throws Exception {
        // The argument order is root instance, then content instance, then body. Both ids are
        // strings, so swapping the annotations would swap which id lands in which slot of
        // createDependency without any type error.
        return dsmfgFactory.getAuthoringInstance_v1(context).createDependency(context, mfgItemInstanceID, mfgItemDepInstanceID, jsonObject);
    }

    /**
     * Detaches a dependency using the same pair of ids as the attach route, with the root instance
     * first and the content instance second.
     */
    @extension(extensionType = "dsmfg:Dependency", operation = extension.ExtensionOperation.DETACH)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Service to detach Dependency constraint from an specified Manufacturing Item instance.",
            description = "Service to detach Dependency constraint from an specified Manufacturing Item instance.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.detachDependencyRequestBody",
            response = "default",
            tag = "dsmfg:Dependency"
    )
    public static ENOXJsonObjectBuilder deleteDependency(@context Context context, @rootID String mfgItemInstanceID, @contentID String mfgItemDepInstanceID, JsonObject jsonObject) throws Exception {
        // Forwards to deleteDependency on the v1 authoring object, passing the ids in the same
        // order as createDependency.
        return dsmfgFactory.getAuthoringInstance_v1(context).deleteDependency(context, mfgItemInstanceID, mfgItemDepInstanceID, jsonObject);
    }

    /**
     * To reconnect scope & resulting product  to Mfg Items
     * @param context
     * @param input
     * @throws Exception
     */
    @cobot(operation="dsmfg:reconnect", authorizeOptions = {"AOM_DELFmiFunctionReference"})
    @csrf
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Service to reconnect scope & resulting Engineering Item to a Manufacturing Item reference.",
            description = "Service to reconnect scope & resulting Engineering Item to a Manufacturing Item reference. Reconnect Scope & resulting product  is only supported to Provide Manufacturing Item type only.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.attachScopeEngItemRequestBody",
            response = "default",
            tag = "dsmfg:MfgItem"
    )
    public static ENOXJsonObjectBuilder reconnectBulkMfgItems(@context Context context, JsonObject input) throws Exception {
        // Bulk reconnect works from the body alone, with no route id, so every item to reconnect
        // has to be named inside the JSON. It is exposed as the cobot operation dsmfg:reconnect,
        // uses the DEFAULT parameter template, and calls reconnectScopeForBulkMfgItems on the v1
        // authoring object.
        return dsmfgFactory.getAuthoringInstance_v1(context).reconnectScopeForBulkMfgItems(context,  input);
    }

    /**
     * This procedure allows you to replace manufacturing item instances
     * @param context
     * @param mfgID MfgItem ID
     * @param mfgItemInstanceId MfgItemInstance ID
     * @param jsonObject
     * @throws Exception
     */
    @content(contentType = "dsmfg:MfgItemInstance", rootType = "dsmfg:MfgItem",
            operation =  content.ContentOperation.REPLACE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Replace mfg item instances.",
            description = "Replace mfg item instance(s) based on URI called",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.updateMfgItemInstancesRequestBody",
            response = "dsmfg:MfgItemInstance",
            tag = "dsmfg:MfgItemInstance"
    )
    public static List<String> replaceMfgItemInstances(@context Context context, @rootID String mfgID, @contentID String mfgItemInstanceId, JsonObject jsonObject) throws Exception {
        // Replaces one instance. The item id from @rootID and the instance id from @contentID are
        // forwarded in that order together with the body, and the delegate's id list is returned.
        // This goes through the non-v1 authoring object.
        return dsmfgFactory.getAuthoringInstance(context).replaceMfgItemInstances(context, mfgID, mfgItemInstanceId, jsonObject);
    }

    /**
     * Creates dsmfg:Origin content under a manufacturing item through the shared createItems path
     * of the v1 authoring object.
     */
    @content(
            contentType = "dsmfg:Origin",
            rootType = "dsmfg:MfgItem"
    )
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "",
            description = "",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.createOriginRequestBody",
            response = "dsmfg:Origin",
            tag = "dsmfg:Origin"
    )
    public static Object createOrigin(@context Context context, @servletRequest HttpServletRequest request, @rootID String id, JsonObject jsonObject, @mask String mask, @fields Set<String> returnedAttributes) throws Exception {

        // For root id R this builds {dsmfg:MfgItem, R, dsmfg:Origin}. The returnedAttributes set
        // reaches createItems in the same position as the fields set does in
        // createMfgResponsibility.
        return dsmfgFactory.getAuthoringInstance_v1(context).createItems(context, request, jsonObject, mask, returnedAttributes, new String[]{"dsmfg:MfgItem", id, "dsmfg:Origin"});
    }

    /**
     * Creates dsmfg:Substitute content under a manufacturing item, again through the shared
     * createItems path.
     */
    @content(
            contentType = "dsmfg:Substitute",
            rootType = "dsmfg:MfgItem"
    )
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "",
            description = "",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.createSubstituteRequestBody",
            response = "dsmfg:Substitute",
            tag = "dsmfg:Substitute"
    )
    public static Object createSubstitute(@context Context context, @servletRequest HttpServletRequest request, @rootID String id, JsonObject jsonObject, @mask String mask, @fields Set<String> returnedAttributes) throws Exception {

        // Only the last element of the target array differs from createOrigin: dsmfg:Substitute
        // instead of dsmfg:Origin. That element is how createItems is told what to create.
        return dsmfgFactory.getAuthoringInstance_v1(context).createItems(context, request, jsonObject, mask, returnedAttributes, new String[]{"dsmfg:MfgItem", id, "dsmfg:Substitute"});
    }

    /**
     * Creates dsmfg:Alternate content. This create route is published with PROTECTED visibility,
     * while the delete route below is PUBLIC.
     */
    @content(
            contentType = "dsmfg:Alternate",
            rootType = "dsmfg:MfgItem"
    )
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PROTECTED,
            summary = "",
            description = "",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsmfg.implementations.dsmfgOpenAPIImpl.createAlternateRequestBody",
            response = "dsmfg:Alternate",
            tag = "dsmfg:Alternate"
    )
    public static Object createAlternate(@context Context context, @servletRequest HttpServletRequest request, @rootID String id, JsonObject jsonObject, @mask String mask, @fields Set<String> returnedAttributes) throws Exception {
        // Builds {dsmfg:MfgItem, id, dsmfg:Alternate} for createItems on the v1 authoring object,
        // whereas the matching delete goes through the other factory accessor.
        return dsmfgFactory.getAuthoringInstance_v1(context).createItems(context, request, jsonObject, mask, returnedAttributes, new String[]{"dsmfg:MfgItem", id, "dsmfg:Alternate"});
    }

    /**
     * To delete Alternate relationship between source & target manufacturing item
     * @param context
     * @param mfgItemID
     * @param alternateInputArray
     * @throws Exception
     */
    @content(contentType = "dsmfg:Alternate", rootType = "dsmfg:MfgItem",

            operation =content.ContentOperation.DELETE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PUBLIC,
            summary = "Deletes dsmfg:Alternate item.",
            description = "Deletes dsmfg:Alternate item.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createAlternate",
            response = "dsmfg:Alternate",
            tag="dsmfg:Alternate"
    )
    public static ENOXJsonObjectBuilder deleteAlternate(@context Context context, @rootID String mfgItemID, JsonArray alternateInputArray)
            throws Exception {
        // Uses the generic deleteItems on the non-v1 authoring object, passing root type, root id,
        // content type and the input array in that order. For root R the call is (context,
        // dsmfg:MfgItem, R, dsmfg:Alternate, array).
        return dsmfgFactory.getAuthoringInstance(context).deleteItems( context,"dsmfg:MfgItem",mfgItemID,"dsmfg:Alternate", alternateInputArray);
    }
}
