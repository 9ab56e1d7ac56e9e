package com.lanvebex.enovia.changeaction.webservice.services;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.i18nNow;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import matrix.util.StringList;

public class ChangeActionJsonUtilities {

	/**
	 * Builds the JSON for one business object from data already fetched in bulk. The id key must
	 * be the same form used as the key in businessObjects and entities. Every access-controlled
	 * field falls back to "Access denied" when the select returns null or "#DENIED!".
	 */
	private static ChangeActionJsonObject buildJsonFromBusinessObject(Context context, String id,
			Map<String, BusinessObjectWithSelect> businessObjects,
			Map<String, IBusinessObjectOrRelationshipObject> entities) throws Exception {
		ChangeActionJsonObject jsonObject = new ChangeActionJsonObject();
		BusinessObjectWithSelect boData = businessObjects.get(id);
		if (boData != null) {
			String physicalID = "physicalid";
			String objectID = "id";
			String strType = "type";
			String strName = "name";
			String strRev = "revision";
			String strPolicy = "policy";
			String strCurrent = "current";
			String strTitle = "title";
			String strTitleAttr = "attribute[Title]";
			String strVName = "attribute[PLMEntity.V_Name]";
			String strExternalID = "attribute[PLMEntity.PLM_ExternalID]";
			String tempPhysicalId = boData.getSelectData(physicalID);
			String tempId = boData.getSelectData(objectID);
			String type = boData.getSelectData(strType);
			String name = boData.getSelectData(strName);
			String rev = boData.getSelectData(strRev);
			String policy = boData.getSelectData(strPolicy);
			String current = boData.getSelectData(strCurrent);
			String title = boData.getSelectData(strTitle);
			String titleAttr = boData.getSelectData(strTitleAttr);
			String vname = boData.getSelectData(strVName);
			String externalID = boData.getSelectData(strExternalID);
			String typeIsKindOfPlmRef = boData.getSelectData("type.kindof[PLMReference]");
			// The physical id is preferred. When it is unreadable, the caller's id is used, so the
			// id key is never left out.
			if (tempPhysicalId != null && !tempPhysicalId.equals("#DENIED!")) {
				jsonObject.add("id", marshallPid(tempPhysicalId));
			} else {
				jsonObject.add("id", marshallPid(id));
			}
			ChangeActionJsonObject identifierObject = new ChangeActionJsonObject();
			if (type != null && !type.equals("#DENIED!")) {
				// When the type select is denied, the type already known from the entities map is
				// used, and "Access denied" is written only if that is also missing.
				identifierObject.add("type", type);
			} else {
				if (entities.get(id) != null && entities.get(id).getType() != null) {
					identifierObject.add("type", entities.get(id).getType());
				} else {
					identifierObject.add("type", "Access denied");
				}
			}
			if (type != null && !type.equals("#DENIED!")) {
				String typeNLS = EnoviaResourceBundle.getTypeI18NString(context, type, context.getSession().getLanguage());
				// A result that still contains "emxFramework" means the lookup returned the
				// resource key and not a label, so the raw type name is used in its place.
				if (typeNLS != null && !typeNLS.isEmpty() && !typeNLS.contains("emxFramework")) {
					identifierObject.add("typeNLS", typeNLS);
				} else {
					identifierObject.add("typeNLS", type);
				}
			} else {
				if (entities.get(id) != null && entities.get(id).getType() != null) {
					String typeNLS = EnoviaResourceBundle.getTypeI18NString(context,
							entities.get(id).getType(),
							context.getSession().getLanguage());
					if (typeNLS != null && !typeNLS.isEmpty() && !typeNLS.contains("emxFramework")) {
						identifierObject.add("typeNLS", typeNLS);
					} else {
						identifierObject.add("typeNLS", entities.get(id).getType());
					}
				} else {
					identifierObject.add("typeNLS", "Access denied");
				}
			}
			// Display name fallback order: title, Title attribute, V_Name, PLM_ExternalID, then
			// name. The first value that is non-null, non-empty and not "#DENIED!" wins. Later
			// checks in this chain also reject empty strings, while revision, policy and current
			// accept them.
			if (title != null && !title.isEmpty() && !title.equals("#DENIED!")) {
				identifierObject.add("display name", title);
			} else {
				if (titleAttr != null && !titleAttr.isEmpty() && !titleAttr.equals("#DENIED!")) {
					identifierObject.add("display name", titleAttr);
				} else {
					if (vname != null && !vname.isEmpty() && !vname.equals("#DENIED!")) {
						identifierObject.add("display name", vname);
					} else {
						if (externalID != null && !externalID.isEmpty() && !externalID.equals("#DENIED!")) {
							identifierObject.add("display name", externalID);
						} else {
							if (name != null && !name.isEmpty() && !name.equals("#DENIED!")) {
								identifierObject.add("display name", name);
							} else {
								identifierObject.add("display name", "Access denied");
							}
						}
					}
				}
			}
			if (rev != null && !rev.equals("#DENIED!")) {
				identifierObject.add("revision", rev);
			} else {
				identifierObject.add("revision", "Access denied");
			}
			if (policy != null && !policy.equals("#DENIED!")) {
				identifierObject.add("policy", policy);
			} else {
				identifierObject.add("policy", "Access denied");
			}
			if (current != null && !current.equals("#DENIED!")) {
				identifierObject.add("current", current);
			} else {
				identifierObject.add("current", "Access denied");
			}
			if(current != null && !current.equals("#DENIED!")) {
			  String currentNLS=null;
			  try {
			    // state key built from policy and state name
			    currentNLS = "emxFramework.State."+policy+"."+current;
			    // Spaces become underscores in the key. For example, policy "EC Part" with state
			    // "In Work" gives "emxFramework.State.EC_Part.In_Work".
			    currentNLS = currentNLS.replace(" ", "_");
			    String currentTranslation = i18nNow.getI18nString(currentNLS, "emxFrameworkStringResource", context.getSession().getLanguage());
			    // The lookup returns the key unchanged when no entry exists, and that case falls
			    // back to the raw state name.
			    if(currentTranslation.equals(currentNLS))
			      currentNLS=current;
			    else
			      currentNLS=currentTranslation;
			  } catch (Exception e) {
			    // no translation available: fall back to the raw state name
			    currentNLS =current;
			  }
			  identifierObject.add("currentNLS", currentNLS);
			}
			else {
			  identifierObject.add("currentNLS", "Access denied");
			}
			// The configuration check runs only when both policy and the PLMReference kind-of
			// select are readable. The extra selectables it reads were added to the select list in
			// retrieveBusinessObjectsData.
			if (policy != null && !policy.equals("#DENIED!")
					&& typeIsKindOfPlmRef != null && !typeIsKindOfPlmRef.equals("#DENIED!")) {
				boolean isConfigured = ChangeActionUtil.checkIfConfiguredFromSelectables(context, boData);
				if (isConfigured) {
					identifierObject.add("isConfigured", "true");
				} else {
					identifierObject.add("isConfigured", "false");
				}
			} else {
				identifierObject.add("isConfigured", "Access denied");
			}
			jsonObject.add("info", identifierObject);
		} else {
			//Case when an entity is selected as related object of the CA but that can not be inspect by the user
			if(entities.get(id) != null) {
				ChangeActionJsonObject identifierObject = new ChangeActionJsonObject();
				jsonObject.add("id", marshallPid(id));
				if (entities.get(id).getType() != null) {
					identifierObject.add("type", entities.get(id).getType());
				} else {
					identifierObject.add("type", "Cannot be found");
				}
				if (entities.get(id).getType() != null) {
					String typeNLS = EnoviaResourceBundle.getTypeI18NString(context, entities.get(id).getType(), context.getSession().getLanguage());
					if (typeNLS != null && !typeNLS.isEmpty() && !typeNLS.contains("emxFramework")) {
						identifierObject.add("typeNLS", typeNLS);
					} else {
						identifierObject.add("typeNLS", entities.get(id).getType());
					}
				} else {
					identifierObject.add("typeNLS", "Cannot be found");
				}
				identifierObject.add("display name", "Cannot be found");
				identifierObject.add("revision", "Cannot be found");
				identifierObject.add("policy", "Cannot be found");
				identifierObject.add("current", "Cannot be found");
				identifierObject.add("currentNLS", "Cannot be found");
				identifierObject.add("isConfigured", "Cannot be found");
				jsonObject.add("info", identifierObject);
			}
			else {
				ChangeActionJsonObject identifierObject = new ChangeActionJsonObject();
				jsonObject.add("id", marshallPid(id));
				identifierObject.add("type", "Cannot be found");
				identifierObject.add("typeNLS", "Cannot be found");
				identifierObject.add("display name", "Cannot be found");
				identifierObject.add("revision", "Cannot be found");
				identifierObject.add("policy", "Cannot be found");
				identifierObject.add("current", "Cannot be found");
				identifierObject.add("currentNLS", "Cannot be found");
				identifierObject.add("isConfigured", "Cannot be found");
				jsonObject.add("info", identifierObject);
			}
		}
		return jsonObject;
	}

