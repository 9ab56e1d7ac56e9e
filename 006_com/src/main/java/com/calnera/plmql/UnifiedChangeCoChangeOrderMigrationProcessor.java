/*
 * Migrates change orders (CO) into a change request (CR) and change analysis (IA) structure
 * through MQL commands and matrix.db calls, one CO at a time for each batch passed to process.
 * migrateCO changes the CO's policy and, when the CO has no CR yet, creates one, turns the CO's
 * candidates into CR affected items and turns each CA into one or more IAs under the CR. It then
 * rewrites the CO's object routes and finally moves the CO, the new CR and its IAs to their mapped
 * states. The per-CO state lives in instance fields: currentPolicyHandler, currentCrId and
 * currentIaUnderCrIds. Each step reads what the earlier steps stored there, so the call order
 * inside migrateCO matters.
 */
package com.calnera.plmql;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.plmql.CustomChangeOrderMigrationHandler.CustomChangeOrderHandler;
import com.calnera.plmql.CustomChangeOrderMigrationHandler.CustomPolicyHandler;
import com.calnera.plmql.CustomChangeOrderMigrationHandler.CustomStateHandler;
import com.calnera.plmql.UnifiedChangeCoChangeOrderMigrationData.CAData;
import com.calnera.plmql.UnifiedChangeCoChangeOrderMigrationData.COData;
import com.calnera.plmql.UnifiedChangeCoChangeOrderMigrationData.CRData;
import com.calnera.plmql.UnifiedChangeCoChangeOrderMigrationData.CandidateItemData;
import com.calnera.plmql.UnifiedChangeCoChangeOrderMigrationData.IAData;
import com.calnera.plmql.UnifiedChangeCoChangeOrderMigrationData.ObjectRouteData;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.db.Path;
import matrix.db.Relationship;
import matrix.db.RelationshipType;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Keeps state for the CO being migrated, so one instance handles one CO at a time, in sequence.
 */
public class UnifiedChangeCoChangeOrderMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {
    private static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");
    /**
     * Physical id of the CR that new connections hang from: either the CO's existing CR or the CR
     * made by migrateNewCR.
     */
    public String currentCrId = null;
    /**
     * Physical ids of the IAs made or reused under the new CR; updateCurrentState moves each of
     * them to the mapped IA state.
     */
    private List<String> currentIaUnderCrIds = new ArrayList<>();
    private CustomChangeOrderHandler coHandler;
    /**
     * Policy mapping for the current CO's policy, set at the start of migrateCO and read by every
     * later step.
     */
    public CustomPolicyHandler currentPolicyHandler;

    public UnifiedChangeCoChangeOrderMigrationProcessor(CustomChangeOrderHandler coHandler) {
        this.coHandler = coHandler;
    }

    @Override
    public void process(final Context context, final List<BusinessObjectWithSelect> listObjectWithSelects) throws Exception {
        _log.debug("process start at : {}", System.currentTimeMillis());
        // COs are migrated in list order and nothing is caught, so the first failure stops the
        // rest of the batch.
        for (final BusinessObjectWithSelect busObj : listObjectWithSelects) {
            COData coData = UnifiedChangeCoChangeOrderMigrationData.createCOData(context, busObj);
            migrateCO(context, coData);
        }
        _log.debug("process end at : {}", System.currentTimeMillis());
    }

