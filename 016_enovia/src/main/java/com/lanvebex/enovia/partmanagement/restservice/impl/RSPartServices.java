/*
 * Handles part requests on the server side: getPart reads parts, and updatePart dispatches create,
 * modify, delete, copy and revise. Both unpack the JPO args through IRSDataObjectCollections, act
 * on each IRSDataObject, and return the request's Datacollection. After a read or write,
 * updateRSDataObject loads the stored part and rewrites the wrapper's id, type and data elements
 * with the part's current values. When getPart receives no objects, it returns a query result for
 * all parts of TYPE_PART instead.
 */
package com.lanvebex.enovia.partmanagement.restservice.impl;

import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.partmanagement.modeler.constants.PartMgtConstants;
import com.lanvebex.enovia.partmanagement.modeler.exception.PartMgtException;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.dvo.IPart;
import com.lanvebex.enovia.partmanagement.modeler.interfaces.services.IPartService;
import com.lanvebex.enovia.partmanagement.modeler.util.PartMgtUtil;
import com.lanvebex.enovia.partmanagement.restservice.interfaces.dvo.IRSDataObject;
import com.lanvebex.enovia.partmanagement.restservice.interfaces.dvo.IRSDataObjectCollections;
import com.lanvebex.enovia.partmanagement.services.interfaces.IPartManagementService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class RSPartServices {

	public static Datacollection getPart(Context context, String[] args) throws Exception {
		// getRSDataObjectList must run before getDataCollection, because it is what sets the
		// collection.
		IRSDataObjectCollections rsDataObjectCollection			= IRSDataObjectCollections.getService();
		List<IRSDataObject> dummyDataObjects					= rsDataObjectCollection.getRSDataObjectList(args);		
		Datacollection dataCollection	    					= rsDataObjectCollection.getDataCollection();
		Map<String,String> autosaveFields 						= new HashMap<String,String>();
			// no objects requested: query all parts
			if(dummyDataObjects.isEmpty() ) {
				QueryData qrydata 	= new QueryData();
				qrydata.setTypePattern(PartMgtConstants.TYPE_PART);
				// The selects come from a second unpacking of the args, and the query result
				// replaces the request collection.
				dataCollection 		= ObjectUtil.query(context,qrydata, rsDataObjectCollection.getServiceParameters(args).getSelects());
			}else {
			for(int i=0; i<dummyDataObjects.size(); i++) {
				IRSDataObject dummyDataObject = (IRSDataObject) dummyDataObjects.get(i);					
				// Each requested object is refreshed from the stored part; nothing is written to
				// the database here.
				updateRSDataObject(context, dummyDataObject.getObjectId(), dummyDataObject, autosaveFields);	                							
			}
			}				
		return dataCollection;
	}

	@SuppressWarnings("unused")
	public static Datacollection  updatePart(Context context, String[] args) throws Exception {
		IRSDataObjectCollections rsDataObjectCollection			= IRSDataObjectCollections.getService();
		List<IRSDataObject> dummyDataObjects					= rsDataObjectCollection.getRSDataObjectList(args);
		Datacollection dataCollection	    					= rsDataObjectCollection.getDataCollection();
		ServiceParameters parameters							= rsDataObjectCollection.getServiceParameters(args);
		Map<String,String> autosaveFields 						= new HashMap<String,String>();
		for(int i=0; i<dummyDataObjects.size(); i++) {
			IRSDataObject dummyDataObject = (IRSDataObject) dummyDataObjects.get(i);	
			// Autosave fields are computed for each object before dispatch; deletePart does not
			// take them.
			autosaveFields 					= dummyDataObject.getAutosaveFields(context,parameters);
			// Only the first matching branch runs. An object with no action, or any other action,
			// is left as it was sent.
			if(dummyDataObject.isOperation_Create()) {
				 createPart(context, dummyDataObject, autosaveFields);
			}else if(dummyDataObject.isOperation_Modify()) {
				modifyPart(context, dummyDataObject, autosaveFields);
			}else if(dummyDataObject.isOperation_Delete()) {
				deletePart(context, dummyDataObject);		
			}else if(dummyDataObject.isOperation_Copy()) {
				clonePart(context, dummyDataObject, autosaveFields);
			}else if(dummyDataObject.isOperation_Revise()) {
				revisePart(context, dummyDataObject, autosaveFields);
			}
		}

		return dataCollection;
	}

	public static void createPart( Context context,IRSDataObject dummyDataObject,Map<String,String>autosaveFields) throws Exception {

		// The value is passed on unchanged under the key "ConfiguredPart".
		String dataElementConfiguredPart = dummyDataObject.getDataElementValue("Configured Part");

		Map<String,Object> configuredPart						= new HashMap<String,Object>();

		configuredPart.put("ConfiguredPart",dataElementConfiguredPart);													

		// The refresh below uses the id returned here, so the response carries the new part's id
		// instead of the request's.
		String partId = IPartManagementService.getService(context).createPart(context,dummyDataObject.getType(),dummyDataObject.getName(),dummyDataObject.isAutoName(),
		dummyDataObject.getSpecificationTitle(),dummyDataObject.getReleasePhase() ,dummyDataObject.getDescription(),
		dummyDataObject.isChangeEnabled(),dummyDataObject.getWorkUnderChangeId(),dummyDataObject.getAttributes(context,autosaveFields),configuredPart);

		updateRSDataObject(context, partId,dummyDataObject,autosaveFields);		
	}


	public static void modifyPart( Context context,IRSDataObject dummyDataObject,Map<String,String> autosaveFields) throws Exception {
		
		IPart part								= IPartService.getInfo(context, dummyDataObject.getObjectId());
		// The stored part's type replaces the request's type. This must happen before
		// getAttributes, which looks up attribute definitions by the object's type.
		dummyDataObject.setType(part.getType());
		// Enabling change control on a part that is not change controlled requires a
		// WorkUnderChangeId. Example: stored part not controlled, Change Enabled "true",
		// WorkUnderChangeId empty, and the SelectAuthoringChange error is built.
		if(!part.isChangeControlled() &&  dummyDataObject.isChangeEnabled() && PartMgtUtil.isNullOrEmpty(dummyDataObject.getWorkUnderChangeId())) {			
			PartMgtUtil.createPartException(context, "emxPartManagement.PartModify.validation.SelectAuthoringChange", "emxPartManagementStringResource");
    	}
		IPartManagementService serviceObject		= IPartManagementService.getService(context);
		// Runs only when the request carries a Change Enabled value. If the value is absent, the
		// setting stays as it is; an explicit "false" turns change control off.
		if(PartMgtUtil.isNotNullAndNotEmpty(dummyDataObject.getChangeEnabled()))
			serviceObject.setChangeControlled(context,dummyDataObject.getObjectId(),dummyDataObject.isChangeEnabled());
		
		Map<String,Object> attributes			= dummyDataObject.getAttributes(context,autosaveFields);

		// No single-select attributes are sent; this map stays empty.
		Map<String,Object> singleSelectAttribute				= new HashMap<String,Object>();
		serviceObject.modifyPart(context,dummyDataObject.getObjectId(),dummyDataObject.getSpecificationTitle(),dummyDataObject .getDescription(),dummyDataObject.getWorkUnderChangeId(),attributes,singleSelectAttribute);
		updateRSDataObject(context, dummyDataObject.getObjectId(),dummyDataObject, autosaveFields);
	}

	public static void deletePart( Context context,IRSDataObject dummyDataObject) throws Exception {
		try {
			Map<String,Object> deletedFiles				= new HashMap<String,Object>();
			IPartManagementService serviceObject		= IPartManagementService.getService(context);
			// The object id may hold several comma-separated ids, so "id1,id2" deletes two parts
			// in one call. No refresh follows, so the returned object keeps its request values.
			serviceObject.deleteParts(context,dummyDataObject.getObjectId().split(","),dummyDataObject.getWorkUnderChangeId(),deletedFiles);
		}catch(Exception e) {
			// Only the localized message is kept in the new exception; the original exception type
			// and stack trace are dropped.
			String excep = e.getLocalizedMessage();
			throw new Exception(excep);
		}

	}

	public static void revisePart( Context context,IRSDataObject dummyDataObject,Map<String,String> autosaveFields) throws Exception {

		IPart part									= IPartService.getInfo(context, dummyDataObject.getObjectId());
		// As in modifyPart, the stored type is set before getAttributes reads it. A revise takes
		// no name or release phase from the request.
		dummyDataObject.setType(part.getType());		
		IPartManagementService serviceObject		= IPartManagementService.getService(context);
		Map<String,Object> newParts						= new HashMap<String,Object>();

		String revisedPartId=serviceObject.revisePart(context,dummyDataObject.getObjectId(),dummyDataObject.getSpecificationTitle(),dummyDataObject.getDescription(),
		dummyDataObject.isChangeEnabled(),dummyDataObject.getWorkUnderChangeId(),dummyDataObject.getAttributes(context,autosaveFields),newParts);
		// Refreshes with the new revision's id, so the response object points to the revision and
		// not to the source part.
		updateRSDataObject(context, revisedPartId,dummyDataObject,autosaveFields);	
		
	}

	public static void clonePart( Context context,IRSDataObject dummyDataObject,Map<String,String> autosaveFields) throws Exception {

		IPart part									= IPartService.getInfo(context, dummyDataObject.getObjectId());
		// Attributes are resolved against the source part's type, while the name and the auto-name
		// flag come from the request.
		dummyDataObject.setType(part.getType());		
		IPartManagementService serviceObject		= IPartManagementService.getService(context);
		Map<String,Object> clonedParts				= new HashMap<String,Object>();

		String clonedPartId=serviceObject.clonePart(context,dummyDataObject.getObjectId(),dummyDataObject.getName(),dummyDataObject.isAutoName(),dummyDataObject.getSpecificationTitle(),
		dummyDataObject.getReleasePhase(),dummyDataObject.getDescription(),dummyDataObject.getWorkUnderChangeId(),dummyDataObject.getAttributes(context,autosaveFields),clonedParts);
		updateRSDataObject(context, clonedPartId,dummyDataObject, autosaveFields);	
	}
	
	private static void updateRSDataObject(Context context, String objectId, IRSDataObject dummyDataObject,Map<String, String> autosaveFields) throws PartMgtException, MatrixException {

		// Loads the part by objectId and copies its core properties into string values under
		// display keys.
		IPartService partObject 								= IPartService.getService(context, objectId);
		IPart part												= partObject.getInfo(context);
		Map<String,String> attributes 							= new HashMap<String,String>();
		
		attributes.put("Type" ,part.getType());
	    attributes.put("Name" , part.getName());
		attributes.put("Revision" , part.getRevision());						
		attributes.put("Policy" , part.getPolicy());
		attributes.put("State" , part.getCurrent());
		attributes.put("Organization" , part.getOrganization());
		attributes.put("Owner" , part.getOwner());								
		attributes.put("Description", part.getDescription());
	    attributes.put("Collab Space" , part.getProject());
		attributes.put("Created" , part.getOriginated());
		attributes.put("Modified", part.getModified());
		attributes.put("Release Phase" , part.getReleasePhase());
		attributes.put("Title", part.getSpecificationTitle());								
		attributes.put("Weight", part.getWeight());
		// Boolean properties are stored as the strings "true" or "false".
		attributes.put("Design Collaboration" , String.valueOf(part.isVPMVisible()));		
		attributes.put("Spare Part" , String.valueOf(part.isSparePart()));
		attributes.put("Procurment Intent" ,part.getDesignPurchase());
		attributes.put("Lead Time" , part.getLeadTimeDuration());		
		attributes.put("Unit of Measure",part.getUnitOfMeasure());
		attributes.put("Unit of Measure Type",part.getUOMType());
		attributes.put("Target Cost" , part.getTargetCost());							
		attributes.put("Estimated Cost" , part.getEstimatedCost());
		attributes.put("Configured Part",String.valueOf(part.isConfiguredPart()));
		attributes.put("WorkUnderChangeId",partObject.getChangeControlledInfo(context).getChangeControlledValue());
		attributes.put("Change Enabled", String.valueOf(partObject.isChangeControlled(context)));
		DataelementMap dataelements =new DataelementMap();
		// The fixed keys go in first and the part's attribute map second. So an attribute with the
		// same name as a fixed key, such as "Description", overwrites the value set above.
		dataelements.putAll(attributes);
		dataelements.putAll(part.getAttributeMap());
		
		dataelements.get("typeicon");
		// Replaces the wrapper's id, type and data elements with the refreshed values.
		dummyDataObject.updatedataObject(objectId, part.getType(), dataelements);		
	}
	
}
