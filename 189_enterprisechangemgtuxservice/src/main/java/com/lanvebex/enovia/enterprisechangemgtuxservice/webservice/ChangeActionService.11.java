package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionPointerFactory;
import com.lanvebex.enovia.changeaction.CAPointer.IXContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.IXReferentialItem;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleProposedChangeKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedChangePointerFactory;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXResolution;
import com.lanvebex.enovia.changeaction.ProposedPointer.XSimpleResolutionKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationFactory;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.factory.ChangeCommonFactory;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changecommon.interfaces.IResourceFactory;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeModulariseCode;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeObjectUtils;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import matrix.db.Context;
import matrix.util.StringList;

public class ChangeActionService implements ServiceConstants {

	public static Datacollection createChangeAction(Context aContext, ServiceParameters aServiceParams) throws Exception {
		Datacollection response = new Datacollection();
		List<Dataobject> resultDataobjects = response.getDataobjects();
		
		String tenant = (String) aServiceParams.getServiceArgs().get("tenant");
		
		Datacollection dc = aServiceParams.getDatacollection();
		List<Dataobject> dataobjects = dc.getDataobjects();
		
		// Only the first input data object is read; any further entries in the collection are
		// ignored, and an empty collection fails on get(0).
		List <Dataobject> basicdataList = RelateddataMapAdapter.getRelatedData(dataobjects.get(0), "basic");
		List <Dataobject> proposeddataList = RelateddataMapAdapter.getRelatedData(dataobjects.get(0), "proposed");
		List <Dataobject> contextdataList = RelateddataMapAdapter.getRelatedData(dataobjects.get(0), "context");
		List <Dataobject> referentialdataList = RelateddataMapAdapter.getRelatedData(dataobjects.get(0), "referentials");
		List <Dataobject> peopledataList = RelateddataMapAdapter.getRelatedData(dataobjects.get(0), "people");
		
		Map<String,String> attributesList = new HashMap<>();
		String changeactiontype = "";

		// With no "basic" entry the change action is created with an empty type string and no
		// attributes.
		if(!basicdataList.isEmpty()){
		Dataobject basicData = basicdataList.get(0);
		String severity = DataelementMapAdapter.getDataelementValue(basicData, "sev");
		String description = DataelementMapAdapter.getDataelementValue(basicData, "description");
		String syn = DataelementMapAdapter.getDataelementValue(basicData, "title");
		String duedate = DataelementMapAdapter.getDataelementValue(basicData, "dueDate");
		changeactiontype = basicData.getType();
		attributesList.put("Severity", severity);
		attributesList.put("description", description);
		attributesList.put("Synopsis", syn);
		attributesList.put("Estimated Completion Date", duedate);
		}
		
		IXChangeActionPointerFactory createChangeActionPointerFactory = XChangeActionFactory.createChangeActionPointerFactory();
		IXChangeActionServices createChangeActionServiceFactory = XChangeActionFactory.CreateChangeActionFactory();
		IXChgAction changeAction = createChangeActionServiceFactory.createChangeAction(aContext,changeactiontype,null,attributesList);
				
			// Context items, referential items and proposed-change builders all go into one list,
			// so they are attached by the single addResourcePointer call after the loops.
			ArrayList connectList = new ArrayList<>();
			FoundationUtil.debug(" .. Adding contexts... ", aServiceParams.getStartTime());
			for(int i=0;i<contextdataList.size();i++){
			Dataobject dataobject = contextdataList.get(i);
			String contextid = dataobject.getId();
			String contextType = dataobject.getType();
			String contextservice = dataobject.getService();
			IXContextItem.Builder contextItemBuilders = createChangeActionPointerFactory.createContextItemBuilder();
			contextItemBuilders.addResource(aContext, contextid, contextType, contextservice, tenant);
			connectList.add(contextItemBuilders);
			}
			FoundationUtil.debug(" .. Adding contexts... done", aServiceParams.getStartTime());
			
			for(int i=0;i<referentialdataList.size();i++){
				Dataobject referentialdata = referentialdataList.get(i);
				String referentialid = referentialdata.getId();
				String referentialType = referentialdata.getType();
				String referentialservice = referentialdata.getService();
				IXReferentialItem.Builder referentialItemBuilders = createChangeActionPointerFactory.createReferentialItemBuilder();
				referentialItemBuilders.addResource(aContext, referentialid, referentialType, referentialservice, tenant);
				connectList.add(referentialItemBuilders);	
				}
			IResourceFactory resourceHandlerFactory = ChangeCommonFactory.createResourceHandlerFactory();
			
			IXChangeActionPointerFactory xChangeActionPointerFactory = XChangeActionFactory.createChangeActionPointerFactory();
		    IXProposedChangePointerFactory proposedChangePointerFactory = XChangeActionFactory.createProposedChangePointerFactory();
		    IXOperationFactory xOperationFactory = XChangeActionFactory.createOperationFactory();
			
			for(int i=0;i<proposeddataList.size();i++){
				Dataobject proposeddata = proposeddataList.get(i);
				String proposedid = proposeddata.getId();
				String proposedType = proposeddata.getType();
				String proposedservice = proposeddata.getService();
				
				IResourceHandler resourceHandler = resourceHandlerFactory.createResourceHandlerFromData(aContext,  
				proposedid, proposedType, proposedservice, tenant);
				
				// The default builder can already carry proposed activities; only when it has none
				// is a modify activity added below.
				IXProposedChange.Builder builder = xChangeActionPointerFactory.createDefaultProposedChangeBuilder(aContext, resourceHandler, changeAction);
				
				// Default to a modify operation when no proposed activity exists
				if(builder.getProposedActivityBuilderList().size() == 0){
				IXProposedActivity.Builder proposedBuilder = proposedChangePointerFactory.createProposedActivityBuilder();
				proposedBuilder.setOperation(xOperationFactory.createModifyBuilder());
				builder.addProposedActivity(proposedBuilder);
				}
				connectList.add(builder);
				}
			// Everything collected above is attached in one call, after the change action already
			// exists.
			changeAction.addResourcePointer(aContext, connectList);
		
			StringList userFollowerList = new StringList();
			StringList userAssigneeList = new StringList();
			StringList userReviewerList = new StringList();
			

			// Every person entry must have a role of "reviewer", "contributor" or "follower" and a
			// non-empty name; anything else aborts the request with a user exception. The change
			// action has already been created by this point.
			if(!peopledataList.isEmpty()){
			for(int i = 0;i<peopledataList.size();i++){
				Dataobject peopledata = peopledataList.get(i);
				String role = DataelementMapAdapter.getDataelementValue(peopledata, "role");
				String name = DataelementMapAdapter.getDataelementValue(peopledata, "name");
					
					if(ChangeUtil.isNullOrEmpty(role)){
						throw new FoundationUserException(EnoviaResourceBundle.getProperty(aContext, "emxEnterpriseChangeMgtStringResource", 
								aContext.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
					}
					// Role matching is exact and case-sensitive, so "Reviewer" is rejected.
					if("reviewer".equals(role) && !ChangeUtil.isNullOrEmpty(name))
					userReviewerList.add(name);
					else if("contributor".equals(role) && !ChangeUtil.isNullOrEmpty(name))
					userAssigneeList.add(name);
					else if("follower".equals(role) && !ChangeUtil.isNullOrEmpty(name))
					userFollowerList.add(name);
					else{
					
						throw new FoundationUserException(EnoviaResourceBundle.getProperty(aContext, "emxEnterpriseChangeMgtStringResource", 
								aContext.getLocale(), "EnterpriseChangeMgt.ChangeActionService.Error.InputParamtersNotCorrect"));
					}
			}
			// People are added only after all entries pass validation, so a bad entry stops the
			// request before any follower, contributor or reviewer is added.
			if (userFollowerList.size() > 0){
				FoundationUtil.debug(" .. Adding followers... ", aServiceParams.getStartTime());
				for (Iterator itrOwnership = userFollowerList.iterator(); itrOwnership.hasNext();) {
				String strName = (String) itrOwnership.next();
				changeAction.addPersonAsFollower(aContext, strName);
				}
				FoundationUtil.debug(" .. Adding followers... done", aServiceParams.getStartTime());
			}
			// Entries with the role "contributor" are added as contributors.
			if (userAssigneeList.size() > 0){
				FoundationUtil.debug(" .. Adding Assignee... ", aServiceParams.getStartTime());
				for (Iterator iterator = userAssigneeList.iterator(); iterator.hasNext();) {
				String strName = (String) iterator.next();
				changeAction.addPersonAsContributor(aContext, strName);
				}
				FoundationUtil.debug(" .. Adding Assignee... done", aServiceParams.getStartTime());
			}
	if (userReviewerList.size() > 0){
		FoundationUtil.debug(" .. Adding ApproverPerson... ", aServiceParams.getStartTime());
		for (Iterator iterator = userReviewerList.iterator(); iterator.hasNext();) {
				String strName = (String) iterator.next();
				changeAction.addPersonAsReviewer(aContext, strName);
				}
		FoundationUtil.debug(" .. Adding ApproverPerson... done", aServiceParams.getStartTime());   
			}
			}
		// The response holds one data object with the new change action's physical id and type
		// name.
		Dataobject dataobject = new Dataobject();
		dataobject.setId(changeAction.getChangeActionPhysicalId());
		dataobject.setType(changeAction.getCaBusinessObject().getTypeName(aContext));
		resultDataobjects.add(dataobject);
		
		return response;
		
		}

	/**
	 * Updates the resolution items of one proposed change, then returns that proposed change with
	 * its current resolutions.
	 */
	public static Datacollection updateResolutionItems(Context aContext, ServiceParameters aServiceParams) throws Exception {
		FoundationUtil.debug(" .. updateResolutionItems... ", aServiceParams.getStartTime());
        Datacollection responseReferentialItem = new Datacollection();
        List<Dataobject> resultDataobjectsReferentialItem = responseReferentialItem
                .getDataobjects();
        Datacollection responseNonIndexedItem = new Datacollection();
        List<Dataobject> nonIndexIdsList = responseNonIndexedItem
                .getDataobjects();
		
		// Only the first data object is used. Its parent id is the change action id and its own id
		// is the proposed change id.
		Dataobject dataobject = (Dataobject) aServiceParams.getDatacollection().getDataobjects().get(0);
		
		String contextPId = dataobject.getParent().getId();
		
		
		
		String tenant = (String) aServiceParams.getServiceArgs().get("tenant");
		
		 // A comma in the parent id means more than one context object, which is rejected before
		 // anything is read from the database.
		 if (contextPId.contains(","))
             throw new FoundationUserException(
                     EnoviaResourceBundle.getProperty(
                             aContext,"emxEnterpriseChangeMgtStringResource",
                             aContext.getLocale(),
                             "EnterpriseChangeMgt.ChangeActionService.Error.MultipleContextObjectsNotSupported"));

		FoundationUtil.debug(" .. Creating change Action factory instance... ", aServiceParams.getStartTime());
		IXChangeActionServices changeActionServiceFactory = XChangeActionFactory
                .CreateChangeActionFactory();
		FoundationUtil.debug(" .. Creating change Action factory instance... done", aServiceParams.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change Action object... ", aServiceParams.getStartTime());
		IXChgAction  changeAction = changeActionServiceFactory
                .retrieveChangeActionFromDb(aContext, contextPId);
		FoundationUtil.debug(" .. Retrieving change Action object... done", aServiceParams.getStartTime());
		
		IXProposedChangePointerFactory proposedChangePointerFactory = XChangeActionFactory.createProposedChangePointerFactory();
		IResourceFactory resourceHandlerFactory = ChangeCommonFactory.createResourceHandlerFactory();
		
		List<IXResolution.Builder> resolutionList = null;
		IECMReport report = null;
		
		Dataobject resolutionObject = new Dataobject();
		Dataobject proposedChangeObject  = dataobject;
		UpdateActions action = proposedChangeObject.getUpdateAction();
		String proposedPid = proposedChangeObject.getId();
		String operation = (String) proposedChangeObject.getDataelements().get("proposedOperation");
		// The proposed change is looked up by its id together with the operation given in
		// "proposedOperation", so the same id with a different operation gives a different key.
		XSimpleProposedChangeKey key = new XSimpleProposedChangeKey(proposedPid,	XOperationType.translateFromString(operation));
		IXProposedChange proposedChange = changeAction.getProposedChange(aContext, key);
		
		// The "resolution" entry must be present when the update action is CONNECT or DISCONNECT,
		// because both loops iterate it directly.
		List<Dataobject> resolutionsList =  (List<Dataobject>) proposedChangeObject.getRelateddata().get("resolution");
		resolutionList = new ArrayList<IXResolution.Builder>();
		
		 // Each DISCONNECT item is removed in its own call, so report only keeps the result of the
		 // last removal.
		 if (UpdateActions.DISCONNECT.equals(action))
		  {
			 for (Dataobject inputIds : resolutionsList) {
				 String strId = inputIds.getId();
				 String type = inputIds.getType();
                 List<String> listToRemove = new ArrayList<String>();
                 listToRemove.add(strId);
                XSimpleResolutionKey xSimpleResolutionKey = new XSimpleResolutionKey(
                                    listToRemove);
                             report = proposedChange.removeResourcePointer(
                                    aContext, xSimpleResolutionKey);
			 }
			 }
		  else if (UpdateActions.CONNECT.equals(action)) {
			  for (Dataobject inputIds : resolutionsList) {
				  String strId = inputIds.getId();
					String type = inputIds.getType();
					String service = inputIds.getService();
					
					IResourceHandler resourceHandler = resourceHandlerFactory.createResourceHandlerFromData(aContext,  
							strId, type, service, tenant);
					
					IXResolution.Builder resolutionBuilder = proposedChangePointerFactory.createResolutionBuilder();
					resolutionBuilder.addResourceHandler(aContext, resourceHandler);
					
					resolutionList.add(resolutionBuilder);

			  }
			  report = proposedChange.addResourcePointer(aContext, resolutionList);
			 } 
		// Errors from the report are returned as a data object next to the resolution items rather
		// than thrown, so the remaining response is still built.
		if (report != null && report.getErrorList().size() > 0) { 
			Dataobject errorData = ChangeModulariseCode.getErrorMessageDataObject(report);
			resultDataobjectsReferentialItem.add(errorData);
		 }
		 // The proposed change is read again so the response shows the resolutions as they are
		 // after the connect or disconnect.
		 IXProposedChange proposedChange1 = changeAction.getProposedChange(aContext, key);
		 
		 List<String> urlStrings = new ArrayList<>();
		 List<IXResolution> connectedResolutionsList = proposedChange1.getConnectedResolutionsList(aContext);
		 Map<String,IResourceHandler> anitaMap=new HashMap<>();
		 for(IXResolution iXResolution :connectedResolutionsList ){
			 List<IResourceHandler> resourceHandlerList = iXResolution.getResourceHandlerList();
			 // Only the first resource handler of each resolution is used, keyed by its URI. If
			 // two resolutions share a URI, the map keeps the later handler while the list holds
			 // the URI twice.
			 String url = resourceHandlerList.get(0).getURI(); 
			 anitaMap.put(url,resourceHandlerList.get(0));
			 urlStrings.add(url);
		 }
		 if(urlStrings.size() > 0){
		List<Map<String, String>> proposedPredictaes = ChangeObjectUtils.getProposedPredictaes();
		// The fetch is made only when at least one resolution exists. Its label combines a fixed
		// prefix with the change action id.
		Map<String, Map<String, String>> fetchResult = ChangeObjectUtils.getFetchResult(aContext, tenant, "RESOLUTION_ITEM_FOR_"+contextPId, proposedPredictaes, urlStrings);
		for (String out : urlStrings) {
			boolean nonIndexedData = false;
			Dataobject data = null;
			Map<String, String> output = fetchResult.get(out);
			// Items missing from the fetch result are returned separately by id only
			if (output == null) {
				data = new Dataobject();
				data.setId(out);
				nonIndexedData = true;
			} else
				data = ChangeModulariseCode.modulariseCodeForInformationFiltering(
						output, out);
			// sourceType and service come from the connected resource handler, so they are set for
			// indexed and non-indexed items alike.
			DataelementMapAdapter.setDataelementValue(data, "sourceType", anitaMap.get(out)
					.getPointedElementType().name());
			data.setService(anitaMap.get(out).getService());
			if (nonIndexedData == true)
				nonIndexIdsList.add(data);
			else
				resultDataobjectsReferentialItem.add(data);

		}
	   }
		// Non-indexed ids are wrapped in a single "idsOfNonIndexedData" object placed first in the
		// resolution list, ahead of any error object and the indexed items.
		if (!nonIndexIdsList.isEmpty()) {
        Dataobject relatedIdsData = new Dataobject();
        RelateddataMapAdapter.addRelatedData(relatedIdsData,"idsOfNonIndexedData",responseNonIndexedItem);
        resultDataobjectsReferentialItem.add(0,relatedIdsData);
		}
		Datacollection response = new Datacollection();
		Dataobject dataobjectresponse = new Dataobject();
		// The response id is the requested proposed change id. proposedPID holds the physical id
		// of the proposed change as read again after the update.
		dataobjectresponse.setId(proposedPid);
		
		DataelementMapAdapter.setDataelementValue(dataobjectresponse, "proposedPID", proposedChange1.getPhysicalId());
		DataelementMapAdapter.setDataelementValue(dataobjectresponse, "proposedOperation", proposedChange1.getOperation(aContext).getOperationType().getName());
		DataelementMapAdapter.setDataelementValue(dataobjectresponse, "proposedStatus", proposedChange1.getProposedStatus(aContext).getName());
		
		RelateddataMapAdapter.addRelatedData(dataobjectresponse,"resolution",responseReferentialItem);	
		response.getDataobjects().add(dataobjectresponse);
		FoundationUtil.debug(" .. updateResolution... done", aServiceParams.getStartTime());
		
		return response;
		}
	
	}
