package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;

import com.lanvebex.changegovernance.interfaces.IChangeGovernanceServices;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Web service entry point that applies member changes (assignees, followers, approval route
 * template, coordinator) to one change request and returns only the members touched by this call.
 */
public class ChangeRequestService implements ServiceConstants {

	/**
	 * Update members
	 * @param context
	 * @param parms
	 * @return {@link Datacollection}
	 */
	public static Datacollection updateMembers(Context context, ServiceParameters parms) throws Exception {
		
		FoundationUtil.debug(" .. updateMembers...", parms.getStartTime());
		String httpBaseUrl = parms.getHttpBaseUrl();

		List<Dataobject> dataobjects = parms.getDatacollection().getDataobjects();
		Datacollection ret = new Datacollection();
		List<Dataobject> dataobjectsToReturn = ret.getDataobjects();
		// The parent of the first dataobject decides the change request for the whole request;
		// parents on later dataobjects are never read.
		String contextObjectId = ((Dataobject) dataobjects.get(0)).getParent().getId();

		// A comma means a list of ids was sent, so the request is rejected instead of silently
		// working on several change requests.
		if (contextObjectId.contains(",")) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}
		HashMap changeRequestMembers = new HashMap();

		HashMap roleMembers = new HashMap();

		DomainObject parent = DomainObject.newInstance(context, contextObjectId);
		FoundationUtil.debug(" .. Creating change request factory instance... ", parms.getStartTime());
		IChangeRequestServices crFactory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", parms.getStartTime());
		FoundationUtil.debug(" .. Retrieving change request object... ", parms.getStartTime());
		IChangeRequest crInstance = crFactory.retrieveChangeRequestFromDatabase(context, parent);
		FoundationUtil.debug(" .. Retrieving change request object... done", parms.getStartTime());
		StringList templateToConnect = new StringList();
		StringList templateToDisconnect = new StringList();
		StringList assigneeToConnect = new StringList();
		StringList assigneeToDisconnect = new StringList();
		StringList groupAssigneeToConnect = new StringList();
		StringList groupAssigneeToDisconnect = new StringList();
		StringList followerToConnect = new StringList();
		StringList followerToDisconnect = new StringList();
		StringList groupFollowerToConnect = new StringList();
		StringList groupFollowerToDisconnect = new StringList();
		boolean disconnectCoordinator = false;
		String coordinatorToConnect = "";
		FoundationUtil.debug(" .. Validating inputs... ", parms.getStartTime());
		// Validation pass only: every input is sorted into connect/disconnect lists and any bad
		// entry throws here, before any change is written to the change request.
		for (int i = 0; i < dataobjects.size(); i++) {
			Dataobject dataobject = (Dataobject) dataobjects.get(i);
			UpdateActions action = dataobject.getUpdateAction();
			String role = DataelementMapAdapter.getDataelementValue(dataobject, "role");

			String listRouteTemplate = DataelementMapAdapter.getDataelementValue(dataobject, "list");
			String coord = DataelementMapAdapter.getDataelementValue(dataobject, "user");

			if (ChangeUtil.isNullOrEmpty(role)) {
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.RoleInputParameterRequired"));
			}
			// An Approver entry with no "list" value falls through every branch to the final
			// throw, so Approver always needs a route template.
			if ("Approver".equals(role) && !ChangeUtil.isNullOrEmpty(listRouteTemplate)) {
				if (UpdateActions.CONNECT.equals(action)) {
					templateToConnect.add(listRouteTemplate);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					templateToDisconnect.add(listRouteTemplate);
				} else
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			} else if ("Coordinator".equals(role)) {
				// Coordinator connect needs a "user" value, but disconnect needs none. If several
				// coordinator entries arrive, the last connect wins.
				if ((UpdateActions.CONNECT.equals(action)) && (!ChangeUtil.isNullOrEmpty(coord))) {
					coordinatorToConnect = coord;
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					disconnectCoordinator = true;
				} else
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			} else if (("Follower".equals(role)) && (!ChangeUtil.isNullOrEmpty(coord))) {
				if (UpdateActions.CONNECT.equals(action)) {
					followerToConnect.add(coord);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					followerToDisconnect.add(coord);
				} else
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			} else if (("Follower".equals(role)) && (!ChangeUtil.isNullOrEmpty(listRouteTemplate))) {
				if (UpdateActions.CONNECT.equals(action)) {
					groupFollowerToConnect.add(listRouteTemplate);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					groupFollowerToDisconnect.add(listRouteTemplate);
				} else
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			} else if (("Assignee".equals(role)) && (!ChangeUtil.isNullOrEmpty(coord))) {
				if (UpdateActions.CONNECT.equals(action)) {
					assigneeToConnect.add(coord);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					assigneeToDisconnect.add(coord);
				} else
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			} else if (("Assignee".equals(role)) && (!ChangeUtil.isNullOrEmpty(listRouteTemplate))) {
				if (UpdateActions.CONNECT.equals(action)) {
					groupAssigneeToConnect.add(listRouteTemplate);
				} else if (UpdateActions.DISCONNECT.equals(action)) {
					groupAssigneeToDisconnect.add(listRouteTemplate);
				} else
					throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			} else
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
		}
		// At most one route template may be connected and one disconnected per call; the later
		// steps only read index 0.
		if ((templateToDisconnect.size() > 1) || (templateToConnect.size() > 1)) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.OnlyOneAppovalRouteTemplate"));
		}

		FoundationUtil.debug(" .. Validating inputs... done", parms.getStartTime());
		StringList selects = new StringList();
		selects.add("type");
		selects.add("physicalid");

		// Each role is processed as remove, then add, so an id listed for both disconnect and
		// connect ends up connected.
		if (assigneeToDisconnect.size() > 0) {
			FoundationUtil.debug(" .. Removing assignees... ", parms.getStartTime());
			for (Iterator iterator = assigneeToDisconnect.iterator(); iterator.hasNext();) {
				String userFullName = (String) iterator.next();
				crInstance.removeAssignee(context, userFullName);
			}
			FoundationUtil.debug(" .. Removing assignees... done", parms.getStartTime());
		}
		String userFullName;
		String moids;
		String type2;
		if (assigneeToConnect.size() > 0) {

			FoundationUtil.debug(" .. Adding assignees... ", parms.getStartTime());
			for (Iterator iterator = assigneeToConnect.iterator(); iterator.hasNext();) {
				userFullName = (String) iterator.next();
				crInstance.addAssignee(context, userFullName);
			}
			FoundationUtil.debug(" .. Adding assignees... done", parms.getStartTime());

			FoundationUtil.debug(" .. Retrieving assignees details... ", parms.getStartTime());
			// Assignee details are read after all adds succeed. The maps are keyed by physicalid
			// so later roles can attach to the same member. A person with no physicalid is still
			// added but is left out of the response.
			for (Iterator iterator = assigneeToConnect.iterator(); iterator.hasNext();) {
				userFullName = (String) iterator.next();
				String fullName = PersonUtil.getFullName(context, userFullName);
				DomainObject person = PersonUtil.getPersonObject(context, userFullName);
				Map personDetails = person.getInfo(context, selects);
				moids = (String) personDetails.get("physicalid");
				type2 = (String) personDetails.get("type");
				if (!ChangeUtil.isNullOrEmpty(moids)) {

					Map entry = new HashMap();
					entry.put("userid", userFullName);
					entry.put("name", fullName);
					entry.put("type", type2);
					entry.put("physicalid", moids);

					changeRequestMembers.put(moids, entry);

					StringList roles = new StringList();
					roles.add("Assignee");
					roleMembers.put(moids, roles);
				}
			}
			FoundationUtil.debug(" .. Retrieving assignee details...  done", parms.getStartTime());
		}
		if (groupAssigneeToDisconnect.size() > 0) {
			FoundationUtil.debug(" .. Removing group assignees... ", parms.getStartTime());
			for (Iterator iterator = groupAssigneeToDisconnect.iterator(); iterator.hasNext();) {
				String groupFullName = (String) iterator.next();
				crInstance.removeGroupAsAssignee(context, groupFullName);
			}
			FoundationUtil.debug(" .. Removing group assignees... done", parms.getStartTime());
		}
		if (groupAssigneeToConnect.size() > 0) {
			FoundationUtil.debug(" .. Adding group assignees... ", parms.getStartTime());
			for (Iterator iterator = groupAssigneeToConnect.iterator(); iterator.hasNext();) {
				String groupFullName = (String) iterator.next();
				crInstance.addGroupAsAssignee(context, groupFullName);
			}
			FoundationUtil.debug(" .. Adding group assignees... done", parms.getStartTime());

			FoundationUtil.debug(" .. Retrieving group assignees details... ", parms.getStartTime());

			// The group list is read back from the change request, not built from the input,
			// because the input may name a group by physical id or by URI. Only groups this call
			// asked to connect are reported, matched either way.
			List ufList = crInstance.getGroupAssignees(context);
			for (int k = 0; k < ufList.size(); k++) {
				IChangeGovernanceServices.UserGroup cfi = (IChangeGovernanceServices.UserGroup) ufList.get(k);
				String name = cfi._title;
				String groupURI = cfi._uri;
				String physicalID = cfi._physicalid;
				if (((UIUtil.isNotNullAndNotEmpty(physicalID)) && (groupAssigneeToConnect.contains(physicalID)))
						|| ((UIUtil.isNotNullAndNotEmpty(groupURI)) && (groupAssigneeToConnect.contains(groupURI)))) {

					Map entry = new HashMap();
					entry.put("title", name);
					entry.put("groupURI", groupURI);
					entry.put("type", "Group");
					entry.put("physicalid", physicalID);

					StringList roles = new StringList();
					roles.add("Assignee");
					// Groups without a physical id are keyed by URI. Such an entry has no
					// "physicalid" value, so its roles are never written to the response.
					if (UIUtil.isNotNullAndNotEmpty(physicalID)) {
						changeRequestMembers.put(physicalID, entry);
						roleMembers.put(physicalID, roles);
					} else {
						changeRequestMembers.put(groupURI, entry);
						roleMembers.put(groupURI, roles);
					}

				}

			}
			FoundationUtil.debug(" .. Retrieving group assignees details...  done", parms.getStartTime());
		}

		if (followerToDisconnect.size() > 0) {
			FoundationUtil.debug(" .. Removing followers... ", parms.getStartTime());
			for (Iterator iterator = followerToDisconnect.iterator(); iterator.hasNext();) {
				String userFullName1 = (String) iterator.next();
				crInstance.removeFollower(context, userFullName1);
			}
			FoundationUtil.debug(" .. Removing followers... done", parms.getStartTime());
		}
		if (followerToConnect.size() > 0) {
			FoundationUtil.debug(" .. Adding followers... ", parms.getStartTime());
			for (Iterator iterator = followerToConnect.iterator(); iterator.hasNext();) {
				String userFullName1 = (String) iterator.next();
				crInstance.addFollower(context, userFullName1);
			}
			FoundationUtil.debug(" .. Adding followers... done", parms.getStartTime());

			FoundationUtil.debug(" .. Retrieving followers details... ", parms.getStartTime());
			for (Iterator iterator = followerToConnect.iterator(); iterator.hasNext();) {
				userFullName = (String) iterator.next();
				String fullName = PersonUtil.getFullName(context, userFullName);
				DomainObject person = PersonUtil.getPersonObject(context, userFullName);
				Map personDetails = person.getInfo(context, selects);
				moids = (String) personDetails.get("physicalid");
				type2 = (String) personDetails.get("type");

				if (ChangeUtil.isNullOrEmpty(moids)) {
					continue;
				}

				// A person already added as assignee in this call gets "Follower" appended to the
				// same role list instead of a second entry. For example, one user in both lists
				// yields roles [Assignee, Follower].
				if (roleMembers.containsKey(moids)) {
					StringList roles = (StringList) roleMembers.get(moids);
					roles.add("Follower");
					roleMembers.replace(moids, roles);
				} else {
					Map entry = new HashMap();
					entry.put("userid", userFullName);
					entry.put("name", fullName);
					entry.put("type", type2);
					entry.put("physicalid", moids);

					changeRequestMembers.put(moids, entry);

					StringList roles = new StringList();
					roles.add("Follower");
					roleMembers.put(moids, roles);
				}
			}
			FoundationUtil.debug(" .. Retrieving followers details...  done", parms.getStartTime());
		}
		if (groupFollowerToDisconnect.size() > 0) {
			FoundationUtil.debug(" .. Removing group followers... ", parms.getStartTime());
			for (Iterator iterator = groupFollowerToDisconnect.iterator(); iterator.hasNext();) {
				String groupFullName = (String) iterator.next();
				crInstance.removeGroupAsFollower(context, groupFullName);
			}
			FoundationUtil.debug(" .. Removing group followers... done", parms.getStartTime());
		}
		if (groupFollowerToConnect.size() > 0) {
			FoundationUtil.debug(" .. Adding group followers... ", parms.getStartTime());
			for (Iterator iterator = groupFollowerToConnect.iterator(); iterator.hasNext();) {
				String groupFullName = (String) iterator.next();
				crInstance.addGroupAsFollower(context, groupFullName);
			}
			FoundationUtil.debug(" .. Adding group followers... done", parms.getStartTime());

			FoundationUtil.debug(" .. Retrieving group followers details... ", parms.getStartTime());

			List fList = crInstance.getGroupFollowers(context);
			for (int i = 0; i < fList.size(); i++) {
				IChangeGovernanceServices.UserGroup cfi = (IChangeGovernanceServices.UserGroup) fList.get(i);
				String name = cfi._title;
				String groupURI = cfi._uri;
				String physicalID = cfi._physicalid;

				// Skips groups the change request already had that were not part of this request's
				// connect list.
				if (!((UIUtil.isNotNullAndNotEmpty(physicalID)) && (groupFollowerToConnect.contains(physicalID)))
						&& !((UIUtil.isNotNullAndNotEmpty(groupURI)) && (groupFollowerToConnect.contains(groupURI)))) {
					continue;
				}

				if (!(roleMembers.containsKey(physicalID)) && (!(roleMembers.containsKey(groupURI)))) {
					Map entry = new HashMap();
					entry.put("title", name);
					entry.put("groupURI", groupURI);
					entry.put("type", "Group");
					entry.put("physicalid", physicalID);

					StringList roles = new StringList();
					roles.add("Follower");
					if (UIUtil.isNotNullAndNotEmpty(physicalID)) {
						changeRequestMembers.put(physicalID, entry);
						roleMembers.put(physicalID, roles);
					} else {
						changeRequestMembers.put(groupURI, entry);
						roleMembers.put(groupURI, roles);
					}
				} else {
					// The group was already recorded as an assignee in this call. The key picks
					// physical id first, matching how the entry was stored above.
					String entrykey = (UIUtil.isNotNullAndNotEmpty(physicalID)) ? physicalID : groupURI;
					StringList roles = (StringList) roleMembers.get(entrykey);
					roles.add("Follower");
					roleMembers.replace(entrykey, roles);
				}
			}

			FoundationUtil.debug(" .. Retrieving group followers details...  done", parms.getStartTime());
		}
		String templateID;
		// Removal runs before adding, so a swap of approval route templates works in a single
		// request.
		if (templateToDisconnect.size() == 1) {
			FoundationUtil.debug(" .. Removing route template... ", parms.getStartTime());
			crInstance.removeApprovalRouteTemplate(context, (String) templateToDisconnect.get(0));
			FoundationUtil.debug(" .. Removing route template... done", parms.getStartTime());
		}

		if (templateToConnect.size() == 1) {
			templateID = (String) templateToConnect.get(0);
			FoundationUtil.debug(" .. Adding route template...", parms.getStartTime());
			crInstance.addApprovalRouteTemplate(context, templateID);
			FoundationUtil.debug(" .. Adding route template... done", parms.getStartTime());

			FoundationUtil.debug(" .. Retrieving route template details...", parms.getStartTime());
			// The template id from the input is used directly as the response physicalid and map
			// key; its name, title and type come from the database.
			DomainObject templateObject = DomainObject.newInstance(context, templateID);
			StringList templateSelects = new StringList();
			templateSelects.add("name");
			templateSelects.add(DomainConstants.SELECT_ATTRIBUTE_TITLE);
			templateSelects.add("type");
			Map templateDetails = templateObject.getInfo(context, templateSelects);
			String name = (String) templateDetails.get("name");
			String templateTitle = (String) templateDetails.get(DomainConstants.SELECT_ATTRIBUTE_TITLE);
			String templateType = (String) templateDetails.get("type");

			Map entry = new HashMap();
			entry.put("name", name);
			entry.put("title", templateTitle);
			entry.put("type", templateType);
			entry.put("physicalid", templateID);

			changeRequestMembers.put(templateID, entry);

			StringList roles = new StringList();
			roles.add("Approver");
			roleMembers.put(templateID, roles);
			FoundationUtil.debug(" .. Retrieving route template details... done", parms.getStartTime());
		}
		String fullName;
		String person;
		// An empty string passed to setChangeCoordinator is the means of clearing the coordinator.
		// A connect in the same call runs afterwards and sets the new one.
		if (disconnectCoordinator) {
			FoundationUtil.debug(" .. Removing change coordinator... ", parms.getStartTime());
			fullName = "";
			crInstance.setChangeCoordinator(context, fullName);
			FoundationUtil.debug(" .. Removing change coordinator... done", parms.getStartTime());
		}
		if (!ChangeUtil.isNullOrEmpty(coordinatorToConnect)) {
			FoundationUtil.debug(" .. Adding change coordinator...", parms.getStartTime());
			crInstance.setChangeCoordinator(context, coordinatorToConnect);
			FoundationUtil.debug(" .. Adding change coordinator... done", parms.getStartTime());
			FoundationUtil.debug(" .. Retrieving coordinator details...", parms.getStartTime());
			person = coordinatorToConnect;
			DomainObject personObject = PersonUtil.getPersonObject(context, person);
			Map personDetails = personObject.getInfo(context, selects);
			// templateID is reused here to hold the coordinator's physical id. It serves as the
			// role map key, so a coordinator who is also an assignee or follower gets
			// "Coordinator" appended to that member's roles.
			templateID = (String) personDetails.get("physicalid");
			String coordinatorType = (String) personDetails.get("type");

			if (roleMembers.containsKey(templateID)) {
				StringList roles = (StringList) roleMembers.get(templateID);
				roles.add("Coordinator");
				roleMembers.replace(templateID, roles);
			} else {
				String name = PersonUtil.getFullName(context, coordinatorToConnect);

				StringList roles = new StringList();
				roles.add("Coordinator");
				roleMembers.put(templateID, roles);

				Map entry = new HashMap();
				entry.put("userid", coordinatorToConnect);
				entry.put("name", name);
				entry.put("type", coordinatorType);
				entry.put("physicalid", templateID);

				changeRequestMembers.put(templateID, entry);
			}
			FoundationUtil.debug(" .. Retrieving coordinator details... done", parms.getStartTime());
		}
		FoundationUtil.debug(" .. Preparing for response json... ", parms.getStartTime());

		// HashMap iteration order is unspecified, so the order of returned members is not stable
		// between calls.
		for (String key : (Set<String>) changeRequestMembers.keySet()) {
			Map dataelementMap = (Map) changeRequestMembers.get(key);
			String id = (String) dataelementMap.get("physicalid");
			String type = (String) dataelementMap.get("type");
			String name = (String) dataelementMap.get("name");
			String userid = (String) dataelementMap.get("userid");
			String title = (String) dataelementMap.get("title");
			String groupURI = (String) dataelementMap.get("groupURI");

			Dataobject dataobject = new Dataobject();

			if (!ChangeUtil.isNullOrEmpty(id)) {
				dataobject.setId(id);
			}

			if (!ChangeUtil.isNullOrEmpty(type)) {
				dataobject.setType(type);
			}

			if (!ChangeUtil.isNullOrEmpty(name)) {
				DataelementMapAdapter.setDataelementValue(dataobject, "name", name);
			}

			if (!ChangeUtil.isNullOrEmpty(userid)) {
				DataelementMapAdapter.setDataelementValue(dataobject, "userid", userid);
			}

			// Roles are looked up by the entry's physicalid, which equals its map key, except for
			// URI-keyed groups, which get no roles element.
			if ((!ChangeUtil.isNullOrEmpty(id)) && (roleMembers.containsKey(id))) {
				StringList roles = (StringList) roleMembers.get(id);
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

			String icon = PropertyUtil.getTypeIcon(context, type, false, null);
			String icon_large = PropertyUtil.getTypeIcon(context, type, true, null);
			DataelementMapAdapter.setDataelementValue(dataobject, "icon", httpBaseUrl + icon);
			DataelementMapAdapter.setDataelementValue(dataobject, "previewicon", httpBaseUrl + icon_large);

			dataobjectsToReturn.add(dataobject);
		}

		FoundationUtil.debug(" .. Preparing for response json... done", parms.getStartTime());

		FoundationUtil.debug(" .. updateMembers... done", parms.getStartTime());
		return ret;
	}

}
