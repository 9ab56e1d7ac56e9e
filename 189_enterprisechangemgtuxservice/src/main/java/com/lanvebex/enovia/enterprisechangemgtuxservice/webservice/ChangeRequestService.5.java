package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changeaction.factory.ChangeActionFactory;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionServices;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeorder.factory.ChangeOrderFactory;
import com.lanvebex.enovia.changeorder.interfaces.IChangeOrderServices;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.DateFormatUtil;

/**
 * Web service entry points for change requests. Each method takes its input from ServiceParameters
 * and returns a new Datacollection.
 */
public class ChangeRequestService implements ServiceConstants {

	/**
	 * Retrieves access bits.
	 * 
	 * Input: datacollection object
	 * 
	 * Output: datacollection object
	 * 
	 * @param matrixContext              Context
	 * @param serviceParameters          ServiceParameters
	 * @return Datacollection
	 * @throws Exception                 if something goes wrong
	 */
	public static Datacollection getChangeRequestAccessBits(Context matrixContext, ServiceParameters serviceParameters) throws Exception {
		// Input must hold exactly one data object, the change request. The reply holds one data
		// object for that same id, with one data element per access bit.
		FoundationUtil.debug(" .. getChangeRequestAccessBits...", serviceParameters.getStartTime());
		
		// Step 1 - handle input parameters
		Datacollection inObj = serviceParameters.getDatacollection();
		List objectServiceDataObjectList = inObj.getDataobjects();
		// Both an empty collection and one with several objects are rejected. Only the object at
		// index 0 is read below.
		if (objectServiceDataObjectList.size() != 1) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(matrixContext, "emxEnterpriseChangeMgtStringResource", matrixContext.getLocale(), "EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		
		// Step 2 - get access bits
		Datacollection retObj = new Datacollection();
		List objectServiceDataObjectListRet = retObj.getDataobjects();
		// Safe to take index 0 here, because the size check above ensures exactly one entry.
		Dataobject objectServiceDataObject = (Dataobject) objectServiceDataObjectList.get(0);
		String id = objectServiceDataObject.getId();
		DomainObject changeRequestDomainObject = DomainObject.newInstance(matrixContext, id);

		// Creating change request factory
		FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParameters.getStartTime());
		IChangeRequestServices changeRequestService = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParameters.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change request object... ", serviceParameters.getStartTime());
		IChangeRequest changeRequest = changeRequestService.retrieveChangeRequestFromDatabase(matrixContext, changeRequestDomainObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", serviceParameters.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change request access map... ", serviceParameters.getStartTime());
		Map accessMap = changeRequest.getAccessMap(matrixContext);
		FoundationUtil.debug(" .. Retrieving change request access map... done", serviceParameters.getStartTime());
		
		Dataobject changeRequestDataObject = new Dataobject();
		changeRequestDataObject.setId(id);
		changeRequestDataObject.setType(objectServiceDataObject.getType());
		// The id, type and cestamp are copied from the request, so the reply object refers to the
		// same object stamp the caller sent.
		changeRequestDataObject.setCestamp(objectServiceDataObject.getCestamp());
		
		// One data element is written per key of the access map, named after the access bit. The
		// order follows the map's key iteration.
		for (Iterator iterator = accessMap.keySet().iterator(); iterator.hasNext();) {
			String accessBit = (String) iterator.next();
			// Each map value is unboxed as a Boolean. The element therefore holds the text "true"
			// or "false".
			boolean value = (Boolean) accessMap.get(accessBit);
			DataelementMapAdapter.setDataelementValue(changeRequestDataObject,accessBit, ((Boolean)value).toString());
		}

		objectServiceDataObjectListRet.add(changeRequestDataObject);

		// Step 3 - return output parameters
		FoundationUtil.debug(" .. getChangeRequestAccessBits... done", serviceParameters.getStartTime());
		return retObj;
	}
	
