/*
 * Implements the specification read and update services on top of data objects unpacked from JPO
 * arguments. A read either queries every object matching the documents type pattern or refreshes
 * each requested object from its stored specification. An update creates or deletes each object
 * according to its operation flag. Both paths end in updateRSDataObject, which copies the stored
 * name, revision, policy, description and title back into the wrapper, so the returned
 * Datacollection reflects the database.
 */
package com.lanvebex.enovia.partspecificationmanagement.restservices.impl;

import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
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
import matrix.util.MatrixException;

public class RSPartSpecificationServices {

	public static Datacollection getSpecification(matrix.db.Context context, String[] args) throws Exception {

		IRSDataObjectCollections dataObjectCollections = IRSDataObjectCollections.getService();

		List<IRSDataObject> rsDataObjectList = dataObjectCollections.getRSDataObjectList(args);
		// The arguments are unpacked a second time only to read the select list, which only the
		// query branch uses.
		ServiceParameters parms = (ServiceParameters) JPOUtil.unpackArgs(args);
		List<String> selectList = parms.getSelects();

		Datacollection datacollection = dataObjectCollections.getDataCollection();

		QueryData queryData = new QueryData();

		// An empty request means list all: the query output is returned and the unpacked
		// collection is dropped.
		if (datacollection.getDataobjects().isEmpty()) {
			queryData.setTypePattern(PartSpecificationMgtConstants.TYPE_DOCUMENTS);
			 return ObjectUtil.query(context, queryData, selectList);
		}

		for (int i = 0; i < rsDataObjectList.size(); i++) {
			IRSDataObject rsDataObject = rsDataObjectList.get(i);
			String objectId = rsDataObject.getObjectId();
			updateRSDataObject(context, objectId, rsDataObject);
		}
		// The collection the wrappers were built from is returned after each entry has been
		// refreshed.
		return datacollection;

	}

	public static Datacollection updateSpecification(matrix.db.Context context, String[] args)
			throws Exception, MatrixException {

		IRSDataObjectCollections dataObjectCollections = IRSDataObjectCollections.getService();
		List<IRSDataObject> rsDataObjectList = dataObjectCollections.getRSDataObjectList(args);
		Datacollection dataCollections = dataObjectCollections.getDataCollection();

		// A separate service instance unpacks the arguments again to get the parameters that
		// getAutosaveFields needs.
		ServiceParameters parameters = (ServiceParameters) IRSDataObjectCollections.getService().getServiceParameters(args);

		Map<String, Object> rsSpecMap = new HashMap<String, Object>();
		
		for (int i = 0; i < rsDataObjectList.size(); i++) {
			
			IRSDataObject rsDataObject = rsDataObjectList.get(i);
			// Autosave fields are read for every object, including ones about to be deleted, but
			// only create uses them.
			rsSpecMap = rsDataObject.getAutosaveFields(context, parameters);
			// Objects flagged as neither create nor delete are returned untouched.
			if (rsDataObject.isOperation_Create()) {

				createSpecification(context, rsDataObject, rsSpecMap);

			} else if (rsDataObject.isOperation_Delete()) {
				deleteSpecification(context, rsDataObject);

			}

		}
		return dataCollections;

	}

	public static void createSpecification(matrix.db.Context context, IRSDataObject rsDataObject,  Map<String, Object> rsSpecMap)
			throws Exception {

		IPartSpecificationManagementService specificationMgtService = IPartSpecificationManagementService.getService(context);

		String specificationId = specificationMgtService.createSpecification(context,
				rsDataObject.getType(), rsDataObject.getPolicy(), rsDataObject.getName(),
				rsDataObject.isAutoName(), rsDataObject.getTitle(), rsDataObject.getDescription(), rsSpecMap);

		// Refreshing with the new id makes the response show the values as stored, not as
		// requested.
		updateRSDataObject(context, specificationId, rsDataObject);

	}

	public static void deleteSpecification(matrix.db.Context context, IRSDataObject rsDataObject)
			throws Exception {

		try {
			IPartSpecificationManagementService specificationMgtService = IPartSpecificationManagementService.getService(context);
			// The id field may list several objects separated by commas, so "a,b" deletes two
			// objects in one call.
			String[] objectIds = rsDataObject.getObjectId().split(",");
			Map<String, Object> options = new HashMap<String, Object>();
			specificationMgtService.delete(context, objectIds, options);

		} catch (Exception e) {
			// The rethrown exception keeps only the localized message, so callers lose the
			// original type and stack trace.
			String errorMsg = e.getLocalizedMessage();
			throw new Exception(errorMsg);
		}

	}

	private static void updateRSDataObject(Context context, String objectId, IRSDataObject rsDataObject) throws MatrixException {

		IPartSpecification specification = IPartSpecificationService.getInfo(context, objectId);

		DataelementMap map = new DataelementMap();
		map.put("Name",specification.getName());
		map.put("Revision",specification.getRevision());
		map.put("Policy",specification.getPolicy());
		map.put("Description",specification.getDescription());
		map.put(PartSpecificationMgtConstants.ATTRIBUTE_TITLE,specification.getAttributeValue(PartSpecificationMgtConstants.ATTRIBUTE_TITLE));
		// The wrapper receives the id, the stored type and these five values. The title is keyed
		// by the attribute constant and the other four by fixed labels.
		rsDataObject.updatedataObject(objectId,specification.getType(),map);
	}

}
