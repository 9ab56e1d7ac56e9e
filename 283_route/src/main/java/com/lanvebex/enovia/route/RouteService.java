package com.lanvebex.enovia.route;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Response;

import matrix.db.Context;

/**
 * Route Functionality of E6WService.
 */
public class RouteService implements RouteConstants, ServiceConstants {
	/**************************************************************************
	 * GETDATA
	 *************************************************************************/

	/**
	 * Method to get the Routes. This method will be invoked when running in Service mode
	 * Expected Parameters in Map args:
	 * datacollection contains Route related info
	 * fields contains the JSON string for Selects
	 * routeFilter contains the value to be filtered from all Routes
	 * routeContentSearchTypes contains the list of types to be included in Route object people search
	 *
	 * @param context matrix.db.Context
	 * @param args a String array containing HashMap having Route Info
	 * @return Datacollection contains Routes
	 * @throws FoundationException if operation fails
	 */
	public static Datacollection getUserRoutes(Context context, String[] args) throws FoundationException {
		// The arguments are unpacked into one parameter object that holds the data collection, the
		// selects and the service arguments.
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		long start = FoundationUtil.startDebug(serviceParameters);
		List selectsFilter = serviceParameters.getSelects();
		Datacollection dataCollection = serviceParameters.getDatacollection();
		FoundationUtil.debug("Start of getUserRoutes: ", start);
		Datacollection userRoutes;
		// An empty collection means no particular route was asked for, so all routes of the user
		// are listed, filtered by routeFilter and routeContentSearchTypes; otherwise only the
		// routes sent are read.
		if (dataCollection.getDataobjects().isEmpty()) {
			String filter = (String) serviceParameters.getServiceArgs().get("routeFilter");
			String routeContentSearchTypes = (String) serviceParameters.getServiceArgs().get("routeContentSearchTypes");
			userRoutes = Route.getUserRoutes(context, selectsFilter, filter, routeContentSearchTypes);
		} else {
			String stopRouteCheck = (String) serviceParameters.getServiceArgs().get("stopRouteCheck");
			userRoutes = Route.getRouteInfo(context, dataCollection, selectsFilter);
			// The state-based check is applied only when stopRouteCheck is "true" in any letter
			// case, and it uses the id of the first data object only.
			if (null != stopRouteCheck && stopRouteCheck.equalsIgnoreCase("true")) {
				userRoutes = Route.isStateBased(context, userRoutes, dataCollection.getDataobjects().get(0).getId());
			}
		}
		FoundationUtil.debug("End of getUserRoutes: (" + userRoutes.getDataobjects().size() + ")", start);
		return userRoutes;
	}

	/**
	 * Method to get the Route Members. This method will be invoked when running in Service mode
	 * Expected Parameters in Map args:
	 * datacollection contains Route related info
	 *
	 * @param context matrix.db.Context
	 * @param args a String array containing HashMap having Route Info
	 * @return Datacollections contains Routes Members
	 * @throws FoundationException if operation fails
	 */
	public static Datacollections getRouteMembers(Context context, String[] args) throws FoundationException {
		// Members are read for the routes in the data collection and returned as one collection
		// per route.
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		Datacollection dataCollection = serviceParameters.getDatacollection();
		long start = FoundationUtil.startDebug(serviceParameters);
		FoundationUtil.debug("Start of getRouteMembers: ", start);
		Datacollections routeMembers = Route.getRouteMembers(context, dataCollection);
		FoundationUtil.debug("End of getRouteMembers: (" + routeMembers.getDatacollections().size() + ")", start);
		return routeMembers;
	}

	/**
	 * Method to get the Route Subscriptions. Not implemented.
	 *
	 * @param context matrix.db.Context
	 * @param args a String array containing HashMap having Route Info
	 * @return never returns normally
	 * @throws FoundationException always
	 */
	public static Datacollections getRouteSubscriptions(Context context, String[] args) throws FoundationException {
		// Always throws, so callers receive a user error instead of data.
		throw new FoundationUserException("Not Implemented");
	}

