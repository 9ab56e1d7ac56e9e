package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.enterprisechangemgt.common.ChangeConstants;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.common.RouteTemplate;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PersonUtil;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Web-service entry points for change requests; every method is static and takes the caller's
 * Context, so the class holds no state between calls.
 */
public class ChangeRequestService implements ServiceConstants {

	/**
	 * Retrieve the members of a change request with their roles: owner, originator,
	 * coordinator, followers, assignees and approval route templates.
	 */
	public static Datacollection getMembers(
		Context context, ServiceParameters parameters) throws Exception {
		FoundationUtil.debug(" .. getMembers...", parameters.getStartTime());
		Datacollection paramCollection = parameters.getDatacollection();
		// Exactly one change request is accepted; zero or several context objects are rejected
		// with a localized user error before any database work.
		if(paramCollection.getDataobjects().size() != 1) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,
				"emxEnterpriseChangeMgtStringResource", context.getLocale(),
				"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		Dataobject paramDataobject = paramCollection.getDataobjects().get(0);
		DomainObject changeRequestObject = DomainObject.newInstance(context, paramDataobject.getId());
		IChangeRequest changeRequest = null;
		FoundationUtil.debug(" .. Creating change request factory instance... ", parameters.getStartTime());
		IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", parameters.getStartTime());
		FoundationUtil.debug(" .. Retrieving change request object... ", parameters.getStartTime());
		changeRequest = factory.retrieveChangeRequestFromDatabase(context, changeRequestObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", parameters.getStartTime());
		String owner = null;
		FoundationUtil.debug(" .. Retrieving owner... ", parameters.getStartTime());
		owner = changeRequest.getOwner(context);
		FoundationUtil.debug(" .. Retrieving owner... done", parameters.getStartTime());
		String changeCoordinator = null;
		FoundationUtil.debug(" .. Retrieving change coordinator... ", parameters.getStartTime());
		changeCoordinator = changeRequest.getChangeCoordinator(context);
		FoundationUtil.debug(" .. Retrieving change coordinator... done", parameters.getStartTime());
		List<RouteTemplate> routeTemplates = null;
		FoundationUtil.debug(" .. Retrieving active route templates... ", parameters.getStartTime());
		routeTemplates = changeRequest.getAllApprovalRouteTemplates(context);
		FoundationUtil.debug(" .. Retrieving active route templates... done", parameters.getStartTime());
		// Starts empty rather than null so the later emptiness check skips the originator when the
		// attribute is absent.
		String originator = "";
		FoundationUtil.debug(" .. Retrieving origiantor... ", parameters.getStartTime());
		AttributeList attributes = changeRequest.getAttributes(context);
		AttributeItr iter = new AttributeItr(attributes);
		// Scans all attributes of the change request and stops at the first whose trimmed name
		// equals the originator attribute; both name and value are trimmed before use.
		while (iter.next()) {
			Attribute attribute = iter.obj();
			if (attribute.getName().trim().equals(ChangeConstants.ATTRIBUTE_ORIGINATOR)) {
				originator = attribute.getValue().trim();
				break;
			}
		}
		FoundationUtil.debug(" .. Retrieving originator... done", parameters.getStartTime());
		String objectId = null;
		String type = null;
		String name = null;
		String userName = null;
		String title = null;
		String groupURI = null;
		String groupOID = null;
		Datacollection dc = new Datacollection();
		List<Dataobject> dataobjects = dc.getDataobjects();
		Map<String, Map<String, String>> memberDetails = new HashMap<String, Map<String, String>>();
		Map<String, StringList> memberRoles = new HashMap<String, StringList>();
		// Only type and physical id are read for each person; the physical id becomes the key that
		// merges a person's roles.
		StringList selectables= new StringList();
		selectables.add("type");
		selectables.add("physicalid");
		FoundationUtil.debug(" .. Retrieving followers... ", parameters.getStartTime());
		List<String> followers = changeRequest.getFollowers(context);
		FoundationUtil.debug(" .. Retrieving followers... done", parameters.getStartTime());
		FoundationUtil.debug(" .. Retrieving group followers... ", parameters.getStartTime());
		List<IChangeGovernanceServices.UserGroup> groupFollowers = changeRequest.getGroupFollowers(context);
		FoundationUtil.debug(" .. Retrieving group followers... done", parameters.getStartTime());
		FoundationUtil.debug(" .. Retrieving assignees... ", parameters.getStartTime());
		List<String> assignees = changeRequest.getAssignees(context);
		FoundationUtil.debug(" .. Retrieving assignees... done", parameters.getStartTime());
		FoundationUtil.debug(" .. Retrieving group assignees... ", parameters.getStartTime());
		List<IChangeGovernanceServices.UserGroup> groupAssignees = changeRequest.getGroupAssignees(context);
		FoundationUtil.debug(" .. Retrieving group assignees... done", parameters.getStartTime());
		FoundationUtil.debug(" .. Retrieving members additional details... ", parameters.getStartTime());
		// Owner is processed first, so an owner who is also originator, coordinator, follower or
		// assignee ends up with "Owner" as the first role.
		if (!ChangeUtil.isNullOrEmpty(owner)) {
			// Owner
			name = PersonUtil.getFullName(context, owner);
			Map<?, ?> map = PersonUtil.getPersonObject(context, owner).getInfo(context, selectables);
			objectId = (String)map.get("physicalid");
			type = (String)map.get("type");
			StringList roles = new StringList();
			roles.add("Owner");
			Map<String, String> pAssociatedData = new HashMap<String, String>();
			pAssociatedData.put("userid", owner);
			pAssociatedData.put("name", name);
			pAssociatedData.put("type", type);
			pAssociatedData.put("physicalid", objectId);
			memberDetails.put(objectId, pAssociatedData);
			memberRoles.put(objectId, roles);
		}
		if (!ChangeUtil.isNullOrEmpty(originator)) {
			// Originator
			name = PersonUtil.getFullName(context, originator);
			Map<?, ?> map = PersonUtil.getPersonObject(context, originator).getInfo(context, selectables);
			objectId = (String)map.get("physicalid");
			type = (String)map.get("type");
			// Members are keyed by physical id rather than user name, so the same person reached
			// through different roles is merged; the first role found keeps its details and later
			// roles only append to the role list.
			if (memberRoles.containsKey(objectId)) {
				StringList roles = memberRoles.get(objectId);
				roles.add("Originator");
				memberRoles.replace(objectId, roles);
			} else {
				StringList roles = new StringList();
				roles.add("Originator");
				memberRoles.put(objectId, roles);
				Map<String, String> pAssociatedData = new HashMap<String, String>();
				pAssociatedData.put("userid", originator);
				pAssociatedData.put("name", name);
				pAssociatedData.put("type", type);
				pAssociatedData.put("physicalid", objectId);
				memberDetails.put(objectId, pAssociatedData);
			}
		}
		if (!ChangeUtil.isNullOrEmpty(changeCoordinator)) {
			// Coordinator
			Map<?, ?> map = PersonUtil.getPersonObject(context, changeCoordinator).getInfo(context, selectables);
			objectId = (String)map.get("physicalid");
			type = (String)map.get("type");
			if (memberRoles.containsKey(objectId)) {
				StringList roles = memberRoles.get(objectId);
				roles.add("Coordinator");
				memberRoles.replace(objectId, roles);
			} else {
				// The full name is looked up only for a new member; for an already known person
				// the name stored by the earlier role is kept.
				name = PersonUtil.getFullName(context, changeCoordinator);
				StringList roles = new StringList();
				roles.add("Coordinator");
				memberRoles.put(objectId, roles);
				Map<String, String> pAssociatedData = new HashMap<String, String>();
				pAssociatedData.put("userid", changeCoordinator);
				pAssociatedData.put("name", name);
				pAssociatedData.put("type", type);
				pAssociatedData.put("physicalid", objectId);
				memberDetails.put(objectId, pAssociatedData);
			}
		}
		for (int i = 0; i < followers.size(); i++) {
			String personId = followers.get(i);
			Map<?, ?> map = PersonUtil.getPersonObject(context, personId).getInfo(context, selectables);
			objectId = (String)map.get("physicalid");
			type = (String)map.get("type");
			if (memberRoles.containsKey(objectId)) {
				StringList roles = memberRoles.get(objectId);
				roles.add("Follower");
				memberRoles.replace(objectId, roles);
			} else {
				name = PersonUtil.getFullName(context, personId);
				StringList roles = new StringList();
				roles.add("Follower");
				memberRoles.put(objectId, roles);
				Map<String, String> pAssociatedData = new HashMap<String, String>();
				pAssociatedData.put("userid", personId);
				pAssociatedData.put("name", name);
				pAssociatedData.put("type", type);
				pAssociatedData.put("physicalid", objectId);
				memberDetails.put(objectId, pAssociatedData);
			}
		}
		for (int i = 0; i < groupFollowers.size(); i++) {
			IChangeGovernanceServices.UserGroup userGroup = groupFollowers.get(i);
			title = userGroup._title;
			groupURI = userGroup._uri;
			groupOID = userGroup._physicalid;
			// Groups share the same map as persons, keyed by the group's physical id, so a group
			// that is both follower and assignee gets both roles on one entry.
			if (memberRoles.containsKey(groupOID)) {
				StringList roles = memberRoles.get(groupOID);
				roles.add("Follower");
				memberRoles.replace(groupOID, roles);
			} else {
				Map<String, String> pAssociatedData = new HashMap<String, String>();
				pAssociatedData.put("title", title);
				pAssociatedData.put("groupURI", groupURI);
				// Groups carry title and group URI instead of user id and name, and their type is
				// set to the fixed text "Group" rather than read from the database.
				pAssociatedData.put("type", "Group");
				pAssociatedData.put("physicalid", groupOID);
				memberDetails.put(groupOID, pAssociatedData);
				StringList roles = new StringList();
				roles.add("Follower");
				memberRoles.put(groupOID, roles);
			}
		}
		for (int i = 0; i < assignees.size(); i++) {
			String personId = assignees.get(i);
			Map<?, ?> map = PersonUtil.getPersonObject(context, personId).getInfo(context, selectables);
			objectId = (String)map.get("physicalid");
			type = (String)map.get("type");
			if (memberRoles.containsKey(objectId)) {
				StringList roles = memberRoles.get(objectId);
				roles.add("Assignee");
				memberRoles.replace(objectId, roles);
			} else {
				name = PersonUtil.getFullName(context, personId);
				StringList roles = new StringList();
				roles.add("Assignee");
				memberRoles.put(objectId, roles);
				Map<String, String> pAssociatedData = new HashMap<String, String>();
				pAssociatedData.put("userid", personId);
				pAssociatedData.put("name", name);
				pAssociatedData.put("type", type);
				pAssociatedData.put("physicalid", objectId);
				memberDetails.put(objectId, pAssociatedData);
			}
		}
		for (int i = 0; i < groupAssignees.size(); i++) {
			IChangeGovernanceServices.UserGroup userGroup = groupAssignees.get(i);
			title = userGroup._title;
			groupURI = userGroup._uri;
			groupOID = userGroup._physicalid;
			if (memberRoles.containsKey(groupOID)) {
				StringList roles = memberRoles.get(groupOID);
				roles.add("Assignee");
				memberRoles.replace(groupOID, roles);
			} else {
				Map<String, String> pAssociatedData = new HashMap<String, String>();
				pAssociatedData.put("title", title);
				pAssociatedData.put("groupURI", groupURI);
				pAssociatedData.put("type", "Group");
				pAssociatedData.put("physicalid", groupOID);
				memberDetails.put(groupOID, pAssociatedData);
				StringList roles = new StringList();
				roles.add("Assignee");
				memberRoles.put(groupOID, roles);
			}
		}
		// Route templates use put, not merge: a template whose physical id matches an earlier
		// member replaces that member's details and roles with the single role "Approver".
		for (int i = 0; i < routeTemplates.size(); i++) {
			RouteTemplate approver = routeTemplates.get(i);
			objectId = approver.getPhysicalId(context);
			name = approver.getInfo(context, "name");
			title = approver.getInfo(context, DomainConstants.SELECT_ATTRIBUTE_TITLE);
			type = approver.getInfo(context, "type");
			Map<String, String> pAssociatedData = new HashMap<String, String>();
			pAssociatedData.put("name", name);
			pAssociatedData.put("title", title);
			pAssociatedData.put("type", type);
			pAssociatedData.put("physicalid", objectId);
			memberDetails.put(objectId, pAssociatedData);
			StringList roles = new StringList();
			roles.add("Approver");
			memberRoles.put(objectId, roles);
		}
		FoundationUtil.debug(" .. Retrieving members additional details... done", parameters.getStartTime());
		FoundationUtil.debug(" .. Preparing for response json... ", parameters.getStartTime());
		// One output object per distinct physical id, so a person holding several roles appears
		// once with all of them; HashMap iteration means the output order is not tied to role
		// order.
		for (String key : memberDetails.keySet()) {
			Map<String, String> pAssociatedData = memberDetails.get(key);
			objectId = pAssociatedData.get("physicalid");
			type = pAssociatedData.get("type");
			name = pAssociatedData.get("name");
			userName = pAssociatedData.get("userid");
			title = pAssociatedData.get("title");
			groupURI = pAssociatedData.get("groupURI");
			Dataobject dataobject = new Dataobject();
			if (!ChangeUtil.isNullOrEmpty(objectId)) {
				dataobject.setId(objectId);
			}
			if (!ChangeUtil.isNullOrEmpty(type)) {
				dataobject.setType(type);
			}
			if (!ChangeUtil.isNullOrEmpty(name)) {
				DataelementMapAdapter.setDataelementValue(dataobject, "name", name);
			}
			if (!ChangeUtil.isNullOrEmpty(userName)) {
				DataelementMapAdapter.setDataelementValue(dataobject, "userid", userName);
			}
			// Roles are attached only when the entry has a physical id; an entry stored under a
			// null or empty id is emitted without roles.
			if (!ChangeUtil.isNullOrEmpty(objectId) && memberRoles.containsKey(objectId)) {
				StringList roles = memberRoles.get(objectId);
				if (!roles.isEmpty()) {
					DataelementMapAdapter.setDataelementValues(dataobject, "roles", roles.toList());
				}
			}
			if (!ChangeUtil.isNullOrEmpty(title)) {
				DataelementMapAdapter.setDataelementValue(dataobject, "title", title);
			}
			if (!ChangeUtil.isNullOrEmpty(groupURI)) {
				DataelementMapAdapter.setDataelementValue(dataobject, "groupURI", groupURI);
			}
			dataobjects.add(dataobject);
		}
		FoundationUtil.debug(" .. Preparing for response json... done", parameters.getStartTime());
		FoundationUtil.debug(" .. getMembers... done", parameters.getStartTime());
		return dc;
	}

	/**
	 * Hold, resume or cancel a change request with the given reason, and return
	 * the change request's access map.
	 */
	public static Datacollection processChangeRequestAction(
		Context context, ServiceParameters parameters) throws Exception {
		FoundationUtil.debug(" .. processChangeRequestAction...", parameters.getStartTime());
		Datacollection paramCollection = parameters.getDatacollection();
		Dataobject paramDataobject = paramCollection.getDataobjects().get(0);
		Dataobject parentDataobject = paramDataobject.getParent();
		String contextId = parentDataobject.getId();
		// A comma in the parent id means several context objects, which this action does not
		// support; the check runs before the action is read.
		if(contextId.contains(",")) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,
				"emxEnterpriseChangeMgtStringResource", context.getLocale(),
				"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		UpdateActions updateAction = paramDataobject.getUpdateAction();
		String action = null;
		Map<?, ?> jpoArgs = parameters.getJpoArgs();
		action = (String)jpoArgs.get("action");
		String reason = null;
		Datacollection dc = new Datacollection();
		List<Dataobject> dataobjects = dc.getDataobjects();
		// Nothing changes unless the update action is MODIFY and an action argument is given;
		// otherwise an empty collection is returned.
		if (UpdateActions.MODIFY.equals(updateAction) && !ChangeUtil.isNullOrEmpty(action)) {
			reason = DataelementMapAdapter.getDataelementValue(paramDataobject, "reason");
			// A reason is mandatory for every action and is checked before the change request is
			// loaded.
			if (ChangeUtil.isNullOrEmpty(reason)) {
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"EnterpriseChangeMgt.ChangeRequestService.Error.ReasonRequired"));
			}
			DomainObject changeRequestObject = DomainObject.newInstance(context, contextId);
			IChangeRequest changeRequest = null;
			FoundationUtil.debug(" .. Creating change request factory instance... ", parameters.getStartTime());
		    IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
			FoundationUtil.debug(" .. Creating change request factory instance... done", parameters.getStartTime());
			FoundationUtil.debug(" .. Retrieving change request object... ", parameters.getStartTime());
			changeRequest = factory.retrieveChangeRequestFromDatabase(context, changeRequestObject);
			FoundationUtil.debug(" .. Retrieving change request object... done", parameters.getStartTime());
			// Only "hold", "resume" and "cancel" do anything; any other action text still returns
			// the access map with no state change.
			if (action.equals("hold")) {
				FoundationUtil.debug(" .. Putting CR on hold... ", parameters.getStartTime());
				changeRequest.setOnHold(context, reason);
				FoundationUtil.debug(" .. Putting CR on hold... done", parameters.getStartTime());
			} else if (action.equals("resume")) {
				FoundationUtil.debug(" .. Resuming CR... ", parameters.getStartTime());
				changeRequest.resume(context, reason);
				FoundationUtil.debug(" .. Resuming CR... done", parameters.getStartTime());
			} else if (action.equals("cancel")) {
				FoundationUtil.debug(" .. Canceling CR... ", parameters.getStartTime());
				changeRequest.cancel(context, reason);
				FoundationUtil.debug(" .. Canceling CR... done", parameters.getStartTime());
			}
			FoundationUtil.debug(" .. Retrieving change request access map... ", parameters.getStartTime());
			// The access map is read after the action, so it reflects the request's state
			// following hold, resume or cancel.
			Map<?, ?> accessMap = changeRequest.getAccessMap(context);
			FoundationUtil.debug(" .. Retrieving change request access map... done", parameters.getStartTime());
			Dataobject dataObject = new Dataobject();
			dataObject.setId(contextId);
			dataObject.setType(changeRequest.getType());
			// Each access-map key becomes a data element with the value "true" or "false"; values
			// are expected to be Boolean.
			for (Object key : accessMap.keySet()) {
				Boolean value = (Boolean)accessMap.get(key);
				DataelementMapAdapter.setDataelementValue(dataObject, (String)key, value.toString());
			}
			dataobjects.add(dataObject);
		}
		FoundationUtil.debug(" .. processChangeRequestAction... done", parameters.getStartTime());
		return(dc);
	}


}
