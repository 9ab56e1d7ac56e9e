/*
 * Exposes work-instruction authoring as static procedures that hold no logic of their own: each
 * one asks dsprcsFactory for an authoring object built from the caller's Context, passes it that
 * same Context and the request body, and returns whatever list of strings comes back. The
 * procedures fall into five groups: creating reference objects, creating rows under a plan or
 * checklist, creating instances under a manufacturing operation, bulk-updating those instances,
 * and linking a primary capable resource to a reference. Type names and mask names are fixed
 * string literals in each call and must stay in step with the annotations above each method. No
 * state is shared between calls, and no call depends on another having run first.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.procedures;

import com.lanvebex.enovia.xapps.annotations.content;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.csrf;
import com.lanvebex.enovia.xapps.annotations.defaultParam;
import com.lanvebex.enovia.xapps.annotations.root;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.dsprcs.interfaces.dsprcsFactory;
import com.lanvebex.enovia.xapps.openapi.annotations.openAPIProcedure;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.List;

import matrix.db.Context;

/**
 * Holds only static methods and no fields, so callers never need an instance. Every method follows
 * the same two steps: fetch an implementation from the factory, then forward the arguments to it.
 * Nothing is caught, so any exception from the factory or the delegate reaches the caller
 * unchanged.
 */
public class dsprcsWkiAuthoring {

