package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;

import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PersonUtil;
import java.util.ArrayList;
import java.util.List;
import matrix.db.Context;

/**
 * Static service operations that update and cancel change analysis data:
 * contributors, impact basis and impacted items, plus cancellation of a
 * change analysis. Each operation takes a context and service parameters and
 * returns a datacollection.
 */
public class ChangeRequestService implements ServiceConstants{

//Impact Analysis
//============================================================================================================

	//---------------------------------------------------------------------------
	// Update assignee ChangeRequest.Connect Contributors
	//---------------------------------------------------------------------------
	public static Datacollection updateImpactAnalysisContributors(Context context, ServiceParameters serviceparameters) throws Exception {
		
		FoundationUtil.debug(" .. updateImpactAnalysisContributors... ", serviceparameters.getStartTime());
		
		Datacollection dcIN = serviceparameters.getDatacollection();
		
		List<Dataobject> dos = dcIN.getDataobjects();
		// The first data object's parent is the change analysis and its parent the change request;
		// every data object is assumed to share that parent. An empty collection fails here with
		// an index error, not a user error.
		Dataobject contextDO = dos.get(0).getParent();
		
		String strChangeAnalysisID = contextDO.getId();
		String strChangeRequestID = contextDO.getParent().getId();
		
		// A comma in either id means several context objects were sent; only one change request
		// and one change analysis per call are handled.
		if(strChangeRequestID.contains(",") || strChangeAnalysisID.contains(",")) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		
		FoundationUtil.debug(" .. Creating change request factory instance... ", serviceparameters.getStartTime());				
		IChangeRequestServices changeRequestServices = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", serviceparameters.getStartTime());
		
		DomainObject changeRequestObject = DomainObject.newInstance(context, strChangeRequestID);
		FoundationUtil.debug(" .. Retrieving change request object... ", serviceparameters.getStartTime());				
		IChangeRequest iChangeRequest = changeRequestServices.retrieveChangeRequestFromDatabase(context, changeRequestObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", serviceparameters.getStartTime());
		
		//Find the change analysis connected to the change request
		IChangeAnalysis iChangeAnalysis = null;

		FoundationUtil.debug(" .. Retrieving change analysis object... ", serviceparameters.getStartTime());										
		List<IChangeAnalysis> connectedChangeAnalysis = iChangeRequest.getConnectedChangeAnalysises(context);
		for(int i=0; i< connectedChangeAnalysis.size(); i++){
			IChangeAnalysis next = connectedChangeAnalysis.get(i);
			// The analysis id is matched against physical ids, so the request must carry the
			// physical id of an analysis already connected to this change request.
			if(strChangeAnalysisID.equals(next.getPhysicalId())){
				iChangeAnalysis = next;
				break;
			}
		}

		// No match means the analysis is not connected to this change request; the call is
		// rejected before any assignee is touched.
		if(iChangeAnalysis == null){
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
		}		
		FoundationUtil.debug(" .. Retrieving change analysis object... done", serviceparameters.getStartTime());
							
		List<String> assigneesToBeConnected = new ArrayList<String>();
		List<String> assigneesToBeDisconnected = new ArrayList<String>();
		
		//iterating the contributors
		for(Dataobject dataObject:dos){						
			String assigneeID = dataObject.getId();
    		String assigneeName = DataelementMapAdapter.getDataelementValue(dataObject, "name");
    		UpdateActions updateAction = dataObject.getUpdateAction();
    		
    		// Assignees are keyed by name, not id, and each name is kept once. Any object that is
    		// neither CONNECT nor DISCONNECT with a name aborts the whole call, before any change
    		// is written.
    		if(UpdateActions.CONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(assigneeName)){
    			if(!assigneesToBeConnected.contains(assigneeName)){
    				assigneesToBeConnected.add(assigneeName);
    			}
    			
    			//if physicalid not set already , the assignee is a new connection
    			if(ChangeUtil.isNullOrEmpty(assigneeID)){
    				String assigneeIDNew = PersonUtil.getPersonObjectPhysicalID(context, assigneeName);
    				dataObject.setId(assigneeIDNew);
    			}
    			
    		}else if(UpdateActions.DISCONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(assigneeName)){
    			if(!assigneesToBeDisconnected.contains(assigneeName)){
    				assigneesToBeDisconnected.add(assigneeName);
    			}
    		}else{
    			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
    		}		
		}
		
		//Code for both 'CONNECT' and 'DISCONNECT'
		
		//disconnect assignees
		if(!assigneesToBeDisconnected.isEmpty()){
			FoundationUtil.debug(" .. Disconnecting contributors... ", serviceparameters.getStartTime());							
			for(int i=0; i < assigneesToBeDisconnected.size(); i++){
				iChangeAnalysis.removeAssignee(context, assigneesToBeDisconnected.get(i));
			}
			FoundationUtil.debug(" .. Disconnecting contributors... done", serviceparameters.getStartTime());										
		}
		
		if(!assigneesToBeConnected.isEmpty()){					
			FoundationUtil.debug(" .. Connecting contributors... ", serviceparameters.getStartTime());							
			for(int i=0; i< assigneesToBeConnected.size(); i++){					
				iChangeAnalysis.addAssignee(context, assigneesToBeConnected.get(i));							
			}				
			FoundationUtil.debug(" .. Connecting contributors... done", serviceparameters.getStartTime());					
					
			//---------------------------------------------------------------------------
			// Retrieve the connected contributors
			//---------------------------------------------------------------------------	        
			FoundationUtil.debug(" .. Retrieving details for newly connected contributors... ", serviceparameters.getStartTime());										
			ServiceSave.getUpdatedObjects(context, "ChangeManagementUX.IA.contributors",serviceparameters);
			FoundationUtil.debug(" .. Retrieving details for newly connected contributors... done", serviceparameters.getStartTime());
		}
		
		FoundationUtil.debug(" .. updateImpactAnalysisContributors... done", serviceparameters.getStartTime());
		return dcIN;
	}

	//---------------------------------------------------------------------------
	// Update ImpactBasis addObjectsAsImpactBasisFromIdentifiers/removeObjectsFromImpactBasis
	//---------------------------------------------------------------------------
	public static Datacollection updateIAImpactBasis(Context context, ServiceParameters serviceparameters) throws Exception {

		FoundationUtil.debug(" .. updateIAImpactBasis... ", serviceparameters.getStartTime());
		Datacollection dcIN = serviceparameters.getDatacollection();
		List<Dataobject> dos = dcIN.getDataobjects();
		// Same context rule as for contributors: the parent of the first object is the change
		// analysis, its parent the change request, and an empty list fails with an index error.
		Dataobject contextDO = dos.get(0).getParent();
		
		String strChangeAnalysisID = contextDO.getId();
		String strChangeRequestID = contextDO.getParent().getId();
		
		if(strChangeRequestID.contains(",") || strChangeAnalysisID.contains(",")) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		
		FoundationUtil.debug(" .. Creating change request factory instance... ", serviceparameters.getStartTime());				
		IChangeRequestServices changeRequestServices = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", serviceparameters.getStartTime());
		
		DomainObject changeRequestObject = DomainObject.newInstance(context, strChangeRequestID);
		FoundationUtil.debug(" .. Retrieving change request object... ", serviceparameters.getStartTime());				
		IChangeRequest iChangeRequest = changeRequestServices.retrieveChangeRequestFromDatabase(context, changeRequestObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", serviceparameters.getStartTime());
		
		//Find the change analysis connected to the change request
		IChangeAnalysis iChangeAnalysis = null;

		FoundationUtil.debug(" .. Retrieving change analysis object... ", serviceparameters.getStartTime());										
		List<IChangeAnalysis> connectedChangeAnalysis = iChangeRequest.getConnectedChangeAnalysises(context);
		for(int i=0; i< connectedChangeAnalysis.size(); i++){
			IChangeAnalysis next = connectedChangeAnalysis.get(i);
			// Only an analysis connected to the given change request is accepted, matched by
			// physical id.
			if(strChangeAnalysisID.equals(next.getPhysicalId())){
				iChangeAnalysis = next;
				break;
			}
		}

		if(iChangeAnalysis == null){
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
		}		
		FoundationUtil.debug(" .. Retrieving change analysis object... done", serviceparameters.getStartTime());
				
		List<String> objectsToBeConnectedToImpactBasis = new ArrayList<String>();
		List<String> objectsToBeDisonnectedFromImpactBasis = new ArrayList<String>();
		
		//iterating the impact basis elements
		for(Dataobject dataObject:dos){						
			String objectId = dataObject.getId();
    		UpdateActions updateAction = dataObject.getUpdateAction();
    		
    		// Impact basis entries are keyed by object id, which must be present for both actions;
    		// duplicates are dropped and any other action rejects the whole request before
    		// anything changes.
    		if(UpdateActions.CONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(objectId)){
    			if(!objectsToBeConnectedToImpactBasis.contains(objectId)){
    				objectsToBeConnectedToImpactBasis.add(objectId);
    			}    			
    		}else if(UpdateActions.DISCONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(objectId)){
    			if(!objectsToBeDisonnectedFromImpactBasis.contains(objectId)){
    				objectsToBeDisonnectedFromImpactBasis.add(objectId);
    			}
    		}else{
    			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
    		}		
		}
		
		//Code for both 'CONNECT' and 'DISCONNECT'
		
		//disconnect impact basis elements
		if(!objectsToBeDisonnectedFromImpactBasis.isEmpty()){
			FoundationUtil.debug(" .. Disconnecting impact basis... ", serviceparameters.getStartTime());																			
			iChangeAnalysis.removeObjectsFromImpactBasis(context, objectsToBeDisonnectedFromImpactBasis);			
			FoundationUtil.debug(" .. Disconnecting impact basis... done", serviceparameters.getStartTime());										
		}
		
		//connect impact basis elements
		if(!objectsToBeConnectedToImpactBasis.isEmpty()){					
			FoundationUtil.debug(" .. Connecting impact basis... ", serviceparameters.getStartTime());							
			iChangeAnalysis.addObjectsAsImpactBasisFromIdentifiers(context, objectsToBeConnectedToImpactBasis);
			FoundationUtil.debug(" .. Connecting impact basis... done", serviceparameters.getStartTime());					
			
			
			FoundationUtil.debug(" .. Retrieving details for newly connected impact basis... ", serviceparameters.getStartTime());										
			// Runs only after a connect, to load details of the new impact basis objects into the
			// returned collection.
			ServiceSave.getUpdatedObjects(context, "ChangeManagementUX.IA.impactBasis",serviceparameters);			
			FoundationUtil.debug(" .. Retrieving details for newly connected impact basis... done", serviceparameters.getStartTime());
		}
		
		FoundationUtil.debug(" .. updateIAImpactBasis... done", serviceparameters.getStartTime());
		return dcIN;
	}
	
	//---------------------------------------------------------------------------
	// Update Impacted Items addObjectsAsImpactedItemFromIdentifiers/removeObjectsFromImpactedItems
	//---------------------------------------------------------------------------
	public static Datacollection updateIAImpactedItems(Context context, ServiceParameters serviceparameters) throws Exception {

		FoundationUtil.debug(" .. updateIAImpactedItems... ", serviceparameters.getStartTime());
		Datacollection dcIN = serviceparameters.getDatacollection();
		List<Dataobject> dos = dcIN.getDataobjects();
		// Same context rule again: the first object's parent is the change analysis, its parent
		// the change request.
		Dataobject contextDO = dos.get(0).getParent();
		
		String strChangeAnalysisID = contextDO.getId();
		String strChangeRequestID = contextDO.getParent().getId();
		
		if(strChangeRequestID.contains(",") || strChangeAnalysisID.contains(",")) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		
		FoundationUtil.debug(" .. Creating change request factory instance... ", serviceparameters.getStartTime());				
		IChangeRequestServices changeRequestServices = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", serviceparameters.getStartTime());
		
		DomainObject changeRequestObject = DomainObject.newInstance(context, strChangeRequestID);
		FoundationUtil.debug(" .. Retrieving change request object... ", serviceparameters.getStartTime());				
		IChangeRequest iChangeRequest = changeRequestServices.retrieveChangeRequestFromDatabase(context, changeRequestObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", serviceparameters.getStartTime());
		
		//Find the change analysis connected to the change request
		IChangeAnalysis iChangeAnalysis = null;

		FoundationUtil.debug(" .. Retrieving change analysis object... ", serviceparameters.getStartTime());										
		List<IChangeAnalysis> connectedChangeAnalysis = iChangeRequest.getConnectedChangeAnalysises(context);
		for(int i=0; i< connectedChangeAnalysis.size(); i++){
			IChangeAnalysis next = connectedChangeAnalysis.get(i);
			// The analysis must be connected to this change request; otherwise the call stops with
			// a user error.
			if(strChangeAnalysisID.equals(next.getPhysicalId())){
				iChangeAnalysis = next;
				break;
			}
		}

		if(iChangeAnalysis == null){
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
		}		
		FoundationUtil.debug(" .. Retrieving change analysis object... done", serviceparameters.getStartTime());
				
		List<String> objectsToBeConnectedToImpactedItems = new ArrayList<String>();
		List<String> objectsToBeDisonnectedFromImpactedItems = new ArrayList<String>();
		
		//iterating the impacted items
		for(Dataobject dataObject:dos){						
			String objectId = dataObject.getId();
    		UpdateActions updateAction = dataObject.getUpdateAction();
    		
    		// Impacted items are keyed by object id, required for both actions; duplicates
    		// collapse and any other action rejects the request before any update.
    		if(UpdateActions.CONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(objectId)){
    			if(!objectsToBeConnectedToImpactedItems.contains(objectId)){
    				objectsToBeConnectedToImpactedItems.add(objectId);
    			}    			
    		}else if(UpdateActions.DISCONNECT.equals(updateAction) && !ChangeUtil.isNullOrEmpty(objectId)){
    			if(!objectsToBeDisonnectedFromImpactedItems.contains(objectId)){
    				objectsToBeDisonnectedFromImpactedItems.add(objectId);
    			}
    		}else{
    			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
    		}		
		}
		
		//Code for both 'CONNECT' and 'DISCONNECT'
		
		//disconnect impacted items
		if(!objectsToBeDisonnectedFromImpactedItems.isEmpty()){
			FoundationUtil.debug(" .. Disconnecting impacted items... ", serviceparameters.getStartTime());																			
			iChangeAnalysis.removeObjectsFromImpactedItems(context, objectsToBeDisonnectedFromImpactedItems);			
			FoundationUtil.debug(" .. Disconnecting impacted items... done", serviceparameters.getStartTime());										
		}
		
		//connect impacted items
		if(!objectsToBeConnectedToImpactedItems.isEmpty()){					
			FoundationUtil.debug(" .. Connecting impacted items... ", serviceparameters.getStartTime());							
			iChangeAnalysis.addObjectsAsImpactedItemFromIdentifiers(context, objectsToBeConnectedToImpactedItems);
			FoundationUtil.debug(" .. Connecting impacted items... done", serviceparameters.getStartTime());					
			
			
			FoundationUtil.debug(" .. Retrieving details for newly connected impacted items... ", serviceparameters.getStartTime());										
			// Details of newly connected impacted items are read with the impact basis service
			// name; a change here changes which data the caller gets back.
			ServiceSave.getUpdatedObjects(context, "ChangeManagementUX.IA.impactBasis",serviceparameters);			
			FoundationUtil.debug(" .. Retrieving details for newly connected impacted items... done", serviceparameters.getStartTime());
		}
		
		FoundationUtil.debug(" .. updateIAImpactedItems... done", serviceparameters.getStartTime());
		return dcIN;
	}
	
	//---------------------------------------------------------------------------
	// Cancel Change Analysis
	//---------------------------------------------------------------------------
	public static Datacollection cancelChangeAnalysis(Context context, ServiceParameters serviceparameters) throws Exception {
		
		FoundationUtil.debug(" .. cancelChangeAnalysis... ", serviceparameters.getStartTime());
		Datacollection dcIN = serviceparameters.getDatacollection();		
		// Each data object here is a change analysis to cancel, identified by its id, with an
		// optional "reason" element.
		List <Dataobject> dos = dcIN.getDataobjects();
		
		// An empty request is rejected as a user error before any factory or database work.
		if(dos.isEmpty()) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource", context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
		}
		
		FoundationUtil.debug(" .. Creating change request factory instance... ", serviceparameters.getStartTime());				
		IChangeRequestServices changeRequestServices = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", serviceparameters.getStartTime());
		
		//DO Object to hold IA physical Id's
        List<Dataobject> dataObjects = new ArrayList<Dataobject>();
				
		for(int i=0; i< dos.size(); i++){
           	
			String caId = dos.get(i).getId();
			// The reason is read straight from the data element map; a missing entry passes null
			// to cancel.
			String reason = (String)dos.get(i).getDataelements().get("reason");
			
			DomainObject iaDomObj = DomainObject.newInstance(context,caId);	                
			// Unlike the update operations, the analysis is loaded directly from its id, with no
			// check that it belongs to a change request.
			IChangeAnalysis iChangeAnalysis = changeRequestServices.retrieveChangeAnalysisFromDatabase(context, iaDomObj);
			// Each analysis is cancelled in turn; if one fails, those earlier in the list stay
			// cancelled and the rest are not attempted.
			iChangeAnalysis.cancel(context,reason);
				
			// The physical id is read after cancelling so the fresh read below finds the object
			// whatever id form the caller sent.
			String changeAnalysisUIId = iChangeAnalysis.getPhysicalId();
	           
			// A bare data object carrying only the id is enough for the service below to load the
			// full record.
			Dataobject attributeDataElementsDO = new Dataobject();
			attributeDataElementsDO.setId(changeAnalysisUIId);	            
			dataObjects.add(attributeDataElementsDO);
					
		}
		
		FoundationUtil.debug(" .. Retrieving impact analysis items... ", serviceparameters.getStartTime());										
		Servicedata sdIN = new Servicedata();
		sdIN.getData().addAll(dataObjects);
			
		ServiceParameters sp2 = new ServiceParameters();
		// A fresh parameter set is built for the read, so its start time is not the one of the
		// incoming request.
		sp2.setServiceName("ChangeManagementUX.AI.impactAnalysis");
		Servicedata sdOut = ServiceBase.getData(context, sdIN, sp2, sp2.getStartTime());
	
		// The result is a new collection with the re-read analyses, not the input, so the caller
		// sees their state after cancellation.
		Datacollection updatedDataCollection = new Datacollection();		
	    updatedDataCollection.getDataobjects().addAll(sdOut.getData());
	    
		FoundationUtil.debug(" .. Retrieving impact analysis items... done", serviceparameters.getStartTime());
		FoundationUtil.debug(" .. cancelChangeAnalysis... done", serviceparameters.getStartTime());
		
	    return updatedDataCollection;
	}
   
}