    /**
     * Migrate CO
     * @param context
     * @param childCo
     * @throws Exception
     */
    public void migrateCO(Context context, COData childCo) throws Exception {
        _log.trace("migrateCO {} begin", childCo.coPhysicalId);
        // Set before any other step because updateCurrentState, migrateNewCR, migrateObjectRoute
        // and migrateImpactAnalysis all read this handler.
        currentPolicyHandler = coHandler.getCustomPolicyHandler(childCo.coPolicy);
        // Reset so a CR id from the previous CO is never reused.
        currentCrId = null;
        // createCR ends up true exactly when the CO already has a CR; migrateObjectRoute uses it
        // to tell existing-CR routes from routes that move to a new CR.
        boolean createCR = false;
        if (childCo.crData != null) {
            currentCrId = childCo.crData.crPhysicalId;
            createCR = true;
        }
        //update policy
        updatePolicy(context, childCo);

        // Only a CO with no CR gets the new structure. The CR must exist first because the
        // candidate paths and the IA connections are made on currentCrId.
        if (childCo.crData == null) {
            CRData childCr = new CRData();
            childCr.childCo = childCo;
            migrateNewCR(context, childCr);

            for (CandidateItemData candItemData : childCo.candidateItemData) {
                migrateCandidateItem(context, candItemData);
            }

            for (CAData caData : childCo.caData) {
                migrateCA(context, caData);
            }
        }
        // Routes are handled for every CO, whether or not a CR was created.
        for (ObjectRouteData orData : childCo.objectRouteData) {
            migrateObjectRoute(context, orData, createCR);
        }
        //update state of CO, CR and IA
        updateCurrentState(context, childCo);
        _log.trace("migrateCO {} end", childCo.coPhysicalId);
    }

    /**
     * Update policy of CO
     * @param context
     * @param childCo
     * @throws Exception
     */
    public void updatePolicy(Context context, COData childCo) throws Exception {
        // A policy with the same origin and target is still written back, but without the forced
        // state reset.
        CustomPolicyHandler policyObj = coHandler.getCustomPolicyHandler(childCo.coPolicy);
        String coTargetPolicy = policyObj.getTargetPolicy();
        String mql = "mod bus $1 policy $2";
        _log.trace("update CO policy {} {}", childCo.coPolicy, coTargetPolicy);
        // The policy is changed first; when the policies differ the state is then forced to
        // "Prepare", so the CO sits in a known state before updateCurrentState moves it to its
        // mapped target state.
        MqlUtil.mqlCommand(context, mql, new String[] { childCo.coPhysicalId, coTargetPolicy });
        if (!policyObj.isSameOriginAndTarget()) {
            mql = "mod bus $1 current $2";
            MqlUtil.mqlCommand(context, mql, new String[] { childCo.coPhysicalId, "Prepare" });
        }
    }

    /**
     * Update the state of CO, CR and IA
     * @param context
     * @param childCo
     * @throws Exception
     */
    public void updateCurrentState(Context context, COData childCo) throws Exception {
        // When the origin and target policy are the same, nothing is remapped and the current
        // states stay as they are.
        if (currentPolicyHandler.isSameOriginAndTarget()) {
            return;
        }
        // Each target state comes from the handler for the CO's current state; an empty string
        // means that object keeps its state.
        String mql = "mod bus $1 current $2";
        CustomStateHandler stateObj = currentPolicyHandler.getCustomStateHandler(childCo.coCurrentState);
        String crTargetState = stateObj.getCRTargetState();
        String coTargetState = stateObj.getTargetState();
        String iaTargetState = stateObj.getIATargetState();
        // CR and IA states change only when a new CR was created; an existing CR is left alone.
        if (!crTargetState.isEmpty() && childCo.crData == null) {
            _log.trace("update CR {} current state {}", currentCrId, crTargetState);
            MqlUtil.mqlCommand(context, mql, new String[] { currentCrId, crTargetState });
        }
        if (!coTargetState.isEmpty()) {
            _log.trace("update CO  {} current state {}", childCo.coPhysicalId, coTargetState);
            MqlUtil.mqlCommand(context, mql, new String[] { childCo.coPhysicalId, coTargetState });
        }
        if (!iaTargetState.isEmpty() && childCo.crData == null) {
            // Uses the ids gathered by migrateImpactAnalysis for this CO's CR.
            for (String iaId : currentIaUnderCrIds) {
                _log.trace("update Impact Analysis {} current state {}", iaId, iaTargetState);
                MqlUtil.mqlCommand(context, mql, new String[] { iaId, iaTargetState });
            }
        }
    }

