package com.lanvebex.enovia.enterprisechangemgt.common;

import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * ChangeAssessment is a part of eService Change Management application. The purpose of this module
 * is to provide abstraction to access and manipulate Change ChangeAssessment.
 */
public class ChangeAssessment extends ChangeOrder {

	/**
	 * Resolved once when the class loads, without a context, and shared by every instance.
	 */
	public static final String RELATIONSHIP_CANDIDATE_AFFECTED_ITEM = PropertyUtil.getSchemaProperty("relationship_CandidateAffectedItem");
	public static final String VAULT = "eService Production";

	/**
	 * Empty constructor.
	 * 
	 * @throws Exception
	 */
	public ChangeAssessment() throws Exception {
		
	}

	/**
	 * Constructs a ChangeAssessment for the given objectId.
	 * 
	 * @param strObjectId  - objectId to be used for initializing Business Object
	 * @throws Exception
	 */
	public ChangeAssessment(String strObjectId) throws Exception {
		super(strObjectId);
	}

	/**
	 * This method creates relationship as "Candidate Affected Item" with Change Assessment and candidate items.
	 * 
	 * @param context  - The eMatrix Context object
	 * @param strAssessmentId - Change Assessment ID
	 * @param slCandidateItemIds - objects to connect as candidate item
	 * @return String containing error msg, if error occurred during connecting operation
	 * @throws Exception - if operation fails
	 */
	public String addCandidateItem(Context context, String strAssessmentId, String[] slCandidateItemIds) throws Exception {
		String strErrorMsg = "";
		Map mapCheckCandidateItems = null;
		// A null array throws NullPointerException here, before the try block.
		StringList slCandidateItems  = new StringList(slCandidateItemIds.length);

		try {

			/**
			 * Get all the items to relate with candidate item (with Change Assessment)
			 * and generate error msg if some items are already associated with Change Order or
			 * Change Assessment.
			 */
			for(int i = 0; i < slCandidateItemIds.length; i++){
				// Add all items in the StringList
				slCandidateItems.add(slCandidateItemIds[i]);
			}

			// Items rejected by the change-controlled check are left out and described in the
			// returned error text, not thrown.
			mapCheckCandidateItems = ChangeUtil.checkForChangeControlledItems(context, slCandidateItems);
			strErrorMsg = mapCheckCandidateItems.get("ErrorMsg").toString();
			
			slCandidateItems = (StringList)mapCheckCandidateItems.get("objectsToConnect");

			if(!slCandidateItems.isEmpty()){

				String[] strCandidateObjectIdsList = (String[]) slCandidateItems.toArray(new String[slCandidateItems.size()]);
				
				// A blank assessment id skips connecting without an error, yet the error text from
				// the check is still returned.
				if(strAssessmentId != null && !strAssessmentId.isEmpty() && strCandidateObjectIdsList.length != 0){
					// Root Business object (i.e. changeAssessment object)
					DomainObject changeAssessmentObject = DomainObject.newInstance(context,strAssessmentId );

					// Create a relationship
					ContextUtil.pushContext(context);
					try {
						// Connects all remaining ids in one call with the assessment on the from side.
						DomainRelationship.connect(context, changeAssessmentObject, RELATIONSHIP_CANDIDATE_AFFECTED_ITEM, true,
																						strCandidateObjectIdsList, true);
					} finally {
						ContextUtil.popContext(context);
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
		return strErrorMsg;
	}

	/**
	 * This method removes the objects specified in the relationship id array from the from the relationship.
	 * 
	 * @param context - The eMatrix Context object
	 * @param slRelationshipIDs - String[] of related object Ids
	 * @throws Exception if operation fails
	 */
	public void RemoveCandidateItem(Context context, String[] slRelationshipIDs) throws Exception {
		try {
					// An empty array is a no-op; a null array throws NullPointerException.
					if(slRelationshipIDs.length != 0){
						DomainRelationship.disconnect(context, slRelationshipIDs);
					}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}
	/**
	 * This method removes the objects specified in the relationship id array where dropped object is same as the selected one. And add the object to a selected change assesment if they are not already connected.
	 * 
	 * @param context - The eMatrix Context object
	 * @param slOldRelationshipIDs - String[] of related  object relationship ids to disconnect
	 * @param slCandIdstoAdd - String[] of object Ids to connect
	 * @param slNewAssIdToConnect -  String object id of change assesment to connect
	 * @throws Exception if operation fails
	 */
	public void MoveCandidateItem(Context context, String[] slOldRelationshipIDs, String[] slCandIdstoAdd, String slNewAssIdToConnect) throws Exception {
		try {
			// Adds to the new assessment before removing the old relationships, so a failed add
			// leaves the old ones in place; a blank target does neither step. Only the old
			// relationships of the items now on the new assessment are removed: the items that the
			// change-controlled check rejected keep theirs.
			if(slNewAssIdToConnect != null && !slNewAssIdToConnect.isEmpty()){

				addCandidateItem(context, slNewAssIdToConnect, slCandIdstoAdd);

				StringList slAddedIds = new StringList();
				for (Object mpItem : getCandidateItems(context, slNewAssIdToConnect)) {
					slAddedIds.add((String) ((Map) mpItem).get("id"));
				}
				MapList mplOldRelationships = DomainRelationship.getInfo(context, slOldRelationshipIDs, new StringList("to.id"));
				StringList slRelIdsToRemove = new StringList();
				for (int i = 0; i < slOldRelationshipIDs.length; i++) {
					if (slAddedIds.contains(((Map) mplOldRelationships.get(i)).get("to.id"))) {
						slRelIdsToRemove.add(slOldRelationshipIDs[i]);
					}
				}
				RemoveCandidateItem(context, (String[]) slRelIdsToRemove.toArray(new String[slRelIdsToRemove.size()]));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
	}



	/**Get the list of objects which are already connected to current Change Assessment in "Affected Item" or "Candidate Affected Item" relationship.
	 * 
	 * @param context - The Matrix Context object.
	 * @param slCandidateIdList - list of candidate ids to find already connected
	 * @return Map - if objects are already connected then it returns true value, object name  and its relationship id for ack notification
	 * @throws Exception if operation fails
	 */
	public HashMap excludingConnectedAIAndCI(Context context, String strChangeAssessmentId, StringList slCandidateIdList, String strRelId) throws Exception {
		HashMap hmObjectIds = new HashMap();
		StringList slObjectIds = new StringList();
		StringList slObjectNames = new StringList();
		String strStatus = "false";

		try {

			// Repoints this instance at the assessment; the candidate lookup below repeats the
			// setId.
			setId(strChangeAssessmentId);
			MapList mplResultList = getAffectedItems(context);

			// Candidate affected items
			MapList mplCandidateAffectedItems = getCandidateItems(context, strChangeAssessmentId);

			int iResultListSize = mplResultList.size();
			Map mpResult = null;
			String strID = null;
			DomainObject domObj = new DomainObject();
			StringList slMergedAssessedObjIds = new StringList();

			// Ids from both Affected Items and Candidate Affected Items are merged into one list
			// of already-assessed ids.
			for (int z = 0; z < iResultListSize; z++) {
				mpResult = (Map) mplResultList.get(z);
				strID = (String) mpResult.get("id");
				slMergedAssessedObjIds.add(strID);
			}

			for (int z = 0; z < mplCandidateAffectedItems.size(); z++) {
				mpResult = (Map) mplCandidateAffectedItems.get(z);
				strID = (String) mpResult.get("id");
				slMergedAssessedObjIds.add(strID);
			}

			String strItems = "";

			// Ids not yet assessed are returned under ObjectIds; assessed ones add their name to
			// NotConnectedObjNames and set status to the string true.
			for (int i = 0; i < slCandidateIdList.size(); i++) {
				strItems = (String) slCandidateIdList.get(i);
				domObj = DomainObject.newInstance(context, strItems);
				if (slMergedAssessedObjIds != null) {
					if (!slMergedAssessedObjIds.contains(strItems)) {
						slObjectIds.add(strItems);
					} else {
						slObjectNames.add(domObj.getInfo(context, "name"));
						strStatus = "true";
					}
				}
			}

			// Stays an array of nulls, sized to the count of unassessed ids, unless strRelId is
			// given and that list is not empty.
			String[] RelIds = new String[slObjectIds.size()];
			if (slObjectIds != null && !slObjectIds.isEmpty() && UIUtil.isNotNullAndNotEmpty(strRelId)) {
				// strRelId is passed where getObjectRelIds expects an assessment id, so Candidate
				// Affected Item relationships are looked up from that object.
				RelIds = getObjectRelIds(context, strRelId, slObjectIds);
			}
			hmObjectIds.put("ObjectIds", slObjectIds);
			hmObjectIds.put("status", strStatus);
			hmObjectIds.put("NotConnectedObjNames", slObjectNames);
			// RelIds is put only when strRelId is non-blank; the other two exclude methods always
			// put it.
			if (UIUtil.isNotNullAndNotEmpty(strRelId)) {
				hmObjectIds.put("RelIds", RelIds);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
		return hmObjectIds;
	}

	/**
	 * Get the list of objects which are already connected to current Change Assessment in "Affected Item" relationship.
	 * 
	 * @param context - The Matrix Context object.
	 * @param strChangeAssessmentId - object Id of change assessment
	 * @param slCandidateIdList - list of candidate ids to find already connected
	 * @return Map - if objects are already connected then it returns true value, object name  and its relationship id for ack notification
	 * @throws Exception if operation fails
	 */
	public HashMap excludingConnectedAI(Context context, String strChangeAssessmentId, StringList slCandidateIdList) throws Exception {
		HashMap hmObjectIds = new HashMap();
		StringList slObjectIds = new StringList();
		StringList slObjectNames = new StringList();
		String strStatus = "false";

		try {

			setId(strChangeAssessmentId);
			MapList mplResultList = getAffectedItems(context);

			int iResultListSize = mplResultList.size();
			Map mpResult = null;
			String strID = null;

			DomainObject domObj = new DomainObject();

			StringList slMergedAssessedObjIds = new StringList();

			for (int z = 0; z < iResultListSize; z++) {
				mpResult = (Map) mplResultList.get(z);
				strID = (String) mpResult.get("id");
				slMergedAssessedObjIds.add(strID);
			}

			String strItems = "";

			for (int i = 0; i < slCandidateIdList.size(); i++) {
				strItems = (String) slCandidateIdList.get(i);
				domObj = DomainObject.newInstance(context, strItems);
				if (slMergedAssessedObjIds != null) {
					if (!slMergedAssessedObjIds.contains(strItems)) {
						slObjectIds.add(strItems);
					} else {
						slObjectNames.add(domObj.getInfo(context, "name"));
						strStatus = "true";
					}
				}
			}
			// getObjectRelIds matches only Candidate Affected Item relationships, so here the
			// array is filled from candidate connections, not from the Affected Items checked
			// above.
			String[] RelIds = new String[slObjectIds.size()];

			if (slObjectIds != null && !slObjectIds.isEmpty()) {
				RelIds = getObjectRelIds(context, strChangeAssessmentId, slObjectIds);
			}
			hmObjectIds.put("ObjectIds", slObjectIds);
			hmObjectIds.put("status", strStatus);
			hmObjectIds.put("NotConnectedObjNames", slObjectNames);
			hmObjectIds.put("RelIds", RelIds);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
		return hmObjectIds;
	}

	/**
	 * Get the list of objects which are already connected to current Change Assessment in "Candidate Affected Item" relationship.
	 * 
	 * @param context - The Matrix Context object.
	 * @param strChangeAssessmentId - Object ID of current change assessment
	 * @param slCandidateIdList - list of candidate ids to find already connected
	 * @return HashMap - if objects are already connected then it returns true value, object name  and its relationship id for ack notification
	 * @throws Exception if operation fails
	 */
	public HashMap excludingConnectedCI(Context context, String strChangeAssessmentId, StringList slCandidateIdList) throws Exception {

		HashMap hmObjectIds = new HashMap();
		StringList slObjectIds = new StringList(); 
		StringList slObjectNames = new StringList();
		String strStatus = "false";

		try {

			// Checks only Candidate Affected Item connections; Affected Items are not excluded
			// here.
			MapList mplResultList = getCandidateItems(context, strChangeAssessmentId);

			int iResultListSize = mplResultList.size();
			Map mpResult = null;
			String strID = null;

			DomainObject domObj = new DomainObject();

			StringList slMergedAssessedObjIds = new StringList();

			for (int z = 0; z < iResultListSize; z++) {
				mpResult = (Map) mplResultList.get(z);
				strID = (String) mpResult.get("id");
				slMergedAssessedObjIds.add(strID);
				mpResult = null;
			}

			String strItems = "";
			for (int i = 0; i < slCandidateIdList.size(); i++) {
				strItems = (String) slCandidateIdList.get(i);
				domObj = DomainObject.newInstance(context, strItems);
				if (slMergedAssessedObjIds != null) {
					if (!slMergedAssessedObjIds.contains(strItems)) {
						slObjectIds.add(strItems);
					} else {
						slObjectNames.add(domObj.getInfo(context, "name"));
						strStatus = "true";
					}
				}
			}
			String[] RelIds = new String[slObjectIds.size()];
			if (slObjectIds != null && !slObjectIds.isEmpty()) {
				RelIds = getObjectRelIds(context, strChangeAssessmentId, slObjectIds);
			}
			hmObjectIds.put("ObjectIds", slObjectIds);
			hmObjectIds.put("status", strStatus);
			hmObjectIds.put("NotConnectedObjNames", slObjectNames);
			hmObjectIds.put("RelIds", RelIds);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw ex;
		}
		return hmObjectIds;
	}

	/**
	 * This method retrieves list of objects connected to an Change Assessment in "Candidate Affected Item" relationship
	 * 
	 * @param context - The eMatrix Context object
	 * @param strChangeAssessmentId - string of change assessment id
	 * @return MapList which contains the information about the Candidate Affected Items
	 * @throws Exception if operation fails
	 */
	public MapList getCandidateItems(Context context, String strChangeAssessmentId) throws Exception {

		MapList mlAffactedItemList = new MapList();

		try {

			setId(strChangeAssessmentId);

			String SELECT_CAI_ID = "id";
			String SELECT_CAI_NAME = "name";
			String SELECT_CAI_CONNECTION_ID = "id[connection]";

			StringList objectSelects = new StringList(SELECT_CAI_ID);
			objectSelects.add(SELECT_CAI_NAME);
			
			StringList relSelects = new StringList(SELECT_CAI_CONNECTION_ID);

			// Passed as the recurse level here; with getTo true the query lists candidate items on
			// the to side.
			short recurseToLevel = 0;

			String objectWhere = null;
			String relationshipWhere = null;

			mlAffactedItemList = getRelatedObjects(context, RELATIONSHIP_CANDIDATE_AFFECTED_ITEM, "*",
					objectSelects, relSelects, false, true, recurseToLevel, objectWhere, relationshipWhere, 0);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return mlAffactedItemList;

	}
	/**
	 * This method retrieves relationship ids of the object having the object Ids provided
	 * 
	 * @param context - The eMatrix Context object
	 * @param strChangeAssessmentId - string of change assessment id
	 * @param strObjectIds string of object ids list having object relationship
	 * @return  string[] of relationship ids of the object ids provided
	 * @throws Exception if operation fails
	 */
	public String[] getObjectRelIds(Context context,String strChangeAssessmentId, StringList strObjectIds) throws Exception {

		// The array has one slot per requested id; slots stay null for ids with no Candidate
		// Affected Item relationship, and the filled ones come first in query order.
		String[] slRelIDs = new String[strObjectIds.size()];
		int iAtt = 0;
		MapList mplResultList;
			String SELECT_CAI_ID = "id";
		String SELECT_CAI_CONNECTION_ID = "id[connection]";
		StringList objectSelects = new StringList(SELECT_CAI_ID);
		StringList relSelects = new StringList(SELECT_CAI_CONNECTION_ID);

			short recurseToLevel = 0;
		String objectWhere = null;
		String relationshipWhere = null;
		Map mpResult;
            String strID;
		String strRelID;
		// setId runs before the try, so it repoints this instance even if the query fails.
		setId(strChangeAssessmentId);

		try {

			mplResultList = getRelatedObjects(
					context,
					RELATIONSHIP_CANDIDATE_AFFECTED_ITEM,
					"*", objectSelects, relSelects,
					false, true, recurseToLevel, objectWhere,
					relationshipWhere, 0);
			for (int i = 0; i < mplResultList.size(); i++) {
					mpResult = (Map) mplResultList.get(i);
				strID = (String) mpResult.get(SELECT_CAI_ID);

				// An id connected more than once gives more matches than slots and can overrun the
				// array.
				if (strID != null && strObjectIds.contains(strID)) {
						strRelID = (String) mpResult.get(SELECT_CAI_CONNECTION_ID);
						slRelIDs[iAtt] = strRelID;
						iAtt++;
					}
				}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return slRelIDs;
	}
}
