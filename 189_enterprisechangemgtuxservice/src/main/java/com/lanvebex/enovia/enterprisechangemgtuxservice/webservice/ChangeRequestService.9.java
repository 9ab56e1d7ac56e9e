package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changecommon.interfaces.IECMError;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXChangeRequestPointerFactory;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXReportedAgainst;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXReportedAgainstBuilder;
import com.lanvebex.enovia.changerequestitf.CRPointer.XSimpleReportedAgainstKey;
import com.lanvebex.enovia.changerequestitf.factory.XChangeRequestFactory;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequest;
import com.lanvebex.enovia.changerequestitf.service.IXChangeRequestServices;
import com.lanvebex.enovia.document.Document;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeModulariseCode;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeObjectUtils;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Static web-service entry points for change request attachments, orchestration, impact analysis
 * and reported-against items; each reads its input from the ServiceParameters datacollection.
 */
public class ChangeRequestService implements ServiceConstants
{
	/**
	 * Web service used to get the impact analysis attachment documents.
	 *
	 * @param context of the logged in user
	 * @param serviceParameters into which impact analysis objects to get attachment for are passed
	 * @return list containing collections of the attachment documents in Datacollections.
	 * @throws Exception
	 */
	public static  Datacollections getImpactAnalysisAttachment(Context context,
			final ServiceParameters serviceParameters) throws Exception {
		// Returns one datacollection per input dataobject, in the same order, so callers can match
		// results to inputs by position.
		FoundationUtil.debug(" .. getImpactAnalysisAttachment... ", serviceParameters.getStartTime());

		Datacollections datacollections = new Datacollections();

		// Gets DO ids
		Datacollection dcIds = serviceParameters.getDatacollection();
		List selects = serviceParameters.getSelects();
	    // Resolved once outside the loop because the schema name is the same for every dataobject.
	    String REL_REFERENCE_DOCUMENT = PropertyUtil.getSchemaName(context,"relationship_ReferenceDocument");
		// Iterate through all the dataobject in the datacollection
		for (Dataobject dataobject : dcIds.getDataobjects()) {

			//Create new Datacollection object to respond
			String euid = dataobject.getId();
			// A dataobject with a null id still gets an empty collection, which keeps the output
			// aligned with the input.
			Datacollection datacollection = new Datacollection();
			List<Dataobject> dataobjects = datacollection.getDataobjects();

			FoundationUtil.debug(" .. Retrieving attachment... ", serviceParameters.getStartTime());
			// Get DO attachments
			if(euid != null){
				// Get Documents from DO using Document Service
				Datacollection coObjects = Document.getRelatedDocuments(context, euid, REL_REFERENCE_DOCUMENT, "from",selects);
				dataobjects.addAll(coObjects.getDataobjects());
			}
			FoundationUtil.debug(" .. Retrieving attachment... done", serviceParameters.getStartTime());

			// Add datacollection to the list of datacollections
			datacollections.getDatacollections().add(datacollection);
		}

		FoundationUtil.debug(" .. getImpactAnalysisAttachment... done", serviceParameters.getStartTime());

		// Return datacollections
		return datacollections;
	}
	/**
	 * Web service used to process actions taken on Change Order Actions/Orchestration
	 *
	 * @param context of the logged in user
	 * @param serviceParameters into which change order/actions DataOjbects are passed
	 * @return the copy of the incoming datacollection.
	 * @throws Exception when there is a problem processing the action.
	 */
	public static Datacollection processChangeOrchestrationAction(Context context,
			final ServiceParameters serviceParameters) throws Exception {

		FoundationUtil.debug(" .. processChangeOrchestrationAction... ", serviceParameters.getStartTime());

		// Create new Datacollection to store data related to this action
		Datacollection actionInfoCollection = new Datacollection();

		// Get the dataobjects from the input datacollection
		Datacollection inputDc = serviceParameters.getDatacollection();
		// The input list must not be empty: get(0) below throws on an empty collection.
		List<Dataobject> changeOrchestrationDO = inputDc.getDataobjects();


		// Get the action to take on currently the connect and disconnect options are expected.
		String action = (String) serviceParameters.getJpoArgs().get("action");


		// Get parent DO which should be the same for all orchestration dataobjects.
		Dataobject chgOrchDO = changeOrchestrationDO.get(0);
		// The change request is two levels above each orchestration item (item, then owner, then
		// root); only the first item's ancestry is read, so all items are assumed to share the
		// same root.
		Dataobject ownerDO   = chgOrchDO.getParent();
		Dataobject rrootDO   = ownerDO.getParent();
		String changeRequestId  = rrootDO.getId();

		// Only a single change request may own the selected items; a comma-separated id means
		// several context objects were passed, which is rejected before anything is modified.
		if(changeRequestId.contains(",")){
			throw new FoundationUserException(
					EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));


		}
		UpdateActions updateAction =  chgOrchDO.getUpdateAction();
		StringList childIds = new StringList();
		// Every child id is validated before any connect or disconnect runs, so one null or empty
		// id rejects the whole request and no partial update happens.
		for(int index = 0; index< changeOrchestrationDO.size(); index++){
			Dataobject dataObject = changeOrchestrationDO.get(index);

			String dataObjectId = dataObject.getId();
			if(ChangeUtil.isNullOrEmpty(dataObjectId)){
				throw new FoundationUserException(
						EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
								context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			}
			childIds.add(dataObjectId);

		}


		// Changes are applied only when the first item carries MODIFY and an action is given; any
		// other update action, or a blank action, returns an empty collection without touching the
		// database.
		if ( UpdateActions.MODIFY.equals(updateAction) && !ChangeUtil.isNullOrEmpty(action) ){
			DomainObject doChangeRequest = DomainObject.newInstance(context, changeRequestId);

			FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParameters.getStartTime());
			IChangeRequestServices iChgRequestSer = ChangeRequestFactory.createChangeRequestFactory();
			FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParameters.getStartTime());

