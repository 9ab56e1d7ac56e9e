package com.lanvebex.enovia.dcl.service.impl;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.DCLUtil;
import com.lanvebex.enovia.dcl.componentframework.AbstractService;
import com.lanvebex.enovia.dcl.service.ConfigureChangeOrderService;
import com.lanvebex.enovia.questionnaire.ConfigureApprovalService;
import com.lanvebex.enovia.questionnaire.ConfigureApprovalServiceImpl;
import com.lanvebex.enovia.questionnaire.QuestionService;
import com.lanvebex.enovia.questionnaire.QuestionUtil;
import com.calnera.apps.common.Route;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectItr;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.db.User;
import matrix.util.StringList;

/**
 * Implements ConfigureChangeOrderService. Every public method wraps the platform exceptions it
 * catches in a DCLException that keeps only the localized message, so callers see a single
 * exception type but lose the original stack trace.
 */
public class ConfigureChangeOrderServiceImpl extends AbstractService implements ConfigureChangeOrderService {

	/**
	 * This method creates eForms from the eForm templates selected by the
	 * question responses of the change order and connects them to it.
	 * 
	 * @param context the eMatrix <code>context</code> object
	 * @param objectId the change order id
	 */
	@Override
	public void createCOEForms(Context context, String objectId) throws DCLException {
		try {
			
			// The license check runs inside the try block, so a failed check also comes back to
			// the caller as a DCLException.
			DCLUtil.checkLicenseReserved(context);
			QuestionService questionService = QuestionUtil.getQuestionService(context);
			Map<String, String> queryDetails = new HashMap<String, String>();
			List<Map<String, String>> selectQueries = new MapList();
			Map<String, String> queryMap = null;
			Map result = questionService.getConfigureConnectedQuestions(context, objectId);
			String eFormType = PropertyUtil.getSchemaProperty(context, "type_eForm");
			Iterator iterator = result.keySet().iterator();

			// Builds one query per connected question, pairing the question id with its recorded
			// response. A question with no response is still added, with a null QuestionResponse.
			while (iterator.hasNext()) {
				queryMap = new HashMap<String, String>();
				String key = (String) iterator.next();
				Map value = (Map) result.get(key);
				String queryResponse = (String) value.get("Response");

				queryMap.put("id", key);
				queryMap.put("QuestionResponse", queryResponse);
				selectQueries.add(queryMap);
			}
			// Only "Approval" response objects are requested. Each entry of the result is expected
			// to carry a StringList under "id".
			Map newResult = questionService.getQuestionsResponseObjects(context, selectQueries,
					"Approval");

			StringList newList = new StringList();
			Iterator<String> itr = newResult.keySet().iterator();
			while (itr.hasNext()) {
				String key = itr.next();
				Map value = (Map) newResult.get(key);
				StringList id = (StringList) value.get("id");
				// Questions whose response selects no objects have no "id" list and are skipped.
				// Ids are not de-duplicated here, so a template chosen by two answers is passed on
				// twice.
				if (id != null) {
					newList.addAll(id);
				}
			}
			
			String[] objIds = new String[newList.size()];
			newList.copyInto(objIds);
			
			DomainObject changeOrderObj = DomainObject.newInstance(context, objectId);
			
			// This is called even when no template was selected, so it must cope with an empty id
			// array.
			connectCOToEForms(context, changeOrderObj, objIds);
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}

	}
	