    /**
     * Update the state timestamps of CO
     * @param context
     * @param childCo
     * @throws Exception
     */
    public void updateStateTimeStamp(Context context, COData childCo) throws Exception {
        // Skipped when nothing is remapped, as in updateCurrentState.
        if (currentPolicyHandler.isSameOriginAndTarget()) {
            return;
        }
        String cmd = "mod bus $1 state $2 start $3 end $4 actual $5 duration $6";
        // Each origin state name in stateStart is mapped to its target state name. Its start, end,
        // actual and duration values are read from the other maps under the same key and written
        // to that target state of the CO.
        for (String coStateName : childCo.stateStart.keySet()) {
            _log.trace("update Change Request state {}", coStateName);
            MqlUtil.mqlCommand(context, cmd, new String[] { childCo.coPhysicalId, currentPolicyHandler.getCustomStateHandler(coStateName).getTargetState(),
                    childCo.stateStart.get(coStateName), childCo.stateEnd.get(coStateName), childCo.stateActual.get(coStateName), childCo.stateDuration.get(coStateName) });
        }
    }

    /**
     * Create new CR during migration
     * @param context
     * @param childCr
     * @throws Exception
     */
    public void migrateNewCR(Context context, CRData childCr) throws Exception {
        _log.trace("migrateNewCR {} begin", childCr.crPhysicalId);
        String crName = "";
        COData childCo = childCr.childCo;
        //Create new CR
        String mql = "temp query bus $1 $2 $3 select $4 $5 $6 $7 $8 dump $9";
        // Reads the naming settings of the Change Request number generator, with "#" as the field
        // separator.
        String result = MqlUtil.mqlCommand(context, mql, true, new String[] { "eService Object Generator", FrameworkUtil.getAliasForAdmin(context, "type", "Change Request", true), "", "attribute[eService Retry Count]",
                "attribute[eService Retry Delay]", "attribute[eService Name Prefix]", "attribute[eService Name Suffix]", "from[eService Number Generator].to.id", "#" });

        // The selected values sit at indices 3 to 7 in the order requested, after the object's own
        // identifying fields.
        String[] resultSplit = result.split("#");
        _log.trace("resultSplit is : {}", resultSplit);
        String retryCount = resultSplit[3];
        _log.trace("retryCount is : {}", retryCount);
        String retryDelay = resultSplit[4];
        _log.trace("retryDelay is : {}", retryDelay);
        String prefix = resultSplit[5];
        _log.trace("prefix is : {}", prefix);
        String suffix = resultSplit[6];
        _log.trace("suffix is : {}", suffix);
        String cgid = resultSplit[7];
        _log.trace("counterId is : {}", cgid);
        crName = MqlUtil.mqlCommand(context, "exec program $1 $2 $3 $4 dump", true, new String[] { "eServicecommonGetNextNumber.tcl", retryCount, retryDelay, cgid });
        // The generated number is trimmed before the prefix and suffix are added. For example,
        // prefix "CR-", number "0000123" plus a trailing newline, and an empty suffix give
        // "CR-0000123".
        crName = prefix + crName.trim() + suffix;

        // The CR is created under the plain "Change Request" policy and moved to the handler's CR
        // target policy after creation.
        CreateParameters createParam = new CreateParameters();
        createParam.setPolicy("Change Request");
        createParam.setType("Change Request");
        createParam.setName(crName);
        createParam.setRevision("-");
        createParam.setOwner(childCo.coOwner);
        createParam.setOrganization(childCo.coOrganization);
        createParam.setProject(childCo.coProject);
        createParam.setVault(childCo.coVault);
        createParam.setMajorOrder(0);
        createParam.setMinorOrder(0);

        BusinessObject crObj = BusinessObject.make(context, createParam);
        AttributeList attributeList = new AttributeList();
        AttributeType typeTitle = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_Title"));
        Attribute titleAtt = new Attribute(typeTitle, crName);
        attributeList.add(titleAtt);
        AttributeType typeOriginator = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_Originator"));
        Attribute originatorAtt = new Attribute(typeOriginator, childCo.coOwner);
        attributeList.add(originatorAtt);

        // The Title attribute is set to the generated name, and Originator to the CO owner.
        crObj.setAttributes(context, attributeList);
        crObj.update(context);
        // Later steps (candidate paths, IAs, routes and states) all work on this id.
        currentCrId = crObj.getPhysicalId(context);
        _log.trace("create new Change Request {}", currentCrId);
        String crTargetPolicy = currentPolicyHandler.getCRTargetPolicy();
        //Update policy of new CR
        String policyCmd = "mod bus $1 policy $2";
        _log.trace("Update CR policy {}", crTargetPolicy);
        MqlUtil.mqlCommand(context, policyCmd, new String[] { currentCrId, crTargetPolicy });
        // Only a non-empty coordinator name gets a coordinator connection and ownership access.
        // The ownership entry uses the coordinator name with the "_PRJ" suffix.
        if (childCo.coChangeCoordinator != null && !childCo.coChangeCoordinator.isEmpty()) {
            String coordinatorId = PLMJUnifiedChangeUtils.getPersonObjectFromName(context, childCo.coChangeCoordinator).getPhysicalId(context);
            String relId = connectItems(context, currentCrId, coordinatorId, PLMJUnifiedChangeUtils.getRel_ChangeCoordinator(context));
            _log.trace("create change coordinator relationship {}", relId);
            //Add SOV to CR
            _log.trace("add SOV access cr : {}; coordinator : {}", currentCrId, childCo.coChangeCoordinator);
            String sovCommand = "mod bus $1 add ownership $2 $3 for $4 as $5,$6";
            MqlUtil.mqlCommand(context, sovCommand, true, new String[] { currentCrId, "-", childCo.coChangeCoordinator + "_PRJ", "Coordinator_Access", "read", "show" });
        }

        // The CO owner likewise gets read and show ownership access on the CR through the
        // "_PRJ"-suffixed name.
        if (childCo.coOwner != null && !childCo.coOwner.isEmpty()) {
            //Add SOV to CR
            _log.trace("add SOV access cr : {}; owner : {}", currentCrId, childCo.coOwner);
            String sovCommand = "mod bus $1 add ownership $2 $3 for $4 as $5,$6";
            MqlUtil.mqlCommand(context, sovCommand, true, new String[] { currentCrId, "-", childCo.coOwner + "_PRJ", "Owner_Access", "read", "show" });
        }

        // Connects the new CR to the CO, which links the CO under its CR.
        String crRelId = connectItems(context, currentCrId, childCo.coPhysicalId, PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
        _log.trace("create change implementation relationship {}", crRelId);
        // Cleared here so that the list collects only the IAs of the CR just created.
        currentIaUnderCrIds.clear();
        _log.trace("migrateNewCR {} end", childCr.crPhysicalId);
    }

    /**
     * Migrate CO's candidate item to CR's affected item
     * @param context
     * @param candItemData
     * @throws Exception
     */
    public void migrateCandidateItem(Context context, CandidateItemData candItemData) throws Exception {
        _log.trace("migrateCandidateItem {} begin", candItemData.candidatePhysicalId);
        _log.trace("remove relationship {}", candItemData.candidateToCoRelId);
        // The candidate's link to the CO is removed before the checks below. A candidate with any
        // missing id therefore ends up linked to neither the CO nor the CR.
        removeRelationship(context, candItemData.candidateToCoRelId);
        //Reconnect these candidates to new CR as "affected" items
        _log.trace("reconnect candidate as affected");
        _log.trace("candItemData.candidateType {}", candItemData.candidateType);
        _log.trace("candItemData.candidatePhysicalId {}", candItemData.candidatePhysicalId);
        _log.trace("candItemData.candidateMajorId {}", candItemData.candidateMajorId);
        _log.trace("candItemData.candidateLogicalId {}", candItemData.candidateLogicalId);
        BusinessObject newCrObj = null;
        if (candItemData.candidateType != null &&
            candItemData.candidatePhysicalId != null &&
            candItemData.candidateMajorId != null &&
            candItemData.candidateLogicalId != null &&
            !candItemData.candidateType.isEmpty() &&
            !candItemData.candidatePhysicalId.isEmpty() &&
            !candItemData.candidateMajorId.isEmpty() &&
            !candItemData.candidateLogicalId.isEmpty()) {
            // The path is added to currentCrId, so migrateNewCR must already have run for this CO.
            newCrObj = new BusinessObject(currentCrId);
            Path.Element element = new Path.Element(0, 1, candItemData.candidateType, candItemData.candidatePhysicalId, candItemData.candidateMajorId, candItemData.candidateLogicalId, context.getCEStamp(),
                    false);
            Path.Element[] elements = { element };
            AttributeList attributes = new AttributeList();
            String result = newCrObj.addPath(context, PLMJUnifiedChangeUtils.getPath_ChangeRequestAffectedItem(context), elements, attributes);

            _log.trace("create path {}", result);
            newCrObj.update(context);
        }
        _log.trace("migrateCandidateItem {} end", candItemData.candidatePhysicalId);
    }

    /**
     * Object Route Migration During The Migration
     * @param context
     * @param orData
     * @param createCR
     * @throws Exception
     */
    public void migrateObjectRoute(Context context, ObjectRouteData orData, boolean createCR) throws Exception {
        _log.trace("migrateObjectRoute {} begin", orData.routeRelPhysicalId);
        try {
            // Triggers are off while routes are removed, reconnected and modified; the finally
            // block turns them back on even when a command fails.
            MqlUtil.mqlCommand(context,"trigger off");
            CustomStateHandler stateHandlerObj = null;

            // A null base state, or one the policy handler does not know, leaves stateHandlerObj
            // null and sends the route to the last branch or to no change.
            if (orData.baseState != null && currentPolicyHandler.containSymbolicCustomStateName(orData.baseState)) {
                stateHandlerObj = currentPolicyHandler.getCustomStateHandlerSymbolic(orData.baseState);
            }
            String cmd = "mod connection $1 $2 $3";
            String crTargetPolicy = "";
            String crTargetState = "";
            String routePurpose = "";
            String routeRelPhysicalId = orData.routeRelPhysicalId;
            // The route moves to the CR unless the CR target state is "state_InApproval". The old
            // connection is always removed.
            if (stateHandlerObj != null && stateHandlerObj.objectRouteUnderNewCR() && !stateHandlerObj.getCRTargetStateSymbolic().equals("state_InApproval")) {
                //Remove original object route
                removeRelationship(context, orData.routeRelPhysicalId);
                // Same as "!createCR || orData.isRoute". When the CO already had a CR and this is
                // not a route, the connection is only removed. All three values then stay empty,
                // so no attribute update touches the removed id.
                if ((!createCR) || (createCR && orData.isRoute)) {
                    if (orData.basePolicy != null && !orData.basePolicy.isEmpty()) {
                        crTargetPolicy = currentPolicyHandler.getCRTargetPolicySymbolic();
                    }
                    if (stateHandlerObj != null) {
                        crTargetState = stateHandlerObj.getCRTargetStateSymbolic();
                    }
                    routePurpose = orData.basePurpose;
                    //New object route created
                    routeRelPhysicalId = connectItems(context, currentCrId, orData.routePhysicalId, PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));
                }
            }
            else if (stateHandlerObj != null && stateHandlerObj.objectRouteUnderNewCR() && stateHandlerObj.getCRTargetStateSymbolic().equals("state_InApproval")) {
                // An existing CR and a non-route connection: the connection is only removed, as
                // above.
                if (createCR && !orData.isRoute) {
                    removeRelationship(context, orData.routeRelPhysicalId);
                }
                else if (createCR && orData.isRoute) {
                    if (orData.basePolicy != null && !orData.basePolicy.isEmpty()) {
                        crTargetPolicy = currentPolicyHandler.getTargetPolicySymbolic();
                    }
                    if (stateHandlerObj != null) {
                        crTargetState = stateHandlerObj.getTargetStateSymbolic();
                    }
                }
                else {
                    removeRelationship(context, orData.routeRelPhysicalId);
                    if (orData.basePolicy != null && !orData.basePolicy.isEmpty()) {
                        crTargetPolicy = currentPolicyHandler.getCRTargetPolicySymbolic();
                    }
                    if (stateHandlerObj != null) {
                        crTargetState = stateHandlerObj.getCRTargetStateSymbolic();
                    }
                    routePurpose = "Approval";
                    //new object route created
                    routeRelPhysicalId = connectItems(context, currentCrId, orData.routePhysicalId, PLMJUnifiedChangeUtils.getRel_ObjectRoute(context));
                }
            }
            else if (stateHandlerObj != null && !stateHandlerObj.objectRouteUnderNewCR()) {
                if (orData.basePolicy != null && !orData.basePolicy.isEmpty()) {
                    crTargetPolicy = currentPolicyHandler.getTargetPolicy();
                }
                if (stateHandlerObj != null) {
                    crTargetState = stateHandlerObj.getTargetStateSymbolic();
                }
                if (stateHandlerObj != null && stateHandlerObj.getTargetStateSymbolic().equals("state_InApproval")) {
                    routePurpose = "Approval";
                }
            }
            else if (stateHandlerObj == null && !orData.isRoute) {
                crTargetPolicy = currentPolicyHandler.getTargetPolicySymbolic();
                if (orData.basePurpose.equals("Approval")) {
                    crTargetState = "state_InApproval";
                }
            }

            //Update relationship attribute
            if (!crTargetPolicy.isEmpty()) {
                _log.trace("update base policy {}", crTargetPolicy);
                MqlUtil.mqlCommand(context, cmd, new String[] { routeRelPhysicalId, "Route Base Policy", crTargetPolicy });
            }
            if (!crTargetState.isEmpty()) {
                _log.trace("update base state {}", crTargetState);
                MqlUtil.mqlCommand(context, cmd, new String[] { routeRelPhysicalId, "Route Base State", crTargetState });
            }
            if (!routePurpose.isEmpty()) {
                _log.trace("update base purpose {}", routePurpose);
                MqlUtil.mqlCommand(context, cmd, new String[] { routeRelPhysicalId, "Route Base Purpose", routePurpose });
            }
        }
        finally {
            MqlUtil.mqlCommand(context,"trigger on");
        }
        _log.trace("migrateObjectRoute {} end", orData.routeRelPhysicalId);
    }

