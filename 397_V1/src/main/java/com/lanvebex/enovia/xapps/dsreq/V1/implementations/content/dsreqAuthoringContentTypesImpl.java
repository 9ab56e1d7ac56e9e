/*
 * Adds and removes usage links in the requirements structure. createReqUsages reads an "instances"
 * payload, validates every referenced child, links each one under a parent and returns the new
 * connection physical ids. deleteReqUsage detaches a single connection. Subclasses supply three
 * strings (root type, child type, usage relationship) that drive the type checks. The relationship
 * type used for each new link is derived separately from the kinds of parent and child by
 * getDefaultReqRelTypesForConnect, which queries the database through getBusReqType. Every failure
 * surfaces as an ENOXException with status 400 and a translated message.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.implementations.content;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsreq.V1.common.dsreqConstants;
import com.lanvebex.enovia.xapps.dsreq.V1.common.dsreqJsonHelpers;
import com.lanvebex.enovia.xapps.dsreq.V1.common.dsreqTypeHelpers;
import com.lanvebex.enovia.xapps.dsreq.V1.pojo.ReferencedObject;
import com.lanvebex.enovia.xapps.dsreq.implementations.dsreqResourceHandler;
import com.lanvebex.enovia.xapps.dsreq.interfaces.IdsreqAuthoringContentTypes;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.requirements.ReqCodeHelpers;
import com.lanvebex.requirements.ReqSchemaUtil;
import com.lanvebex.requirements.reqOperations.ReqOperationFactory;
import com.lanvebex.requirements.reqOperations.interfaces.IReqDetachOperation;
import com.lanvebex.requirements.reqOperations.interfaces.IReqInsertOperation;
import com.lanvebex.requirements.reqOperations.modelers.insert.ReqInsertParameters;
import com.calnera.apps.domain.DomainRelationship;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class dsreqAuthoringContentTypesImpl implements IdsreqAuthoringContentTypes {
    private static XLogger _log = XLoggerFactory.getXLogger("ENORequirementsERServices");
    /**
     * Resolves the translated texts for every error and success response; getTranslation takes a
     * message key and optional arguments inserted into the text.
     */
    dsreqResourceHandler dsreqResourceBundle = new dsreqResourceHandler();

    // To implement in child classes
    protected abstract String getTypeRootObject();

    /**
     * Type that each payload child must have; retrieveReferencedObject checks it for every entry
     * before any link is created.
     */
    protected abstract String getTypeChildObject();

    /**
     * Relationship name that deleteReqUsage requires of the connection it detaches.
     * createReqUsages does not use it as the link type, which comes from
     * getDefaultReqRelTypesForConnect instead.
     */
    protected abstract String getRelationshipUsage();

    /**
     * Validates the parent's type and the connection's relationship type, then detaches that one
     * connection and returns a 200 response with a translated success message. Any failure,
     * including the 400s from the two checks, is rewrapped as a 400 with the generic
     * internal-error message, and the original exception is kept as the cause.
     */
    @Override
    public ENOXJsonObjectBuilder deleteReqUsage(Context context, String sParentID, String sConnectID) throws Exception {

        _log.debug("");
        _log.debug("-------------------------------------------------------------------------------------------------------------------");
        _log.debug("dsreqAuthoringContentTypesImpl - deleteReqUsage - inputs : rootPid : {} usagePid : {}", sParentID, sConnectID);
        _log.debug("-------------------------------------------------------------------------------------------------------------------");
        _log.debug("");
        try {
            // Both checks run before the detach, so a parent of the wrong type or a connection of
            // another relationship type is rejected with nothing changed.
            checkRootType(context, sParentID);
            checkUsageType(context, sConnectID);
            ArrayList<String> listConnectToDelete = new ArrayList<String>();
            listConnectToDelete.add(sConnectID);
            // The detach operation takes a list; here the list always holds exactly the one
            // requested connection.
            IReqDetachOperation reqDetachOperation = IReqDetachOperation.create(context);
            reqDetachOperation.process(listConnectToDelete);
        } catch (Exception e) {
            _log.error("dsreqAuthoringContentTypesImpl - deleteReqUsage - Unable to delete usage for usagePid : {}", sConnectID);
            throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.internalError"), e);
        }
        return dsreqJsonHelpers.getStandardResponse(200, dsreqResourceBundle.getTranslation(context, "CRS.req.detachUsage.success"));
    }

    /**
     * Returns the physical ids of the created connections in payload order.
     * GetDataFromContentPayload parses and validates the whole payload before any link is made, so
     * a malformed, oversized or duplicated payload creates nothing. After that, children are
     * linked one at a time, and the first failure stops the loop with a 400 internal-error whose
     * cause is the specific failure.
     */
    @Override
    public StringList createReqUsages(Context context, String sParentID, JsonObject JSONRequest) throws Exception {

        _log.debug("");
        _log.debug("-------------------------------------------------------------------------------------------------------------------");
        _log.debug("dsreqAuthoringContentTypesImpl - createReqUsages - inputs : parentPid : {} inputs : {}", sParentID, JSONRequest.toString());
        _log.debug("-------------------------------------------------------------------------------------------------------------------");
        _log.debug("");

        StringList newCreatedConnectionsList = new StringList();
        // Try to create the requirements usages
        try {
            // Check parent type
            checkRootType(context, sParentID);
            // One insert modeler is reused for every child, while a fresh ReqInsertParameters
            // object is built for each child.
            ReqOperationFactory reqOperationFactory = new ReqOperationFactory();
            IReqInsertOperation reqInsertOperation = reqOperationFactory.getInsertModeler();

            List<String> childPids = GetDataFromContentPayload(context, sParentID, getRelationshipUsage(), JSONRequest);
            for (String childPid : childPids) {

                ReqInsertParameters reqInsertParameters1 = new ReqInsertParameters(context, sParentID, this.getTypeChildObject());
                reqInsertParameters1.setChild(childPid);
                _log.debug("dsreqAuthoringContentTypesImpl - createReqUsages - Parent PID : {},  Child PID : {}", sParentID, childPid);

                // Check Relationship type between parent and childStructure type
                Map<String, String> mapTemp1 = null;
                try {
                    // The query runs with a single child, so the map has at most one entry. A
                    // missing entry means the parent/child kind pair has no default relationship,
                    // for example a Requirement Group parent with a Chapter child, and the payload
                    // is rejected.
                    mapTemp1 = getDefaultReqRelTypesForConnect(context, sParentID, Arrays.asList(childPid));
                } catch (MatrixException ex) {
                    _log.error("dsreqAuthoringContentTypesImpl - createReqUsages -  Unable to get the relationship type between the parent PID: {} and the child PID: {}", sParentID, childPid);
                    throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid"));
                }
                if (mapTemp1 != null && mapTemp1.keySet().contains(childPid)) {
                    String sConnectType = mapTemp1.get(childPid);
                    reqInsertParameters1.setRelationshiptype(sConnectType);
                    _log.debug("dsreqAuthoringContentTypesImpl - createReqUsages - Relationship type : {}", sConnectType);
                } else {
                    _log.error("dsreqAuthoringContentTypesImpl - createReqUsages -  Relationship type between the parent PID: {} and the child PID: {} is not consistent", sParentID, childPid);
                    throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid"));
                }

                // Link creation
                DomainRelationship newReq = linkCreation(context, sParentID, reqInsertOperation, reqInsertParameters1);

                newCreatedConnectionsList.add(newReq.getPhysicalId(context));
                _log.debug("dsreqAuthoringContentTypesImpl - createReqUsages - New connection physicalID : {}", newReq.getPhysicalId(context));
            }
        } catch (Exception e) {
            _log.error("dsreqAuthoringContentTypesImpl - createReqUsages - Unable to create usages for root item : {}", sParentID);
            throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.internalError"), e);
        }
        return newCreatedConnectionsList;
    }

    /*----------------------------------------------------------------------------
     * Create link between parent and child
     *----------------------------------------------------------------------------
     */

    private DomainRelationship linkCreation(Context context, String sParentID, IReqInsertOperation reqInsertOperation, ReqInsertParameters reqInsertParameters1)
            throws ENOXException {
        // A null result and any exception from insertExistingObject both become the same 400
        // internal-error. The underlying exception is not attached, so only the log line below
        // records which parent failed.
        DomainRelationship domainRelationShip = null;
        boolean isLinkCreated = true;
        try {
            domainRelationShip = reqInsertOperation.insertExistingObject(context, reqInsertParameters1);
            if (domainRelationShip == null) {
                isLinkCreated = false;
            }
        } catch (Exception e) {
            isLinkCreated = false;
        }
        if (isLinkCreated == false) {
            _log.error("dsreqAuthoringContentTypesImpl - linkCreation - Unable to create usages for root item : {}", sParentID);
            throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.internalError"));
        }

        return domainRelationShip;
    }

    /*----------------------------------------------------------------------------
     * Get data from the json payload
     *----------------------------------------------------------------------------
     */

    private List<String> GetDataFromContentPayload(Context context, String sParentID, String sConnectType, JsonObject JSONRequest) throws Exception {
        // Returns the ids found at instances[i].referencedObject.id in array order, after checking
        // that the array exists, its size limit, each entry's referencedObject, duplicates and any
        // child equal to the parent. Every exception inside the try, including the specific
        // ENOXExceptions thrown here, is caught below and replaced by the generic payloadInvalid
        // message.
        List<String> listOfData = new ArrayList<String>();

        try {
            // instances
            JsonArray jsonArrayInstances = JSONRequest.getJsonArray("instances");
            // getJsonArray returns null only when the key is absent. A value of another JSON type
            // throws ClassCastException instead, which the catch below also turns into
            // payloadInvalid.
            if (jsonArrayInstances == null) {
                _log.error("dsreqAuthoringContentTypesImpl - GetDataFromContentPayload -  Instances are mandatory in the payload: {}", JSONRequest.toString());
                throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid.usage.instancesRequired"));
            }

            // The limit is inclusive: a payload with exactly NB_MAX_USAGES_CREATION entries is
            // accepted, and one more entry is rejected.
            int nbInstancesPayload = jsonArrayInstances.size();
            if (nbInstancesPayload > dsreqConstants.NB_MAX_USAGES_CREATION) {
                _log.error("dsreqAuthoringContentTypesImpl - GetDataFromContentPayload -  Nb of Instances in the payload: {} -  Maximum authorized is: {}", nbInstancesPayload,
                        dsreqConstants.NB_MAX_USAGES_CREATION);
                throw new ENOXException(400,
                        dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid.usage.tooManyInstances", String.valueOf(dsreqConstants.NB_MAX_USAGES_CREATION)));
            }

            // Retrieve all data from the instances array
            for (int index = 0; index < nbInstancesPayload; index++) {

                // getJsonObject throws ClassCastException for an array entry that is not an
                // object, and the catch below reports that as payloadInvalid.
                JsonObject jsonObject = jsonArrayInstances.getJsonObject(index);

                // ReferenceObject
                if (jsonObject.containsKey("referencedObject")) {
                    ReferencedObject referencedJsonObject = retrieveReferencedObject(context, jsonObject.getJsonObject("referencedObject"));
                    listOfData.add(referencedJsonObject.getId());
                } else {
                    _log.error("dsreqAuthoringContentTypesImpl - GetDataFromContentPayload - No referenced Pid has been found in the instances array - arrayIndex in error : {}", index);
                    throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid"));
                }
            }

            // Duplicates are checked only after every entry has been resolved, so a payload
            // listing the same child twice fails before any link exists.
            if (dsreqTypeHelpers.isDuplicateInList(listOfData)) {
                _log.error("dsreqAuthoringContentTypesImpl - GetDataFromContentPayload -  There are duplicated childPids provided in the payload");
                throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid.usage.noDuplicatedInstancesAuthorized"));
            }

            // Rejects a child id that is identical to the parent id from the URI, since it would
            // link an object under itself.
            if (listOfData.contains(sParentID)) {
                _log.error("dsreqAuthoringContentTypesImpl - GetDataFromContentPayload -  At least one of the childPids in the payload is equal to the parentPid provided in the URI - sParentID: {}", sParentID);
                throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid.usage.cycleDetected"));
            }

            return listOfData;
        } catch (Exception exception) {
            _log.error("dsreqAuthoringContentTypesImpl - GetDataFromContentPayload - Unable to get data from payload for parentID : {}", sParentID);
            throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid"));
        }

    }


    /*----------------------------------------------------------------------------
     * Get referenced object from the payload
     *----------------------------------------------------------------------------
     */
    private ReferencedObject retrieveReferencedObject(Context context, JsonObject infosJson) throws Exception {

        // getString throws when a key is missing or its value is not a string. Source, type and
        // relativePath are therefore required as well, even though only id is checked explicitly.
        // That exception reaches the catch in GetDataFromContentPayload.
        ReferencedObject referencedObject = new ReferencedObject();

        if (infosJson.containsKey("id") == false) {
            _log.error("dsreqAuthoringContentTypesImpl - retrieveReferencedObject -  ReferencedJsonObject does not contain any identifier or referencedObjectID: {}", infosJson.toString());
            throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid"));
        }

        referencedObject.setId(infosJson.getString("id"));
        referencedObject.setSource(infosJson.getString("source"));
        referencedObject.setType(infosJson.getString("type"));
        referencedObject.setRelativePath(infosJson.getString("relativePath"));

        // Check relative path;
        if (referencedObject.getRelativePath().indexOf(referencedObject.getId()) == -1) {
            _log.error("dsreqAuthoringContentTypesImpl - retrieveReferencedObject -  ReferenceObjectID {} is NOT used inside the URI proposed in the relativePath: {}", referencedObject.getId(),
                    referencedObject.getRelativePath());
            throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid"));
        }

        // Check type of Child

        if (referencedObject.getId() == null || ReqSchemaUtil.isExpectedType(context, referencedObject.getId(), getTypeChildObject()) == false) {
            _log.error("dsreqAuthoringContentTypesImpl - retrieveReferencedObject - Invalid child type - childPid : {} ", referencedObject.getId());
            throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.payloadInvalid", referencedObject.getId()));
        }

        return referencedObject;
    }


    /*----------------------------------------------------------------------------
     * Check type for root object
     *----------------------------------------------------------------------------
     */
    private void checkRootType(Context context, String rootPid) throws ENOXException {

        // The ENOXException thrown for a wrong type is caught by the catch below and rethrown with
        // the same status and message. A wrong type and a failed lookup therefore produce
        // identical responses.
        try {
            if (ReqSchemaUtil.isExpectedType(context, rootPid, getTypeRootObject()) == false) {
                _log.error("dsreqAuthoringContentTypesImpl - checkRootType - Invalid Root type - parentPid : {} ", rootPid);
                throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.pathInvalid.pid", rootPid));
            }
        } catch (Exception e) {
            _log.error("dsreqAuthoringContentTypesImpl - checkRootType - Exception raised by the modeler, Invalid Root type - parentPid : {} ", rootPid);
            throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.pathInvalid.pid", rootPid));
        }

    }


    /**
     * Checks the connection, by its id, against getRelationshipUsage(). As in checkRootType, a
     * false result and a lookup exception both end as the same 400 pathInvalid.pid message naming
     * the connection id.
     */
    private void checkUsageType(Context context, String connectionPid) throws ENOXException {
        try {
            if (ReqSchemaUtil.isExpectedRelationship(context, connectionPid, getRelationshipUsage()) == false) {
                _log.error("dsreqAuthoringContentTypesImpl - checkUsageType - invalid Relationship type - connectionPid : {} ", connectionPid);
                throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.pathInvalid.pid", connectionPid));
            }
        } catch (Exception e) {
            _log.error("dsreqAuthoringContentTypesImpl - checkUsageType - Exception raised by the modeler, Invalid Relationship type - connectionPid : {} ", connectionPid);
            throw new ENOXException(400, dsreqResourceBundle.getTranslation(context, "CRS.req.pathInvalid.pid", connectionPid));
        }

    }

    /*----------------------------------------------------------------------------
     * OOTB modelers
     *----------------------------------------------------------------------------
     */


    private static Map<String, String> getDefaultReqRelTypesForConnect(Context context, String parentId, Collection<String> childIds) throws MatrixException {
        // Maps each child id to the relationship to use under the parent, based on the kinds of
        // both. A Requirement Group parent gives the sub-group relationship for a group child and
        // the group content relationship for a specification child. A Requirement Specification or
        // Chapter parent gives the specification structure relationship for any child. A
        // Requirement parent gives the sub requirement relationship. Children not covered by these
        // rules get no entry.
        Objects.requireNonNull(context);
        Objects.requireNonNull(parentId);
        Objects.requireNonNull(childIds);

        final String requirementGroupContentRel = ReqSchemaUtil.getRequirementGroupContentRelationship(context);
        final String specStructureRel = ReqSchemaUtil.getSpecStructureRelationship(context);
        final String subRequirementGroupRel = ReqSchemaUtil.getSubRequirementGroupRelationship(context);
        final String subRequirementRel = ReqSchemaUtil.getSubRequirementRelationship(context);

        final String chapterType = ReqSchemaUtil.getChapterType(context);
        final String requirementGroupType = ReqSchemaUtil.getRequirementGroupType(context);
        final String requirementSpecType = ReqSchemaUtil.getRequirementSpecificationType(context);
        final String requirementType = ReqSchemaUtil.getRequirementType(context);

        final String parentReqType;
        final Map<String, String> childReqTypes;

        {
            // Parent and children are resolved in one query. Because getBusReqType keys its result
            // by physicalid, the lookups below match only when the ids passed in are physical ids.
            final List<String> ids = Stream.concat(Stream.of(parentId), childIds.stream()).collect(Collectors.toList());
            final Map<String, String> busReqTypes = getBusReqType(context, ids);

            parentReqType = busReqTypes.get(parentId);

            childReqTypes = new HashMap<>();
            // A child missing from the query result, or of a kind getBusReqType does not record,
            // is stored with a null kind.
            for (String childId : childIds) {
                childReqTypes.put(childId, busReqTypes.get(childId));
            }
        }

        final Map<String, String> connectTypes = new HashMap<>();
        for (String childId : childIds) {
            final String childReqType = childReqTypes.get(childId);

            // For instance, a Requirement parent with three children maps all three to
            // subRequirementRel whatever the children's own kinds are.
            if (parentReqType.equals(requirementGroupType)) {
                if (childReqType.equals(requirementGroupType)) {
                    connectTypes.put(childId, subRequirementGroupRel);
                } else if (childReqType.equals(requirementSpecType)) {
                    connectTypes.put(childId, requirementGroupContentRel);
                }
            } else if (parentReqType.equals(requirementSpecType)) {
                connectTypes.put(childId, specStructureRel);
            } else if (parentReqType.equals(chapterType)) {
                connectTypes.put(childId, specStructureRel);
            } else if (parentReqType.equals(requirementType)) {
                connectTypes.put(childId, subRequirementRel);
            }
        }

        return connectTypes;
    }

    /**
     * Returns a map from physicalid to kind for each object found. An object whose type.kindof is
     * one of the five listed types maps to that type. Otherwise it maps to the Requirement
     * Specification type only if it is a kind of that type, and anything else is left out of the
     * map.
     */
    private static Map<String, String> getBusReqType(Context context, Collection<String> ids) throws MatrixException {
        Objects.requireNonNull(context);
        Objects.requireNonNull(ids);

        final Set<String> reqTypesOOTB = new HashSet<>(Arrays.asList(
                ReqSchemaUtil.getChapterType(context), ReqSchemaUtil.getRequirementGroupType(context), ReqSchemaUtil.getRequirementSpecificationType(context),
                ReqSchemaUtil.getRequirementType(context), ReqSchemaUtil.getCommentType(context)
        ));

        // The bracketed selectable is read back below as a boolean telling whether the object is a
        // kind of Requirement Specification.
        final String kindOfReqType = "type.kindof";
        final String kindOfReqSpecType = String.format("type.kindof[%s]", ReqSchemaUtil.getRequirementSpecificationType(context));

        final List<BusinessObjectWithSelect> busObjWithSels = new ArrayList<>();
        {
            final List<String> selectables = Arrays.asList("physicalid", kindOfReqType, kindOfReqSpecType);
            final QueryParams curParams = QueryParams.getParams().setIds(ReqCodeHelpers.asStringList(ids)).setSelectStatements(selectables);

            // try-with-resources closes the query iterator once every result has been copied into
            // the list.
            try (QueryIterator busObjWithSelIter = curParams.exec(context)) {
                while (busObjWithSelIter.hasNext()) {
                    busObjWithSels.add(busObjWithSelIter.next());
                }
            }
        }

        final Map<String, String> busReqTypes = new HashMap<>();
        for (BusinessObjectWithSelect curBusObjWithSel : busObjWithSels) {
            final String curBusId = curBusObjWithSel.getSelectData("physicalid");
            final String curBusReqType = curBusObjWithSel.getSelectData(kindOfReqType);
            if (reqTypesOOTB.contains(curBusReqType)) {
                busReqTypes.put(curBusId, curBusReqType);
            } else {
                // Custom
                final Boolean isReqSpecType = Boolean.parseBoolean(curBusObjWithSel.getSelectData(kindOfReqSpecType));
                if (isReqSpecType) {
                    // A custom subtype is recorded under the base Requirement Specification type,
                    // so the connect rules treat it like one.
                    final String customReqSpecType = ReqSchemaUtil.getRequirementSpecificationType(context);
                    busReqTypes.put(curBusId, customReqSpecType);
                }
            }
        }

        return busReqTypes;
    }

}
