package com.calnera.plmql;

import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.datamigration.mt.IDataMigrationProcessor;
import com.calnera.plmql.CustomChangeRequestMigrationHandler.CustomChangeRequestHandler;
import com.calnera.plmql.CustomChangeRequestMigrationHandler.CustomPolicyHandler;
import com.calnera.plmql.CustomChangeRequestMigrationHandler.CustomStateHandler;
import com.calnera.plmql.UnifiedChangeCoChangeRequestMigrationData.CAData;
import com.calnera.plmql.UnifiedChangeCoChangeRequestMigrationData.COData;
import com.calnera.plmql.UnifiedChangeCoChangeRequestMigrationData.CRData;
import com.calnera.plmql.UnifiedChangeCoChangeRequestMigrationData.CandidateItemData;
import com.calnera.plmql.UnifiedChangeCoChangeRequestMigrationData.IAData;
import com.calnera.plmql.UnifiedChangeCoChangeRequestMigrationData.ObjectRouteData;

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
import matrix.db.Path.Element;
import matrix.db.Relationship;
import matrix.db.RelationshipType;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class UnifiedChangeCoChangeRequestMigrationProcessor implements IDataMigrationProcessor<BusinessObjectWithSelect> {

	private static final XLogger _log = XLoggerFactory.getXLogger("ChangeRequest");
	
	private CustomChangeRequestHandler crHandler; 
	public CustomPolicyHandler currentPolicyHandler;
	private List<String> currentIaIdsUnderCr = new ArrayList<String>();
	
	public UnifiedChangeCoChangeRequestMigrationProcessor(CustomChangeRequestHandler crHandler) {
		this.crHandler = crHandler;
	}
	
	// main driver function, iterate the given list of change requests to migrate them
	@Override
	public void process(Context context, List<BusinessObjectWithSelect> inputList) throws Exception {
		_log.debug("process start at : {}", System.currentTimeMillis());
		
		for(BusinessObjectWithSelect bo : inputList) {
									
			// iterate the list and process each change request
			UnifiedChangeCoChangeRequestMigrationData.CRData crData = UnifiedChangeCoChangeRequestMigrationData.createCRData(context, bo);
			// Each CR is migrated completely, state update included, before the next one starts.
			// The IA id list must be reset after each CR so that one CR's state update never
			// touches another CR's IAs.
			migrateCR(context, crData);
			// reset the IA saving list for the next iteration
			currentIaIdsUnderCr = new ArrayList<String>();
		}
		
		_log.debug("process end at : {}", System.currentTimeMillis());
	}

	public void migrateCR(Context context, CRData crData) throws Exception{
		_log.trace("migrateCR {} begin", crData.crPhysicalId);
		
		// get the policy handler for later use
		currentPolicyHandler = crHandler.getCustomPolicyHandler(crData.crPolicy);
		
		// update the change request policy and title before migrating the related items
		updateCrPolicyAndTitle(context, crData);
		
		// add cr coordinator and owner SOV
		if(crData.crChangeCoordinator != null && !crData.crChangeCoordinator.isEmpty()) {
			_log.trace("add SOV access cr : {}; coordinator : {}", crData.crId, crData.crChangeCoordinator);
			// Grants read and show to the coordinator's "_PRJ" project. A null or empty
			// coordinator is skipped. The owner is handled the same way below.
			MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true,
					new String[] {crData.crId, "-", crData.crChangeCoordinator+"_PRJ", "Coordinator_Access", "read", "show"});
		}
		
		if(crData.crOwner != null && !crData.crOwner.isEmpty()) {
			_log.trace("add SOV access cr : {}; owner : {}", crData.crId, crData.crOwner);
			MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true,
					new String[] {crData.crId, "-", crData.crOwner+"_PRJ", "Owner_Access", "read", "show"});
		}
		
		// migrate candidate items
		for(CandidateItemData candItemData : crData.candidateItemData) {
			migrateCandidateItem(context, candItemData);
		}
		
		// migrate CAs
		for(CAData caData : crData.caData) {
			migrateCA(context, caData);
		}
		
		// migrate COs
		
		for(COData coData : crData.coData) {
			migrateCO(context, coData);
		}
		
		// migrate Object Routes
		for(ObjectRouteData routeData : crData.objectRouteData) {
			migrateObjectRoute(context, routeData);
		}
		
		
		// update the current state of the migrated change request and impact analysis
		updateCurrentState(context, crData);
		
		// Runs after updateCurrentState, once the CR is in the target policy whose state names the
		// timestamps are written under.
		updateStateTimeStamp(context, crData);
		
		_log.trace("migrateCR {} end", crData.crPhysicalId);
	}
	
	public void updateCrPolicyAndTitle(Context context, CRData crData) throws Exception{
		if(crData.crTitle==null || crData.crTitle.isEmpty()) {
			MqlUtil.mqlCommand(context, "mod bus $1 $2 $3", new String[] {crData.crPhysicalId, "Title", crData.crName});
		}
		
		// A cancelled CR keeps its policy. Only the missing Title is filled in, using the CR name.
		if(crData.crPolicy.equals("Cancelled")) {
			return;
		}
		
		// get the target policy name
		String targetPolicy = crHandler.getCustomPolicyHandler(crData.crPolicy).getTargetPolicy();
		String command = "mod bus $1 policy $2";
		
		// update the change request policy to the target policy
		_log.trace("update CR policy {}", targetPolicy);
		MqlUtil.mqlCommand(context, command, new String[] {crData.crPhysicalId, targetPolicy});
	}

	// update the current state of the migrated change request and impact analysis
	public void updateCurrentState(Context context, CRData crData) throws Exception{
		
		// When the origin and target policy match, states are left as they are, so neither the CR
		// nor its IAs are moved.
		if(currentPolicyHandler.isSameOriginAndTarget()) {
			return;
		}
		
		String command = "mod bus $1 current $2";
		CustomStateHandler stateHandler;
		String crTargetState, caTargetState;
		
		// find the state handler for the current CR state from policy handler
		stateHandler = currentPolicyHandler.getCustomStateHandler(crData.crCurrentState);

		crTargetState = stateHandler.getTargetState();
		caTargetState = stateHandler.getIATargetState();
		
		// An empty target state means "leave as is". The CR and IA targets are checked separately,
		// so either one can be moved without the other.
		if(!crTargetState.isEmpty()) {
			// update CR state to the target state
			_log.trace("update CR current state {}", crTargetState);
			MqlUtil.mqlCommand(context, command, new String[] {crData.crPhysicalId, crTargetState});
		}
		
		if(!caTargetState.isEmpty() ) {
			// similarly update the state of each impact analysis
			for(String ia_id : currentIaIdsUnderCr) {
				_log.trace("update Impact Analysis current state {}", caTargetState);
				MqlUtil.mqlCommand(context, command, new String[] {ia_id, caTargetState});
			}
		}
	}
	
	public void updateStateTimeStamp(Context context, CRData crData) throws Exception{
		
		if(currentPolicyHandler.isSameOriginAndTarget()) {
			return;
		}
		
		String command = "mod bus $1 state $2 start $3 end $4 actual $5 duration $6";
		
		// Start, end, actual and duration are looked up by the same keys as stateStart. A state
		// missing from the other maps passes null for that value. Each origin state name is mapped
		// to its target state name first.
		for(String state : crData.stateStart.keySet()) {
			
			_log.trace("update Change Request state {}", state);
			MqlUtil.mqlCommand(context, command,
					new String[] {crData.crPhysicalId,
							currentPolicyHandler.getCustomStateHandler(state).getTargetState(),
							crData.stateStart.get(state),
							crData.stateEnd.get(state),
							crData.stateActual.get(state),
							crData.stateDuration.get(state)
					});
		}
	}
 	
	public void migrateCandidateItem(Context context, CandidateItemData candItemData) throws Exception{
		_log.trace("migrateCandidateItem {} begin", candItemData.candidatePhysicalId);
		
		CRData crData = candItemData.parentCr;
		
		// remove the old candidate relationship
		_log.trace("remove relationship {}", candItemData.candidateToCrRelId);
		// "dummy" marks a candidate with no old relationship to remove. A null id is skipped the
		// same way.
		if(candItemData.candidateToCrRelId != null && !candItemData.candidateToCrRelId.equals("dummy")) {
			removeRelationship(context, candItemData.candidateToCrRelId);
		}
		
		// connect candidate items to the change request as 'affected items'
		_log.trace("reconnect candidate as affected");
		_log.trace("candItemData.candidateType {}",candItemData.candidateType);
		_log.trace("candItemData.candidatePhysicalId {}",candItemData.candidatePhysicalId);
		_log.trace("candItemData.candidateMajorId {}",candItemData.candidateMajorId);
		_log.trace("candItemData.candidateLogicalId {}",candItemData.candidateLogicalId);
		// A path needs all four identifiers. If any is null or empty, the candidate is unlinked
		// from the CR but not reconnected as an affected item.
		if(candItemData.candidateType != null && candItemData.candidatePhysicalId != null && candItemData.candidateMajorId != null && candItemData.candidateLogicalId != null
				&& !candItemData.candidateType.isEmpty() && !candItemData.candidatePhysicalId.isEmpty() && !candItemData.candidateMajorId.isEmpty() && !candItemData.candidateLogicalId.isEmpty()) {
			BusinessObject crBo = new BusinessObject(crData.crPhysicalId);
	        // since we are connecting to this bo via multiple paths, so we don't store the bo in the path
			Object storeBo = null;
			Element pathElementCandidateToCr = new Element(0, 1, candItemData.candidateType, candItemData.candidatePhysicalId, candItemData.candidateMajorId, candItemData.candidateLogicalId, context.getCEStamp(), false);
	        Element[] path = {pathElementCandidateToCr};
	        AttributeList attrs = new AttributeList();
	        String path_str = crBo.addPath(context, PLMJUnifiedChangeUtils.getPath_ChangeRequestAffectedItem(context), path, attrs);
			_log.trace("create path {}", path_str);
	        // Saves the path added above on the CR object.
	        crBo.update(context);
		}
		_log.trace("migrateCandidateItem {} end", candItemData.candidatePhysicalId);
	}

	
	public void migrateCA(Context context, CAData caData) throws Exception{
		_log.trace("migrateCA {} begin", caData.caPhysicalId);
		
		CRData crData = caData.parentCr;
				
		// remove connection between from CA to CR
		_log.trace("remove relationship {}",caData.caToCrRelId);
		// The old CA-to-CR link is removed before the Change Implementation link is added, so each
		// CA is connected once under the new relationship.
		removeRelationship(context, caData.caToCrRelId);
				
		
		// connected CA to CR as Change Implementation
		_log.trace("connect {} to {} with {}", crData.crPhysicalId, caData.caPhysicalId, PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		connectItems(context, crData.crPhysicalId , caData.caPhysicalId, PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		
		// A CA without IAs gets a placeholder IA, except when the CR is cancelled or already
		// Complete. In those cases the CA ends up with no IA linked to the CR.
		if(caData.iaData.isEmpty() && !crData.crPolicy.equals("Cancelled") && !crData.crCurrentState.equals("Complete"))
		{
			// if there is no IA, we need to create him here. His logical id will be automatically create. So no need to set type either.
			IAData dummyIA = new IAData();
			dummyIA.parentCa = caData;
			// we need this dummy IA to hold the same proposed change and tech assignee as the CA in order to ensure security and correct state transition
			caData.iaData.add(dummyIA);
			_log.trace("CA contains no Impact Analysis");
		}
		
		// migrate IAs
		for(IAData iaData : caData.iaData) {
			migrateImpactAnalysis(context, iaData);
		}
		
		_log.trace("migrateCA {} end", caData.caPhysicalId);
	}
	
	public void migrateImpactAnalysis(Context context, IAData iaData) throws Exception{
		_log.trace("migrateImpactAnalysis {} begin", iaData.iaPhysicalId);
		
		CAData caData = iaData.parentCa;
		CRData crData = caData.parentCr;
		String iaId = null;
		
		Object storeBo = null;
		
		if(iaData.iaToCaRelId==null) {
			// no existing IA: create one with an auto-generated name
			String[] iaAutoNaming = MqlUtil.mqlCommand(context, "temp query bus $1 $2 $3 select $4 $5 $6 $7 $8 dump $9", true, new String[]{"eService Object Generator",  FrameworkUtil.getAliasForAdmin(context, "type", "Change Analysis", true), "",
					"attribute[eService Retry Count]", "attribute[" + "eService Retry Delay]",
					"attribute[eService Name Prefix]", "attribute[eService Name Suffix]", "from[eService Number Generator].to.id", "#"}).split("#");
			
			_log.trace("resultSplit is : {}", iaAutoNaming);
			// The query dumps with "#" as separator and the fields are read by position: index 3
			// is the retry count, 4 the retry delay, 5 the prefix, 6 the suffix and 7 the number
			// generator id. Adding or reordering a select shifts these indexes.
			String retryCount = iaAutoNaming[3];
			_log.trace("retryCount is : {}",retryCount);

			String retryDelay = iaAutoNaming[4];
			_log.trace("retryDelay is : {}",retryDelay);

			String eServiceNamePrefix = iaAutoNaming[5];
			_log.trace("prefix is : {}",eServiceNamePrefix);

			String eServiceNameSuffix = iaAutoNaming[6];
			_log.trace("suffix is : {}",eServiceNameSuffix);

			String numberGeneratorId = iaAutoNaming[7];
			_log.trace("counterId is : {}",numberGeneratorId);

			// The generated name is prefix + next counter value + suffix; the counter program is
			// called only after the generator query, because its retry count, retry delay and
			// number generator id come from that query.
			String eServiceMiddleString = MqlUtil.mqlCommand(context, "exec program $1 $2 $3 $4 dump", true, new String[]{"eServicecommonGetNextNumber.tcl", retryCount, retryDelay, numberGeneratorId}).trim();
			String autoName = eServiceNamePrefix + eServiceMiddleString + eServiceNameSuffix;

			CreateParameters iaCreateParameter = new CreateParameters();
			iaCreateParameter.setPolicy(currentPolicyHandler.getIATargetPolicy());
			iaCreateParameter.setType("Change Analysis");
			iaCreateParameter.setName(autoName);
			iaCreateParameter.setRevision("-");
			iaCreateParameter.setOwner(caData.caOwner);
			iaCreateParameter.setOrganization(caData.caOrganization);
			iaCreateParameter.setProject(caData.caProject);
			iaCreateParameter.setVault(caData.caVault);

			BusinessObject ia_bo = BusinessObject.make(context, iaCreateParameter);

			//setting attributes
			AttributeList attrList = new AttributeList();
			//setting attr title
			AttributeType titleAttrType = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_Title"));
			Attribute titleAttr = new Attribute(titleAttrType, autoName);
			attrList.add(titleAttr);

			//setting attr originator
			AttributeType originatorAttrType = new AttributeType(PropertyUtil.getSchemaProperty(context, "attribute_Originator"));
			Attribute originatorAttr = new Attribute(originatorAttrType, caData.caOwner);
			attrList.add(originatorAttr);

			ia_bo.setAttributes(context, attrList);
			ia_bo.update(context);

			iaId = ia_bo.getPhysicalId(context);
			_log.trace("create new Impact Analysis {}", iaId);
		}else {
			iaId = iaData.iaPhysicalId;

			//remove relation
			_log.trace("remove relationship {}",iaData.iaToCaRelId);
			removeRelationship(context, iaData.iaToCaRelId);

			//modify IA policy and name, if CR is cancelled - set IA to cancelled as well
			String caTargetPolicy = currentPolicyHandler.getIATargetPolicy();
			// A cancelled CR forces its IA into "Cancelled" whatever the policy handler maps to,
			// so the IA never ends up in an active policy under a cancelled request.
			if (crData.crPolicy.equals("Cancelled"))
				caTargetPolicy = "Cancelled";

			String command = "mod bus $1 policy $2 name $3 revision $4 Title $5";

			_log.trace("update policy {}", caTargetPolicy);
			MqlUtil.mqlCommand(context, command, new String[] {iaId, caTargetPolicy, iaData.iaName, "-", iaData.iaName});
		}
		
		// connect change request and change analysis
		_log.trace("connect {} to {} with {}", crData.crPhysicalId, iaId, PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context));
		connectItems(context, crData.crPhysicalId, iaId, PLMJUnifiedChangeUtils.getRel_ChangeAnalysis(context));

		// add proposed changes to the change analysis
        BusinessObject ia_bo = new BusinessObject(iaId);
		// proposed items - impact analysis
		for(int i = 0;i < caData.caProposedChangesPhysicalIds.size();i++) {
			String physicalid = (String) caData.caProposedChangesPhysicalIds.get(i);
			String logicalId = (String) caData.caProposedChangesLogicalIds.get(i);
			String majorId = (String) caData.caProposedChangesMajorIds.get(i);
			String type = (String) caData.caProposedChangesTypes.get(i);
			_log.trace("Connect impacted item to the IA");
			_log.trace("physicalid {}", physicalid);
			_log.trace("logicalid {}", logicalId);
			_log.trace("majorid {}", majorId);
			_log.trace("type {}", type);
			if(physicalid !=null && logicalId != null && majorId != null && type != null
					&& !physicalid.isEmpty() && !logicalId.isEmpty() && !majorId.isEmpty() && !type.isEmpty()) {
				// since we are connecting to this bo via multiple paths, so we don't store the bo in the path
				Object store = null;

				Element pathElement = new Element(0, 1, type, physicalid, majorId, logicalId, context.getCEStamp(), false);
				Element[] path = {pathElement};
				AttributeList attrs = new AttributeList();
				String path_str = ia_bo.addPath(context, PLMJUnifiedChangeUtils.getPath_AbstractChangeAnalysisImpactedItem(context), path, attrs);
				_log.trace("create new path {}", path_str);
			}
		}
		
		// add tech assignees to the change analysis
		for(int i = 0;i < caData.caTechAssigneesPhysicalIds.size();i++) {
			String physicalid = (String) caData.caTechAssigneesPhysicalIds.get(i);
			String name = (String) caData.caTechAssigneesNames.get(i);

			_log.trace("connect {} to {} with {}", iaId , physicalid, PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context));
			connectItems(context, iaId , physicalid, PLMJUnifiedChangeUtils.getRel_TechnicalAssignee(context));
			// add person and project access for impact analysis
			MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true,
					new String[] {iaId, "-", name+"_PRJ", "Assignee_Access", "read", "show"});
		} 

		// add cr affected items to the change analysis
		for(int i = 0;i < crData.candidateItemData.size();i++) {
			String physicalid = crData.candidateItemData.get(i).candidatePhysicalId;
			String logicalid = crData.candidateItemData.get(i).candidateLogicalId;
			String majorid = crData.candidateItemData.get(i).candidateMajorId;
			String type = crData.candidateItemData.get(i).candidateType;

			_log.trace("Connect impacted basis to the IA");
			_log.trace("physicalid {}",physicalid);
			_log.trace("logicalid {}",logicalid);
			_log.trace("majorid {}",majorid);
			_log.trace("type {}",type);
			if (physicalid != null && logicalid != null && majorid != null && type!=null && (!physicalid.isEmpty()) && (!logicalid.isEmpty()) && (!majorid.isEmpty()) && !(type.isEmpty())) {

				// since we are connecting to this bo via multiple paths, so we don't store the bo in the path
				Object store = null;

				Element pathElement = new Element(0, 1, type, physicalid, majorid, logicalid, context.getCEStamp(), false);
				Element[] path = {pathElement};
				AttributeList attrs = new AttributeList();
				String path_str = ia_bo.addPath(context, PLMJUnifiedChangeUtils.getPath_AbstractChangeAnalysisImpactBasis(context), path, attrs);
				_log.trace("create new path {}", path_str);
			}
		}

		// share access and ownership between the change request and the impact analysis
		MqlUtil.mqlCommand(context, "mod bus $1 add access bus $2 for $3 as $4,$5",
				new String[] {crData.crId, iaId, "inherits CHA access", "read", "show"});
		// The IA inherits the CR's ownership and the CR gets access to the IA, both for read and
		// show only.
		MqlUtil.mqlCommand(context, "mod bus $1 add ownership bus $2 for $3 as $4,$5",
				new String[] {iaId, crData.crId, "inherits CR ownership", "read", "show"});

		// Called only after all proposed-change and impact-basis paths have been added, so those
		// paths are saved in one update of the IA.
		ia_bo.update(context);
		
		// save the iaId for state migration later
		currentIaIdsUnderCr.add(iaId);
		
		_log.trace("migrateImpactAnalysis {} end", iaData.iaPhysicalId);
	}
	
	public void migrateCO(Context context, COData coData) throws Exception{
		_log.trace("migrateCO {} begin", coData.coPhysicalId);
		
		CRData crData = coData.parentCr;
				
		// remove connection between from CO to CR
		_log.trace("remove relationship {}",coData.coToCrRelId);
		removeRelationship(context, coData.coToCrRelId);
				
		// connected CO to CR as Change Implementation
		_log.trace("connect {} to {} with {}", crData.crPhysicalId, coData.coPhysicalId, PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		connectItems(context, crData.crPhysicalId , coData.coPhysicalId, PLMJUnifiedChangeUtils.getRel_ChangeImplementation(context));
		
		_log.trace("migrateCO {} end", coData.coPhysicalId);
	}
	
	public void migrateObjectRoute(Context context, ObjectRouteData routeData) throws Exception{
		_log.trace("migrateObjectRoute {} begin", routeData.routeRelPhysicalId);
		
		//update the base policy symbolic name 
		if(routeData.basePolicy!=null && !routeData.basePolicy.isEmpty()) {
			String base_policy = currentPolicyHandler.getTargetPolicySymbolic();
			String command = "mod connection $1 $2 $3";
			_log.trace("update base policy {}", base_policy);
			MqlUtil.mqlCommand(context, command, new String[] {routeData.routeRelPhysicalId, "Route Base Policy", base_policy});
		}
		
		// map the base state to the symbolic target state
		String base_state = "";
		// Priority order: a mapped symbolic state wins. Otherwise a non-route connection with
		// purpose "Approval" falls back to state_InApproval, and anything else leaves the base
		// state empty so it is not written.
		if( routeData.baseState !=null && currentPolicyHandler.containSymbolicCustomStateName(routeData.baseState))
		{
			base_state = currentPolicyHandler.getCustomStateHandlerSymbolic(routeData.baseState).getTargetStateSymbolic();
		}
		else if(!routeData.isRoute && routeData.basePurpose.equals("Approval")){
			base_state  = "state_InApproval";
		}
		
		// approval base purpose for non-route connections in the approval state
		String base_purpose = "";
		// The purpose is set only for non-route connections that ended in state_InApproval,
		// whether that state was mapped or is the fallback.
		if(!routeData.isRoute && base_state.equals("state_InApproval")){
			base_purpose = "Approval";
		}
		
		if(base_state!=null && !base_state.isEmpty()) {
			String command = "mod connection $1 $2 $3";
			_log.trace("update base state {}", base_state);
			MqlUtil.mqlCommand(context, command, new String[] {routeData.routeRelPhysicalId, "Route Base State", base_state});
		}
		
		if(base_purpose!=null && !base_purpose.isEmpty()) {
			String command = "mod connection $1 $2 $3";
			_log.trace("update base purpose {}", base_purpose);
			MqlUtil.mqlCommand(context, command, new String[] {routeData.routeRelPhysicalId, "Route Base Purpose", base_purpose});
		}
		
		_log.trace("migrateObjectRoute {} end", routeData.routeRelPhysicalId);
	}
	
	// generic utility function that connects two business object by a give relationship and return the physical id of the relationship
	public String connectItems(Context context, String id1, String id2, String relName) throws Exception {
        RelationshipType relType = new RelationshipType(relName);
        BusinessObject boFrom = new BusinessObject(id1);
        ConnectParameters params = new ConnectParameters();
        params.setRelType(relType);
        // With setFrom(true) the relationship runs from id1 to id2. Callers pass the CR or IA
        // first.
        params.setFrom(true);
        params.setTarget(id2);
        String newCxnId = boFrom.connect(context, params).getPhysicalId(context);
        return newCxnId;
 	}

	public void removeRelationship(Context context, String physicalId) throws Exception {
		Relationship toRemove = new Relationship(physicalId);
		toRemove.remove(context);
	}
}