	/**
	 * Method to get the Route Tasks. This method will be invoked when running in Service mode
	 * Expected Parameters in Map args:
	 * datacollection contains Route related info
	 *
	 * @param context matrix.db.Context
	 * @param args a String array containing HashMap having Route Info
	 * @return Datacollections contains Routes Tasks
	 * @throws FoundationException if operation fails
	 */
	public static Datacollections getRouteTasks(Context context, String[] args) throws FoundationException {
		// Tasks are read for the routes in the data collection and returned as one collection per
		// route.
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		Datacollection dataCollection = serviceParameters.getDatacollection();
		long start = FoundationUtil.startDebug(serviceParameters);
		FoundationUtil.debug("Start of getRouteTasks: ", start);
		Datacollections routeTasks = Route.getRouteTasks(context, dataCollection);
		FoundationUtil.debug("End of getRouteTasks: (" + routeTasks.getDatacollections().size() + ")", start);
		return routeTasks;
	}

	/**************************************************************************
	 * Widget Service CRUD Operations (Create, Read, Update, Delete)
	 ************************************************************************/

	/**
	 * Method to update Routes. This method will be invoked when running in Service mode
	 * Expected Parameters in Map args:
	 * datacollection contains Route related info
	 * updateActions.action contains action to be performed on Route ie Create/Update/Delete
	 *
	 * @param context matrix.db.Context
	 * @param args a String array containing HashMap having Route Info
	 * @return Datacollection contains Routes
	 * @throws FoundationException if operation fails
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Datacollection updateRoutes(Context context, String[] args) throws FoundationException {
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		long start = FoundationUtil.startDebug(serviceParameters);
		// get the updated data from input parameters
		Datacollection dataCollection = serviceParameters.getDatacollection();
		FoundationUtil.debug("Start of updateRoutes: ", start);
		// initialize a map to hold the fields that need update
		Map updates = new HashMap(5);
		for (Dataobject obj : dataCollection.getDataobjects()) {
			UpdateActions updateAction = obj.getUpdateAction();
			String id = obj.getId();
			if (UpdateActions.CREATE.equals(updateAction)) {
				// The same map is reused for each data object, so it must be cleared first or
				// values from an earlier object would be applied to this one.
				updates.clear();
				String contentIds = DataelementMapAdapter.getDataelementValue(obj, "contentIds");
				String routeScope = DataelementMapAdapter.getDataelementValue(obj, "attrScope");
				// Scope is validated against the content only when both values were sent and the
				// scope is neither "All" nor "Organization", compared without regard to case; any
				// other scope value triggers the check, which may add entries to the updates map
				// before fillUpdates runs.
				if (null != contentIds && null != routeScope && !"All".equalsIgnoreCase(routeScope) && !"Organization".equalsIgnoreCase(routeScope)) {
					Route.validateScope(context, obj, updates, contentIds);
				}
				// updates new field value (if any) from dataobject into the update attributes map
				ServiceDataFunctions.fillUpdates(context, obj, serviceParameters.getAutosaveFields(), updates);
				String routeName = DataelementMapAdapter.getDataelementValue(obj, "name");
				// The template id is removed from the data object rather than only read, so it
				// does not travel on with the remaining elements passed to the create call.
				String templateId = (String) DataelementMapAdapter.removeDataelement(obj, "templateId");
				// A non-empty template id selects creation from that template; a null or empty
				// value falls through to creating a plain route under the given name.
				if (UIUtil.isNotNullAndNotEmpty(templateId)) {
					/*
					 * If create route from the existing template
					 */
					id = Route.createRouteFromTemplate(context, templateId, obj, updates);
				} else {
					/*
					 * Create a new route
					 */
					id = Route.createRoute(context, obj, routeName, updates);
				}
				// The id of the newly created route replaces whatever id came with the request, so
				// the returned collection carries the real id.
				obj.setId(id);
			} else if (UpdateActions.MODIFY.equals(updateAction)) {
				updates.clear();
				ServiceDataFunctions.fillUpdates(context, obj, serviceParameters.getAutosaveFields(), updates);
				// getName throws a user error when the sent name is blank after trimming; a null
				// name is allowed here because the action is MODIFY, and addToMap then leaves the
				// name out so it is not changed.
				String routeName = getName(context, obj);
				addToMap(updates, "name", routeName);
				// The client field "PreserveTaskOwner" is stored under the key "Preserve Task
				// Owner"; like the name, it is only added when a value was sent.
				addToMap(updates, "Preserve Task Owner", DataelementMapAdapter.getDataelementValue(obj, "PreserveTaskOwner"));
				Route.modifyRoute(context, id, updates);
			} else if (UpdateActions.DELETE.equals(updateAction)) {
				Route.deleteRoute(context, id);
				// Clearing the id marks the data object as deleted in the collection returned to
				// the caller.
				obj.setId(null);
			}
		}
		// collect the objects updated as part of the route updates
		ServiceSave.getUpdatedObjects(context, "bps.routes/", serviceParameters);
		FoundationUtil.debug("End of updateRoutes: ", start);
		return dataCollection;
	}

	/**
	 * Method to convert the Mapping Type Id to value(Modify Action String) based on requester and status
	 * Expected Parameters in Map args:
	 * datacollection contains Task related info
	 *
	 * @param context matrix.db.Context
	 * @param args a String array containing HashMap having Task Info
	 * @return none
	 * @throws FoundationException if operation fails
	 */
	public static void setRouteActions(Context context, String[] args) throws FoundationException {
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		long start = FoundationUtil.startDebug(serviceParameters);
		FoundationUtil.debug("Start of setRouteActions: ", start);
		// FieldName names the field that receives the action string; routeStatusField names the
		// field holding the route status the action depends on.
		String fieldName = (String) serviceParameters.getJpoArgs().get("FieldName");
		String routeStatusField = (String) serviceParameters.getJpoArgs().get("routeStatusField");
		Route.setRouteActions(context, serviceParameters.getDatacollection().getDataobjects(), fieldName, routeStatusField);
		FoundationUtil.debug("End of setRouteActions: ", start);
	}

	/**
	 * Method to set FullName of the Task Owner.
	 * This method will be invoked when running in Service mode
	 * Expected Parameters in Map args:
	 * FieldName contains the field to be set with the owner's full name
	 *
	 * @param context matrix.db.Context
	 * @param args a String array containing HashMap having Task Info
	 * @return none
	 * @throws FoundationException if operation fails
	 */
	public static void setOwnerFullName(Context context, String[] args) throws FoundationException {

		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		long start = FoundationUtil.startDebug(serviceParameters);
		FoundationUtil.debug("Start of setOwnerFullName: ", start);
		// FieldName names the data element that receives the owner's full name.
		String fieldName = (String) serviceParameters.getJpoArgs().get("FieldName");

		setOwnerFullName(context, serviceParameters.getDatacollection().getDataobjects(), fieldName);

		FoundationUtil.debug("End of setOwnerFullName: ", start);
	}

	/**
	 * This method is used to set the Owner FullName field.
	 *
	 * @param context
	 * @param dataobjects
	 * @param labelToSet
	 * @throws FoundationException
	 */
	private static void setOwnerFullName(Context context, List<Dataobject> dataobjects, String labelToSet) throws FoundationException {
		// Each owner is resolved on its own; when the lookup fails the field is set to an empty
		// string instead of aborting the remaining objects.
		String fullName = null;
		for (Dataobject dataObject : dataobjects) {
			String owner = DataelementMapAdapter.getDataelementValue(dataObject, "owner");
			fullName = "";
			try {
				fullName = PersonUtil.getFullName(context, owner);
			} catch (FrameworkException e) {
				fullName = "";
			}
			// The full name, or "" after a failure, is written to the field named by labelToSet.
			DataelementMapAdapter.setDataelementValue(dataObject, labelToSet, fullName);
		}
	}

	/**
	 * Method to add, update, remove, revise or perform action for routes tasks.
	 * This method will be invoked when running in Service mode
	 *
	 * @param context matrix.db.Context
	 * @param args a String array containing HashMap having Task Info
	 * @return Datacollection contains Action to perform on task ie Create/Update/Delete/Revise
	 * @throws FoundationException if operation fails
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Datacollection updateRouteTasks(Context context, String[] args) throws FoundationException {
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		long start = FoundationUtil.startDebug(serviceParameters);
		FoundationUtil.debug("Start of updateRouteTasks: ", start);
		Datacollection dataCollection = serviceParameters.getDatacollection();
		String routeId = "";
		Dataobject obj = null;
		Dataobject task = null;
		// initialize a map to hold the fields that need update
		Map updates = new HashMap(5);
		for (int i = 0; i < dataCollection.getDataobjects().size(); i++) {
			obj = dataCollection.getDataobjects().get(i);
			UpdateActions updateAction = obj.getUpdateAction();
			String taskId = obj.getId();
			String taskType = obj.getType();
			// Every task must have a parent; its id is taken as the route the task belongs to.
			routeId = obj.getParent().getId();
			// When the object carries no type of its own, the "type" data element is used instead.
			if (UIUtil.isNullOrEmpty(taskType)) {
				taskType = DataelementMapAdapter.getDataelementValue(obj, "type");
			}
			String taskOwnerAction = DataelementMapAdapter.getDataelementValue(obj, "taskOwnerReviewAction");
			String taskOwnerComments = DataelementMapAdapter.getDataelementValue(obj, "taskOwnerReviewComments");
			if (UpdateActions.CREATE.equals(updateAction) || UpdateActions.MODIFY.equals(updateAction)) {
				updates.clear();
				ServiceDataFunctions.fillUpdates(context, obj, serviceParameters.getAutosaveFields(), updates);
				String assignee = DataelementMapAdapter.getDataelementValue(obj, "assigneeId");
				String assignedRouteId = DataelementMapAdapter.getDataelementValue(obj, "routeNodeRelIds");
				if (UpdateActions.CREATE.equals(updateAction)) {
					task = Route.addRouteTask(context, routeId, assignee, assignedRouteId, updates);
				} else {
					String isChangeAssignee = DataelementMapAdapter.getDataelementValue(obj, "isChangeAssignee");
					String newAssignee = DataelementMapAdapter.getDataelementValue(obj, "newAssigneeId");
					String assignComments = DataelementMapAdapter.getDataelementValue(obj, "reAssignComments");
					// Only the value "true", in any letter case, switches MODIFY to reassigning
					// the task; any other value makes it a normal task modification.
					if (UIUtil.isNotNullAndNotEmpty(isChangeAssignee) && "true".equalsIgnoreCase(isChangeAssignee)) {
						String assigneerouteTaskId = DataelementMapAdapter.getDataelementValue(obj, "taskId");
						task = Route.changeAssignee(context, taskType, obj, assigneerouteTaskId, newAssignee, assignComments, updates);
					} else {
						assignedRouteId = DataelementMapAdapter.getDataelementValue(obj, "routeNodeRelIds");
						task = Route.modifyRouteTask(context, routeId, taskType, taskId, assignee, assignedRouteId, updates);
					}
				}
				// The entry in the collection is replaced by the task object returned from the
				// route call, so the caller gets the stored state rather than the request.
				dataCollection.getDataobjects().set(i, task);
			} else if (UpdateActions.DELETE.equals(updateAction)) {
				// For DELETE the "assigneeId" element is passed as the task route id that
				// removeRouteTask needs.
				String taskRouteId = DataelementMapAdapter.getDataelementValue(obj, "assigneeId");
				Route.removeRouteTask(context, routeId, taskId, taskRouteId);
				// A deleted task leaves a null entry at its position instead of being removed, so
				// the indexes of the later objects do not shift during the loop.
				dataCollection.getDataobjects().set(i, null);
			} else if (UpdateActions.REVISE.equals(updateAction)) {
				// REVISE applies an owner action only when taskOwnerReviewAction is present;
				// without it the object is returned unchanged.
				if (UIUtil.isNotNullAndNotEmpty(taskOwnerAction)) {
					task = Route.applyTaskAction(context, routeId, taskId, taskOwnerAction, taskOwnerComments);
					dataCollection.getDataobjects().set(i, task);
				}
			}
		}
		FoundationUtil.debug("End of updateRouteTasks: ", start);
		return dataCollection;
	}

	/**
	 * Method to add /remove content of routes.
	 * This method will be invoked when running in Service mode
	 *
	 * @param context matrix.db.Context
	 * @param args a String array containing HashMap having routes Info
	 * @return Datacollection contains Action to perform on routes
	 * @throws FoundationException if operation fails
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Datacollection updateRouteContent(Context context, String[] args) throws FoundationException {
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		long start = FoundationUtil.startDebug(serviceParameters);
		FoundationUtil.debug("Start of updateRouteContent: ", start);
		Datacollection dataCollection = serviceParameters.getDatacollection();
		String routeId = "";
		Dataobject obj = null;
		String id = null;
		// initialize a map to hold the fields that need update
		Map updates = new HashMap(5);
		for (int i = 0; i < dataCollection.getDataobjects().size(); i++) {
			obj = dataCollection.getDataobjects().get(i);
			UpdateActions updateAction = obj.getUpdateAction();
			id = obj.getId();
			// The parent of each data object is the route whose content is added or removed.
			routeId = obj.getParent().getId();
			// MODIFY here means attaching the object to the route as content; DELETE detaches it.
			// Other actions are ignored.
			if (UpdateActions.MODIFY.equals(updateAction)) {
				updates.clear();
				ServiceDataFunctions.fillUpdates(context, obj, serviceParameters.getAutosaveFields(), updates);
				try {
					Route.addRouteContent(context, routeId, id);
				} catch (Exception e) {
					// Any failure is rethrown as a user exception carrying only the original
					// message, which stops the loop; content handled before it is not undone here.
					throw new FoundationUserException(e.getMessage());
				}
			} else if (UpdateActions.DELETE.equals(updateAction)) {
				Route.removeRouteContent(context, routeId, id);
			}
		}
		FoundationUtil.debug("End of updateRouteContent: ", start);
		return dataCollection;
	}

	/**
	 * Method to apply route actons ie, stop,start, resume and restart Route.
	 * This method will be invoked when running in Service mode
	 *
	 * @param context matrix.db.Context
	 * @param args a String array containing HashMap having routes Info
	 * @return Datacollection contains Action to perform on routes
	 * @throws FoundationException if operation fails
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Datacollection applyRouteAction(Context context, String[] args) throws FoundationException {
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		long start = FoundationUtil.startDebug(serviceParameters);
		FoundationUtil.debug("Start of applyRouteAction: ", start);
		Datacollection dataCollection = serviceParameters.getDatacollection();
		String action = null;
		for (Dataobject obj : (List<Dataobject>) dataCollection.getDataobjects()) {
			// The action is read from the JPO arguments and is the same for every data object;
			// only "start", "stop", "resume" and "restart" do anything, other values are skipped.
			action = (String) serviceParameters.getJpoArgs().get("routeAction");
			UpdateActions updateAction = obj.getUpdateAction();
			// The route is the parent of the data object, not the object itself.
			String id = obj.getParent().getId();
			// Only stopping the route uses the demoteConnectedObject argument.
			String demoteConnectedObjects = (String) serviceParameters.getServiceArgs().get("demoteConnectedObject");
			if (UpdateActions.MODIFY.equals(updateAction)) {
				try {
					switch (action) {
						case "start" :
							Route.startRoute(context, id);
							break;
						case "stop" :
							Route.stopRoute(context, id, demoteConnectedObjects);
							break;
						case "resume" :
							Route.resumeRoute(context, id);
							break;
						case "restart" :
							Route.restartRoute(context, id);
							break;
						default :
							break;
					}
				} catch (Exception e) {
					// Any failure of the route action is turned into a user exception with the
					// same message, ending the loop.
					throw new FoundationUserException(e.getMessage());
				}
			}
		}
		// Collects the objects changed by the route actions so they are returned with the
		// response.
		ServiceSave.getUpdatedObjects(context, "bps.routes/", serviceParameters);
		FoundationUtil.debug("End of applyRouteAction: ", start);
		return dataCollection;
	}

	/**
	 * Gets/Validates the Route Name
	 *
	 * @param context matrix.db.Context
	 * @param obj Dataobject
	 * @return the name of the route
	 * @throws FoundationException if operation fails
	 */
	private static String getName(Context context, Dataobject obj) throws FoundationException {
		String routeName = DataelementMapAdapter.getDataelementValue(obj, "name");
		if (routeName != null) {
			routeName = routeName.trim();
		}
		UpdateActions updateAction = obj.getUpdateAction();
		// An empty name after trimming is always rejected; a missing name is rejected only when
		// creating. For example "  " becomes "" and fails, while null on MODIFY is returned as
		// null.
		if ((routeName != null && routeName.isEmpty()) || (routeName == null && UpdateActions.CREATE.equals(updateAction))) {
			String commonAppName = "Foundation";
			// The message is looked up in the "Foundation" resources in the user's locale.
			String errorMessage = PropertyUtil.getTranslatedValue(context, commonAppName, "emxFoundation.Widget.Error.EmptyTitleNotAllowed", context.getLocale());
			throw new FoundationUserException(errorMessage);
		}
		return routeName;
	}

	/**
	 * Add a non-null attribute value to a map for updating.
	 *
	 * @param map the map to set the table value in.
	 * @param key the field name.
	 * @param obj the value.
	 */

	private static void addToMap(Map<String, String> map, String key, String obj) {
		// Null values are skipped so that a field not sent leaves the stored value untouched.
		if (obj != null) {
			map.put(key, obj);
		}
	}

	/*
	 * setRouteScope JPO used to set the Scope
	 * 
	 * @returns void
	 */

	public static void setRouteScope(Context context, String[] args) throws FoundationException {
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		long start = FoundationUtil.startDebug(serviceParameters);
		FoundationUtil.debug("Start of setRouteScope: ", start);
		String fieldName = (String) serviceParameters.getJpoArgs().get("FieldName");
		// attRestrictMembersField names the field holding the restrict-members attribute used
		// together with the scope.
		String attRestrictMembersField = (String) serviceParameters.getJpoArgs().get("attRestrictMembersField");

		Route.setRouteScope(context, serviceParameters.getDatacollection().getDataobjects(), fieldName, attRestrictMembersField);

		FoundationUtil.debug("End of setRouteScope: ", start);
	}

	/*
	 * getScopeMembers JPO used to list the Scope members.
	 * 
	 * @returns void
	 */

	public static void getScopeMembers(Context context, String[] args) throws FoundationException {
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		long start = FoundationUtil.startDebug(serviceParameters);
		FoundationUtil.debug("Start of getScopeMembers: ", start);
		String fieldName = (String) serviceParameters.getJpoArgs().get("FieldName");
		String attRestrictMembersField = (String) serviceParameters.getJpoArgs().get("attRestrictMembersField");

		Route.getScopeMembers(context, serviceParameters.getDatacollection().getDataobjects(), fieldName, attRestrictMembersField);

		FoundationUtil.debug("End of getScopeMembers: ", start);
	}

	/**
	 * This method is used for figure out the complete, incomplete tasks.
	 * to be used for Task summary.
	 *
	 * @param context
	 * @param args
	 * @throws FoundationException
	 */

	public static void setTaskDetails(Context context, String[] args) throws FoundationException {
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		long start = FoundationUtil.startDebug(serviceParameters);
		FoundationUtil.debug("Start of setTaskDetails: ", start);
		String fieldName = (String) serviceParameters.getJpoArgs().get("FieldName");
		// The whole parameter object is passed on, not only the data objects, together with the
		// field to be filled.
		Route.setTaskDetails(context, serviceParameters, fieldName, serviceParameters.getDatacollection().getDataobjects());
		FoundationUtil.debug("End of setTaskDetails: ", start);
	}

	/**
	 * Method to edit Route Members. This method will be invoked when running in Service mode
	 * Expected Parameters in Map args:
	 * datacollection contains Route related info
	 * updateActions.action contains action to be performed on Route Member
	 *
	 * @param context matrix.db.Context
	 * @param args a String array containing HashMap having Route Info
	 * @return Datacollection contains Routes Member
	 * @throws FoundationException if operation fails
	 */

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Datacollection updateRouteMembers(Context context, String[] args) throws FoundationException {
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		long start = FoundationUtil.startDebug(serviceParameters);
		FoundationUtil.debug("Start of updateRouteMembers: ", start);
		// get the updated data from input parameters
		Datacollection dataCollection = serviceParameters.getDatacollection();
		// The parent of the first data object is taken as the route for all members, so the
		// collection must not be empty and all members must belong to that route.
		Dataobject parentObj = dataCollection.getDataobjects().get(0).getParent();
		// initialize a map to hold the fields that need update
		Map updates = new HashMap(5);
		for (int i = 0; i < dataCollection.getDataobjects().size(); i++) {
			Dataobject obj = dataCollection.getDataobjects().get(i);
			UpdateActions updateAction = obj.getUpdateAction();
			if (UpdateActions.MODIFY.equals(updateAction)) {
				updates.clear();
				// updates new field value (if any) from dataobject into the update attributes map
				ServiceDataFunctions.fillUpdates(context, obj, serviceParameters.getAutosaveFields(), updates);
				// The route call receives the whole collection and the parent route, not only the
				// current object.
				Route.updateRouteMembers(context, dataCollection, parentObj);
				dataCollection.getDataobjects().set(i, obj);
			}
		}
		FoundationUtil.debug("End of updateRouteMembers: ", start);
		return dataCollection;
	}

	/*
	 * canDeleteContent JPO used to check if the content of the parent route
	 * can be deleted, and to set the result on each object.
	 * 
	 * @returns void
	 */

	public static void canDeleteContent(Context context, String[] args) throws FoundationException {
		ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
		long start = FoundationUtil.startDebug(serviceParameters);
		FoundationUtil.debug("Start of canDeleteContent: ", start);
		String fieldName = (String) serviceParameters.getJpoArgs().get("FieldName");
		List<Dataobject> dataobjects = serviceParameters.getDatacollection().getDataobjects();
		// The route is the first parent object; its result applies to every data object in the
		// collection.
		String routeId = serviceParameters.getParentsObjects().getDataobjects().get(0).getId();
		boolean canDeleteContent = false;
		try {
			// The returned value is parsed as a boolean, so anything other than "true" in any
			// letter case means content cannot be deleted.
			canDeleteContent = Boolean.valueOf(Route.canDeleteContent(context, routeId)).booleanValue();
		} catch (Exception e) {
			throw new FoundationUserException(e.getMessage());
		}
		for (Dataobject dataObject : dataobjects) {
			// Every object gets the same "true" or "false" value in the field named by FieldName.
			DataelementMapAdapter.setDataelementValue(dataObject, fieldName, String.valueOf(canDeleteContent));
		}
		FoundationUtil.debug("End of canDeleteContent: ", start);
	}

	/***** Service Custom Call *****/

	public static Response getTagData(HttpServletRequest aRequest, String aTagName) {
		return null;
	}
}