	/**
	 * Fetches the selects for all relationships in one call and keys each result by whichever of
	 * its physical id or object id appears in relIds. Results matching neither are dropped. As a
	 * side effect, the from and to end ids are appended to physicalIds with duplicates skipped, so
	 * the caller can fetch the end objects next. That means physicalIds must be a mutable list.
	 */
	private static Map<String, RelationshipWithSelect> retrieveRelationshipsData(Context context, List<String> relIds,
			List<String> physicalIds) throws Exception {
		Map<String, RelationshipWithSelect> map = new HashMap<>();
		String physicalID = "physicalid";
		String objectID = "id";
		String strVName = "attribute[PLMInstance.V_Name]";
		String strExternalID = "attribute[PLMInstance.PLM_ExternalID]";
		String strType = "type";
		String intentVersionSelect = "attribute[hasSemanticVersion.intentVersionType]";
		String strFromPhysicalId = "from.physicalid";
		String strFromId = "from.id";
		String strToPhysicalId = "to.physicalid";
		String strToId = "to.id";
		StringList list = new StringList();
		list.add(physicalID);
		list.add(objectID);
		list.add(strVName);
		list.add(strExternalID);
		list.add(strType);
		list.add(intentVersionSelect);
		list.add(strFromPhysicalId);
		list.add(strFromId);
		list.add(strToPhysicalId);
		list.add(strToId);
		// Passing relIds.size() means toArray fills this array and no new one is allocated.
		String[] selectOIDs = new String[relIds.size()];
		selectOIDs = relIds.toArray(selectOIDs);
		RelationshipWithSelectList relationshipWithSelectList = Relationship.getSelectRelationshipData(context, selectOIDs, list);
		Iterator itr = relationshipWithSelectList.iterator();
		while (itr.hasNext()) {
			RelationshipWithSelect relWithSelect = (RelationshipWithSelect) itr.next();
			String tempPhysicalId = relWithSelect.getSelectData(physicalID);
			String tempId = relWithSelect.getSelectData(objectID);
			String tempVName = relWithSelect.getSelectData(strVName);
			String tempExternalId = relWithSelect.getSelectData(strExternalID);
			String tempType = relWithSelect.getSelectData(strType);
			String intentVersionType = relWithSelect.getSelectData(intentVersionSelect);
			String tempFromPhysicalId = relWithSelect.getSelectData(strFromPhysicalId);
			String tempFromId = relWithSelect.getSelectData(strFromId);
			String tempToPhysicalId = relWithSelect.getSelectData(strToPhysicalId);
			String tempToId = relWithSelect.getSelectData(strToId);
			// The physical id is tried first, so a caller that passed object ids still gets a
			// match through the second check.
			if (relIds.contains(tempPhysicalId)) {
				map.put(tempPhysicalId, relWithSelect);
			} else if (relIds.contains(tempId)) {
				map.put(tempId, relWithSelect);
			}
			// For each end, the physical id is preferred and the object id is used only when it is
			// unreadable. An end where both are unreadable is not added.
			if (tempFromPhysicalId != null && !tempFromPhysicalId.isEmpty()
					&& !tempFromPhysicalId.equals("#DENIED!")) {
				if (!physicalIds.contains(tempFromPhysicalId)) {
					physicalIds.add(tempFromPhysicalId);
				}
			} else if (tempFromId != null && !tempFromId.isEmpty() && !tempFromId.equals("#DENIED!")) {
				if (!physicalIds.contains(tempFromId)) {
					physicalIds.add(tempFromId);
				}
			}
			if (tempToPhysicalId != null && !tempToPhysicalId.isEmpty()
					&& !tempToPhysicalId.equals("#DENIED!")) {
				if (!physicalIds.contains(tempToPhysicalId)) {
					physicalIds.add(tempToPhysicalId);
				}
			} else if (tempToId != null && !tempToId.isEmpty() && !tempToId.equals("#DENIED!")) {
				if (!physicalIds.contains(tempToId)) {
					physicalIds.add(tempToId);
				}
			}
		}
		return map;
	}