	/**
	 * Retrieves the change orchestration data of a change request.
	 * 
	 * Input: datacollection object
	 * 
	 * Output: datacollection object
	 * 
	 * @param matrixContext         Context
	 * @param serviceParameters     ServiceParameters
	 * @return Datacollection
	 * @throws Exception             if something goes wrong
	 */
	public static Datacollection getChangeOrchestration(Context matrixContext, ServiceParameters serviceParameters) throws Exception {
		// Input must hold exactly one change request. The reply lists its related change objects,
		// each described as in getChangeOrchestrationInfo.
		FoundationUtil.debug(" .. getChangeOrchestration... ", serviceParameters.getStartTime());
		
		// Step 1 - handle input parameters
		Datacollection retObj = new Datacollection();
		List objectServiceDataObjectListRet = retObj.getDataobjects();
		Datacollection inObj = serviceParameters.getDatacollection();
		// Only one context object is allowed. An empty collection fails here as well.
		if (inObj.getDataobjects().size() != 1) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(matrixContext, "emxEnterpriseChangeMgtStringResource", matrixContext.getLocale(), "EnterpriseChangeMgt.ChangeOrderService.Error.MultipleContextObjectsNotSupported"));
		}
		
		// Step 2 - get the goverened change orders and change actions		
		List ids = new ArrayList();
		Dataobject objectServiceDataObject = (Dataobject) inObj.getDataobjects().get(0);
		DomainObject changeRequestObject = DomainObject.newInstance(matrixContext, objectServiceDataObject.getId());
		
		// Creating change request factory
		FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParameters.getStartTime());
		IChangeRequestServices changeRequestService = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParameters.getStartTime());
		
		FoundationUtil.debug(" .. Retrieving change request object... ", serviceParameters.getStartTime());
		IChangeRequest changeRequest = changeRequestService.retrieveChangeRequestFromDatabase(matrixContext, changeRequestObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", serviceParameters.getStartTime());
		
		FoundationUtil.debug(" .. Getting goverened change orders... ", serviceParameters.getStartTime());
		List changeOrderList = changeRequest.getImplementingChangeOrderIdentifiers(matrixContext);
		FoundationUtil.debug(" .. Getting goverened change orders... done", serviceParameters.getStartTime());
		
		FoundationUtil.debug(" .. Getting goverened change actions... ", serviceParameters.getStartTime());
		List changeActionList = changeRequest.getImplementingChangeActionIdentifiers(matrixContext);
		FoundationUtil.debug(" .. Getting goverened change actions... done", serviceParameters.getStartTime());
		
		FoundationUtil.debug(" .. Getting goverened change request... ", serviceParameters.getStartTime());
		List changeRequestList = changeRequest.getGovernedChangeRequestsIds(matrixContext);
		FoundationUtil.debug(" .. Getting goverened change request... done", serviceParameters.getStartTime());
		
		FoundationUtil.debug(" .. Getting indirectly goverened change actions via IA... ", serviceParameters.getStartTime());
		Set<String> changeActionIdSet = changeRequest.getIndirectImplementingChangeActionIdentifiers(matrixContext);
		FoundationUtil.debug(" .. Getting indirectly goverened change actions via IA... done", serviceParameters.getStartTime());

		// The ids are gathered in this order: implementing change orders, implementing change
		// actions, governed change requests, then change actions reached indirectly. The same id
		// can appear more than once. The reply order comes from the id card map, not from this
		// list.
		ids.addAll(changeOrderList);
		ids.addAll(changeActionList);
		ids.addAll(changeRequestList);
		ids.addAll(changeActionIdSet);
		
		// Only the data objects of the helper's result are copied into this method's own return
		// collection.
		objectServiceDataObjectListRet.addAll(getChangeOrchestrationInfo(matrixContext, ids, serviceParameters).getDataobjects());

		// Step 3 - return output parameters
		FoundationUtil.debug(" .. getChangeOrchestration... done", serviceParameters.getStartTime());
		return retObj;
	}
	
	/**
	 * Gets the orchestration data
	 * @param matrixContext      Context
	 * @param ids                ids of the change objects
	 * @param serviceParameters  ServiceParameters
	 * @return Datacollection with one data object per change object
	 * @throws Exception         if something goes wrong
	 */
	public static Datacollection getChangeOrchestrationInfo(Context matrixContext, List<String> ids, ServiceParameters serviceParameters) throws Exception {
		// Builds one data object per id found in the id card lookup. It uses the selects of
		// serviceParameters when applying formats.
		FoundationUtil.debug(" .. getChangeOrchestrationInfo... ", serviceParameters.getStartTime());
		
		// Step 1 - handle inputs
		Datacollection retObj = new Datacollection();
		List objectServiceDataObjectListRet = retObj.getDataobjects();
		List selects = serviceParameters.getSelects();	
		
		// With no ids, neither factory is created and formats are not processed. An empty
		// collection is returned.
		if (ids.size() > 0) {		
			// This pattern must match the date strings returned for due date, modified and
			// originated. A value in another layout makes parse throw ParseException, which fails
			// the whole call. The formatter is local to this call, so no other thread uses it.
			DateFormat dfmt = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");
			
			// Creating change order factory
			FoundationUtil.debug(" .. Creating change request factory instance... ", serviceParameters.getStartTime());
			IChangeOrderServices changeOrderService = ChangeOrderFactory.createChangeOrderFactory();
			FoundationUtil.debug(" .. Creating change request factory instance... done", serviceParameters.getStartTime());
			
			FoundationUtil.debug(" .. Creating change action factory instance... ", serviceParameters.getStartTime());
			IChangeActionServices changeActionService = ChangeActionFactory.CreateChangeActionFactory();
			FoundationUtil.debug(" .. Creating change action factory instance... done", serviceParameters.getStartTime());

			// Step 2 - get id card details for the objects
			List changeIdCardselectables = new ArrayList();
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.NAMESELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.TYPESELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.SEVERITYSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.PROJECTSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.POLICYSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.OWNERSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.ORIGINATORSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.ORIGINATEDSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.ORGANIZATIONSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.ONHOLDSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.MODIFIEDSELECTABLE);
			
			// The change action flag decides which title selectable is used and whether proposed
			// changes are loaded.
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.ISTYPECHANGEACTIONSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.DUEDATESELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.DESCRIPTIONSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.CURRENTSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.COTITLESELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.CATITLESELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE);
			
			// These two flags are copied unchanged into isChangeRequest and isChangeOrder.
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.ISTYPECHANGEREQUESTSELECTABLE);
			changeIdCardselectables.add(IChangeOrderServices.ChangeIdCardENUM.ISTYPECHANGEORDERSELECTABLE);
			
			FoundationUtil.debug(" .. Retrieving id card details... ", serviceParameters.getStartTime());
			Map idCardObjMap = changeOrderService.getChangeIdCard(matrixContext, ids, changeIdCardselectables);
			FoundationUtil.debug(" .. Retrieving id card details... done", serviceParameters.getStartTime());
			
			FoundationUtil.debug(" .. Preparing for response json... ", serviceParameters.getStartTime());
			Set<String> idCardId = idCardObjMap.keySet();
			// One node is produced per key of the id card map. Output order follows that map's
			// iteration, not the order of ids.
			for (Iterator iterator = idCardId.iterator(); iterator.hasNext();) {
				String idCardObjId = (String) iterator.next();
				
				BusinessObjectWithSelect idCardWithSelect = (BusinessObjectWithSelect) idCardObjMap.get(idCardObjId);
				
				String type = idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.TYPESELECTABLE.toString());
				// The flags are upper-cased so that the "TRUE" comparisons below match whatever
				// case the value comes back in. The upper-cased text is also what the client
				// receives.
				String isChangeAction = idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ISTYPECHANGEACTIONSELECTABLE.toString()).toUpperCase();
				String isChangeRequest = idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ISTYPECHANGEREQUESTSELECTABLE.toString()).toUpperCase();
				String isChangeOrder = idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ISTYPECHANGEORDERSELECTABLE.toString()).toUpperCase();
				
				Dataobject node = new Dataobject();
				node.setId(idCardObjId);
				node.setType(type);
				// The NLS elements are filled with the same raw values as their base elements
				// here. processFormats runs afterwards on the finished collection.
				DataelementMapAdapter.setDataelementValue(node,"type", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.TYPESELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"typeNLS", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.TYPESELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"name", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.NAMESELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"policy", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.POLICYSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"policyNLS", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.POLICYSELECTABLE.toString()));
				
				DataelementMapAdapter.setDataelementValue(node,"owner", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.OWNERSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"ownerFullName", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.OWNERSELECTABLE.toString()));
				
				DataelementMapAdapter.setDataelementValue(node,"changeCoordinator", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"changeCoordinatorFullName", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.CHANGECOORDINATORPERSONSELECTABLE.toString()));
				
				DataelementMapAdapter.setDataelementValue(node,"description", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.DESCRIPTIONSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"current", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"currentNLS", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.CURRENTSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"project", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.PROJECTSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"organization", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ORGANIZATIONSELECTABLE.toString()));
				// The on hold value is upper-cased like the type flags.
				DataelementMapAdapter.setDataelementValue(node,"ecm_change_on_hold", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ONHOLDSELECTABLE.toString()).toUpperCase());				
				
				DataelementMapAdapter.setDataelementValue(node,"isChangeRequest", isChangeRequest);
				DataelementMapAdapter.setDataelementValue(node,"isChangeOrder", isChangeOrder);
				DataelementMapAdapter.setDataelementValue(node,"originator", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ORIGINATORSELECTABLE.toString()));
				
				// Change actions take their title from the change action title selectable. Every
				// other type uses the change order title selectable.
				if( "TRUE".equals(isChangeAction))
				{
					DataelementMapAdapter.setDataelementValue(node,"title", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.CATITLESELECTABLE.toString()));
				}
				else
				{
					DataelementMapAdapter.setDataelementValue(node,"title", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.COTITLESELECTABLE.toString()));
				}
				
				DataelementMapAdapter.setDataelementValue(node,"severity", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
				DataelementMapAdapter.setDataelementValue(node,"severityNLS", idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.SEVERITYSELECTABLE.toString()));
				
				String dueDate = idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.DUEDATESELECTABLE.toString());
				// When a date is null or empty, the element is still written, as an empty string.
				// Every node therefore carries dueDate, modified and originated. Non-empty values
				// are parsed with dfmt and re-rendered for the context's date settings.
				if(!ChangeUtil.isNullOrEmpty(dueDate))
				{
					DataelementMapAdapter.setDataelementValue(node,"dueDate", DateFormatUtil.formatDate(matrixContext, dfmt.parse(dueDate)));
				}
				else
				{
					DataelementMapAdapter.setDataelementValue(node,"dueDate", "");
				}
				
				String modified = idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.MODIFIEDSELECTABLE.toString());
				if(!ChangeUtil.isNullOrEmpty(modified))
				{
					DataelementMapAdapter.setDataelementValue(node,"modified", DateFormatUtil.formatDate(matrixContext, dfmt.parse(modified)));
				}
				else
				{
					DataelementMapAdapter.setDataelementValue(node,"modified", "");
				}
				
				String originated = idCardWithSelect.getSelectData(IChangeOrderServices.ChangeIdCardENUM.ORIGINATEDSELECTABLE.toString());
				if(!ChangeUtil.isNullOrEmpty(originated))
				{
					DataelementMapAdapter.setDataelementValue(node,"originated", DateFormatUtil.formatDate(matrixContext, dfmt.parse(originated)));
				}
				else
				{
					DataelementMapAdapter.setDataelementValue(node,"originated", "");
				}
				
				DataelementMapAdapter.setDataelementValue(node,"isChangeAction", isChangeAction);
				
				// Only change action nodes get a "proposed" element. Other node types carry no
				// such element at all.
				List<String> proposedList = null;
				FoundationUtil.debug(" .. Retrieving proposed... ", serviceParameters.getStartTime());
				if( "TRUE".equals(isChangeAction))
				{
					proposedList = new ArrayList<String>();
					// Each change action is loaded from the database again here, one load per
					// change action node.
					List proposedChangeList = changeActionService.retrieveChangeActionFromDatabase(matrixContext, idCardObjId).getProposed(matrixContext);
					
					for( int i =0; i < proposedChangeList.size(); i++ )
					{
						IProposedChanges propChangeObj = (IProposedChanges) proposedChangeList.get(i);
						// A proposed change whose where object is null or no longer exists is
						// skipped. The list holds the names of existing objects only, in proposed
						// order, and can end up empty.
						BusinessObject bo = propChangeObj.getWhere(matrixContext);
						if( bo != null )
						{
							if( bo == null || (bo != null && bo.exists(matrixContext )))
							{
								proposedList.add(bo.getName());
							}
						}						
					}
					
					// Several values are written under the single element "proposed".
					DataelementMapAdapter.setDataelementValues(node, "proposed", proposedList);
				}
				FoundationUtil.debug(" .. Retrieving proposed... done", serviceParameters.getStartTime());
				
				objectServiceDataObjectListRet.add(node);				
			}
			FoundationUtil.debug(" .. Preparing for response json... done", serviceParameters.getStartTime());
			
			// Step 3 - process formats
			FoundationUtil.debug(" .. Processing formats... ", serviceParameters.getStartTime());
			// Formats are applied once, after every node has been added, so each node is formatted
			// with the same requested selects.
			FormatUtil.processFormats(matrixContext, retObj, selects);
			FoundationUtil.debug(" .. Processing formats... done", serviceParameters.getStartTime());
		}
		
		// Step 4 - return output parameters
		FoundationUtil.debug(" .. getChangeOrchestrationInfo... done", serviceParameters.getStartTime());
		return retObj;
	}
	
}
