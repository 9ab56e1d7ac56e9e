/*
 * Builds the batch input that clones one template Change Request into a new object. The clone gets
 * a name produced by the object creation services, revision "-", copied files, no history or
 * paths, a fresh logical id, and the context's vault. Callers set boolean flags before calling
 * getCloneInput. Of these, the member and attachment flags decide which extra selectables are
 * added to a single query on the template. The matching relationship instances read back from that
 * query become per-relationship clone inputs.
 */
package com.lanvebex.enovia.changerequest.impl;

import com.lanvebex.createcontent.ENONewDictionaryServices;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewContext;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.changerequest.newservices.ENONewChangeRequestApplicationAdapter;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysisCloneParameters;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequestCloneParameters;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BatchCloneReviseInputs;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.CloneParameters;
import matrix.db.CloneRelParameters;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeRequestCloneParameters implements IXChangeRequestCloneParameters{

    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");

    private boolean _copyAffectedItems = false;
    private boolean _copyContextItems = false;
    private boolean _copyReportedAgainst = false;
    /**
     * When true, getRelationshipToBeCopied adds the coordinator, follower, technical assignee and
     * route selectables to its query.
     */
    private boolean _copyMembers = false;
    /**
     * When true, getRelationshipToBeCopied adds the reference document selectable to its query.
     */
    private boolean _copyAttachments = false;
    private boolean _copyApplicability = false;
    /**
     * Stays null unless setCopyChangeAnalysis is called.
     */
    private IXChangeAnalysisCloneParameters _chaCloneParams = null;

    public boolean getCopyAffectedItems() {
        return _copyAffectedItems;
    }

    public void setCopyAffectedItems(boolean copyAffectedItems) {
        this._copyAffectedItems = copyAffectedItems;
    }

    public boolean getCopyContextItems() {
        return _copyContextItems;
    }

    public void setCopyContextItems(boolean copyContextItems) {
        this._copyContextItems = copyContextItems;
    }

    public boolean getCopyReportedAgainst() {
        return _copyReportedAgainst;
    }

    public void setCopyReportedAgainst(boolean copyReportedAgainst) {
        this._copyReportedAgainst = copyReportedAgainst;
    }


    public boolean getCopyMembers() {
        return this._copyMembers;
    }

    public void setCopyMembers(boolean copyMembers) {
        this._copyMembers = copyMembers;
    }

    public boolean getCopyAttachments() {
        return this._copyAttachments;
    }

    public void setCopyAttachments(boolean copyAttachments) {
        this._copyAttachments = copyAttachments;
    }

    public boolean getCopyApplicability() {
        return this._copyApplicability;
    }

    public void setCopyApplicability(boolean copyApplicability) {
        this._copyApplicability = copyApplicability;
    }

    /**
     * Returns the change analysis clone parameter object rather than a boolean flag.
     */
    public IXChangeAnalysisCloneParameters getCopyChangeAnalysis() {
        return this._chaCloneParams;
    }

    public void setCopyChangeAnalysis(IXChangeAnalysisCloneParameters chaCloneParams) {
        this._chaCloneParams = chaCloneParams;
    }


	/**
     * Retrieve CloneReviseInputs
     * 
     * @param context
     * @param crFromTemplate
     * @return BatchCloneReviseInputs
     * @throws Exception
     */
    public BatchCloneReviseInputs getCloneInput(Context context, ChangeRequest crFromTemplate) throws Exception {
        _log.trace("getCloneInput Change Request start");

        // Per-object clone options for the new Change Request: it starts at revision "-", keeps
        // files, and drops history and paths.
        CloneParameters cloneOptions = new CloneParameters();
        cloneOptions.setNewName(getCRNewName(context, crFromTemplate));
        cloneOptions.setNewRev("-");
        cloneOptions.setCopyFiles(true);
        cloneOptions.setCopyHistory(false);
        // With keepLogicalId false, the clone gets its own logical id instead of sharing the
        // template's.
        cloneOptions.setKeepLogicalId(false);
        cloneOptions.setCopyPaths(false);
        // The vault comes from the current context, not from the template object.
        cloneOptions.setNewVault(context.getVault().getName());

        // The batch has exactly one input, keyed by the template's physical id.
        BusinessObject.CloneReviseInput[] aInputs = new BusinessObject.CloneReviseInput[]{new BusinessObject.CloneReviseInput(crFromTemplate.getPhysicalId(), cloneOptions)};

        // PARTIAL mode is paired with the five relationship types below, which cover both members
        // and attachments; the instances actually copied are those listed in the relationship
        // inputs.
        BusinessObject.CloneReviseRelMode aRelMode = BusinessObject.CloneReviseRelMode.PARTIAL;
        String[] aPartialRels = {
            PLMJUnifiedChangeUtils.getRel_RefDocument(context),
            PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context),
            PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context),
            PLMJUnifiedChangeUtils.getRel_Follower(context),
            PLMJUnifiedChangeUtils.getRel_ObjectRoute(context)
        };
        // This array can be empty when neither flag is set or the template has none of these
        // relationships.
        BusinessObject.CloneReviseRelInput[] aRelInputs = getRelationshipToBeCopied(context, crFromTemplate).toArray(new BusinessObject.CloneReviseRelInput[0]);

        BatchCloneReviseInputs batcCloneReviseInputs = new BatchCloneReviseInputs();
        batcCloneReviseInputs.setInputs(aInputs);
        batcCloneReviseInputs.setRelMode(aRelMode);
        batcCloneReviseInputs.setRelInputs(aRelInputs);
        batcCloneReviseInputs.setPartialRels(aPartialRels);

        return batcCloneReviseInputs;
    }

    // Compute a new name for the cloned Change Request
    private String getCRNewName(Context context, ChangeRequest crFromTemplate) throws Exception {
        // The generated name depends on the template's type and policy; on failure the creation
        // service's error messages are rethrown as one plain Exception.
        _log.trace("getCRNewName start");
        try {
            String crNewName = null;
            ENONewChangeRequestApplicationAdapter aENONewChangeRequestApplicationAdapter = new ENONewChangeRequestApplicationAdapter();
            // Starts from the template's type with an empty attribute map, then puts the
            // template's policy under the "policy" key.
            ENONewType enoNewType = new ENONewType(crFromTemplate.getType(), null, null, null, null, new HashMap<>());
            Map<String, String> attributesMap = enoNewType.getAttributes();
            attributesMap.put("policy", crFromTemplate.getPolicy());
            enoNewType.setAttributes(attributesMap);
            ENONewOptions enoNewOptions = new ENONewOptions();
            // The adapter needs its creation context and dictionary services set before
            // createProxyForUIinitialization is called.
            aENONewChangeRequestApplicationAdapter.setENONewContext(new ENONewContext(null, context));
            aENONewChangeRequestApplicationAdapter.setENONewDictionaryServices(new ENONewDictionaryServices());
            // Only the "name" entry of the proxy's basic values is used; the cast assumes that
            // value is a String.
            crNewName = (String) aENONewChangeRequestApplicationAdapter.createProxyForUIinitialization(enoNewType, enoNewOptions).getProxy().getBasicValues().get("name");
            return crNewName;
        } catch (ENONewAppException e) {
            // Joins the error messages with commas, so ["A", "B"] becomes the message "A,B".
            throw new Exception(String.join(",", e.getErrorMessage()));
        }
    }


    /**
     * Runs one query on the template and turns the selected relationship physical ids into clone
     * inputs. Members come first, then attachments.
     */
    private List<BusinessObject.CloneReviseRelInput> getRelationshipToBeCopied(Context context, ChangeRequest crFromTemplate) throws Exception {
        _log.trace("getRelationshipToBeCopied start");
       
        SingleObjectQuerySelectParams query = new SingleObjectQuerySelectParams();
        // Only the template object is queried, and the result is read back by the same physical
        // id.
        query.addPid(new String[] {crFromTemplate.getPhysicalId()});

        
        // Flags matter only here: the readers below always run, and a disabled group contributes
        // only because its selectables were never added.
        if(_copyMembers) {
            populateMemberRelationshipToSelect(context, query);
        }

        if(_copyAttachments) {
            populateAttachmentRelationshipToSelect(context, query);
        }


        // The cast assumes the query result element for this physical id is a
        // BusinessObjectWithSelect.
        BusinessObjectWithSelect objectWS = (BusinessObjectWithSelect) query.query(context).getElementWithSelect(crFromTemplate.getPhysicalId());


        // Order in this list follows the order of the addAll calls: members, then attachments.
        List<BusinessObject.CloneReviseRelInput> aRelInputs = new ArrayList<>();

        // Copy Members
        aRelInputs.addAll(getMemberReviseRelInput( context, objectWS));

         // Copy Attachments
         aRelInputs.addAll(getAttachmentReviseRelInput(context, objectWS));



        return aRelInputs;
    }

     /**
     * Populate select params with coordinator, follower, assignee and route relationships to select
     * 
     * @param context
     * @param query
     */
    private void populateMemberRelationshipToSelect(Context context, SingleObjectQuerySelectParams query){

        _log.trace("populateMemberRelationshipToSelect start");
       
        // The last selectable returns one kind-of flag per route relationship, in the same order
        // as the route physical ids selected just before it.
        query.addSelectable(new String[] {    
            "from["+PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context)+"]"+".physicalid",
            "from["+PLMJUnifiedChangeUtils.getRel_Follower(context)+"]"+".physicalid",
            "from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)+"]"+".physicalid",
            "from["+PLMJUnifiedChangeUtils.getRel_ObjectRoute(context)+"]"+".physicalid",
            "from["+PLMJUnifiedChangeUtils.getRel_ObjectRoute(context)+"]"+".to.type.kindof[" + PLMJUnifiedChangeUtils.getType_RouteTemplate(context) + "]",
        });
     
        _log.trace("populateMemberRelationshipToSelect end");

    }

      /**
     * Retrieve Revise Relationship Input of collaboration coordinators, assignees, followers, routes
     * 
     * @param context
     * @param objectWS
     * @return a list of ReviseRelInput
     */
    private List<BusinessObject.CloneReviseRelInput> getMemberReviseRelInput(Context context, BusinessObjectWithSelect objectWS){
        
        _log.trace("getMemberReviseRelInput start");
        // Each relationship instance becomes one clone input with default CloneRelParameters.
        List<BusinessObject.CloneReviseRelInput> aRelInputs = new ArrayList<>();
       
        // Coordinator is single relationship
        String coordinatorRelPid = objectWS.getSelectData("from["+PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context)+"]"+".physicalid");
        _log.trace("assigneeRelPidList : {}", coordinatorRelPid);
        // The coordinator is read as a single value; a null or empty result adds no input.
        if(coordinatorRelPid != null && !coordinatorRelPid.isEmpty()) {
            aRelInputs.add(new BusinessObject.CloneReviseRelInput(coordinatorRelPid, new CloneRelParameters()));
        }

        // Technical Assignees
        StringList assigneeRelPidList = objectWS.getSelectDataList("from["+PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context)+"]"+".physicalid");
        _log.trace("assigneeRelPidList : {}", assigneeRelPidList);
        // A null list is skipped; otherwise every technical assignee relationship id becomes an
        // input.
        if(assigneeRelPidList != null) {
            aRelInputs.addAll(assigneeRelPidList.stream().map((relid) -> 
                new BusinessObject.CloneReviseRelInput(relid, new CloneRelParameters())
            ).toList());
        }

        // Followers
        StringList followerRelPidList = objectWS.getSelectDataList("from["+PLMJUnifiedChangeUtils.getRel_Follower(context)+"]"+".physicalid");
        _log.trace("followerRelPidList : {}", followerRelPidList);
        // Followers follow the same rule as assignees: a null list is skipped and every id becomes
        // an input.
        if(followerRelPidList != null) {

            aRelInputs.addAll(followerRelPidList.stream().map((relpid) -> 
                new BusinessObject.CloneReviseRelInput(relpid, new CloneRelParameters())
            ).toList());

        }

        // Routes
        StringList routesRelPidList = objectWS.getSelectDataList("from["+PLMJUnifiedChangeUtils.getRel_ObjectRoute(context)+"]"+".physicalid");
        _log.trace("routesRelPidList : {}", routesRelPidList);
        // This parallel list says, for each route relationship, whether its target is a route
        // template.
        StringList routesKindOfRTList = objectWS.getSelectDataList("from["+PLMJUnifiedChangeUtils.getRel_ObjectRoute(context)+"]"+".to.type.kindof[" + PLMJUnifiedChangeUtils.getType_RouteTemplate(context) + "]");
        _log.trace("routesKindOfRTList : {}", routesKindOfRTList);
        // Both lists must be non-null; if either is missing, no route relationship is copied.
        if(routesRelPidList != null && routesKindOfRTList != null) {
            // The two iterators advance together and stop at the shorter list. For example, ids
            // [r1, r2] with flags [TRUE, FALSE] yield an input only for r1.
            for (Iterator<String> ROUTE_REL_PIDS_ITE = routesRelPidList.iterator(), KINDOF_RT_ITE = routesKindOfRTList.iterator(); ROUTE_REL_PIDS_ITE.hasNext() && KINDOF_RT_ITE.hasNext();) {
                String routeRelPid = ROUTE_REL_PIDS_ITE.next();
                _log.trace("routeRelPid : {}", routeRelPid);
                String routeKindOfRT = KINDOF_RT_ITE.next();
                _log.trace("routeKindOfRT : {}", routeKindOfRT);
                // Unlike the Change Request check in the applicability handler, this flag
                // comparison ignores case.
                if(routeKindOfRT != null && routeKindOfRT.equalsIgnoreCase("TRUE")) {
                    // We double check that its a relationship to RTemplate
                    aRelInputs.add(new BusinessObject.CloneReviseRelInput(routeRelPid, new CloneRelParameters()));
                }
            }
        }
        _log.trace("getMemberReviseRelInput end");
        // May be empty when member selectables were not requested or the template has no such
        // relationships.
        return aRelInputs;
    }


    /**
     * Populate select params with attachment relationship to select
     * 
     * @param context
     * @param query
     */
    private void populateAttachmentRelationshipToSelect(Context context, SingleObjectQuerySelectParams query){
        _log.trace("populateAttachmentRelationshipToSelect start");
        // A single selectable returns the physical ids of all reference document relationships on
        // the template.
        query.addSelectable(new String[] {    
            "from["+PLMJUnifiedChangeUtils.getRel_RefDocument(context)+"]"+".physicalid",
        });
        _log.trace("populateAttachmentRelationshipToSelect end");

    }


    private List<BusinessObject.CloneReviseRelInput> getAttachmentReviseRelInput(Context context, BusinessObjectWithSelect objectWS) {
        _log.trace("getAttachmentReviseRelInput start");
        List<BusinessObject.CloneReviseRelInput> aRelInputs = new ArrayList<>();
         // Attachments
         StringList attachmentRelPidList = objectWS.getSelectDataList("from["+PLMJUnifiedChangeUtils.getRel_RefDocument(context)+"]"+".physicalid");
         _log.trace("attachmentRelPidList : {}", attachmentRelPidList);
         // Null means no attachment data was selected or found, and an empty list is returned.
         if(attachmentRelPidList != null) {
 
             aRelInputs.addAll(attachmentRelPidList.stream().map((relpid) -> 
                 new BusinessObject.CloneReviseRelInput(relpid, new CloneRelParameters())
             ).toList());
 
         }
         _log.trace("getAttachmentReviseRelInput end");
        // Added after the member inputs by getRelationshipToBeCopied.
        return aRelInputs;
    }
   


}
