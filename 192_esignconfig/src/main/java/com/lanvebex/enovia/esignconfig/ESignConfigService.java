package com.lanvebex.enovia.esignconfig;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * JPO-side handlers for the ESign Config service. Each one unpacks ServiceParameters from packedIn
 * and delegates to ESignConfig.
 */
public class ESignConfigService implements ESignConfigConstants, ServiceConstants {

	public ESignConfigService() {
	}

	/**
	 * This method will fetch attributes and relationship information of given ESign
	 * Config business objects
	 * 
	 * @param context  the eMatrix <code>Context</code> object
	 * @param packedIn packed array contains list of string, rest response
	 *                 skeleton's "dataobject" element of type "dataobject", and
	 *                 service parameters
	 * @return the ESign Config details
	 * @throws FoundationException if operation fails
	 */
	public static Datacollection getEsignConfig(Context context, String[] packedIn) throws FoundationException {
		Datacollection docollection = null;
		Datacollection responsecollection = null;
		ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(packedIn);
		long timer = FoundationUtil.startDebug(parameters);
		List<Select> fields = parameters.getSelects();
		docollection = parameters.getDatacollection();
		// The "name" service argument is passed on as the user role.
		String userrole = (String) parameters.getServiceArgs().get("name");
		String usergroup = (String) parameters.getServiceArgs().get("userGroupId");
		// The "objectAction" argument is passed on as the hierarchy type.
		String hierarchytype = (String) parameters.getServiceArgs().get("objectAction");
		FoundationUtil.debug("Start of getEsignConfig: ", timer);
		responsecollection = ESignConfig.getEsignConfigDetails(context, docollection, fields, userrole,
				usergroup, hierarchytype);
		// Logs the size of the incoming collection, not of the response.
		FoundationUtil.debug("End of getEsignConfig: (" + docollection.getDataobjects().size() + ")", timer);
		return responsecollection;
	}

	/**
	 * This method will fetch the details of the active ESign Config business
	 * objects for the given user group
	 * 
	 * @param context  the eMatrix <code>Context</code> object
	 * @param packedIn packed array contains list of string, rest response
	 *                 skeleton's "dataobject" element of type "dataobject", and
	 *                 service parameters
	 * @return the active ESign Config details
	 * @throws FoundationException if operation fails
	 */
	public static Datacollection getActiveEsignConfig(Context context, String[] packedIn) throws FoundationException {
		Datacollection docollection = null;
		Datacollection responsecollection = null;
		ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(packedIn);
		long timer = FoundationUtil.startDebug(parameters);
		List<Select> fields = parameters.getSelects();
		docollection = parameters.getDatacollection();
		// Only the user group filters the active configs. No role or hierarchy argument is passed.
		String usergroup = (String) parameters.getServiceArgs().get("userGroupId");
		FoundationUtil.debug("Start of getEsignConfig: ", timer);
		responsecollection = ESignConfig.getActiveEsignConfigDetails(context, docollection, fields,
				usergroup);
		FoundationUtil.debug("End of getEsignConfig: (" + docollection.getDataobjects().size() + ")", timer);
		return responsecollection;
	}

	
	/**
	 * This method will create the ESign Config based on the incoming JSON data
	 * 
	 * @param context  the eMatrix <code>Context</code> object
	 * @param packedIn packed array contains list of string, rest response
	 *                 skeleton's "dataobject" element of type "dataobject", and
	 *                 service parameters object
	 * @return dataobjects of the created ESign Config
	 * @throws Exception if operation fails
	 */
	public static Datacollection CreateEsignConfig(Context context, String[] packedIn)
			throws FoundationException, FrameworkException, Exception {
		Datacollection responseDoCollection = null;
		List<Select> fields = null;
		ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(packedIn);
		long timer = FoundationUtil.startDebug(parameters);
		fields = parameters.getSelects();

		Datacollection incomingCollection = parameters.getDatacollection();
		// Only the incoming collection is passed on. The requested selects are not forwarded.
		responseDoCollection = ESignConfig.CreateEsignConfigUpdate(context, incomingCollection);
		return responseDoCollection;
	}

