/*
 * Serves the specification read and update calls that come through the forwarded REST requests.
 * Each public method unpacks the request's data objects from the packed JPO args and works on
 * them. Create and read paths finish with updateRSDataObject, which reloads the object by ID and
 * writes its name, revision, policy, description and title back into the data object. The methods
 * return the Datacollection taken from the request, except for an empty read, which returns the
 * result of a fresh query.
 */
package com.lanvebex.enovia.partspecificationmanagement.restservices.impl;

import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.partmanagement.restservice.interfaces.dvo.IRSDataObject;
import com.lanvebex.enovia.partmanagement.restservice.interfaces.dvo.IRSDataObjectCollections;
import com.lanvebex.enovia.partspecificationmanagement.modeler.constants.PartSpecificationMgtConstants;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.dvo.IPartSpecification;
import com.lanvebex.enovia.partspecificationmanagement.modeler.interfaces.services.IPartSpecificationService;
import com.lanvebex.enovia.partspecificationmanagement.services.interfaces.IPartSpecificationManagementService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;

public class RSPartSpecificationServices {

	public static Datacollection getSpecification(Context context, String args[]) throws Exception {
		IRSDataObjectCollections iRSDataObjectCollections = IRSDataObjectCollections.getService();
		List<IRSDataObject> listDataObject = iRSDataObjectCollections.getRSDataObjectList(args);
		List<Selectable> selectable = null;
		ServiceParameters serviceParameters = (ServiceParameters) JPO.unpackArgs(args);
		selectable = serviceParameters.getSelects();
		Datacollection dataCollection = iRSDataObjectCollections.getDataCollection();
		
		QueryData queryData = new QueryData();
	
		// An empty request collection means "list all". Every object matching the documents type
		// pattern is queried with the requested selectables, and that new collection replaces the
		// one from the request.
		if(dataCollection.getDataobjects().isEmpty()){
			queryData.setTypePattern(PartSpecificationMgtConstants.TYPE_DOCUMENTS);
			dataCollection = ObjectUtil.query(context, queryData,selectable);
		} else {
			// Otherwise each listed object is reloaded by its ID and the request's own collection
			// is returned.
			for(int iSpec=0;iSpec<listDataObject.size();iSpec++){
				IRSDataObject iSpecification = listDataObject.get(iSpec);
				updateRSDataObject(context, iSpecification.getObjectId(), iSpecification);
			}
		}
		return dataCollection;
	}
	
	public static Datacollection updateSpecification(Context context, String args[]) throws Exception{
		IRSDataObjectCollections iRSDataObjectCollections = IRSDataObjectCollections.getService();
		List<IRSDataObject> RSDataObjectList = iRSDataObjectCollections.getRSDataObjectList(args);
		Datacollection dataCollection = iRSDataObjectCollections.getDataCollection();
		ServiceParameters serviceParameters = IRSDataObjectCollections.getService().getServiceParameters(args);
		Map listAutosaveFields = new HashMap<>();
		for(int iRS=0;iRS<RSDataObjectList.size();iRS++){
			IRSDataObject iDataObject = RSDataObjectList.get(iRS);
			// Autosave fields are computed for every data object before its operation is checked.
			// Only create uses them.
			Map autosaveFields = iDataObject.getAutosaveFields(context, serviceParameters);
			// Objects that are neither create nor delete are skipped without error.
			if(iDataObject.isOperation_Create()){
				createSpecification(context,iDataObject,autosaveFields);
			}else if (iDataObject.isOperation_Delete()){
				deleteSpecification(context, iDataObject);
			}
		}
		return dataCollection;
	}
	
	public static void createSpecification(Context context, IRSDataObject iDataObject, Map autoSaveFields)throws Exception{
		IPartSpecificationManagementService iSpecificationService = IPartSpecificationManagementService.getService(context);
		
		String type=iDataObject.getType();
		String policy=iDataObject.getPolicy();
		String name=iDataObject.getName();
		boolean isAutoName=iDataObject.isAutoName();
		String title=iDataObject.getTitle();
		String description=iDataObject.getDescription();
		
		// The service returns the new object's ID. The data object is then refreshed from the
		// stored object, so the response carries the stored name and revision rather than only
		// what the client sent.
		String objectId = iSpecificationService.createSpecification(context, type, policy, name, isAutoName, 
				title, description, autoSaveFields);
		
		updateRSDataObject(context, objectId, iDataObject);
	}
	
	public static void deleteSpecification(Context context, IRSDataObject iDataObject)throws Exception{
		try {
			IPartSpecificationManagementService iSpecService = IPartSpecificationManagementService.getService(context);
			// The ID string is split on commas, so one data object can delete several objects. For
			// example, "a,b" becomes ["a","b"]. The empty map passes no extra options.
			iSpecService.delete(context, iDataObject.getObjectId().split(","),new HashMap<>());
			
		} catch (Exception ex) {

			// Any failure is rethrown as a plain Exception holding only the localized message, so
			// callers see neither the original exception type nor its cause.
			String message = ex.getLocalizedMessage();
			Exception exception = new Exception(message);
			throw exception;
		}
	}
	
	private static void updateRSDataObject(Context context, String objectId, IRSDataObject dataObject) throws MatrixException{
		IPartSpecification ispecification = IPartSpecificationService.getInfo(context, objectId);
		DataelementMap map = new DataelementMap();

		map.put( "Name", ispecification.getName());
		
		map.put( "Revision", ispecification.getRevision());
		
		map.put( "Policy", ispecification.getPolicy());

		map.put( "Description", ispecification.getDescription());
		
		// Unlike the fixed keys above, the title is stored under its attribute name constant.
		String titleAttribute = PartSpecificationMgtConstants.ATTRIBUTE_TITLE;
		String titleValue=ispecification.getAttributeValue(titleAttribute);
		map.put( titleAttribute, titleValue);
		
		// The object's type, read from the database, is passed with the ID, so the data object's
		// type follows the stored object.
		dataObject.updatedataObject(objectId, ispecification.getType(), map);
	}
}
