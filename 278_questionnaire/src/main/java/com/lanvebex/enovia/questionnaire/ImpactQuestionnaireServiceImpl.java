/*
 * Manages eForms and eForm templates stored as ENOVIA business objects: it queries templates,
 * deletes templates only when they are inactive and unreferenced, toggles template state,
 * completes, deletes and revises eForms, and maintains the per-object interfaces that hold
 * question attributes. Schema names are resolved from symbolic names through PropertyUtil on every
 * call, and the class keeps no fields, so no state carries over between calls. The private helpers
 * checkEFormState, checkEFormConnected and getInvalidEFormName sort the input ids before the
 * public methods delete or promote the ones that pass. Most methods rethrow database failures as a
 * plain Exception that carries only the localized message. Interfaces are named by joining object
 * name and revision with a hyphen, in both addEFormAttributes and reviseEForm.
 */
package com.lanvebex.enovia.questionnaire;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ImpactQuestionnaireServiceImpl implements ImpactQuestionnaireService {

	/**
	 * Searches the questionnaire template type and the eForm type in one query by joining their
	 * resolved names into a comma-separated type pattern; the caller's where expression is passed
	 * through unchanged, and each result map is keyed by the select strings built below.
	 */
	@Override
	public MapList getAllEFormTemplate(Context context, String strWhereExp) throws Exception {

		try {
			String strObjectType = PropertyUtil.getSchemaProperty(context, "type_ImpactQuestionnaireTemplate");
			String Type_EForm = PropertyUtil.getSchemaProperty(context, "type_eForm");
			strObjectType += "," + Type_EForm;
			String ATTRIBUTE_DUE_DATE = PropertyUtil.getSchemaProperty(context, "attribute_DueDate");
			String ATTRIBUTE_QUESTIONNAIRE_TASK_REQUIREMENT = PropertyUtil.getSchemaProperty(context, "attribute_TaskRequirement");
			StringList selectList = new StringList();
			selectList.add(DomainConstants.SELECT_ID);
			selectList.add(DomainConstants.SELECT_CURRENT);
			selectList.add(DomainConstants.SELECT_OWNER);
			selectList.add(DomainConstants.SELECT_NAME);
			selectList.add(DomainConstants.SELECT_TYPE);
			selectList.add(DomainConstants.SELECT_REVISION);
			selectList.add(DomainConstants.SELECT_POLICY);
			selectList.add("ownership");
			selectList.add(DomainObject.getAttributeSelect(ATTRIBUTE_DUE_DATE));
			selectList.add(DomainObject.getAttributeSelect(ATTRIBUTE_QUESTIONNAIRE_TASK_REQUIREMENT));
			MapList list = new MapList();
			// The name pattern is null, so results are narrowed only by the type pattern and
			// strWhereExp.
			list = DomainObject.findObjects(context, strObjectType, null, strWhereExp, selectList);
			return list;
		}
		catch(FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * Deletes only the templates that are in the Inactive state and are not the target of any
	 * eForm Template connection, and reports the rest by name. Example: ids A (Inactive,
	 * unconnected), B (Active) and C (Inactive, connected) delete A and return Success=[A],
	 * Active=[name of B], eForm=[name of C]. Success holds ids while the other two lists hold
	 * names.
	 */
	@Override
	public Map<String, List<String>> deleteEFormTemplate(Context context, List<String> slEFormTemplateId) throws Exception {
		//Argument cannot be null.
		QuestionUtil.ensureNotNull(slEFormTemplateId , "slEFormTemplateId");
		try {
		StringList slIds = new StringList();
		StringList slConnectedEFormTemplateId = new StringList();
		StringList slActiveEFormTemplateId = new StringList();
		StringList lstOnsuccess= null;
		Map<String, List<String>> errorLstMap = new HashMap<>();
		// Each helper issues one query per id, so the cost grows with the length of the input
		// list.
		List<String> slActiveETemplateIds = checkEFormState(context, slEFormTemplateId);
		List<String> slConectedPackageTemplateId = checkEFormConnected(context, slEFormTemplateId);
		
		Iterator itr = slEFormTemplateId.iterator();
		while(itr.hasNext()) {
			String strId = (String)itr.next();
			// An id is kept for deletion only if it is in neither rejection list.
			if(!slActiveETemplateIds.contains(strId)) {
				if(!slConectedPackageTemplateId.contains(strId)) {
				slIds.add(strId);
				}
			}
		}
		lstOnsuccess=slIds; 
		// An id that is both active and connected appears twice here; the name lookups below still
		// work because each inner loop stops at the first matching row.
		StringList allUnConnectedAndActiveEformTemplateIdList = new StringList();
		allUnConnectedAndActiveEformTemplateIdList.addAll(slActiveETemplateIds);
		allUnConnectedAndActiveEformTemplateIdList.addAll(slConectedPackageTemplateId);
		
		String objectIds[] = new String[allUnConnectedAndActiveEformTemplateIdList.size()];
		allUnConnectedAndActiveEformTemplateIdList.copyInto(objectIds);
		
		StringList selectStmts = new StringList(2);
		selectStmts.add(DomainConstants.SELECT_ID);
		selectStmts.add(DomainConstants.SELECT_NAME);
		
		// Names are fetched in one query and only for rejected ids, so the returned lists can show
		// names instead of ids.
		MapList queryResults = DomainObject.getInfo(context, objectIds, selectStmts);
		Iterator objectItr = slActiveETemplateIds.iterator();
		while(objectItr.hasNext()){
			String sId = (String)objectItr.next();
			Map singleObjectMap = null;
			Iterator queryResultItr = queryResults.iterator();
			while (queryResultItr.hasNext()){
				singleObjectMap = (Map) queryResultItr.next();

				String sIdTemp = (String) singleObjectMap.get(DomainConstants.SELECT_ID);
				if (sIdTemp.equals(sId)){
					String sName = (String) singleObjectMap.get(DomainConstants.SELECT_NAME);
					// Names are deduplicated, so two rejected templates sharing a name are
					// reported once.
					if(UIUtil.isNotNullAndNotEmpty(sName)) {
						if(!slActiveEFormTemplateId.contains(sName))
							slActiveEFormTemplateId.add(sName);
						}
					// Stops at the first row whose id matches.
					break;
				}
			}
		}

		objectItr = slConectedPackageTemplateId.iterator();
		while(objectItr.hasNext()){
			String sId = (String)objectItr.next();
			Map singleObjectMap = null;
			Iterator queryResultItr = queryResults.iterator();
			while (queryResultItr.hasNext()){
				singleObjectMap = (Map) queryResultItr.next();

				String sIdTemp = (String) singleObjectMap.get(DomainConstants.SELECT_ID);
				if (sIdTemp.equals(sId)){
					String sName = (String) singleObjectMap.get(DomainConstants.SELECT_NAME);
					if(UIUtil.isNotNullAndNotEmpty(sName)) {
						if(!slConnectedEFormTemplateId.contains(sName))
							slConnectedEFormTemplateId.add(sName);
					}
					break;
				}
			}
		}
		// Deletion runs only after all sorting and name lookups are done, so a failure in those
		// reads leaves every template in place.
		deleteEFormTemplates(context, lstOnsuccess);
		String strSuccessObj[] = new String[lstOnsuccess.size()];
		lstOnsuccess.copyInto(strSuccessObj);
	
		// The three keys are always present, each possibly with an empty list.
		errorLstMap.put("Active", slActiveEFormTemplateId);
		errorLstMap.put("eForm", slConnectedEFormTemplateId);
		errorLstMap.put("Success", lstOnsuccess);
		return errorLstMap;
		}
		catch(Exception e) {
			throw new Exception(e.getLocalizedMessage());		
		}
	}

	/**
	 * Checks the license first, then for each template that carries an interface detaches the
	 * interface from the object and drops the interface definition; the objects themselves are
	 * deleted together only after every interface has been handled.
	 */
	private void deleteEFormTemplates(Context context, List<String> eFormTemplates) throws Exception {
		try {
			QuestionUtil.checkLicenseReserved(context);
			for (String objectId : eFormTemplates) {

				// An empty result means the template has no interface, so only the final object
				// deletion applies to it.
				String interfaceName = QuestionUtil.mqlCommand(context, "print bus $1 select $2 dump $3", false, objectId, "interface", "|");

				if (UIUtil.isNotNullAndNotEmpty(interfaceName)) {

					DomainObject dmObj = DomainObject.newInstance(context, objectId);

					StringList slObjSelect = new StringList();
					slObjSelect.add(DomainConstants.SELECT_NAME);
					slObjSelect.add(DomainConstants.SELECT_REVISION);
					slObjSelect.add(DomainConstants.SELECT_TYPE);

					Map mapObjInfo = dmObj.getInfo(context, slObjSelect);

					// The MQL modify bus form addresses the object by type, name and revision,
					// which is why those three are read first.
					QuestionUtil.mqlCommand(context, "modify bus $1 $2 $3 remove interface $4", true, mapObjInfo.get(DomainConstants.SELECT_TYPE).toString(),
							mapObjInfo.get(DomainConstants.SELECT_NAME).toString(), mapObjInfo.get(DomainConstants.SELECT_REVISION).toString(), interfaceName);

					QuestionUtil.mqlCommand(context, "delete interface $1", true, interfaceName);
				}
			}
			// Deletes the whole list at once, including templates that had no interface.
			DomainObject.deleteObjects(context, eFormTemplates.toArray(new String[0]));
		}catch(MatrixException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Deletes the eForms that getInvalidEFormName accepts with validateTaskRequirement set, that
	 * is, ones not Complete, owned by the current user or unnamed, and not marked mandatory;
	 * returns the name-revision labels of every rejected eForm.
	 */
	@Override
	public StringList deleteEForms(Context context, String[] eFormTemplates) throws Exception {
		try {
			QuestionUtil.ensureNotNull(eFormTemplates , "eFormTemplates");
			Map inValidObjectInfo = getInvalidEFormName(context, eFormTemplates, false, true);
			StringList objectIds = (StringList) inValidObjectInfo.get("true");
			String id[] = new String[objectIds.size()];
			objectIds.copyInto(id);
			DomainObject.deleteObjects(context, id);
			return (StringList) inValidObjectInfo.get("false");
		} catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * to get the eForm templates which are not in the Inactive state
	 * 
	 * @param context ENOVIA Context object
	 * @param slEFormTemplate Selected eForm template ids from UI
	 * @return ids of the eForm templates not in the Inactive state
	 * @throws Exception
	 */
	private List<String> checkEFormState(Context context, List<String> slEFormTemplate) throws Exception {
		try {
			// Any state other than Inactive of the eForm Template policy counts as active, so a
			// template in any other state is also held back from deletion.
			String Policy_EFormTemplate = PropertyUtil.getSchemaProperty(context, "policy_eFormTemplate");
			String State_Inactive = PropertyUtil.getSchemaProperty(context, "policy", Policy_EFormTemplate, "state_Inactive");

			List<String> slActiveEForm = new StringList();
			DomainObject dmObj = null;
			for(String objectId : slEFormTemplate) {
				dmObj = DomainObject.newInstance(context, objectId);
				if(!dmObj.getInfo(context, DomainConstants.SELECT_CURRENT).equals(State_Inactive)) {
					slActiveEForm.add(objectId);
				}
			}
			return slActiveEForm;
		}catch (FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}
	
	/**
	 * Treats a template as in use when at least one object connects to it through the eForm
	 * Template relationship, read as the from-side ids of its incoming connections; a null or
	 * empty list means none.
	 */
	private List<String> checkEFormConnected(Context context, List<String> slEFormTemplate) throws Exception {
		try {
			String sRelEFormTemplate = PropertyUtil.getSchemaProperty(context, "relationship_eFormTemplate");
			StringBuilder sbSelect = new StringBuilder();
			sbSelect.append("to["+ sRelEFormTemplate + "].from.id");
			DomainObject dmObj = null;
			List<String> slConnectedEForm = new StringList();
			for(String objectId : slEFormTemplate) {
				dmObj = DomainObject.newInstance(context, objectId);
				List<String>	connectedChanges=	dmObj.getInfoList(context, sbSelect.toString());
				if(connectedChanges!= null && connectedChanges.size()>0 ) {
				slConnectedEForm.add(objectId);
				}
			}
			return slConnectedEForm;
		}catch (FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * Toggles each template: Inactive goes to Active, and any other state goes to Inactive.
	 * Example: a list holding one Active and one Inactive template swaps both.
	 */
	@Override
	public void activeInactiveEFormTemplate(Context context, List<String> slEFormObjectIds) throws Exception {
		//Argument cannot be null.
		QuestionUtil.ensureNotNull(slEFormObjectIds, "slEFormObjectIds");
		// Every id is checked before any state changes, so a null entry aborts the call with no
		// template altered.
		for (String objectId : slEFormObjectIds) {
			QuestionUtil.ensureNotNull(objectId, "Invalid Id");
		}
		try {
			String templatePolicy = PropertyUtil.getSchemaProperty(context, "policy_eFormTemplate");
			String inactiveState = PropertyUtil.getSchemaProperty(context, "policy", templatePolicy, "state_Inactive");
			String activeState = PropertyUtil.getSchemaProperty(context, "policy", templatePolicy, "state_Active");
			
			// Each id costs one read and one state change, and a failure midway leaves the earlier
			// templates already toggled.
			for (String eFormId : slEFormObjectIds) {
				DomainObject dmObj = DomainObject.newInstance(context, eFormId);
				String objectState = dmObj.getInfo(context, DomainConstants.SELECT_CURRENT);
				
				if (objectState.equals(inactiveState))
					dmObj.setState(context,activeState);
				else
					dmObj.setState(context,inactiveState);			
			}
		}catch(FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * Promotes to Complete only the eForms that getInvalidEFormName accepts and that are in
	 * Preliminary or In Work; accepted eForms in any other state are left unchanged and are not
	 * reported. Returns the name-revision labels of the rejected eForms.
	 */
	@Override
	public StringList completeEForms(Context context, List<String> slEFormIds) throws Exception {
		try {
		//Argument cannot be null.
		QuestionUtil.ensureNotNull(slEFormIds, "slEFormIds");
		
		String eFormPolicy = PropertyUtil.getSchemaProperty(context, "policy_eForm");
		String completeState = PropertyUtil.getSchemaProperty(context, "policy" , eFormPolicy ,"state_Complete");
		String preliminaryState = PropertyUtil.getSchemaProperty(context, "policy" , eFormPolicy ,"state_Preliminary");
		String inWorkState = PropertyUtil.getSchemaProperty(context, "policy" , eFormPolicy ,"state_InWork");
		
		// The list is cast to StringList to reach copyInto, so callers must pass a StringList; any
		// other List implementation fails with ClassCastException.
		String id[] = new String[slEFormIds.size()];
		((StringList) (Object) slEFormIds).copyInto(id);
		// With these flags the mandatory check does not apply, so mandatory eForms owned by the
		// user can still be completed.
		Map inValidObjectInfo = getInvalidEFormName(context, id, true, false);
		StringList objectIds = (StringList) inValidObjectInfo.get("true");

		for (String eFormId : objectIds) {
			DomainObject dmObj = DomainObject.newInstance(context, eFormId);
			String currentState = dmObj.getInfo(context,DomainConstants.SELECT_CURRENT);
			
			if(currentState.equals(preliminaryState) || currentState.equals(inWorkState))
				dmObj.setState(context,completeState);
		}
		return (StringList) inValidObjectInfo.get("false");
		}catch(FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}


	/**
	 * to check valid objects to perform necessary operation
	 * 
	 * @param context ENOVIA Context object
	 * @param slEFormIds Selected eForm objects from UI
	 * @param boolCompleteState whether the eForms are checked for completion
	 * @param validateTaskRequirement whether mandatory eForms are treated as invalid
	 * @return map with the valid ids under "true" and the invalid names under "false"
	 * @throws Exception
	 */
	private Map getInvalidEFormName(Context context, String[] slEFormIds, boolean boolCompleteState, boolean validateTaskRequirement) throws Exception {
		try {

			String eFormPolicy = PropertyUtil.getSchemaProperty(context, "policy_eForm");
			String completedState = PropertyUtil.getSchemaProperty(context, "policy" , eFormPolicy ,"state_Complete");
			String taskRequirement = PropertyUtil.getSchemaProperty(context, "attribute_TaskRequirement");

			Map<String, StringList> inValidObject = new HashMap<>();
			StringList slTrue = new StringList();

			StringList slObjSelect = new StringList();
			slObjSelect.add(DomainConstants.SELECT_NAME);
			slObjSelect.add(DomainConstants.SELECT_ID);
			slObjSelect.add(DomainConstants.SELECT_REVISION);
			slObjSelect.add(DomainConstants.SELECT_OWNER);
			slObjSelect.add(DomainConstants.SELECT_CURRENT);
			slObjSelect.add(DomainObject.getAttributeSelect(taskRequirement));

			// One query covers all ids, and the rows are sorted in the order they are returned.
			List<Map> objectEformList = DomainObject.getInfo(context, slEFormIds, slObjSelect);

			// Ownership is compared against the logged-in user name.
			String strOwner = context.getUser();
			StringList slInvalidFormName = new StringList();
			for(Map mapEFormInfo : objectEformList) {
				String sEFormOwner = (String) mapEFormInfo.get(DomainConstants.SELECT_OWNER);
				String sEFormName =  (String) mapEFormInfo.get(DomainConstants.SELECT_NAME);
				String sEFormRevision = (String) mapEFormInfo.get(DomainConstants.SELECT_REVISION);
				String sEFormCurrentState = (String) mapEFormInfo.get(DomainConstants.SELECT_CURRENT);
				String sEFormTaskRequirement = (String) mapEFormInfo.get(DomainObject.getAttributeSelect(taskRequirement));
				// Complete eForms are rejected whatever the flags are.
				if (sEFormCurrentState.equals(completedState)) {
					// Rejections are labelled with the name, a space and the revision, e.g. "F1 A"
					// for name F1 and revision A.
					slInvalidFormName.add(sEFormName + " " + sEFormRevision);
				}else if (boolCompleteState && sEFormCurrentState.equals(completedState)) {				
					slInvalidFormName.add(sEFormName + " " + sEFormRevision);
				} else if(strOwner.equals(sEFormOwner) || UIUtil.isNullOrEmpty(sEFormName) ) {
					// The mandatory check runs only when boolCompleteState is false and
					// validateTaskRequirement is true, as in deleteEForms; an owned eForm whose
					// Task Requirement equals MANDATORY is then rejected.
					if(!boolCompleteState && validateTaskRequirement) {
						if(QuestionnaireConstants.MANDATORY.equals(sEFormTaskRequirement)) {
							slInvalidFormName.add(sEFormName + " " + sEFormRevision);
						}else {
							slTrue.add((String) mapEFormInfo.get(DomainConstants.SELECT_ID));
						}
					}else {
						slTrue.add((String) mapEFormInfo.get(DomainConstants.SELECT_ID));
					}
				}else {
					slInvalidFormName.add(sEFormName + " " + sEFormRevision);
				}
			}
			// Both keys are always put, possibly with empty lists, so callers can read either list
			// without a null check.
			inValidObject.put("true", slTrue);
			inValidObject.put("false", slInvalidFormName);
			return inValidObject;
		} catch (FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * Rejects an empty owner before calling setOwner; that validation failure is itself caught and
	 * rethrown as a plain Exception with its message.
	 */
	@Override
	public void changeEFormOwner(Context context, DomainObject doEForm, String strOwner) throws Exception {
		try {
			QuestionUtil.ensureNotEmpty(strOwner, "owner");
			doEForm.setOwner(context, strOwner);
		}catch (Exception e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * Creates a new revision and gives it its own interface, named from the original's name and
	 * the new revision and carrying the same question attributes and values. Example: eForm EF-1
	 * revised to B gets interface EF-1-B. Returns the id of the latest revision.
	 */
	@Override
	public String reviseEForm(Context context, DomainObject doEForm) throws Exception {
		try {
			QuestionUtil.checkLicenseReserved(context);
			QuestionUtil.ensureNotNull(doEForm , "Domainobject is null");

			final String ATTRIBUTE_QUESTIONNAIRE_DUE_DATE = PropertyUtil.getSchemaProperty(context, "attribute_DueDate");
			final String ATTRIBUTE_QUESTIONNAIRE_TASK_REQUIREMENT = PropertyUtil.getSchemaProperty(context, "attribute_TaskRequirement");

			// After this call, last.id and last.revision read from the original resolve to the new
			// revision, which the reads below rely on.
			doEForm.reviseObject(context, false);

			StringList slObjSelect = new StringList();
			slObjSelect.add("interface");
			slObjSelect.add(DomainConstants.SELECT_NAME);
			slObjSelect.add(DomainConstants.SELECT_ID);
			slObjSelect.add(DomainConstants.SELECT_TYPE);
			// The loop below expects the attribute values back under keys of the form
			// attribute[Name].value and parses the name out of the brackets.
			slObjSelect.add("attribute[].value");
			slObjSelect.add("last.revision");
			slObjSelect.add("last.id");

			// Info is read from the object passed in, so name, type and attribute values come from
			// the revision that was revised.
			Map info = doEForm.getInfo(context, slObjSelect);
			String strLatestEFormObjectId = (String)info.get("last.id");
			DomainObject doLatestEFormObject = DomainObject.newInstance(context, strLatestEFormObjectId);			
			// The interface read here is the one on the new revision, and the interface and
			// attributes are rebuilt only when it has one.
			String eFormInterface = doLatestEFormObject.getInfo(context,"interface");

			if(UIUtil.isNotNullAndNotEmpty(eFormInterface)) {
				//Remove EForm Question Interface from latest object.
				QuestionUtil.mqlCommand(context, "modify bus $1 remove interface $2", true, strLatestEFormObjectId, eFormInterface);
				//Create EForm Question Interface on the latest object.
				StringBuilder strInterface = new StringBuilder(info.get(DomainConstants.SELECT_NAME).toString());
				// The new interface name is name-revision of the new revision, the same pattern
				// addEFormAttributes uses.
				strInterface.append("-").append(info.get("last.revision").toString());
				QuestionUtil.mqlCommand(context, "add interface $1 type $2", true, strInterface.toString(), info.get(DomainConstants.SELECT_TYPE).toString());
				QuestionUtil.mqlCommand(context, "modify bus $1 add interface $2", false, strLatestEFormObjectId, strInterface.toString());

				Map attributeDetails = new HashMap<>();
				Set keys = info.keySet();
				for(Object key:keys) {
					String strAttribute = key.toString();
					// Only keys containing "attribute" carry attribute values; the other selects,
					// such as name or last.id, are skipped.
					if(strAttribute.contains("attribute")) {
						// Takes the text between the first [ and the first ] of the key.
						String strAttr = strAttribute.substring(strAttribute.indexOf("[")+1, strAttribute.indexOf("]"));
						String attrValue = (String) info.get("attribute["+ strAttr +"].value");
						// Due Date and Task Requirement are not added to the new interface, but
						// their values are still collected and written below.
						if(!strAttr.equals(ATTRIBUTE_QUESTIONNAIRE_DUE_DATE) && !strAttr.equals(ATTRIBUTE_QUESTIONNAIRE_TASK_REQUIREMENT)) {
							QuestionUtil.mqlCommand(context, "modify interface $1 add attribute $2", true, strInterface.toString(), strAttr);
						}
						attributeDetails.put(strAttr, attrValue);
					}
				}
				// All collected values are written in one call, after the interface carries the
				// attributes.
				doLatestEFormObject.setAttributeValues(context, attributeDetails);

			}
			return info.get("last.id").toString();
		}catch (MatrixException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

	/**
	 * Removes the listed attributes from the interface the object carries; since an interface is
	 * schema, every object carrying it loses them. An object with no interface leaves the call
	 * with nothing changed.
	 */
	@Override
	public void removeInterfaceAttributes(Context context, String strObjectId, List<String> slAttributeList)
			throws Exception {
		//Arguments cannot be null.
		QuestionUtil.ensureNotNull(slAttributeList, "slAttributeList");
		QuestionUtil.ensureNotEmpty(strObjectId, "strObjectId");

		String eFormInterface = QuestionUtil.mqlCommand(context, "print bus $1 select $2 dump $3", false, strObjectId, "interface", "|");

		if(UIUtil.isNotNullAndNotEmpty(eFormInterface)) {

			Iterator<String> itrAttributeList = slAttributeList.iterator();
			while (itrAttributeList.hasNext()) {
				String strAttribute = itrAttributeList.next();
				QuestionUtil.mqlCommand(context, "modify interface $1 remove attribute $2", true, eFormInterface, strAttribute);
			}
		}
	}


	/**
	 * Adds each listed attribute to the object's interface, first creating and attaching an
	 * interface of the object's type named name-revision if the object has none. Example: eForm
	 * EF-1 revision A with no interface gets EF-1-A. An existing interface is used under its own
	 * name, even if that differs.
	 */
	@Override
	public void addEFormAttributes(Context context, String strObjectId, List<String> slAttributeList) throws Exception {
		try {
			//Arguments cannot be null.
			QuestionUtil.ensureNotNull(slAttributeList, "slAttributeList");
			
			StringList slObjInfo = new StringList();
			slObjInfo.add(DomainConstants.SELECT_NAME);
			slObjInfo.add(DomainConstants.SELECT_TYPE);
			slObjInfo.add(DomainConstants.SELECT_REVISION);

			Map mInfo = QuestionUtil.getInfo(context, strObjectId, slObjInfo);
			String sObjectName = (String) mInfo.get(DomainConstants.SELECT_NAME);
			String sObjectRevision = (String) mInfo.get(DomainConstants.SELECT_REVISION);
			String sObjectType = (String) mInfo.get(DomainConstants.SELECT_TYPE);

			StringBuilder sbInterfaceName = new StringBuilder(sObjectName);
			sbInterfaceName.append("-").append(sObjectRevision);

			String eFormInterface = QuestionUtil.mqlCommand(context, "print bus $1 select $2 dump $3", false, strObjectId, "interface", "|");
			if(UIUtil.isNullOrEmpty(eFormInterface)) {
				QuestionUtil.mqlCommand(context, "add interface $1 type $2", true, sbInterfaceName.toString(), sObjectType);
				QuestionUtil.mqlCommand(context, "modify bus $1 add interface $2", false, strObjectId, sbInterfaceName.toString());
				eFormInterface = sbInterfaceName.toString();
			}

			Iterator<String> itrAttr = slAttributeList.iterator();
			while (itrAttr.hasNext()) {
				String strAttribute = itrAttr.next();
				// Adding to the interface definition affects every object that carries it.
				QuestionUtil.mqlCommand(context, "modify interface $1 add attribute $2", true, eFormInterface, strAttribute);
			}
		}catch(FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}


	/**
	 * Expands one level from the given object along Related Change Package Item, following only
	 * connections where it is the from side, and returns eForm objects with id, name, state, task
	 * requirement and due date; a limit of 0 puts no cap on the result count.
	 */
	@Override
	public MapList getObjectRelatedEForms(Context context, String objectId) throws Exception {
		try {
			QuestionUtil.ensureNotEmpty(objectId, "Object Id");
			final String ATTRIBUTE_QUESTIONNAIRE_DUE_DATE = PropertyUtil.getSchemaProperty(context, "attribute_DueDate");
			final String ATTRIBUTE_QUESTIONNAIRE_TASK_REQUIREMENT = PropertyUtil.getSchemaProperty(context, "attribute_TaskRequirement");
			StringList objectSelect = new StringList();
			objectSelect.add(DomainConstants.SELECT_ID);				
			objectSelect.add(DomainConstants.SELECT_NAME);
			objectSelect.add(DomainConstants.SELECT_CURRENT);
			objectSelect.add(DomainObject.getAttributeSelect(ATTRIBUTE_QUESTIONNAIRE_TASK_REQUIREMENT));
			objectSelect.add(DomainObject.getAttributeSelect(ATTRIBUTE_QUESTIONNAIRE_DUE_DATE));

			final String SYMBOLIC_REL_RELATED_CHANGE_PACKAGE_ITEM = PropertyUtil.getSchemaProperty(context, "relationship_RelatedChangePackageItem");
			String sTypeForm = PropertyUtil.getSchemaProperty(context, "type_eForm");

			return (DomainObject.newInstance(context, objectId)).getRelatedObjects(context,
					SYMBOLIC_REL_RELATED_CHANGE_PACKAGE_ITEM, // relationship pattern 
					sTypeForm, // object pattern 
					objectSelect, // object selects 
					null, // relationship selects 
					false, // to direction 
					true, // from direction 
					(short) 1, // recursion level 
					null, // object where clause 
					null, // relationship where clause
					0);
		}catch(FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}
		
	/**
	 * Performs the same one-level expansion as getObjectRelatedEForms with a wider select list,
	 * including the name and id of the object at the from end of each eForm's Related Change
	 * Package Item connection, so each row names its parent.
	 */
	@Override
	public MapList getCOEForms(Context context, String strObjectId) throws Exception {
		try {
			// Null and empty are checked separately, and both fail before any query runs.
			QuestionUtil.ensureNotNull(strObjectId, "strObjectId");
			QuestionUtil.ensureNotEmpty(strObjectId, "strObjectId");
			
			final String SYMBOLIC_REL_RELATED_CHANGE_PACKAGE_ITEM = PropertyUtil.getSchemaProperty(context, "relationship_RelatedChangePackageItem");
			final String ATTRIBUTE_QUESTIONNAIRE_DUE_DATE = PropertyUtil.getSchemaProperty(context, "attribute_DueDate");
			final String ATTRIBUTE_QUESTIONNAIRE_TASK_REQUIREMENT = PropertyUtil.getSchemaProperty(context, "attribute_TaskRequirement");
			String sTypeForm = PropertyUtil.getSchemaProperty(context, "type_eForm");

			StringList objectSelects = new StringList();
			objectSelects.add(DomainConstants.SELECT_ID);				
			objectSelects.add(DomainConstants.SELECT_NAME);
			objectSelects.add(DomainConstants.SELECT_TYPE);
			objectSelects.add(DomainConstants.SELECT_CURRENT);
			objectSelects.add(DomainConstants.SELECT_OWNER);
			objectSelects.add(DomainConstants.SELECT_DESCRIPTION);
			objectSelects.add(DomainConstants.SELECT_POLICY);
			objectSelects.add(DomainObject.getAttributeSelect(ATTRIBUTE_QUESTIONNAIRE_DUE_DATE));
			objectSelects.add(DomainObject.getAttributeSelect(ATTRIBUTE_QUESTIONNAIRE_TASK_REQUIREMENT));
			objectSelects.add("to["+SYMBOLIC_REL_RELATED_CHANGE_PACKAGE_ITEM+"].from.name");
			objectSelects.add("to["+SYMBOLIC_REL_RELATED_CHANGE_PACKAGE_ITEM+"].from.id");

			return (DomainObject.newInstance(context, strObjectId)).getRelatedObjects(context,
					SYMBOLIC_REL_RELATED_CHANGE_PACKAGE_ITEM, // relationship pattern 
					sTypeForm, // object pattern 
					objectSelects, // object selects 
					null, // relationship selects 
					false, // to direction 
					true, // from direction 
					(short) 1, // recursion level 
					null, // object where clause 
					null, // relationship where clause
					0);
		}catch(FrameworkException e) {
			throw new Exception(e.getLocalizedMessage());
		}
	}

}