			FoundationUtil.debug(" .. Retrieving change request object... ", serviceParameters.getStartTime());
			IChangeRequest iChangeRequest =  iChgRequestSer.retrieveChangeRequestFromDatabase(context, doChangeRequest);
			FoundationUtil.debug(" .. Retrieving change request object... done", serviceParameters.getStartTime());

			// Action values other than "connect" or "disconnect" fall through silently and return
			// the empty collection created above.
			if(action.equals("connect")){

				FoundationUtil.debug(" .. Connecting change orders/actions... ", serviceParameters.getStartTime());
				// Loops through all the dataobjects realting these objects to the context
				for(int jdx=0; jdx < childIds.size(); jdx++){

					String objId = (String)childIds.get(jdx);
					iChangeRequest.addImplementingChangeFromIdentifier(context, objId);

				}
				FoundationUtil.debug(" .. Connecting change orders/actions... done", serviceParameters.getStartTime());


				// Generate objects to refresh for the UI
				FoundationUtil.debug(" .. Getting updated objects... ", serviceParameters.getStartTime());
				// Refreshed objects for the UI are computed only after all connections succeed; an
				// exception from any add stops the loop and skips this step, leaving earlier adds
				// in place.
				ServiceSave.getUpdatedObjects(context, "ChangeManagementUX.CR.changeorchestration", serviceParameters);
				FoundationUtil.debug(" .. Getting updated objects... done", serviceParameters.getStartTime());

				// Respond with the input datacollection
				actionInfoCollection = serviceParameters.getDatacollection();

			}
			else if(action.equals("disconnect")){

				FoundationUtil.debug(" .. Removing change orders/actions... ", serviceParameters.getStartTime());

				// Loops through all the dataobject disconnecting these objects to the context
				for(int jdx=0; jdx < childIds.size(); jdx++){

					// Each removal is applied in input order; a failure partway leaves earlier
					// removals done.
					iChangeRequest.removeImplementingChangeFromIdentifier(context, (String)childIds.get(jdx));

				}

				FoundationUtil.debug(" .. Removing change orders/actions... done", serviceParameters.getStartTime());

				// Respond with the input datacollection
				actionInfoCollection = serviceParameters.getDatacollection();

			}

		}
		FoundationUtil.debug(" .. processChangeOrchestrationAction... done", serviceParameters.getStartTime());

		// Return the response datacollection
		return actionInfoCollection;
	}

	/**
	 * Web service used to process actions taken on Impact Analysis.
	 * @param context of the logged in user
	 * @param serviceParameters into which Impact Analysis DataOjbects are passed
	 * @return the copy of the incoming datacollection.
	 * @throws Exception when there is a problem processing the action.
	 */
	public static Datacollection processImpactAnalysisAction(Context context,
			final ServiceParameters serviceParameters) throws Exception {

		// This method mirrors processChangeOrchestrationAction but handles only "connect"; a
		// "disconnect" or any other action returns an empty collection.
		FoundationUtil.debug(" .. processChangeOrchestrationAction... ", serviceParameters.getStartTime());

		// Create new Datacollection to store data related to this action
		Datacollection actionInfoCollection = new Datacollection();

		// Get the dataobjects from the input datacollection
		Datacollection inputDc = serviceParameters.getDatacollection();
		List<Dataobject> changeOrchestrationDO = inputDc.getDataobjects();


		// Get the action to take; only the connect option is handled here.
		String action = (String) serviceParameters.getJpoArgs().get("action");


		// Get parent DO which should be the same for all objects.
		Dataobject chgOrchDO = changeOrchestrationDO.get(0);
		Dataobject ownerDO   = chgOrchDO.getParent();
		Dataobject rrootDO   = ownerDO.getParent();
		String changeRequestId  = rrootDO.getId();

		// Same single-context rule as in orchestration: comma-separated ids mean several change
		// requests and are rejected.
		if(changeRequestId.contains(",")){
			throw new FoundationUserException(
					EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
							context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));


		}
		UpdateActions updateAction =  chgOrchDO.getUpdateAction();
		StringList childIds = new StringList();
		for(int index = 0; index< changeOrchestrationDO.size(); index++){
			Dataobject dataObject = changeOrchestrationDO.get(index);

			String dataObjectId = dataObject.getId();
			if(ChangeUtil.isNullOrEmpty(dataObjectId)){
				throw new FoundationUserException(
						EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
								context.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			}
			childIds.add(dataObjectId);

		}

		// Only MODIFY with a non-blank action applies changes; other cases return the empty
		// collection.
		if ( UpdateActions.MODIFY.equals(updateAction) && !ChangeUtil.isNullOrEmpty(action) ){

			DomainObject doChangeRequest = DomainObject.newInstance(context, changeRequestId);

			FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParameters.getStartTime());
			IChangeRequestServices iChgRequestSer = ChangeRequestFactory.createChangeRequestFactory();
			FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParameters.getStartTime());

			FoundationUtil.debug(" .. Retrieving change request object... ", serviceParameters.getStartTime());
			IChangeRequest iChangeRequest =  iChgRequestSer.retrieveChangeRequestFromDatabase(context, doChangeRequest);
			FoundationUtil.debug(" .. Retrieving change request object... done", serviceParameters.getStartTime());

			if(action.equals("connect")){

				// Impact analysis items are added as implementing changes
				FoundationUtil.debug(" .. Connecting change orders/actions... ", serviceParameters.getStartTime());
				// Loops through all the dataobjects realting these objects to the context
				for(int jdx=0; jdx < childIds.size(); jdx++){

					String objId = (String)childIds.get(jdx);
					// Impact analysis items are linked through the same implementing-change call
					// used for orchestration.
					iChangeRequest.addImplementingChangeFromIdentifier(context, objId);

				}
				FoundationUtil.debug(" .. Connecting change orders/actions... done", serviceParameters.getStartTime());


				// Generate objects to refresh for the UI
				FoundationUtil.debug(" .. Getting updated objects... ", serviceParameters.getStartTime());
				// Uses the impact-analysis refresh key, unlike the orchestration key used in
				// processChangeOrchestrationAction.
				ServiceSave.getUpdatedObjects(context, "ChangeManagementUX.CR.impactAnalysis", serviceParameters);
				FoundationUtil.debug(" .. Getting updated objects... done", serviceParameters.getStartTime());

				// Respond with the input datacollection
				actionInfoCollection = serviceParameters.getDatacollection();

			}

		}
		FoundationUtil.debug(" .. processChangeOrchestrationAction... done", serviceParameters.getStartTime());

		// Return the response datacollection
		return actionInfoCollection;
	}

	/**
	 * Lists the reported-against items of the first change request in the input; any further input
	 * dataobjects are ignored.
	 */
	public static Datacollections getReportedAgainstItems(Context context,
			final ServiceParameters serviceParameters) throws Exception {

		Datacollections datacollections = new Datacollections();

		String baseUrl = serviceParameters.getHttpBaseUrl();
		// Gets DO ids
		Datacollection crObjects = serviceParameters.getDatacollection();

		ArgMap serviceArgs = serviceParameters.getServiceArgs();
		String tenantId = (String) serviceArgs.get("tenant");
		String isOdtService = (String) serviceArgs.get("isOdtMode");

		//Create new Datacollection object to respond with.
		Datacollection reportedAgainstItemsInfo = new Datacollection();
		List<Dataobject> dataobjects = reportedAgainstItemsInfo.getDataobjects();


		FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParameters.getStartTime());
		IXChangeRequestServices iChgRequestSer = XChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParameters.getStartTime());

		Dataobject dataobject = crObjects.getDataobjects().get(0);
		DomainObject doChangeRequest = DomainObject.newInstance(context, dataobject.getId());

		FoundationUtil.debug(" .. Retrieving change request object... ", serviceParameters.getStartTime());
		IXChangeRequest iChangeRequest =  iChgRequestSer.retrieveChangeRequestFromDatabase(context, doChangeRequest);
		FoundationUtil.debug(" .. Retrieving change request object... done", serviceParameters.getStartTime());

		List<IXReportedAgainst> reportedAgainstItems = iChangeRequest.getReportedAgainstList(context);
		int reportedAgainstListSize = reportedAgainstItems.size();

		List<String> reportedAgainstIds = new ArrayList<>();
		// A set removes duplicate URIs, so each resource is fetched once even if referenced
		// several times.
		Set reportedAgainstIdsSet = new HashSet();
		
		for(int index = 0; index < reportedAgainstListSize ; index++) {
			 reportedAgainstIdsSet.add((reportedAgainstItems.get(index)).getResourceHandler().getURI());
		}
		
		//Create new Datacollection object to hold the non indexed items.
		Datacollection coltoRespond = new Datacollection();
		List<Dataobject> nonIndexedDos = coltoRespond.getDataobjects();
		Map<String, Object> matrixfetch= null;
				
		// With no reported-against items the fetch is skipped and a collection with no dataobjects
		// is returned.
		if(reportedAgainstIdsSet.size() > 0) {
				
			List<String> affectedItemsPredicates = ChangeObjectUtils.getChangeRequestReportedAgainstItemPredicates();
			String jzReturnType = "CRReportedAgainst";

			// In ODT mode the data comes from odtModeReturn instead of the tenant-scoped fetch;
			// any other value, or no value, uses the normal fetch.
			if (!Objects.isNull(isOdtService) && isOdtService.equals("true")){//ODT mode
				matrixfetch  = ChangeModulariseCode.odtModeReturn(reportedAgainstIdsSet,jzReturnType);
			}else {
				matrixfetch = ChangeObjectUtils.getFetchResult(context, tenantId, jzReturnType, affectedItemsPredicates, reportedAgainstIdsSet);
			}


			for(IXReportedAgainst reportedAgainstItem : reportedAgainstItems){

			boolean isNonIndexed = false;
			Dataobject doc = new Dataobject();
			
			String euid = reportedAgainstItem.getResourceHandler().getURI();
			
			Map<String, Object> dataElements = (Map<String, Object>) matrixfetch .get(euid);
			// Items missing from the fetch result are treated as non-indexed and carry only their
			// id, so they are routed to a separate list rather than dropped.
			if(dataElements == null ){
				doc.setId(euid);
				isNonIndexed = true;
			}
			else{
				doc = ChangeModulariseCode.modulariseCodeForInformationFiltering(dataElements , euid);
			}


			// sourceType and service are set for both indexed and non-indexed items, so the client
			// can resolve either kind.
			DataelementMapAdapter.setDataelementValue(doc,
					"sourceType",reportedAgainstItem.getResourceHandler().getPointedElementType().name());

			doc.setService(reportedAgainstItem.getResourceHandler().getService());


			if(isNonIndexed){
				nonIndexedDos.add(doc);
			}
			else{
				dataobjects.add(doc);
			}
		}
		
		}
		
		// if it has non indexed DOs , Add it to the predefined structure
		if(nonIndexedDos.size() > 0){
			Dataobject parentDObject = new Dataobject();
			RelateddataMapAdapter.addRelatedData(parentDObject, "idsOfNonIndexedData", coltoRespond);
			dataobjects.add(0, parentDObject);
		}

		datacollections.getDatacollections().add(reportedAgainstItemsInfo);
		return datacollections;
	}
	public static Datacollection updateReportedAgainstItems(Context context,
			final ServiceParameters serviceParameters) throws Exception {

		FoundationUtil.debug(" .. updateReportedAgainst... ", serviceParameters.getStartTime());
		
		String baseUrl = serviceParameters.getHttpBaseUrl();
		String tenantId = (String) serviceParameters.getServiceArgs().get("tenant");

		String isOdtService = (String)serviceParameters.getServiceArgs().get("isOdtMode");
		

		// Get the dataobjects from the input datacollection
		Datacollection inputDc = serviceParameters.getDatacollection();
		List<Dataobject> reportedAgainstDO = inputDc.getDataobjects();

		// Get parent DO which should be the same for all objects.
		Dataobject chgOrchDO = reportedAgainstDO.get(0);
		Dataobject ownerDO   = chgOrchDO.getParent();
		String changeRequestId  = ownerDO.getId();

		
		DomainObject doChangeRequest = DomainObject.newInstance(context, changeRequestId);
		

		IXChangeRequestServices iChgRequestSer = XChangeRequestFactory.createChangeRequestFactory();
		IXChangeRequest iChangeRequest =  iChgRequestSer.retrieveChangeRequestFromDatabase(context, doChangeRequest);

		IXChangeRequestPointerFactory iCRPointerFactory = XChangeRequestFactory.createChangeRequestPointerFactory();
		
		UpdateActions updateAction =  chgOrchDO.getUpdateAction();
		Dataobject dataObjectToReturn = null;

		Map<String, Object> matrixfetch= null;		
		List<String> reportedAgainstItems = new ArrayList<>();
		
		//Create new Datacollection object to respond with.
		Datacollection dataCollection = new Datacollection();
		List<Dataobject> dataObjectsIA = dataCollection.getDataobjects();

		//Create new Datacollection object to hold the non indexed items.
		Datacollection nonIndexedCollection = new Datacollection();
		List<Dataobject> nonIndexedDos = nonIndexedCollection.getDataobjects();
		

		// DISCONNECT removes pointers by key; every other update action is handled as a connect
		// through addResourcePointer.
		if ( UpdateActions.DISCONNECT.equals(updateAction) ){
			
						
			List reportedAgainstkeys = new ArrayList<>();			
			for(Dataobject reportedAgainstDO1 : reportedAgainstDO){					
				
				reportedAgainstkeys.add(new XSimpleReportedAgainstKey(reportedAgainstDO1.getId()));				
			}
			
			IECMReport ecmReport = iChangeRequest.removeResourcePointer(context,reportedAgainstkeys);
			// Errors from the removal are reported as an error dataobject in the response rather
			// than thrown.
			if(ecmReport.getErrorList().size()>0){
				dataObjectsIA.add(ChangeModulariseCode.getErrorMessageDataObject(ecmReport));
			}
			
			
		}
		else{

			// A set keeps each id once; duplicate input ids produce only one returned item.
			Set affectedItemsId = new HashSet();
			List<IXReportedAgainstBuilder> reportedAgainstBuilders = new ArrayList<IXReportedAgainstBuilder>();

			for(int idx=0; idx<reportedAgainstDO.size(); idx++){
				Dataobject dataobj = reportedAgainstDO.get(idx);
				String metadataobjId = dataobj.getId();
				String metadataobjType = dataobj.getType();
				String metadataobjService = dataobj.getService();
				affectedItemsId.add(metadataobjId);				
				IXReportedAgainstBuilder iRABuilder = iCRPointerFactory.createReportedAgainstBuilder();
				// The tenant id is passed so each resource pointer is scoped to the requesting
				// tenant.
				iRABuilder.addResource(context, metadataobjId, metadataobjType, metadataobjService,tenantId);					
				reportedAgainstBuilders.add(iRABuilder);
			}
			IECMReport ecmReport = iChangeRequest.addResourcePointer(context,reportedAgainstBuilders);
			int size = ecmReport.getErrorList().size();

			if(size > 0){
				List<IECMError> errorlist=  ecmReport.getErrorList();
				// Items that failed to connect are not returned
				for(int index =0 ; index < size; index ++){				
					// Ids whose connection failed are removed by error URI, so only successfully
					// connected items are fetched and returned; the error details go into an extra
					// dataobject.
					affectedItemsId.remove(errorlist.get(index).getURI());
				}

				dataObjectsIA.add(ChangeModulariseCode.getErrorMessageDataObject(ecmReport));
			}
			IECMReport ecmReport1 = null;

			// If every item failed, nothing is fetched and the response holds only the error
			// dataobject.
			if(affectedItemsId.size()>0) {
				List<String> reportedAgainstItemsPredicates = ChangeObjectUtils.getChangeRequestReportedAgainstItemPredicates();
				String jzReturnType = "CRReporedAgainstItems";
				
				// In ODT mode the data comes from odtModeReturn; otherwise it is a tenant-scoped
				// fetch of the connected ids.
				if (!Objects.isNull(isOdtService) && isOdtService.equals("true")){//ODT mode
					matrixfetch  = ChangeModulariseCode.odtModeReturn(affectedItemsId,"affectedItems");
				}else {
					matrixfetch = ChangeObjectUtils.getFetchResult(context, tenantId, jzReturnType, reportedAgainstItemsPredicates, affectedItemsId);
				}

				IXReportedAgainst iReportedAgainstItem = null;
				for(Object id : affectedItemsId){
					
					boolean isNonIndexed = false;
					Dataobject impactAnalysisObject  = new Dataobject();

					Map<String, Object> dataElements = (Map<String, Object>) matrixfetch.get((String)id);
					
					if(dataElements == null){
						impactAnalysisObject.setId((String)id);
						isNonIndexed = true;
					}
					else{
						impactAnalysisObject  = ChangeModulariseCode.modulariseCodeForInformationFiltering(dataElements, (String)id);
					}

					// The pointer is read back after it was added, so sourceType and service come
					// from the stored reported-against entry rather than from the input
					// dataobject.
					iReportedAgainstItem = iChangeRequest.getReportedAgainst(context,new XSimpleReportedAgainstKey((String)id));

					DataelementMapAdapter.setDataelementValue(impactAnalysisObject,
							"sourceType",iReportedAgainstItem.getResourceHandler().getPointedElementType().name());


					impactAnalysisObject.setService(iReportedAgainstItem.getResourceHandler().getService());

					if(isNonIndexed){
						nonIndexedDos.add(impactAnalysisObject);
					}
					else{
						dataObjectsIA.add(impactAnalysisObject);
					}
				}
			}
		}
		// if it has non indexed DOs , Add it to the predefined structure
		if(nonIndexedDos.size() > 0){
			Dataobject parentDObject = new Dataobject();
			RelateddataMapAdapter.addRelatedData(parentDObject, "idsOfNonIndexedData", nonIndexedCollection);
			dataObjectsIA.add(0, parentDObject);
		}

		FoundationUtil.debug(" .. updateReportedAgainst... done", serviceParameters.getStartTime());

		return dataCollection;

	}

}