    /**
     * Migrate CA during migration
     * @param context
     * @param parentCa
     * @throws Exception
     */
    public void migrateCA(Context context, CAData parentCa) throws Exception {
        _log.trace("migrateCA {} begin", parentCa.caPhysicalId);
        // A CA with no IA gets a blank IAData linked back to it, so that each CA yields at least
        // one IA under the CR.
        if (parentCa.iaData.isEmpty()) {
            IAData childIa = new IAData();
            childIa.parentCa = parentCa;
            parentCa.iaData.add(childIa);
            _log.trace("CA contains no Impact Analysis");
        }
        for (IAData iaData : parentCa.iaData) {
            migrateImpactAnalysis(context, iaData);
        }
        _log.trace("migrateCA {} end", parentCa.caPhysicalId);
    }

    /**
     * Migrate Impact Analysis during migration
     * @param context
     * @param iaData
     * @throws Exception
     */
    public void migrateImpactAnalysis(Context context, IAData iaData) throws Exception {
        _log.trace("migrateImpactAnalysis {} begin", iaData.iaPhysicalId);
        CAData parentCa = iaData.parentCa;
        // The CO is reached through the CA, because the CO's candidates become the IA's impact
        // basis below.
        COData parentCo = parentCa.parentCo;

        String iaId = null;
        //Determine if original IA is being reused or new IA is creating
        if (iaData.iaToCaRelId == null) {
            String originatesJavaExe = "";
            //temp query command to get next IA number
            String mql = new StringBuilder().append("temp query bus $1 $2 $3 select $4 $5 $6 $7 $8 dump $9").toString();
            // Same number-generator lookup as in migrateNewCR, but for the Change Analysis type;
            // indices 3 to 7 again hold the five selected values.
            String result = MqlUtil.mqlCommand(context, mql, true, new String[] { "eService Object Generator", FrameworkUtil.getAliasForAdmin(context, "type", "Change Analysis", true), "",
                    "attribute[eService Retry Count]", "attribute[eService Retry Delay]", "attribute[eService Name Prefix]", "attribute[eService Name Suffix]", "from[eService Number Generator].to.id", "#" });

            String[] resultSplit = result.split("#");
            _log.trace("resultSplit is : {}", resultSplit);
            String retryCount = resultSplit[3];
            _log.trace("retryCount is : {}", retryCount);
            String retryDelay = resultSplit[4];
            _log.trace("retryDelay is : {}", retryDelay);
            String prefix = resultSplit[5];
            _log.trace("prefix is : {}", prefix);
            String suffix = resultSplit[6];
            _log.trace("suffix is : {}", suffix);
            String cgid = resultSplit[7];
            _log.trace("counterId is : {}", cgid);

            //Get the next number for the IA name
            originatesJavaExe = MqlUtil.mqlCommand(context, "exec program $1 $2 $3 $4 dump", true, new String[] { "eServicecommonGetNextNumber.tcl", retryCount, retryDelay, cgid });
            String iaName = prefix + originatesJavaExe.trim() + suffix;

            //create new IA
            CreateParameters createParam = new CreateParameters();
            // The IA is created directly under the handler's IA target policy and takes the CA's
            // owner, organization, project and vault.
            createParam.setPolicy(currentPolicyHandler.getIATargetPolicy());
            createParam.setType("Change Analysis");
            createParam.setName(iaName);
            createParam.setRevision("-");
            createParam.setOwner(parentCa.caOwner);
            createParam.setOrganization(parentCa.caOrganization);
            createParam.setProject(parentCa.caProject);
            createParam.setVault(parentCa.caVault);

            BusinessObject iaBus = BusinessObject.make(context, createParam);
            AttributeList attributeList = new AttributeList();
            AttributeType typeTitle = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_Title"));
            Attribute titleAtt = new Attribute(typeTitle, iaName);
            attributeList.add(titleAtt);
            AttributeType typeOriginator = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_Originator"));
            Attribute originatorAtt = new Attribute(typeOriginator, parentCa.caOwner);
            attributeList.add(originatorAtt);

            iaBus.setAttributes(context, attributeList);
            iaBus.update(context);
            iaId = iaBus.getPhysicalId(context);
            _log.trace("create new Impact Analysis {}", iaId);
        }
        else {
            iaId = iaData.iaPhysicalId;
            _log.trace("remove relationship {}", iaData.iaToCaRelId);
            // The reused IA is detached from its CA before it is attached to the CR below.
            removeRelationship(context, iaData.iaToCaRelId);
            //Update policy of IA and update CHA revision and name
            String iaTargetPolicy = currentPolicyHandler.getIATargetPolicy();
            String mql = "mod bus $1 policy $2 name $3 revision $4";
            _log.trace("update policy {}", iaTargetPolicy);
            // The policy, name and revision are changed in one command, with the revision set to
            // "-".
            MqlUtil.mqlCommand(context, mql, new String[] { iaId, iaTargetPolicy, iaData.iaName, "-" });
        }

        // Needs currentCrId, so migrateNewCR must have run earlier for this CO.
        String iaRelId = connectItems(context, currentCrId, iaId, PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context));
        _log.trace("create new relationship {}", iaRelId);
        BusinessObject iaBus = new BusinessObject(iaId);