	/**
	 * Fetches the display and configuration selects for all related objects in one call, keyed by
	 * the form of id the caller passed. Ids the server returns no row for are absent from the map.
	 * buildJsonFromBusinessObject then reports those as "Cannot be found".
	 */
	private static Map<String, BusinessObjectWithSelect> retrieveBusinessObjectsData(Context context,
			List<String> relatedIds) throws Exception {
		Map<String, BusinessObjectWithSelect> relatedBOsResults = new HashMap<>();
		String physicalID = "physicalid";
		String objectID = "id";
		String strType = "type";
		String strName = "name";
		String strRev = "revision";
		String strPolicy = "policy";
		String strCurrent = "current";
		String strTitle = "title";
		String strTitleAttr = "attribute[Title]";
		String strVName = "attribute[PLMEntity.V_Name]";
		String strExternalID = "attribute[PLMEntity.PLM_ExternalID]";
		StringList list = new StringList();
		list.add(physicalID);
		list.add(objectID);
		list.add(strType);
		list.add(strName);
		list.add(strRev);
		list.add(strPolicy);
		list.add(strCurrent);
		list.add(strTitle);
		list.add(strTitleAttr);
		list.add(strVName);
		list.add(strExternalID);
		// add the selectables needed to check the configuration
		ChangeActionUtil.addSelectablesForConfig(context, list);
		String[] relatedBOsIds = new String[relatedIds.size()];
		relatedBOsIds = relatedIds.toArray(relatedBOsIds);
		BusinessObjectWithSelectList businessObjectWithSelectList = BusinessObject.getSelectBusinessObjectData(context,
				relatedBOsIds, list);
		Iterator itr = businessObjectWithSelectList.iterator();
		while (itr.hasNext()) {
			BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) itr.next();
			// Only the two ids are used for keying here. The other values read in this loop are
			// not used.
			String tempPhysicalID = boWithSelect.getSelectData(physicalID);
			String tempObjectId = boWithSelect.getSelectData(objectID);
			String type = boWithSelect.getSelectData(strType);
			String name = boWithSelect.getSelectData(strName);
			String rev = boWithSelect.getSelectData(strRev);
			String policy = boWithSelect.getSelectData(strPolicy);
			String current = boWithSelect.getSelectData(strCurrent);
			String title = boWithSelect.getSelectData(strTitle);
			String titleAttr = boWithSelect.getSelectData(strTitleAttr);
			String vname = boWithSelect.getSelectData(strVName);
			String externalId = boWithSelect.getSelectData(strExternalID);
			if (relatedIds.contains(tempPhysicalID)) {
				relatedBOsResults.put(tempPhysicalID, boWithSelect);
			} else if (relatedIds.contains(tempObjectId)) {
				relatedBOsResults.put(tempObjectId, boWithSelect);
			}
		}
		return relatedBOsResults;
	}

	/**
	 * Fetches the basic selects for change actions in one call and keys each result by its
	 * physical id or object id, whichever appears in changeActionsIds. A duplicate id in the input
	 * only overwrites the same map entry.
	 */
	private static Map<String, BusinessObjectWithSelect> retrieveChangeActionsData(Context context,
			List<String> changeActionsIds) throws Exception {
		Map<String, BusinessObjectWithSelect> map = new HashMap<>();
		String physicalID = "physicalid";
		String objectID = "id";
		String strName = "name";
		String strCurrent = "current";
		String strType = "type";
		String strDescription = "description";
		String strSynopsis = "attribute[Synopsis]";
		StringList list = new StringList();
		list.add(physicalID);
		list.add(objectID);
		list.add(strName);
		list.add(strCurrent);
		list.add(strType);
		list.add(strDescription);
		list.add(strSynopsis);
		String[] changeActionsIdsArray = new String[changeActionsIds.size()];
		changeActionsIdsArray = changeActionsIds.toArray(changeActionsIdsArray);
		BusinessObjectWithSelectList businessObjectWithSelectList = BusinessObject.getSelectBusinessObjectData(context,
				changeActionsIdsArray, list);
		Iterator itr = businessObjectWithSelectList.iterator();
		while (itr.hasNext()) {
			BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) itr.next();
			String tempPhysicalId = boWithSelect.getSelectData(physicalID);
			String tempId = boWithSelect.getSelectData(objectID);
			String tempName = boWithSelect.getSelectData(strName);
			String tempCurrent = boWithSelect.getSelectData(strCurrent);
			String tempType = boWithSelect.getSelectData(strType);
			String tempDescription = boWithSelect.getSelectData(strDescription);
			String tempSynopsis = boWithSelect.getSelectData(strSynopsis);
			if (changeActionsIds.contains(tempPhysicalId)) {
				map.put(tempPhysicalId, boWithSelect);
			} else if (changeActionsIds.contains(tempId)) {
				map.put(tempId, boWithSelect);
			}
		}
		return map;
	}
}