    /**
     * Create WKI Alert
     */
    @root(rootType = "dsprcs:Alert")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates WKI Alert Reference.",
            description = "Creates Work Instruction Alert Reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsprcs:Alert",
            tag = "dsprcs:Alert"
    )
    public static List<String> createWkiAlert(@context Context context, JsonObject object) throws Exception {
        // The literal "dsprcs:Alert" matches the rootType in @root and the response type in
        // @openAPIProcedure; if one of these is renamed and the others are not, the declared type
        // and the type the implementation creates drift apart. The returned list is passed
        // straight through from the delegate, without copying or filtering.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .createWkiAlert(context, object, "dsprcs:Alert");
    }

    /**
     * Create WKI SignOff
     */
    @root(rootType = "dsprcs:SignOff")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates WKI SignOff Reference.",
            description = "Creates Work Instruction SignOff Reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsprcs:SignOff",
            tag = "dsprcs:SignOff"
    )
    public static List<String> createWkiSignOff(@context Context context, JsonObject object) throws Exception {
        // Follows the same pattern as the alert creator, but calls the SignOff-specific delegate
        // method. Its "dsprcs:SignOff" argument repeats the @root rootType, so both must change
        // together. The JsonObject body is forwarded untouched, so the delegate does all parsing
        // and validation.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .createWkiSignOff(context, object, "dsprcs:SignOff");
    }

    /**
     * Create WKI Instruction
     */
    @root(rootType = "dsprcs:Instruction")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates WKI Instruction Reference.",
            description = "Creates Work Instruction Instruction Reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsprcs:Instruction",
            tag = "dsprcs:Instruction"
    )
    public static List<String> createWkiInstruction(@context Context context, JsonObject object) throws Exception {
        // Each call fetches a new authoring object from the factory with the current Context and
        // uses it for one delegate call only. The type argument "dsprcs:Instruction" must stay
        // equal to the @root rootType, because the delegate receives it as a plain string and has
        // no other way to learn the type.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .createWkiInstruction(context, object, "dsprcs:Instruction");
    }
    /**
     * Create WKI Data Collect Plan
     */
    @root(rootType = "dsprcs:DataCollectPlan")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates WKI DataCollectPlan Reference.",
            description = "Creates Work Instruction DataCollectPlan Reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsprcs:DataCollectPlan",
            tag = "dsprcs:DataCollectPlan"
    )
    public static List<String> createWkiDataCollectPlan(@context Context context, JsonObject object) throws Exception {
        // Creates plan references that the row and instance procedures further down refer to by
        // type name: "dsprcs:DataCollectPlan" reappears as the rootType of createWkiDataCollectRow
        // and as the reference type in createWkiDataCollectPlanInstances. Renaming it here means
        // updating those places as well.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .createWkiDataCollectPlan(context, object, "dsprcs:DataCollectPlan");
    }

    /**
     * Create WKI CheckList
     */
    @root(rootType = "dsprcs:CheckList")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates WKI CheckList Reference.",
            description = "Creates Work Instruction CheckList Reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsprcs:CheckList",
            tag = "dsprcs:CheckList"
    )
    public static List<String> createWkiCheckList(@context Context context, JsonObject object) throws Exception {
        // Forwards to createWkiCheckList with "dsprcs:CheckList", the same name that
        // createWkiCheckListRow declares as its rootType. The body object is passed as received,
        // and the list of strings from the delegate becomes the procedure's result without change.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .createWkiCheckList(context, object, "dsprcs:CheckList");
    }

    /**
     * Create WKI DataCollect
     */
    @root(rootType = "dsprcs:DataCollect")
    @defaultParam(defaultParam.ParamTemplate.DEFAULT)
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates WKI Data Collect Reference.",
            description = "Creates Work Instruction Data Collect Reference.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsprcs:DataCollect",
            tag = "dsprcs:DataCollect"
    )
    public static List<String> createWkiDataCollect(@context Context context, JsonObject object) throws Exception {
        // Same shape as the other reference creators. The type string "dsprcs:DataCollect" is also
        // the reference type used by createWkiDataCollectInstances and the root type used by
        // createDataCollectPrimaryCapableResource, so the three must agree.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .createWkiDataCollect(context, object, "dsprcs:DataCollect");
    }

     /**
     * Create WKI Datacollect Row
     */
    @content(contentType = "dsprcs:DataCollectRow", rootType = "dsprcs:DataCollectPlan")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates WKI dsprcs:DataCollectRow.",
            description = "Creates Work Instruction dsprcs:DataCollectRow.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsprcs:DataCollectRow",
            tag = "dsprcs:DataCollectRow"
    )
    public static List<String> createWkiDataCollectRow(@context Context context, @rootID String rootId, JsonObject object) throws Exception {
        // Unlike the reference creators, this procedure takes a rootId, which is marked @rootID
        // and is passed as the second argument ahead of the body. The argument order for
        // createWkiDataCollectRow is context, rootId, body, then type, so swapping rootId and the
        // body would not compile, but passing the wrong string as the type would. The literal
        // "dsprcs:DataCollectRow" matches contentType in @content.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .createWkiDataCollectRow(context, rootId, object, "dsprcs:DataCollectRow");
    }
    /**
     * Create WKI CheckList Row
     */
    @content(contentType = "dsprcs:DataCollectRow", rootType = "dsprcs:CheckList")
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @csrf
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates WKI dsprcs:DataCollectRow.",
            description = "Creates Work Instruction dsprcs:DataCollectRow.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CREATE_ITEMS,
            response = "dsprcs:DataCollectRow",
            tag = "dsprcs:DataCollectRow"
    )
    public static List<String> createWkiCheckListRow(@context Context context, @rootID String rootId, JsonObject object) throws Exception {
        // Reuses createWkiDataCollectRow with the same "dsprcs:DataCollectRow" type as the plan
        // row procedure above. The only differences between the two procedures are the rootType in
        // @content ("dsprcs:CheckList" here) and the method name, so a row under a checklist and a
        // row under a plan reach the delegate through identical arguments apart from rootId.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .createWkiDataCollectRow(context, rootId, object, "dsprcs:DataCollectRow");
    }

    /**
     * Create WKI InstructionInstance
     */
    @content(contentType = "dsprcs:InstructionInstance", rootType = "dsprcs:MfgOperation")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates WKI Instruction Instance.",
            description = "Creates Work Instruction Instruction instance.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createWKIInstancesRequestBody",
            response = "dsprcs:InstructionInstance",
            tag = "dsprcs:InstructionInstance"
    )
    public static List<String> createWkiInstructionInstances(@context Context context, @rootID String rootId, JsonObject object) throws Exception {
        // All instance creators share one delegate, createWkiInstances, and differ only in the
        // strings they pass. The order is: context, rootId, the parent type "dsprcs:MfgOperation"
        // (matching rootType in @content), the reference type being instantiated, the instance
        // type (matching contentType), the mask name, and the body. For example, here
        // "dsprcs:Instruction" is the reference and "dsprcs:InstructionInstance" the instance. The
        // mask name is the instance type with "Mask.Details" appended.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .createWkiInstances(context,
                        rootId,
                        "dsprcs:MfgOperation",
                        "dsprcs:Instruction",
                        "dsprcs:InstructionInstance",
                        "dsprcs:InstructionInstanceMask.Details",
                        object);
    }

    /**
     * Create WKI AlertInstance
     */
    @content(contentType = "dsprcs:AlertInstance", rootType = "dsprcs:MfgOperation")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates WKI Alert Instance.",
            description = "Creates Work Instruction Alert instance.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createWKIInstancesRequestBody",
            response = "dsprcs:AlertInstance",
            tag = "dsprcs:AlertInstance"
    )
    public static List<String> createWkiAlertInstances(@context Context context, @rootID String rootId, JsonObject object) throws Exception {
        // Same seven-argument call as the instruction instance creator, with "dsprcs:Alert" as the
        // reference type, "dsprcs:AlertInstance" as the instance type and
        // "dsprcs:AlertInstanceMask.Details" as the mask. Keeping the instance type equal to the
        // @content contentType and the parent type equal to its rootType keeps the route and the
        // delegate consistent.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .createWkiInstances(context,
                        rootId,
                        "dsprcs:MfgOperation",
                        "dsprcs:Alert",
                        "dsprcs:AlertInstance",
                        "dsprcs:AlertInstanceMask.Details",
                        object);
    }

    /**
     * Create WKI SignOffInstance
     */
    @content(contentType = "dsprcs:SignOffInstance", rootType = "dsprcs:MfgOperation")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates WKI SignOff Instance.",
            description = "Creates Work Instruction SignOff instance.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createWKIInstancesRequestBody",
            response = "dsprcs:SignOffInstance",
            tag = "dsprcs:SignOffInstance"
    )
    public static List<String> createWkiSignOffInstances(@context Context context, @rootID String rootId, JsonObject object) throws Exception {
        // Passes "dsprcs:SignOff" as the reference and "dsprcs:SignOffInstance" as the instance,
        // so the SignOff references created by createWkiSignOff are the ones being instantiated
        // under an operation. The mask string follows the same instance-name-plus-"Mask.Details"
        // naming as the other instance creators.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .createWkiInstances(context,
                        rootId,
                        "dsprcs:MfgOperation",
                        "dsprcs:SignOff",
                        "dsprcs:SignOffInstance",
                        "dsprcs:SignOffInstanceMask.Details",
                        object);
    }

    /**
     * Create WKI DataCollectInstance
     */
    @content(contentType = "dsprcs:DataCollectInstance", rootType = "dsprcs:MfgOperation")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates WKI DataCollect Instance.",
            description = "Creates Work Instruction DataCollect instance.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createWKIInstancesRequestBody",
            response = "dsprcs:DataCollectInstance",
            tag = "dsprcs:DataCollectInstance"
    )
    public static List<String> createWkiDataCollectInstances(@context Context context, @rootID String rootId, JsonObject object) throws Exception {
        // Swapping the fourth and fifth string arguments would still compile, since both are
        // Strings, but it would hand the delegate the instance type where the reference type
        // belongs. Here "dsprcs:DataCollect" is the reference and "dsprcs:DataCollectInstance" the
        // instance, in that order.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .createWkiInstances(context,
                        rootId,
                        "dsprcs:MfgOperation",
                        "dsprcs:DataCollect",
                        "dsprcs:DataCollectInstance",
                        "dsprcs:DataCollectInstanceMask.Details",
                        object);
    }
    /**
     * Create WKI DataCollectPlanInstance
     */
    @content(contentType = "dsprcs:DataCollectPlanInstance", rootType = "dsprcs:MfgOperation")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates WKI DataCollectPlan Instance.",
            description = "Creates Work Instruction DataColllectPlan instance.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createWKIInstancesRequestBody",
            response = "dsprcs:DataCollectPlanInstance",
            tag = "dsprcs:DataCollectPlanInstance"
    )
    public static List<String> createWkiDataCollectPlanInstances(@context Context context, @rootID String rootId, JsonObject object) throws Exception {
        // Uses "dsprcs:DataCollectPlan" as the reference type, tying this procedure to plans made
        // by createWkiDataCollectPlan. The parent type stays "dsprcs:MfgOperation", the same
        // parent as every other instance creator in the class.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .createWkiInstances(context,
                        rootId,
                        "dsprcs:MfgOperation",
                        "dsprcs:DataCollectPlan",
                        "dsprcs:DataCollectPlanInstance",
                        "dsprcs:DataCollectPlanInstanceMask.Details",
                        object);
    }

    /**
     * Update WKI InstructionInstance
     */
    @content(contentType = "dsprcs:InstructionInstance", rootType = "dsprcs:MfgOperation", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Update WKI Instruction Instance.",
            description = "Update Work Instruction Instruction instance.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessInstancesRequestBody",
            response = "dsprcs:InstructionInstance",
            tag = "dsprcs:InstructionInstance"
    )
    public static List<String> updateWkiInstructionInstances(@context Context context, JsonArray array) throws Exception {
        // Bulk update takes a JsonArray instead of a JsonObject and has no rootId parameter, even
        // though @content still names "dsprcs:MfgOperation" as rootType. Only the instance type
        // and mask are passed, not the parent or reference type, so updateWkiInstances gets three
        // strings fewer than createWkiInstances. The mask here must match the one used when the
        // instance was created.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .updateWkiInstances(context,
                        "dsprcs:InstructionInstance",
                        "dsprcs:InstructionInstanceMask.Details",
                        array);
    }

    /**
     * Update WKI AlertInstance
     */
    @content(contentType = "dsprcs:AlertInstance", rootType = "dsprcs:MfgOperation", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Update WKI Alert Instance.",
            description = "Update Work Instruction Alert instance.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessInstancesRequestBody",
            response = "dsprcs:AlertInstance",
            tag = "dsprcs:AlertInstance"
    )
    public static List<String> updateWkiAlertInstances(@context Context context, JsonArray array) throws Exception {
        // Follows the same update pattern, with "dsprcs:AlertInstance" and
        // "dsprcs:AlertInstanceMask.Details". The array is forwarded without being read or checked
        // here, so what happens on an empty or duplicated array is decided entirely by the
        // delegate.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .updateWkiInstances(context,
                        "dsprcs:AlertInstance",
                        "dsprcs:AlertInstanceMask.Details",
                        array);
    }

    /**
     * Update WKI SignOffInstance
     */
    @content(contentType = "dsprcs:SignOffInstance", rootType = "dsprcs:MfgOperation", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Update WKI SignOff Instance.",
            description = "Update Work Instruction SignOff instance.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessInstancesRequestBody",
            response = "dsprcs:SignOffInstance",
            tag = "dsprcs:SignOffInstance"
    )
    public static List<String> updateWkiSignOffInstances(@context Context context, JsonArray array) throws Exception {
        // Forwards the SignOff instance type and its Details mask together with the array. The
        // instance type is the same as in createWkiSignOffInstances, so both procedures act on the
        // same content type under the same parent.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .updateWkiInstances(context,
                        "dsprcs:SignOffInstance",
                        "dsprcs:SignOffInstanceMask.Details",
                        array);
    }

    /**
     * Update WKI DataCollectInstance
     */
    @content(contentType = "dsprcs:DataCollectInstance", rootType = "dsprcs:MfgOperation", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Update WKI DataCollect Instance.",
            description = "Update Work Instruction DataCollect instance.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessInstancesRequestBody",
            response = "dsprcs:DataCollectInstance",
            tag = "dsprcs:DataCollectInstance"
    )
    public static List<String> updateWkiDataCollectInstances(@context Context context, JsonArray array) throws Exception {
        // The pair "dsprcs:DataCollectInstance" and "dsprcs:DataCollectInstanceMask.Details"
        // repeats the pair used by createWkiDataCollectInstances. Changing the mask name in only
        // one of the two procedures would make creation and update use different masks.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .updateWkiInstances(context,
                        "dsprcs:DataCollectInstance",
                        "dsprcs:DataCollectInstanceMask.Details",
                        array);
    }
    /**
     * Update WKI DataCollectPlanInstance
     */
    @content(contentType = "dsprcs:DataCollectPlanInstance", rootType = "dsprcs:MfgOperation", operation = content.ContentOperation.BULKUPDATE)
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Update WKI DataCollectPlan Instance.",
            description = "Update Work Instruction DataCollectPlan instance.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.updateMfgProcessInstancesRequestBody",
            response = "dsprcs:DataCollectPlanInstance",
            tag = "dsprcs:DataCollectPlanInstance"
    )
    public static List<String> updateWkiDataCollectPlanInstances(@context Context context, JsonArray array) throws Exception {
        // This is the last of the instance updaters. It passes the DataCollectPlan instance type
        // and its Details mask with the array, and returns the delegate's list unchanged.
        return dsprcsFactory.getWkiAuthoringInstance(context)
                .updateWkiInstances(context,
                        "dsprcs:DataCollectPlanInstance",
                        "dsprcs:DataCollectPlanInstanceMask.Details",
                        array);
    }

    /************************************
     * dsprcs:PrimaryCapableResource
     ************************************/

    /**
     * Create dsprcs:PrimaryCapableResource Link
     */
    @content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:Alert")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            description = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createPrimaryCapableResource",
            response = "dsprcs:PrimaryCapableResource",
            tag = "dsprcs:PrimaryCapableResource"
    )
    public static List<String> createAlertPrimaryCapableResource(@context Context context, @rootID String rootId, JsonObject object) throws Exception {
        // Resource linking goes through dsprcsFactory.getAuthoringInstance rather than
        // getWkiAuthoringInstance, so it uses a different delegate from the other groups. Its
        // argument order also differs: context, the root type ("dsprcs:Alert", matching rootType
        // in @content), rootId, the link type "dsprcs:PrimaryCapableResource", then the body. In
        // createWkiDataCollectRow the type comes last and rootId second, so these orders must not
        // be copied from one group to the other.
        return dsprcsFactory.getAuthoringInstance(context)
                .createPrimaryCapableResource(context,
                        "dsprcs:Alert",
                        rootId,
                        "dsprcs:PrimaryCapableResource",
                        object);
    }

    /**
     * Create dsprcs:PrimaryCapableResource Link
     */
    @content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:Instruction")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            description = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createPrimaryCapableResource",
            response = "dsprcs:PrimaryCapableResource",
            tag = "dsprcs:PrimaryCapableResource"
    )
    public static List<String> createInstructionPrimaryCapableResource(@context Context context, @rootID String rootId, JsonObject object) throws Exception {
        // This has the same five-argument call as the alert link, with "dsprcs:Instruction" in the
        // root-type slot. The root-type string is the only thing that tells the delegate which
        // kind of reference rootId refers to, so it must match the @content rootType.
        return dsprcsFactory.getAuthoringInstance(context)
                .createPrimaryCapableResource(context,
                        "dsprcs:Instruction",
                        rootId,
                        "dsprcs:PrimaryCapableResource",
                        object);
    }

    /**
     * Create dsprcs:PrimaryCapableResource Link
     */
    @content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:SignOff")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            description = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createPrimaryCapableResource",
            response = "dsprcs:PrimaryCapableResource",
            tag = "dsprcs:PrimaryCapableResource"
    )
    public static List<String> createSignOffPrimaryCapableResource(@context Context context, @rootID String rootId, JsonObject object) throws Exception {
        // Passes "dsprcs:SignOff" as the root type ahead of rootId. The link type and the body are
        // forwarded exactly as in the other PrimaryCapableResource procedures.
        return dsprcsFactory.getAuthoringInstance(context)
                .createPrimaryCapableResource(context,
                        "dsprcs:SignOff",
                        rootId,
                        "dsprcs:PrimaryCapableResource",
                        object);
    }
    /**
     * Create dsprcs:PrimaryCapableResource Link
     */
    @content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:DataCollectPlan")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            description = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createPrimaryCapableResource",
            response = "dsprcs:PrimaryCapableResource",
            tag = "dsprcs:PrimaryCapableResource"
    )
    public static List<String> createDataCollectPlanPrimaryCapableResource(@context Context context, @rootID String rootId, JsonObject object) throws Exception {
        // Links a resource to a DataCollectPlan by passing "dsprcs:DataCollectPlan" in the first
        // string slot. Aside from that literal and the @content rootType, this method is identical
        // to the other linkers.
        return dsprcsFactory.getAuthoringInstance(context)
                .createPrimaryCapableResource(context,
                        "dsprcs:DataCollectPlan",
                        rootId,
                        "dsprcs:PrimaryCapableResource",
                        object);
    }
    /**
     * Create dsprcs:PrimaryCapableResource Link
     */
    @content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:DataCollect")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            description = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createPrimaryCapableResource",
            response = "dsprcs:PrimaryCapableResource",
            tag = "dsprcs:PrimaryCapableResource"
    )
    public static List<String> createDataCollectPrimaryCapableResource(@context Context context, @rootID String rootId, JsonObject object) throws Exception {
        // Here the root type is "dsprcs:DataCollect". The result list is passed straight through
        // from createPrimaryCapableResource.
        return dsprcsFactory.getAuthoringInstance(context)
                .createPrimaryCapableResource(context,
                        "dsprcs:DataCollect",
                        rootId,
                        "dsprcs:PrimaryCapableResource",
                        object);
    }
    /**
     * Create dsprcs:PrimaryCapableResource Link
     */
    @content(contentType = "dsprcs:PrimaryCapableResource", rootType = "dsprcs:CheckList")
    @csrf
    @defaultParam(defaultParam.ParamTemplate.ALL)
    @openAPIProcedure(
            exposition = ENOXCommonConstants.Visibility.PRIVATE,
            summary = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            description = "Creates dsprcs:PrimaryCapableResource Link to an dsrsc:Resource.",
            bodyTemplate = openAPIProcedure.BodyTemplate.CUSTOM,
            bodyExample = "com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsOpenAPIImpl.createPrimaryCapableResource",
            response = "dsprcs:PrimaryCapableResource",
            tag = "dsprcs:PrimaryCapableResource"
    )
    public static List<String> createCheckListPrimaryCapableResource(@context Context context, @rootID String rootId, JsonObject object) throws Exception {
        // This last linker uses "dsprcs:CheckList" as the root type and follows the same argument
        // order as the other linkers: context, root type, rootId, link type, body.
        return dsprcsFactory.getAuthoringInstance(context)
                .createPrimaryCapableResource(context,
                        "dsprcs:CheckList",
                        rootId,
                        "dsprcs:PrimaryCapableResource",
                        object);
    }
}