	/**
	 * This method is used to connect the change order to eForms.
	 * 
	 * @param context the eMatrix <code>context</code> object
	 * @param changeOrderObj the change order object
	 * @param objIds the ids of the eForm templates to create the eForms from
	 */
	private void connectCOToEForms(Context context, DomainObject changeOrderObj, String[] objIds) throws Exception {
		
		try {
			ConfigureApprovalService implService = new ConfigureApprovalServiceImpl();
			// The result is cast to StringList below, so the approval service must return a
			// StringList. Any other List implementation fails with a ClassCastException.
			List eformIDs = implService.createEFormsFromEFormTemplate(context, objIds);
			
			String[] eformIDsArray = new String[eformIDs.size()];
			((StringList) eformIDs).copyInto(eformIDsArray);
			String relRelatedChangePackageItem = PropertyUtil.getSchemaProperty(context,
					"relationship_RelatedChangePackageItem");
			// The boolean true makes the change order the "from" end. getCOEForms relies on this
			// when it expands RelatedChangePackageItem in the "from" direction.
			DomainRelationship.connect(context, changeOrderObj, new RelationshipType(relRelatedChangePackageItem), true,
					eformIDsArray);
		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * This method is used to fetch the related eForms connected to change order
	 * 
	 * @param context the eMatrix <code>context</code> object
	 * @param objectId the change order id
	 * @return MapList contains the eForms object details.
	 */
	@Override
	public MapList getCOEForms(Context context, String objectId) throws DCLException {

		try {
			String relRelatedChangePackageItem = PropertyUtil.getSchemaProperty(context,
					"relationship_RelatedChangePackageItem");
			String attrDueDate = PropertyUtil.getSchemaProperty(context, "attribute_DueDate");
			String attrTaskRequirement = PropertyUtil.getSchemaProperty(context,
					"attribute_TaskRequirement");
			String eFormType = PropertyUtil.getSchemaProperty(context, "type_eForm");

			StringList objPattern = new StringList();
			objPattern.add(DomainObject.SELECT_ID);
			objPattern.add(DomainObject.SELECT_NAME);
			objPattern.add(DomainObject.SELECT_TYPE);
			objPattern.add(DomainObject.SELECT_CURRENT);
			objPattern.add(DomainObject.SELECT_OWNER);
			objPattern.add(DomainObject.SELECT_DESCRIPTION);
			objPattern.add(DomainObject.SELECT_POLICY);
			objPattern.add(DomainObject.getAttributeSelect(attrDueDate));
			objPattern.add(DomainObject.getAttributeSelect(attrTaskRequirement));
			objPattern.add("to[" + relRelatedChangePackageItem + "].from.name");
			objPattern.add("to[" + relRelatedChangePackageItem + "].from.id");
			DomainObject changeOrderObj = DomainObject.newInstance(context, objectId);
			// Reads one level only, "from" side, restricted to the eForm type. Route templates on
			// the same relationship are therefore excluded.
			MapList result = changeOrderObj.getRelatedObjects(context, relRelatedChangePackageItem, eFormType, objPattern, null,
					false, true, (short) 1, null, null,0);
			return result;

		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}

	/**
	 * This method is used to create the Route Template to copy the tasks to Route
	 * Object. The created Route Template will connect with the RelatedChangePackageItem Relationship 
	 * Route Template will be created only if any Route Template, Person or Business Role is found
	 * among the question responses of the change order.
	 * 
	 * @param context the eMatrix <code>context</code> object
	 * @param objectId the change order id
	 */
	@Override
	public void createCORoute(Context context, String objectId) throws DCLException {

		try {

			DCLUtil.checkLicenseReserved(context);
			QuestionService questionService = QuestionUtil.getQuestionService(context);
			Map<String, String> queryDetails = new HashMap<String, String>();
			List<Map<String, String>> selectQueries = new MapList();
			Map<String, String> queryMap = null;
			Map result = questionService.getConfigureConnectedQuestions(context, objectId);
			String attrRouteAction = PropertyUtil.getSchemaProperty(context, "attribute_RouteAction");
			String personBusinessRole = PropertyUtil.getSchemaProperty(context, "type_BusinessRole");
			Iterator iterator = result.keySet().iterator();

			while (iterator.hasNext()) {
				queryMap = new HashMap<String, String>();
				String key = (String) iterator.next();
				Map value = (Map) result.get(key);
				String queryResponse = (String) value.get("Response");

				queryMap.put("id", key);
				queryMap.put("QuestionResponse", queryResponse);
				selectQueries.add(queryMap);
			}
			Map newResult = questionService.getQuestionsResponseObjects(context, selectQueries,
					"Approval");
			StringList routeTemplateIds = new StringList();
			StringList personIds = new StringList();
			StringList personBusinessRoleIds = new StringList();
			StringList personBusinessRoleNames = new StringList();

			Iterator<String> itr = newResult.keySet().iterator();
			while (itr.hasNext()) {
				String key = itr.next();
				Map value = (Map) newResult.get(key);
				StringList id = (StringList) value.get("id");
				StringList type = (StringList) value.get("type");
				StringList name = (StringList) value.get("name");
				// The id, type and name lists are read by the same index, so they must be parallel
				// and of equal length. As in createCOEForms, a missing "id" list is skipped.
				for (int count = 0; id != null && count < id.size(); count++) {

					// Each contains() check keeps an id from being collected twice when several
					// answers select the same object. A business role name is only added together
					// with its id, so the two lists stay aligned.
					if (!routeTemplateIds.contains(id.get(count))
							&& type.get(count).equals(PropertyUtil.getSchemaProperty(context, "type_RouteTemplate"))) {
						routeTemplateIds.add(id.get(count));
					}

					if (!personIds.contains(id.get(count)) && type.get(count).equals(PropertyUtil.getSchemaProperty(context, "type_Person"))) {
						personIds.add(id.get(count));
					}

					if (!personBusinessRoleIds.contains(id.get(count)) && type.get(count).equals(personBusinessRole)) {
						personBusinessRoleIds.add(id.get(count));
						personBusinessRoleNames.add(name.get(count));
					}
				}
			}
			
			// A route template is created or reused only when at least one route template, person
			// or business role was found. Otherwise the change order is left untouched.
			if (newResult != null && newResult.size() > 0) {
				
				if (routeTemplateIds.size() > 0 || personIds.size() > 0 || personBusinessRoleIds.size() > 0) {

					// This returns an already connected route template if there is one, so a
					// repeated run adds nodes to that same template.
					String routeid = createAndConnectRouteTemplate(context, objectId);
					DomainObject routeObj = DomainObject.newInstance(context, routeid);
					String[] routeTemplateIdsArray = new String[routeTemplateIds.size()];
					routeTemplateIds.copyInto(routeTemplateIdsArray);

					StringList objPattern = new StringList();
					objPattern.add(DomainObject.SELECT_ID);
					objPattern.add("from[" + DomainObject.RELATIONSHIP_ROUTE_NODE + "].to.id");
					objPattern.add("from[" + DomainObject.RELATIONSHIP_ROUTE_NODE + "].id");
					// Reads the RouteNode links of every selected template in one round trip. The
					// ".to.id" and ".id" lists are read by the same index below, so both are
					// assumed to list the connections in the same order.
					BusinessObjectWithSelectList objlist = BusinessObject.getSelectBusinessObjectData(context,
							routeTemplateIdsArray, objPattern);
					BusinessObjectWithSelectItr itrTemplate = new BusinessObjectWithSelectItr(objlist);
					while (itrTemplate.next()) {
						BusinessObjectWithSelect sel = itrTemplate.obj();
						StringList toConnectionIds = sel
								.getSelectDataList("from[" + DomainObject.RELATIONSHIP_ROUTE_NODE + "].to.id");
						StringList relConnectionIds = sel.getSelectDataList("from[" + DomainObject.RELATIONSHIP_ROUTE_NODE + "].id");
						if (relConnectionIds != null) {
							for (int count = 0; count < relConnectionIds.size(); count++) {
								String DelrelId = (String) relConnectionIds.get(count);
								DomainRelationship domRelId = new DomainRelationship(DelrelId);
								// Copies each template node's relationship attributes onto a new
								// node that points to the same assignee. Nodes already present are
								// not checked, so repeated runs add duplicate nodes.
								Map relAttrs = domRelId.getAttributeMap(context);
								DomainObject toDomObj = DomainObject.newInstance(context,
										(String) toConnectionIds.get(count));
								DomainRelationship toRelObject = DomainRelationship.connect(context, routeObj,
										new RelationshipType(DomainObject.RELATIONSHIP_ROUTE_NODE), toDomObj);
								toRelObject.setAttributeValues(context, relAttrs);
							}
						}
					}

					// Persons and roles are added after the copied template nodes. The maps these
					// methods return are not used here.
					assignPersonActionTask(context, routeid, personIds);
					assignBusinessRoleActionTask(context, routeid, personBusinessRoleIds, personBusinessRoleNames);
				}
			}
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}

	}
	
	/**
	 * This a helper method is used to assign Person as Action Task to Route
	 * 
	 * @param context the eMatrix <code>context</code> object
	 * @param routeObjectId the route id
	 * @param personIds the person(s) id
	 * @return Map contains the person id as key, route node relationship as value
	 */
	private Map<String,String> assignPersonActionTask(Context context, String routeObjectId, StringList personIds) throws DCLException {
		
		try {
			
			Map<String,String> returnMap = new HashMap<String,String>();
			String attrRouteAction = PropertyUtil.getSchemaProperty(context,"attribute_RouteAction");
			String attrSetDueDate = PropertyUtil.getSchemaProperty(context,"attribute_AssigneeSetDueDate");
			DomainObject routeObj = DomainObject.newInstance(context, routeObjectId);
			String actionTaskValue = EnoviaResourceBundle.getProperty(context, "enoDocumentControl.ChangeOrder.RouteAction");
			Iterator iterator = personIds.iterator();
			
			while (iterator.hasNext()) {
				String personId = (String) iterator.next();
				DomainObject personObj = DomainObject.newInstance(context, personId);				 
				DomainRelationship toRelObject = DomainRelationship.connect(context, routeObj,
						new RelationshipType(DomainObject.RELATIONSHIP_ROUTE_NODE), personObj);
				Map routeAttrMap = new HashMap();
				routeAttrMap.put (attrRouteAction, actionTaskValue);
				routeAttrMap.put(PropertyUtil.getSchemaProperty(context,"attribute_RouteSequence"), "1");
				routeAttrMap.put(attrSetDueDate, "Yes");
				toRelObject.setAttributeValues(context, routeAttrMap);
				// The value stored is the relationship's toString().
				// assignActionTaskToRouteTemplate returns this map to callers.
				returnMap.put(personId, toRelObject.toString());
			}
			return returnMap;
		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * This a helper method is used to assign Business Role as Action Task to Route
	 * 
	 * @param context the eMatrix <code>context</code> object
	 * @param routeObjectId the route id
	 * @param personBusinessRoleIds the business role id(s)
	 * @param personBusinessRoleNames the business role name(s)
	 * @return Map contains the business role id as key, route node relationship as value
	 */
	private Map<String, String> assignBusinessRoleActionTask(Context context, String routeObjectId,
			StringList personBusinessRoleIds, StringList personBusinessRoleNames) throws DCLException {
		try {
			
			Map<String,String> returnMap = new HashMap<String,String>();
			String strTypeRouteTaskUser = PropertyUtil.getSchemaProperty(context,"type_RouteTaskUser");
			String strTypeRouteTaskUserAttribute = PropertyUtil.getSchemaProperty(context,"attribute_RouteTaskUser");
			String attrRouteAction = PropertyUtil.getSchemaProperty(context,"attribute_RouteAction");
			String actionTaskValue = EnoviaResourceBundle.getProperty(context, "enoDocumentControl.ChangeOrder.RouteAction");
			String attrSetDueDate = PropertyUtil.getSchemaProperty(context,"attribute_AssigneeSetDueDate");			
			DomainObject routeObj = DomainObject.newInstance(context, routeObjectId);
			String personBusinessRoleName;
			
			// When names are missing or do not match the ids one for one, they are looked up again
			// from the ids. This path is taken whenever assignActionTaskToRouteTemplate passes
			// null.
			if(personBusinessRoleNames == null || personBusinessRoleNames.size() == 0 || (personBusinessRoleNames.size() != personBusinessRoleIds.size())) {
				String[] businessRoleNamesArray = new String[personBusinessRoleIds.size()];
				personBusinessRoleIds.copyInto(businessRoleNamesArray);
				StringList busRoleNames = new StringList();
				StringList selectPersonBusinessRoleStmts = new StringList();
				selectPersonBusinessRoleStmts.add("name");
				
				// The names are appended in the order getInfo returns rows. Index count below
				// assumes that order matches personBusinessRoleIds.
				List selectPersonBusinessList = DomainObject.getInfo(context,
						businessRoleNamesArray, selectPersonBusinessRoleStmts);
				Iterator burItr = selectPersonBusinessList.iterator();
				while (burItr.hasNext()) {					
					busRoleNames.add((String) ((Map) burItr.next()).get("name"));
				}
				
				personBusinessRoleNames = busRoleNames;
			}
			for (int count = 0; count < personBusinessRoleIds.size(); count++) {
				// the Route Task User attribute holds the symbolic name of the role
				personBusinessRoleName = FrameworkUtil.getAliasForAdmin(context, "role", personBusinessRoleNames.get(count).toString(), true);
				// create object, set each assignee as RouteTaskUser type object.
				DomainObject routeUserObject = DomainObject.newInstance(context);
				// The RouteTaskUser object is created with no name, revision, policy or vault
				// given, and is never deleted here when a later step fails.
				routeUserObject.createObject(context, strTypeRouteTaskUser, null, null, null, null);
				DomainRelationship toRelObject = DomainRelationship.connect(context, routeObj,
						new RelationshipType(DomainObject.RELATIONSHIP_ROUTE_NODE), routeUserObject);
				Map routeAttrMap = new HashMap();
				routeAttrMap.put(strTypeRouteTaskUserAttribute,personBusinessRoleName );
				routeAttrMap.put(PropertyUtil.getSchemaProperty(context,"attribute_RouteSequence"), "1");
				routeAttrMap.put(attrRouteAction, actionTaskValue);
				routeAttrMap.put(attrSetDueDate, "Yes");
				toRelObject.setAttributeValues(context, routeAttrMap);
				returnMap.put(personBusinessRoleIds.get(count).toString(), toRelObject.toString());
			}
			return returnMap;
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * This method returns the route template connected to the change order, or creates
	 * one, connects it to the change order and sets it to the active state.
	 * 
	 * @param context the eMatrix <code>context</code> object
	 * @param objectId the change order id
	 * @return routeTemplateID the route template id
	 */
	@Override
	public String createAndConnectRouteTemplate(Context context, String objectId) throws DCLException {

		String routeTemplateID = null;
		try {
			DCLUtil.checkLicenseReserved(context);
			String tempRoutePolicy = PropertyUtil.getSchemaProperty(context, "policy_RouteTemplate");
			String relRelatedChangePackageItem = PropertyUtil.getSchemaProperty(context,
					"relationship_RelatedChangePackageItem");
			String policyState = PropertyUtil.getSchemaProperty(context, "policy", tempRoutePolicy, "state_Active");
			
			// Only the first connected route template is reused. Any further ones are ignored.
			List routeTemplates = getCORouteTemplate(context, objectId);
			if (routeTemplates != null && routeTemplates.size() > 0) {
				Map<String, String> routeTemplateMap = (Map<String, String>) routeTemplates.get(0);
				routeTemplateID = routeTemplateMap.get(DomainObject.SELECT_ID);
			} else {
				routeTemplateID = FrameworkUtil.autoName(context, "type_RouteTemplate",
						"1", "policy_RouteTemplate");
				DomainObject routeTemplateObj = new DomainObject(routeTemplateID);
				DomainObject changeOrderObj = new DomainObject(objectId);					
				DomainRelationship.connect(context, changeOrderObj, new RelationshipType(relRelatedChangePackageItem), routeTemplateObj);			
				routeTemplateObj.setState(context, policyState);
			}
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
		return routeTemplateID;
	}
	
	/**
	 * This a helper method is used to fetch the connected route template of Change
	 * Order
	 * 
	 * @param context the eMatrix <code>context</code> object
	 * @param changeOrderObjectId the change order id
	 * @return MapList contains the route template details
	 */
	private MapList getCORouteTemplate(Context context, String changeOrderObjectId) throws DCLException {

		try {
			String relRelatedChangePackageItem = PropertyUtil.getSchemaProperty(context,
					"relationship_RelatedChangePackageItem");
			String typeRouteTemplate = PropertyUtil.getSchemaProperty(context, "type_RouteTemplate");
			StringList objectSelectables = new StringList();
			objectSelectables.add(DomainObject.SELECT_ID);
			objectSelectables.add(DomainObject.SELECT_NAME);
			objectSelectables.add(DomainObject.SELECT_TYPE);

			StringList relationshipSelectables = new StringList();
			relationshipSelectables.add("id[connection]");

			DomainObject changeOrderObj = DomainObject.newInstance(context, changeOrderObjectId);

			MapList routeTemplateMaplist = changeOrderObj.getRelatedObjects(context, relRelatedChangePackageItem,
					typeRouteTemplate, objectSelectables, relationshipSelectables, false, true, (short) 1, null, null, 0);
			return routeTemplateMaplist;
		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * This method is used to fetch all the Route Templates which are of
	 * "attribute_RouteBasePurpose" value not equal to Approval
	 * 
	 * @param context the eMatrix <code>context</code> object
	 * @return MapList contains the Route Template details.
	 */
	@Override
	public MapList findApprovalBasedRoutes(Context context) throws DCLException {

		String routeType = PropertyUtil.getSchemaProperty(context, "type_RouteTemplate");
	    // The filter excludes the value "Approval", even though the method name mentions approval.
	    // Objects whose attribute is empty are included.
	    String attributeRouteBasePurpose = PropertyUtil.getSchemaProperty(context,"attribute_RouteBasePurpose");
		StringList busSelects = new StringList();
		busSelects.add(DomainObject.SELECT_ID);
		busSelects.add(DomainObject.SELECT_CURRENT);
		busSelects.add(DomainObject.getAttributeSelect(DomainObject.ATTRIBUTE_ROUTE_BASE_PURPOSE));
		MapList result = new MapList();

		try {
			// Form the where clause , should be route base purpose
			// not equal to approval
			StringBuffer whereClause = new StringBuffer();
			whereClause.append("attribute[")
					   .append(attributeRouteBasePurpose)
					   .append("]!='")
					   .append("Approval")
					   .append("'");

			// Only the current context's vault is searched.
			result = DomainObject.findObjects(context, routeType, context.getVault().toString(), whereClause.toString(),
					busSelects);
		} catch (FrameworkException e) {
			throw new DCLException(e.getMessage());
		}
		return result;
	}
	
	/**
	 * This a helper method is used to copy route members from route template to
	 * route object
	 * 
	 * @param context the eMatrix <code>context</code> object
	 * @param changeOrderObjectId the change order id
	 * @param routeObjectId the route id
	 */
	private void addRelatedTemplateTaskToRoute(Context context, String changeOrderObjectId, String routeObjectId)
			throws DCLException {

		try {
			// To get the related Route Template which
			// is connected to Change Order
			List routeTemplates = getCORouteTemplate(context, changeOrderObjectId);
			if (routeTemplates != null && routeTemplates.size() > 0) {
				Route routeObj = new Route(routeObjectId);
				Map<String, String> routeTemplateMap = (Map<String, String>) routeTemplates.get(0);
				DomainObject routeDomObj = DomainObject.newInstance(context, routeObjectId);
				// The route's own owner is used for the push, so adding members from the template
				// runs with that owner's access. The finally block must always pop, or the context
				// stays switched.
				User owner = routeDomObj.getOwner(context);
				try {
				// The push sits inside the try block, so if it fails the finally block still pops
				// a context that was never pushed.
				ContextUtil.pushContext(context, owner.getName(), null, null);
					routeObj.addMembersFromTemplate(context,routeTemplateMap.get(DomainObject.SELECT_ID));
				} catch (Exception e) {
					throw new DCLException(e.getLocalizedMessage());
				}finally {
					ContextUtil.popContext(context);
				}
			}
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * This method is used to connect the Person and Business Role to RouteTemplate as Action Task
	 * 
	 * @param context the eMatrix <code>context</code> object
	 * @param changeOrderId the change order id
	 * @param actionTaskIds the person or business role id(s)
	 * @return Map contains the person or business role id as key, route node relationship as value
	 */
	@Override
	public Map<String, String> assignActionTaskToRouteTemplate(Context context, String changeOrderId, StringList actionTaskIds) throws DCLException {
		try {			
			String[] strObjectIds = new String[actionTaskIds.size()];
	        actionTaskIds.copyInto(strObjectIds);
	        String personType = PropertyUtil.getSchemaProperty(context,"type_Person");
	        String businessRoleType = PropertyUtil.getSchemaProperty(context,"type_BusinessRole");
	        StringList selectStmts = new StringList();
	        selectStmts.add(DomainObject.SELECT_TYPE);
	        selectStmts.add(DomainObject.SELECT_ID);
	        selectStmts.add(DomainObject.SELECT_NAME);
	        List routeTemplates = DomainObject.getInfo(context, strObjectIds, selectStmts);
	        
	        Iterator itrRouteTemplate = routeTemplates.iterator();
	        StringList personTasks = new StringList();
	        StringList businessRoleTasks = new StringList();
	        
	        while (itrRouteTemplate.hasNext()) {
	        	Map objectMap = (Map) itrRouteTemplate.next();
	 
	        	String objectId = (String) objectMap.get(DomainObject.SELECT_ID);
	        	String strType = (String) objectMap.get(DomainObject.SELECT_TYPE);
	            
	        	if(strType.equals(personType))
	        		personTasks.add(objectId);
	        	else if(strType.equals(businessRoleType))
	        		businessRoleTasks.add(objectId);
	        }
	        
	        Map<String,String> relEditData = assignPersonActionTask(context, changeOrderId, personTasks);
	        // Passing null for the names makes the helper look the role names up from the ids.
	        Map<String,String> businessRoleData = assignBusinessRoleActionTask(context, changeOrderId, businessRoleTasks, null);
	        relEditData.putAll(businessRoleData);
	        
	        return relEditData;
		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	/**
	 * This method returns the route templates connected to a change order, or for any other
	 * object the action tasks (Person and Route Task User) connected to it.
	 * 
	 * @param context the eMatrix <code>context</code> object
	 * @param objectId the object id
	 * @return List contains the objects connected with given object
	 */
	@Override
	public List<Map> getCORouteActionTasks(Context context, String objectId) throws DCLException {
		try {			
			String changeOrderType = PropertyUtil.getSchemaProperty(context,"type_ChangeOrder");
			DomainObject operationObj = DomainObject.newInstance(context, objectId);
			List actionTasks = new MapList();
			// A change order returns its connected route templates. Any other object is treated as
			// a route template, and its Person and RouteTaskUser nodes are returned.
			if(operationObj.isKindOf(context, changeOrderType)) {
				actionTasks = getCORouteTemplate(context, objectId);
			} else {
				actionTasks = getRouteTemplateActionTasks(context, objectId);
			}
			
            return actionTasks;
		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}
	
	 /**
     * This method is used to get Action Tasks associated to the route template. Only Person and Route Task User objects are considered.
     *
     * @param context the eMatrix <code>context</code> object
     * @param objectId the route template id
     * @return maplist contains the connected Action tasks
     */
	private List<Map> getRouteTemplateActionTasks(Context context, String objectId) throws DCLException {
		try {			
            String relRouteNode = PropertyUtil.getSchemaProperty(context,"relationship_RouteNode");
            
            String personType = PropertyUtil.getSchemaProperty(context,"type_Person");
            String personBusinessRole = PropertyUtil.getSchemaProperty(context,"type_RouteTaskUser");
            String personBusinessRoleAttribute = PropertyUtil.getSchemaProperty(context,"attribute_RouteTaskUser");
            StringList objectSelectables = new StringList();
            objectSelectables.add(DomainObject.SELECT_ID);
            objectSelectables.add(DomainObject.SELECT_NAME);
            objectSelectables.add(DomainObject.SELECT_TYPE);

            StringList relationshipSelectables = new StringList();
            relationshipSelectables.add("id[connection]");
            relationshipSelectables.add(DomainRelationship.getAttributeSelect(personBusinessRoleAttribute));
            DomainObject routeTemplateObject = DomainObject.newInstance(context, objectId);

            // Both types are joined with a comma to form one type pattern. The RouteTaskUser
            // attribute on the relationship carries the role for role-based tasks.
            MapList actionRoutes = routeTemplateObject.getRelatedObjects(context, relRouteNode,
            		personType+","+personBusinessRole, objectSelectables, relationshipSelectables, false, true, (short) 1,
                    null, null, 0);
            return actionRoutes;
        } catch(FrameworkException e) {
        	throw new DCLException(e.getLocalizedMessage());
        }
	}
	
	/**
	 * This method disconnect action task relationships from RouteTemplate.
	 * @param context the eMatrix <code>context</code> object
	 * @param changeOrderRelToDisconnect the id of rel which need to disconnect
	 * @throws DCLException
	 */
	@Override
	public void disconnectActionTaskFromRouteTemplate(Context context, StringList changeOrderRelToDisconnect) throws DCLException {		
		try {			
			 String[] objectIdArray = new String[changeOrderRelToDisconnect.size()];
	         changeOrderRelToDisconnect.copyInto(objectIdArray);
			// These ids are relationship ids, not object ids, despite the array's name.
			DomainRelationship.disconnect(context, objectIdArray);
		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
		
	}
	
	/**
	 * This method is used to update assignee relationship attribute
	 * @param context the eMatrix <code>context</code> object
	 * @param relId id of the relationship
	 * @param attrsRel Attribute and its values in Map format
	 * @throws DCLException
	 */
	@Override
	public void assigneeAttributeValues(Context context, String relId, Map attrsRel) throws DCLException {
		try {			
			DomainRelationship routeNodeRel = DomainRelationship.newInstance(context, relId);
			routeNodeRel.setAttributeValues(context, attrsRel);
			
		} catch (FrameworkException e) {
			throw new DCLException(e.getLocalizedMessage());
		}
		
	}
	
	/**
	 * This method is used to demote the route object and add related routetemplate tasks to route,
	 * then deletes the route templates connected to the change order.
	 * 
	 * @param context the eMatrix <code>context</code> object
	 * @param changeOrderId the change order id
	 */
	@Override
	public void addTaskToRouteAndRemoveRouteTemplate(Context context, String changeOrderId) throws DCLException {
		try {
			DomainObject changeOrderObj = DomainObject.newInstance(context,changeOrderId );			
			String attrRouteBaseState = PropertyUtil.getSchemaProperty(context, "attribute_RouteBaseState");
			String relObjectRoute = PropertyUtil.getSchemaProperty(context,"relationship_ObjectRoute");
			String typeRoute = PropertyUtil.getSchemaProperty(context, "type_Route");
			
			StringList objectSelectables = new StringList();
			objectSelectables.add(DomainObject.SELECT_ID);
			objectSelectables.add(DomainObject.SELECT_NAME);
			objectSelectables.add(DomainObject.SELECT_TYPE);
			
			StringList relationshipSelects = new StringList();
			relationshipSelects.add("id[connection]");
			relationshipSelects.add(DomainRelationship.getAttributeSelect(attrRouteBaseState));
			
			StringBuffer notInProgress = new StringBuffer();
			// The where clause compares against the literal text "state_InApproval", not a
			// resolved state name. Routes whose RouteBaseState holds any other value are selected.
			notInProgress.append("attribute[").append(attrRouteBaseState).append("]!='").append("state_InApproval").append("'");
			
            MapList relatedRoutes = changeOrderObj.getRelatedObjects(context, relObjectRoute,
            		typeRoute, objectSelectables, relationshipSelects, false, true, (short) 1,
                    null, notInProgress.toString(), 0);
            Iterator itrRoutes = relatedRoutes.iterator();
            while(itrRoutes.hasNext()) {
            	String routeid = (String) ((Map)itrRoutes.next()).get(DomainObject.SELECT_ID);
            	DomainObject routeObj = DomainObject.newInstance(context, routeid);
            	// Each route is demoted before template members are added and promoted again
            	// afterwards. A failure between the two steps leaves the route demoted.
            	routeObj.demote(context);
            	addRelatedTemplateTaskToRoute(context, changeOrderId, routeid);
            	routeObj.promote(context);
            }
            
            // For a change order this returns the connected route templates, and each one is
            // deleted after its tasks have been copied. Deleting must come after the loop above,
            // which reads the template.
            List routeTemplates = getCORouteActionTasks(context, changeOrderId);
			if (routeTemplates != null && routeTemplates.size() > 0) {
				Iterator itrTemplates = routeTemplates.iterator();
				while(itrTemplates.hasNext()) {
					Map<String, String> routeTemplateMap = (Map<String, String>) itrTemplates.next();
					String actionTaskID = routeTemplateMap.get(DomainObject.SELECT_ID);
					DomainObject actionTaskObj = DomainObject.newInstance(context, actionTaskID );
					actionTaskObj.deleteObject(context);
				}
			}
		} catch (Exception e) {
			throw new DCLException(e.getLocalizedMessage());
		}
	}
}
