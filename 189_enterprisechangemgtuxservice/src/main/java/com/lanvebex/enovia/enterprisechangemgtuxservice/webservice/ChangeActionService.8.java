package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXResolution;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationNewEvolution;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.realized.IXRlzdActivity;
import com.lanvebex.enovia.changeaction.realized.IXRlzdChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.enterprisechangemgtuxservice.dao.UXProposedActivity;
import com.lanvebex.enovia.enterprisechangemgtuxservice.dao.UXProposedChange;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeModulariseCode;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeObjectUtils;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import matrix.db.Context;

public class ChangeActionService implements ServiceConstants {

	public static Datacollection updateRealizedChanges(Context cntx, ServiceParameters servicePram) throws Exception {
        FoundationUtil.debug(" .. updateRealizedChanges... ", servicePram.getStartTime());

        // collection returned to the caller with the result of each update
        Datacollection resultColl = new Datacollection();

        /**
         * First gather everything necessary for business logic execution,
         * identifiers of object to be worked on, specific additional arguments etc ...
         */
        servicePram.getHttpBaseUrl(); //  server base URL (not used here)
        Datacollection dc = servicePram.getDatacollection(); // 1st dataobject holds data required for filtering and/or updating
        Dataobject dob  = (Dataobject)dc.getDataobjects().get(0);
        ArgMap    argM = servicePram.getServiceArgs();
        // The change action id comes from the parent of the first data object, not from the data
        // object itself. Only that first data object is read.
        String    ctx  = dob.getParent().getId();

        List substitutionsForOneChngAction = null;

        // A comma means several context ids were sent. Only one change action per call is
        // supported, so the request is rejected before any database access.
        if(ctx.contains(",")) {
        	throw new FoundationUserException(
    				EnoviaResourceBundle.getProperty(cntx, "emxEnterpriseChangeMgtStringResource", cntx.getLocale(),
    						"EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
        }

        // With no activity_ids argument the list stays null. No activity then matches, and an
        // empty result collection is returned.
        if(argM.get("activity_ids") != null) {
	        // Ids are compared by exact string match against realized physical ids. Entries such
	        // as "a, b" keep their spaces after the split and would not match "b".
	        if(((String)argM.get("activity_ids")).contains(",")) {
	        	// comma separated list of activity ids
	        	substitutionsForOneChngAction = Arrays.asList(((String)argM.get("activity_ids")).split(","));
	        }else {
	        	// A single id is wrapped in a list so the lookup below uses contains() in both
	        	// cases.
	        	substitutionsForOneChngAction = new ArrayList();
	        	substitutionsForOneChngAction.add((String)argM.get("activity_ids"));
	        }
        }

        /**
         * 2 - Then execute relevant business logic using the change action factory
         */
        IXChangeActionServices changeActionFactory = XChangeActionFactory.CreateChangeActionFactory();

        IXChgAction chgAction = changeActionFactory.retrieveChangeActionFromDb(cntx, ctx);

        // Only realized changes that are PENDING or APPROVED are visited. Activities under any
        // other status are never updated, even when their id is listed.
        Iterator<IXRlzdChange> iterRSlvng = chgAction.getRlzdList(cntx,EnumSet.of(XRealizedActivityStatus.PENDING, XRealizedActivityStatus.APPROVED)).iterator();
        
        // The same operation and description apply to every selected activity.
        String operation   = (String)argM.get("operation");
        String description = (String)argM.get("activity_description");
        
        while(iterRSlvng.hasNext()) {
        	IXRlzdChange chg = iterRSlvng.next();
        	 for(IXRlzdActivity act: (List<IXRlzdActivity>) (List) chg.getRlzdActivities()) {    
        		// Activities not named in activity_ids are skipped and get no entry in the result.
        		if(substitutionsForOneChngAction != null && substitutionsForOneChngAction.contains(act.getRealizedPhysicalId())) {
        		 // set the operation on the activity depending on what was required by user
        		 switch(operation) {
        		 // setWhy is the only operation acted on. Any other value visits the matching
        		 // activities but adds nothing to the result.
        		 case "setWhy" :
        			 Dataobject _dob = new Dataobject();
        			 _dob.setId(act.getRealizedPhysicalId());
        			 // A failure on one activity is caught and reported as setWhy_SUCCESS = FALSE.
        			 // The loop goes on, so one bad activity does not abort the rest.
        			 try {
        			 act.setDescription(cntx, description);
        			 DataelementMapAdapter.setDataelementValue(_dob, "setWhy_SUCCESS", "TRUE");
        			 }catch( Exception ex) {
        				DataelementMapAdapter.setDataelementValue(_dob, "setWhy_SUCCESS", "FALSE");
        			 }
        			 // The result holds one data object per matched activity, keyed by its
        			 // realized physical id.
        			 resultColl.getDataobjects().add(_dob);
        		 }
        		} 
        	 }
        }

        /**
         * 3 - At last(if any) return result of business logic something similar
         * to query fetch results
         */
        FoundationUtil.debug(" .. updateRealizedChanges...done", servicePram.getStartTime());

        return resultColl;

    }
	public static Datacollection getProposedChanges(Context cntx, ServiceParameters servicePram) throws Exception {
        FoundationUtil.debug(" .. getProposedChanges... ", servicePram.getStartTime());

        /**
         * First gather everything necessary for business logic execution,
         * identifiers of object to be worked on, specific additional arguments etc ...
         */
        String baseUrl = servicePram.getHttpBaseUrl(); //  server base URL
        Datacollection dc = servicePram.getDatacollection(); // 1st dataobject holds data required for filtering and/or updating
        Dataobject dob  = (Dataobject)dc.getDataobjects().get(0);

        String tnt = (String)servicePram.getServiceArgs().get("tenant");
        // Unlike updateRealizedChanges, the change action id here is the first data object's own
        // id.
        String    ctx  = dob.getId();

        if(ctx.contains(",")) {
        	throw new FoundationUserException(
    				EnoviaResourceBundle.getProperty(cntx, "emxEnterpriseChangeMgtStringResource", cntx.getLocale(),
    						"EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));
        }

        
        /**
         * 2 - Then execute relevant business logic using the change action factory
         */
        FoundationUtil.debug(" .. Creating change Action factory instance... ", servicePram.getStartTime());
        IXChangeActionServices changeActionFactory = XChangeActionFactory.CreateChangeActionFactory();
        FoundationUtil.debug(" .. Creating change Action factory instance... done", servicePram.getStartTime());
        
        FoundationUtil.debug(" .. Retrieving change Action object... ", servicePram.getStartTime());
        IXChgAction chgAction = changeActionFactory.retrieveChangeActionFromDb(cntx, ctx);
        FoundationUtil.debug(" .. Retrieving change Action object... done", servicePram.getStartTime());
        
        
        List<IXProposedChange> listProposed = chgAction.getProposedChangeList(cntx);
        // The flag is kept as the strings "true" or "false" because it is written out as a data
        // element value. It becomes "true" as soon as one where or resolution object is absent
        // from the fetch result.
        String deletedOrUnaccessibleFound = "false"; // highlighting on UX that some pointed item is unknown or inaccessible

        new Datacollections();
        Datacollection propColl = new Datacollection();
        List<Dataobject> listObjsProp = propColl.getDataobjects();
        Dataobject prop  = new Dataobject();
        prop.setId(ctx);
        
        // Where ids and resolution ids are gathered into one set. Duplicates are then fetched only
        // once, in a single call.
        Set<String> proposedIdSet = new HashSet<>();
        
        
        // Object to collect UX proposed changes
        List<UXProposedChange> uxProposedChangeList = new ArrayList<>();
      
        // To collect only necessary meta-data of proposed changes from EDB
        for(IXProposedChange proposed: listProposed) {
        	// Proposed
        	UXProposedChange uxProposedObj = new UXProposedChange();
        	// This first loop reads only the change action model. The indexed data for the pointed
        	// objects is fetched later, in one batch.
        	uxProposedObj.setProposedPID(proposed.getPhysicalId());
        	
        	// Where
        	String wherePID = proposed.getWhereResource(cntx).getURI();
        	proposedIdSet.add(wherePID);
        	uxProposedObj.setWherePID(wherePID);


    		// Changes:- To show Why and action 
    		IXOperationProposedChange proposedChangeOperation = proposed.getOperation(cntx);
    		uxProposedObj.setProposedOperation(proposedChangeOperation.getOperationType().getName());

    		// Only a NEW_EVOLUTION operation carries an evolution name. For other types the prefix
    		// stays unset.
    		if(proposedChangeOperation.getOperationType() == XOperationType.NEW_EVOLUTION) 
    		{
    			IXOperationNewEvolution opNewEvo = (IXOperationNewEvolution) proposedChangeOperation;
    			uxProposedObj.setEvolutionPrefix(opNewEvo.getEvolutionName());
    		}

    		uxProposedObj.setProposedWhy(proposed.getWhyObject(cntx).getWhyDescription());

    		// Extracting the proposed status
    		uxProposedObj.setProposedStatus(proposed.getProposedStatus(cntx).getName());

    		// Extracting the service
    		uxProposedObj.setService(proposed.getWhereResource(cntx).getService());
    		// Extracting the source type
    		uxProposedObj.setSourceType(proposed.getWhereResource(cntx).getPointedElementType().name());

    		// Resolution
    		List<String> resolutionPidList = new ArrayList<>();
    		for(IXResolution connectedResolution: (List<IXResolution>) (List) proposed.getConnectedResolutionsList(cntx)) 
    		{
    			// Only the first resource handler of each resolution is used as its id.
    			String resolutionPidString = ((IResourceHandler) connectedResolution.getResourceHandlerList().get(0)).getURI();
    			resolutionPidList.add(resolutionPidString); 
    			proposedIdSet.add(resolutionPidString);
    		}
    		uxProposedObj.setResolutionPID(resolutionPidList);

    		List<IXProposedActivity> proposedActivities = proposed.getProposedActivitiesList(cntx);
    		String proposedActivityWhy="";
    		String targetState="";
    		for(IXProposedActivity currentProp : proposedActivities) {
    			UXProposedActivity uxProposedActivityObj = new UXProposedActivity();
        		uxProposedActivityObj.setActivityPID(currentProp.getPhysicalId());
    			IXOperationProposedActivity proposedActivityOperation = currentProp.getProposedActivityOperation(cntx);
        		uxProposedActivityObj.setActivityOperation(proposedActivityOperation.getOperationType().getName());
        		proposedActivityWhy = currentProp.getWhyObject(cntx).getWhyDescription();
        		uxProposedActivityObj.setActivityWhy(proposedActivityWhy);
        		// A target state is set only for CHANGE_STATUS activities. Other activities leave
        		// it unset on their own object.
        		if(proposedActivityOperation.getOperationType() == XOperationType.CHANGE_STATUS) 
        		{
        			IXOperationChangeStatus proposedActivityChangeOp = (IXOperationChangeStatus) proposedActivityOperation;
        			targetState = proposedActivityChangeOp.getTargetState().getName();
        			uxProposedActivityObj.setTargetState(targetState);
        		}
        		uxProposedObj.addProposedActivities(uxProposedActivityObj);
    		}
    		
    		uxProposedChangeList.add(uxProposedObj);
        }

        // Dataobjects to return available and missing properties
        Datacollection missingProposedColl = new Datacollection();
        List<Dataobject> listObjsMissingProposed = missingProposedColl.getDataobjects();

        Datacollection availProposedColl = new Datacollection();
        List<Dataobject> listObjsAvailProposed = availProposedColl.getDataobjects();

        // Now we process proposed changes
        if(proposedIdSet.size() > 0) 
        {
        	/**
        	 * Step 1 - prepare cache key to be used for this data,
        	 * based on the change action ID
  	         */
        	String proposedCacheId = "PROPOSED_CHANGES_FOR_" + ctx;

        	// The same predicate list is used both for the fetch and for copying values onto the
        	// data objects. That way only fetched keys are read back.
        	List<String> proposedPredicates = ChangeObjectUtils.getProposedPredictaes();

        	/** Step 2: fetch call
        	 *  Fetching the objects of the collected ids
        	 */
        	Map<String, Map<Object, Object>> fetchObjects = ChangeObjectUtils.getFetchResult(cntx, tnt, proposedCacheId, proposedPredicates, proposedIdSet);

        	// Update thumbnail on the fetch result collection
        	ChangeObjectUtils.updateIconsInResultSet(cntx, fetchObjects, proposedIdSet, baseUrl);


        	// Now iterate the list of available objects and put in relevant collection
        	for(UXProposedChange uxProposedObj: uxProposedChangeList)
        	{
        		boolean proposedMissing = false;

        		String proposedWherePhysId = uxProposedObj.getWherePID();
        		// A where id missing from the fetch result means the object was deleted or is not
        		// accessible to this user.
        		Map<Object, Object> proposedWhere = fetchObjects.get(proposedWherePhysId);
        		
        		// Proposed Where is missing
        		Dataobject proposedDOb = null;
        		if(Objects.isNull(proposedWhere)) { 
        			proposedMissing = true;
					deletedOrUnaccessibleFound = "true";
	                // A missing where still gets a data object, carrying only its id, so the
	                // client can show it as unknown.
	                proposedDOb = new Dataobject();
	                proposedDOb.setId(proposedWherePhysId);
        		} else {
        			// inner value of Where fills in the where Dobject
        			proposedDOb = ChangeModulariseCode.modulariseCodeForInformationFiltering(proposedWhere, proposedWherePhysId);
        		}

        		// Proposed where is present, hence put predicates on the wherePhysicalId object
        		if(Objects.nonNull(proposedWhere)) {
        			// created a data object for where and added necessary predicates
        			Dataobject proposedWhereDOb = new Dataobject();
        			// The whereDetails child is keyed by the proposed change id, while its parent
        			// is keyed by the where id. This lets the client link the two.
        			proposedWhereDOb.setId(uxProposedObj.getProposedPID());

        			ChangeObjectUtils.setPredicatesOnDataObject(proposedPredicates, proposedWhere, proposedWhereDOb);
        			
        			// classified attributes of Where on the where Dobject
        			ChangeObjectUtils.setClassifiedAttributesOnDataObject(cntx, proposedWhere, proposedDOb);

        			RelateddataMapAdapter.addRelatedData(proposedDOb, "whereDetails", proposedWhereDOb);
        		}
        		
        		// Proposed Where is present
        		if(proposedMissing == false && Objects.nonNull(proposedWhere)) {
        			// Adding predicates on proposed dataobject
        			ChangeObjectUtils.setPredicatesOnDataObject(proposedPredicates, proposedWhere, proposedDOb);
        		}

        		// Now add the Dataelements to this Dataobject
        		// 1. PropId
        		DataelementMapAdapter.setDataelementValue(proposedDOb, "proposedPID", uxProposedObj.getProposedPID());

        		// 2. Operation
        		DataelementMapAdapter.setDataelementValue(proposedDOb, "proposedOperation", uxProposedObj.getProposedOperation());
        		
        		// Why, Status, Evolution Prefix and Source Type
        		DataelementMapAdapter.setDataelementValue(proposedDOb, "proposedWhy", uxProposedObj.getProposedWhy());
        		DataelementMapAdapter.setDataelementValue(proposedDOb, "proposedStatus", uxProposedObj.getProposedStatus());
        		DataelementMapAdapter.setDataelementValue(proposedDOb, "evolutionPrefix", uxProposedObj.getEvolutionPrefix());
        		DataelementMapAdapter.setDataelementValue(proposedDOb, "sourceType", uxProposedObj.getSourceType());
        		
        		// Setting a service to proposed changes
        		proposedDOb.setService(uxProposedObj.getService());
        		
        		// Resolutions are split per proposed change into found and missing, mirroring the
        		// split done for where objects.
        		Datacollection missingResolutionColl = new Datacollection();
        		List<Dataobject> listObjsMissingResolution = missingResolutionColl.getDataobjects();
        		Datacollection availResolutionColl = new Datacollection();
        		List<Dataobject> listObjsAvailResolution = availResolutionColl.getDataobjects();

        		for(String resolutionId: uxProposedObj.getResolutionPID()) {
        			boolean resolutionMissing = false;
        			Map<Object, Object> resolutionDob = fetchObjects.get(resolutionId);
        			Dataobject resolutionDataObj = null;
        			if(Objects.isNull(resolutionDob)) {
        				// Resolution is missing in collected data
        				resolutionMissing = true;
        				deletedOrUnaccessibleFound = "true";
        				resolutionDataObj = new Dataobject();
        				resolutionDataObj.setId(resolutionId);
        			} else {
        				// Resolution is success, inner from resolution where
                        resolutionDataObj = ChangeModulariseCode.modulariseCodeForInformationFiltering(resolutionDob, resolutionId);
        			}
        			
        			// Missing resolutions are collected apart and never added directly to the
        			// available list.
        			if(resolutionMissing == true) {
        				listObjsMissingResolution.add(resolutionDataObj);
        				continue;
        			}

        			listObjsAvailResolution.add(resolutionDataObj);
        		}
        				        		
        		// All missing resolutions are grouped under a single placeholder object. It is
        		// placed at index 0 so it always comes before the found resolutions.
        		if(listObjsMissingResolution.size() > 0) {
        			// have a data object and adde said list here
        			Dataobject missingResolution = new Dataobject();
        			RelateddataMapAdapter.addRelatedData(missingResolution, "idsOfNonIndexedResolution", missingResolutionColl);
        			listObjsAvailResolution.add(0, missingResolution);
        		}
        		RelateddataMapAdapter.addRelatedData(proposedDOb,"resolution", availResolutionColl);

        		// Create activities related Dobs
        		Datacollection prActsColl = new Datacollection();
        		List<Dataobject> prActsList = prActsColl.getDataobjects();

        		// Activities come from the change action model only. They are never looked up in
        		// the fetch result, so they are never reported missing.
        		for(UXProposedActivity proposedActObj: uxProposedObj.getProposedActivities()) {
        			Dataobject prActDob = new Dataobject();
        			DataelementMapAdapter.setDataelementValue(prActDob, "activityPID", proposedActObj.getActivityPID());
        			
        			DataelementMapAdapter.setDataelementValue(prActDob, "activityOperation", proposedActObj.getActivityOperation());
        			
        			DataelementMapAdapter.setDataelementValue(prActDob, "activityWhy", proposedActObj.getActivityWhy());
        			
        			DataelementMapAdapter.setDataelementValue(prActDob, "targetState", proposedActObj.getTargetState());
        			
        			prActsList.add(prActDob);
        		}
        		
        		RelateddataMapAdapter.addRelatedData(proposedDOb, "activity", prActsColl);

        		// Each proposed change lands in exactly one of the two lists, decided only by
        		// whether its where object was found. Missing resolutions do not move it to the
        		// missing list.
        		if(proposedMissing == true) { 
        			// Adding Proposed data object to missing list object
        			listObjsMissingProposed.add(proposedDOb);
        		} else{ 
        			// Adding Proposed data object to available list object
        			listObjsAvailProposed.add(proposedDOb);
        		}
        	}
        }

        // Now proposed list is full, hence adding them
        if(listObjsMissingProposed.size() > 0) {
        	// have a data object and adde said list here
			Dataobject missingProposed = new Dataobject();
			RelateddataMapAdapter.addRelatedData(missingProposed, "idsOfNonIndexedData", missingProposedColl);
			listObjsAvailProposed.add(0, missingProposed);
        }
        RelateddataMapAdapter.addRelatedData(prop, "proposed", availProposedColl);
        
        // Adding information for UX highlighting
        DataelementMapAdapter.setDataelementValue(prop, "deletedOrUnaccessiblePropFound", deletedOrUnaccessibleFound);
        
        // The returned collection always holds exactly one data object, the change action, with
        // all proposed data nested beneath it.
        listObjsProp.add(prop);
        
        /**
         * 3. At last(if any) return result of business logic something similar
         * to query fetch results
         */
        FoundationUtil.debug(" .. getProposedChanges...done", servicePram.getStartTime());

        return propColl;

    }
}