	/**
	 * This method will change the owner of the ESign Configuration
	 * 
	 * @param context  the eMatrix <code>Context</code> object
	 * @param packedIn packed array contains list of string, rest response
	 *                 skeleton's "dataobject" element of type "dataobject", and
	 *                 service parameters object
	 * @return dataobjects contains updated information
	 * @throws FoundationException if operation fails
	 */
	public static Datacollection modifyEsignOwner(Context context, String[] packedIn)
			throws FoundationException, FrameworkException {
		ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(packedIn);
		long timer = FoundationUtil.startDebug(parameters);
		FoundationUtil.debug("Start of updateesignConfigs: ", timer);
		Datacollection incomingDatacollection = parameters.getDatacollection();
		// The map is reused for every object and cleared before each fill. This stops values from
		// an earlier dataobject leaking into the next one.
		Map<String, String> dabreattrmap = new HashMap<>(5);
		String objectId = null;
		// Objects whose action is not MODIFY are left unchanged in the returned collection.
		for (int counter = 0; counter < incomingDatacollection.getDataobjects().size(); ++counter) {
			Dataobject dataobject = (Dataobject) incomingDatacollection.getDataobjects().get(counter);
			UpdateActions updateaction = dataobject.getUpdateAction();
			objectId = dataobject.getId();
			if (UpdateActions.MODIFY.equals(updateaction)) {
				dabreattrmap.clear();
				ServiceDataFunctions.fillUpdates(context, dataobject, parameters.getAutosaveFields(), dabreattrmap);
				// If ESign Config change owner option is ticked then invoke the method to modify
				// the e-sign owner
				if (UpdateActions.MODIFY.equals(updateaction)) {
					String isChangeOwner = DataelementMapAdapter.getDataelementValue(dataobject, IS_CHANGE_OWNER);
					String newOwnerName = DataelementMapAdapter.getDataelementValue(dataobject, NEW_OWNER_NAME);
					String reAssignComments = DataelementMapAdapter.getDataelementValue(dataobject, RE_ASSIGN_COMMENTS);
					// Ownership changes only when isChangeOwner equals "true" in any letter case.
					// Null, empty or any other value skips it.
					if (UIUtil.isNotNullAndNotEmpty(isChangeOwner) && "true".equalsIgnoreCase(isChangeOwner)) {
						// The target id comes from the esignId element, not from the dataobject's
						// own id.
						String objectid = DataelementMapAdapter.getDataelementValue(dataobject, ESIGN_ID);
						dataobject = ESignConfig.changeEsignConfigOwner(context, dataobject, objectid, newOwnerName,
								reAssignComments, dabreattrmap);
					}
				}
				// Writes the possibly replaced dataobject back into the same slot. This keeps the
				// response in request order.
				incomingDatacollection.getDataobjects().set(counter, dataobject);
			}
		}

		FoundationUtil.debug("End of updateesignConfigs: ", timer);
		return incomingDatacollection;
	}

	/**
	 * This method will promote the ESign Config object and returns the dataobjects
	 * 
	 * @param context
	 * @param packedIn packed array contains list of string, rest response
	 *                 skeleton's "dataobject" element of type "dataobject", and
	 *                 service parameters
	 * @return dataobjects contains updated information
	 * @throws FoundationException if operation fails
	 */
	public static Datacollection promoteESign(Context context, String[] packedIn)
			throws FoundationException, FrameworkException {
		Datacollection incomingCollection = null;
		List<Select> selects = null;
		ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(packedIn);
		long timer = FoundationUtil.startDebug(parameters);
		FoundationUtil.debug("Start of promoteESign: ", timer);
		incomingCollection = parameters.getDatacollection();
		selects = parameters.getSelects();
		for (Dataobject container : incomingCollection.getDataobjects()) {
			UpdateActions updateaction = container.getUpdateAction();
			// The id of the config to promote is taken from the parent of each container.
			String currObjId = container.getParent().getId();
			// Only containers marked CREATE are promoted. Others are returned untouched.
			if (UpdateActions.CREATE.equals(updateaction)) {
				ESignConfig.promoteESignConfig(context, currObjId, selects);
			}
		}

		FoundationUtil.debug("End of promoteESign: ", timer);
		return incomingCollection;
	}

	/**
	 * This method will demote the ESign Config object and returns the dataobjects
	 * 
	 * @param context
	 * @param packedIn packed array contains list of string, rest response
	 *                 skeleton's "dataobject" element of type "dataobject", and
	 *                 service parameters
	 * @return dataobjects contains updated information
	 * @throws FoundationException if operation fails
	 */
	public static Datacollection demoteESign(Context context, String[] packedIn)
			throws FoundationException, FrameworkException {
		Datacollection incomingCollection = null;
		List<Select> selects = null;
		ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(packedIn);
		long timer = FoundationUtil.startDebug(parameters);
		FoundationUtil.debug("Start of demoteESign: ", timer);
		incomingCollection = parameters.getDatacollection();
		selects = parameters.getSelects();
		// Every container is demoted regardless of its update action.
		for (Dataobject container : incomingCollection.getDataobjects()) {
			String currObjId = container.getParent().getId();

			ESignConfig.demoteESignConfig(context, currObjId, selects);

		}
		FoundationUtil.debug("End of demoteESign: ", timer);
		return incomingCollection;
	}
	
	public static Datacollection reviseESignConfig(Context context, String[] packedIn) throws FoundationException, FrameworkException, Exception {
		ServiceParameters parameters = (ServiceParameters)JPOUtil.unpackArgs(packedIn);
		Datacollection dataCollection = parameters.getDatacollection();
		Iterator it = dataCollection.getDataobjects().iterator();

		while(it.hasNext()) {
			Dataobject container = (Dataobject)it.next();
			UpdateActions updateaction = container.getUpdateAction();
			// The id of the object to revise comes from the container's parent.
			String currObjId = container.getParent().getId();
			if (UpdateActions.CREATE.equals(updateaction)) {
				// The container id is replaced with the id returned for the new revision, so the
				// response refers to the new revision.
				String objectID = ESignConfig.reviseESignConfig(context, currObjId, container);
				container.setId(objectID);
			}
		}

		// Runs after all revisions are made, so the updated objects reflect the new ids.
		ServiceSave.getUpdatedObjects(context, ESignConfigModeler.E6W_Service, parameters);
		return dataCollection;
	}

	// Puts the value into the map only when it is not null
	private static void addToMap(Map<String, String> map, String key, String value) {
		if (value != null) {
			map.put(key, value);
		}
	}

}