        //Create "affected" paths on new IA
        for (int i = 0; i < parentCa.caProposedChangesPhysicalIds.size(); i++) {
            String physicalId = (String) parentCa.caProposedChangesPhysicalIds.get(i);
            String logicalId = (String) parentCa.caProposedChangesLogicalIds.get(i);
            String majorId = (String) parentCa.caProposedChangesMajorIds.get(i);
            String type = (String) parentCa.caProposedChangesTypes.get(i);
            _log.trace("Connect impacted item to the IA");
            _log.trace("physicalid {}", physicalId);
            _log.trace("logicalid {}", logicalId);
            _log.trace("majorid {}", majorId);
            _log.trace("type {}", type);
            if (physicalId != null && logicalId != null && majorId != null && type != null) {
                if (!physicalId.isEmpty() && !logicalId.isEmpty() && !majorId.isEmpty() && !type.isEmpty()) {
                    Path.Element element = null;
                    element = new Path.Element(0, 1, type, physicalId, majorId, logicalId, context.getCEStamp(), false);
                    Path.Element[] elements = { element };
                    AttributeList attributes = new AttributeList();

                    String result = iaBus.addPath(context, PLMJUnifiedChangeUtils.getPath_AbstractChangeAnalysisImpactedItem(context), elements, attributes);
                    _log.trace("create new path {}", result);
                }
            }
        }
        //Create Technical Assignee relationships and add assignees to SOV
        for (int i = 0; i < parentCa.caTechAssigneesPhysicalIds.size(); i++) {
            String physicalId = (String) parentCa.caTechAssigneesPhysicalIds.get(i);
            String sov = (String) parentCa.caTechAssigneesNames.get(i);
            String techAssigneeRelId = connectItems(context, iaId, physicalId, PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context));
            _log.trace("create new relationship {}", techAssigneeRelId);
            String sovMql = "mod bus $1 add ownership $2 $3 for $4 as $5,$6";
            MqlUtil.mqlCommand(context, sovMql, true, new String[] { iaId, "-", sov + "_PRJ", "Assignee_Access", "read", "show" });
        }
        //Create "influencing" paths on new IA
        for (int i = 0; i < parentCo.candidateItemData.size(); i++) {
            String physicalId = parentCo.candidateItemData.get(i).candidatePhysicalId;
            String logicalId = parentCo.candidateItemData.get(i).candidateLogicalId;
            String majorId = parentCo.candidateItemData.get(i).candidateMajorId;
            String type = parentCo.candidateItemData.get(i).candidateType;
            _log.trace("Connect impacted basis to the IA");
            _log.trace("physicalid {}", physicalId);
            _log.trace("logicalid {}", logicalId);
            _log.trace("majorid {}", majorId);
            _log.trace("type {}", type);
            if (physicalId != null && logicalId != null && majorId != null && type != null) {
                if (!physicalId.isEmpty() && !logicalId.isEmpty() && !majorId.isEmpty() && !type.isEmpty()) {
                    Path.Element impactBasisElement = null;
                    impactBasisElement = new Path.Element(0, 1, type, physicalId, majorId, logicalId, context.getCEStamp(), false);
                    Path.Element[] impactBasisElements = { impactBasisElement };
                    AttributeList impactBasisAttributes = new AttributeList();

                    String impactBasisResult = iaBus.addPath(context, PLMJUnifiedChangeUtils.getPath_AbstractChangeAnalysisImpactBasis(context), impactBasisElements, impactBasisAttributes);
                    _log.trace("create new path {}", impactBasisResult);
                }
            }
        }
        //Grant the IA's access on the CR
        String coAccessMQL = "mod bus $1 add access bus $2 for $3 as $4,$5";
        MqlUtil.mqlCommand(context, coAccessMQL, new String[] { currentCrId, iaId, "inherits CHA access", "read", "show" });
        //Grant the CR's ownership on the IA
        String coOwnerAccessMQL = "mod bus $1 add ownership bus $2 for $3 as $4,$5";
        MqlUtil.mqlCommand(context, coOwnerAccessMQL, new String[] { iaId, currentCrId, "inherits CR ownership", "read", "show" });

        // Saves the paths added to iaBus above.
        iaBus.update(context);
        // Recorded so that updateCurrentState can move this IA to the mapped IA state.
        currentIaUnderCrIds.add(iaId);
        _log.trace("migrateImpactAnalysis {} end", iaId);
    }

    /**
     * Connects fromObjectId to toObjectId with relName and returns the new connection's physical
     * id. Callers log this id, and migrateObjectRoute then sets its attributes.
     */
    public String connectItems(Context context, String fromObjectId, String toObjectId, String relName) throws Exception {
        RelationshipType relationshipType = new RelationshipType(relName);
        ConnectParameters connectParam = new ConnectParameters();
        connectParam.setRelType(relationshipType);
        connectParam.setFrom(true);
        connectParam.setTarget(toObjectId);
        BusinessObject fromObj = new BusinessObject(fromObjectId);
        return fromObj.connect(context, connectParam).getPhysicalId(context);
    }

    /**
     * Deletes the connection with the given id; callers use it before reconnecting the same
     * objects elsewhere.
     */
    public void removeRelationship(Context context, String relId) throws Exception {
        Relationship rel = new Relationship(relId);
        rel.remove(context);
    }
}
