/*
 * Implements lifecycle trigger logic for sourcing requests. It covers checks that can block
 * promotion, deletion or completion, and actions on submit, demote and promotion that create, stop
 * and restart the routes attached to a request. Helpers also record status, submission and closure
 * attributes. A route is tied to a request through the Object Route connection, whose Route Base
 * State attribute is compared against "state_" plus the state name with whitespace removed. New
 * routes come from the request's route template: createRoute adds template task owners as members,
 * creates the route and writes its base state, and createAndStartRoute then starts it. Several
 * methods push a different user context around their writes, and the member-access service is one
 * static instance shared by all instances.
 */
package com.lanvebex.enovia.dssourcing.services.implementations.trigger;

import com.lanvebex.dssourcing.common.SourcingNotificationUtil;
import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.helper.CommonAPIHelper;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingCommonBaseImpl;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingMemberAccessmpl;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.proxy.ProxyServices;
import com.lanvebex.enovia.dssourcing.services.implementations.ENOXSourcingSRCRequest;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.lanvebex.enovia.e6wv2.foundation.util.FormatUtil;
import com.lanvebex.enovia.route.Route;
import com.lanvebex.enovia.route.RouteService;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.jdom.JDOMException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class has utilities to check trigger scenarios and take associated actions.
 */
public class SourcingRequestTriggerImpl extends ENOXSourcingCommonBaseImpl {

	/**
	 * Keys under which selected values land in a fetched object's data elements; STOPPED and
	 * COMPLETE are compared case-insensitively with route status and route state, and CURRENT is
	 * also used as the select expression for an object's current state.
	 */
	private static final String ROUTE_STATUS = "routeStatus";
	private final static String STOPPED = "Stopped";
	private final static String COMPLETE = "Complete";
	private final static String CURRENT = "current";	

	private static final XLogger _log = XLoggerFactory.getXLogger(SourcingRequestTriggerImpl.class);

	ProxyServices proxyServices = new ProxyServices();
	/**
	 * Static, so one member-access service is shared by every instance; getMemberImpl creates it
	 * lazily and setMemberImpl replaces it for all callers.
	 */
	static ENOXSourcingMemberAccessmpl memberImpl;

	/**
	 * Keys for the initiating route template name (a business select) and the Route Base State
	 * value, which is read from the Object Route connection rather than from the route.
	 */
	private static final String ROUTETEMPLATE = "routeTemplate";
	private static final String ROUTEBASESTATE = "routeBaseState";	


	/**
	 * Check if request cannot be promoted, Promote to be stopped.
	 *
	 * @param context
	 * @param requestId
	 * @return
	 * @throws FoundationException 
	 */
	public int partRequestPromotetCheck(Context context, String requestId) throws FoundationException {		
				
		// Never returns normally: the message is printed through the helper and the exception then
		// ends the trigger, so every promote that reaches this check is halted whatever requestId
		// holds.
		getHelper().printError(context, "error $1", new String[]{"Promote validation stopped"});
		
		throw new FoundationException("Promote validation halted");		
	}


	/**
	 * The trigger is used to check in action for delete operation
	 *
	 * @param context
	 * @param args packed service parameters
	 * @return
	 * @throws FoundationException
	 */
	public Dataobject checkActionForDeleteOperation(Context context, String args[])
			throws FoundationException {
		Dataobject dobj = new Dataobject();

		// args is unpacked into service parameters; the Trigger service argument picks the mode
		// and the first data object is the one being deleted. These steps run outside the try, so
		// their errors are not replaced by the deletion message.
		ServiceParameters svcParam = (ServiceParameters) JPOUtil.unpackArgs(args);
		String action = (String) svcParam.getServiceArgs().get("Trigger");
		Dataobject contextDobj = svcParam.getDatacollection().getDataobjects().get(0);
		String contextId = contextDobj.getId();

		List<Select> selects = new ArrayList<Select>(1);
		// Only the object's current state is read, stored under the SELECT_STATE key.
		Select selectCurrent = new Select(ENOComponentSourcingConstants.SELECT_STATE,
				CURRENT, ExpressionType.BUS, null, false);
		selects.add(selectCurrent);
		Dataobject inputDataobject = getHelper().print(context, contextId,
				selects);
		DataelementMap dataElements = inputDataobject.getDataelements();
		String currState = (String) dataElements
				.get(ENOComponentSourcingConstants.SELECT_STATE);

		try {
			// Deletion is refused only in Check mode (any letter case) and only when the current
			// state is not the preliminary state; any other Trigger value returns without
			// checking.
			if ("Check".equalsIgnoreCase(action)) {
				if (!ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_PRELIMINARY
						.equalsIgnoreCase(currState)) {
					String message = getApiHelper().getMessage(context,
							"emxXSourcing.Error.Error_Deleting_Object");
					throw new FoundationException(message);
				} 				
			} 
		} 
		catch (Exception e) {
			_log.catching(e);
			String message = getApiHelper().getMessage(context,
					"emxXSourcing.Error.Error_Deleting_Object");
			throw new FoundationException(message);
		} 

		// The returned Dataobject is always empty; passing the check is signalled by not throwing.
		return dobj;
	}


	/**
	 * Attribute written on the Object Route connection by updateRouteBaseState; POLICY_SRC_REQUEST
	 * names the policy used to reverse-look up state names there.
	 */
	private static final String ATTRIBUTE_ROUTE_BASE_STATE = "Route Base State";
	private static final String POLICY_SRC_REQUEST = "SRC Request";
	/**
	 * Regex for any whitespace character, removed from state names before they are compared with
	 * route base states.
	 */
	private static final String SPACE = "\\s";
	/**
	 * Prefix for base-state strings: a state name with all whitespace removed is appended to it,
	 * so "In Work" becomes "state_InWork".
	 */
	private static final String STATE_ = "state_";
	private static final String NAME = "name";

	/**
	 * This is a 'Branch to State' method called for 'Action' element. This
	 * method finds the route associated to the part request based on route base
	 * state value and starts a new route if 1) route does not exist 2) route
	 * with route template value as same as that of the new current state does
	 * not exist. Otherwise the stopped route of that template is restarted.
	 *
	 * @param context
	 * @param args[0] pid
	 * args[1] state
	 * @return int always 0
	 * @throws FrameworkException
	 *             If operation fails
	 */
	@SuppressWarnings("unchecked")
	public int partRequestSubmitAction(Context context, String args[])
			throws FrameworkException {
		boolean pushedAgentContext = false;
		try {
			String requestId = args[0];
			String reqCurrentStateName = args[1];
			// newCurrentState is the base-state form of args[1], compared case-insensitively with
			// each route's Route Base State below.
			String newCurrentState = STATE_
					+ reqCurrentStateName.replaceAll(SPACE, "");
			String oldCurrentState = "";
			// Only the defaultRT_current entry, the default template name for the new state, is
			// used here; null is passed for the other state.
			Map<String, String> stateTemplateMap = getHelper()
					.getPreviousAndNextStateRequestTemplate(context, requestId,
							reqCurrentStateName, null);
			String defaultNewCurrentStateTemplateName = stateTemplateMap
					.get("defaultRT_current");

			// When the trigger runs as User Agent and the MX_LOGGED_IN_USER_NAME RPE value is set,
			// the context is switched to that user for the rest of the method. The flag makes sure
			// the finally block pops only after a push.
			String loggedInUser = context.getUser();
			String userName = PropertyUtil.getGlobalRPEValue(context,
					"MX_LOGGED_IN_USER_NAME");
			if (UIUtil.isNotNullAndNotEmpty(userName)
					&& "User Agent".equals(loggedInUser)) {
				pushedAgentContext = true;
				ContextUtil.pushContext(context, userName, null, null);
			}

			// States contained in the implementation constant send an approval status-change
			// notice; every other state notifies the requester instead. This happens before any
			// route is touched.
			if (ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_IMPLEMENTATION
					.contains(reqCurrentStateName)) {
				SourcingNotificationUtil.notifyOnStatusChange(context,
						requestId, "approve", reqCurrentStateName, true);
			} else {
				SourcingNotificationUtil.notifyRequester(context, requestId,
						reqCurrentStateName, false, false);
			}

			// routes of the request whose base state is the new current state, keyed by route id
			HashMap<String, Map> routeDetailsToCheck = new HashMap<String, Map>();

			// Route status and initiating template come from the route object (BUS), while the
			// base state is a relationship select (REL), so it is read from getRelelements rather
			// than getDataelements.
			List<Select> selects = new ArrayList<Select>();
			selects.add(new Select("ID", "physicalid",
					ExpressionType.BUS, null, false));
			selects.add(new Select(ROUTE_STATUS, "attribute[Route Status]",
					ExpressionType.BUS, null, false));
			selects.add(new Select(ROUTETEMPLATE,
					"from[Initiating Route Template].to.name",
					ExpressionType.BUS, null, false));
			selects.add(new Select(ROUTEBASESTATE,
					"attribute[Route Base State]", ExpressionType.REL, null,
					false));

			// Fetches every route connected to the request through Object Route, together with the
			// selects above.
			Datacollection rltdRoutes = getHelper().getRelatedObjects(context,
					requestId, ENOComponentSourcingConstants.TYPE_ROUTE,
					ENOComponentSourcingConstants.REL_OBJECT_ROUTE, false, true,
					selects);
			List<Dataobject> rltdRoutesList = rltdRoutes.getDataobjects();
			Iterator<Dataobject> itr = rltdRoutesList.iterator();

			StringList rtList = new StringList();
			while (itr.hasNext()) {
				Dataobject richRoutesDO = itr.next();
				// A route whose connection has no base-state value yields null here and the call
				// throws, which the catch below turns into a FrameworkException.
				if (((String) richRoutesDO
						.getRelelements()
						.get(ROUTEBASESTATE))
						.equalsIgnoreCase(newCurrentState)) {
					// Each matching route gets its own one-entry map from status to template, so
					// restartRoute can test both together; rtList collects the template names for
					// the decision below.
					Map<String, String> statusAndRouteTemplateMap = new HashMap<String, String>();
					String status = (String) richRoutesDO.getDataelements()
							.get(ROUTE_STATUS);
					String routeTemplate = (String) richRoutesDO
							.getDataelements().get(
									ROUTETEMPLATE);
					rtList.add(routeTemplate);	
					statusAndRouteTemplateMap.put(status, routeTemplate);
					routeDetailsToCheck.put(richRoutesDO.getId(),
							statusAndRouteTemplateMap);
				}
			}

			// A new route is created and started when no route sits on this state or none came
			// from the default template; otherwise restartRoute handles the existing ones.
			// Example: routes from T1 and T2 with default T3 give a new route, while default T2
			// goes to restartRoute.
			if (rtList == null
					|| rtList.isEmpty()
					|| !rtList.contains(defaultNewCurrentStateTemplateName)) {
				createAndStartRoute(context, requestId, reqCurrentStateName);
			} else {
				restartRoute(context, routeDetailsToCheck,
						defaultNewCurrentStateTemplateName);
			}
		} catch (Exception e) {
			// Any failure, from notification or route handling, is logged and rethrown with only
			// its message, so the caller gets an exception instead of 0.
			_log.catching(e);
			throw new FrameworkException(e.getMessage());
		} finally {
			// Runs on success and failure alike, so a pushed user context never outlives the call.
			if (pushedAgentContext)
				ContextUtil.popContext(context);
		}
		/** always return 0 so that the operation can continue */
		return 0;
	}

	/**
	 *
	 * @param context
	 * @param requestId
	 * @param newCurrentStateName
	 * @throws FoundationException
	 * @throws IOException
	 * @throws MatrixException
	 * @throws JDOMException
	 */
	public void createAndStartRoute(Context context, String requestId,
			String newCurrentStateName) throws FoundationException, IOException, MatrixException, JDOMException  {
		// createRoute returns an empty collection when the request has no route template; the loop
		// then does nothing and no error is raised.
		Datacollection dcRoute = createRoute(context, requestId,
				newCurrentStateName);
		List<Dataobject> listDO = dcRoute.getDataobjects();
		for (Dataobject dataobject : listDO) {
			String routeOID = dataobject.getId();
			// A returned object without an id counts as a failed creation and stops the loop with
			// a FrameworkException.
			if (UIUtil.isNotNullAndNotEmpty(routeOID)) {
				Route.startRoute(context, routeOID);
			} else {
				throw new FrameworkException("Route Creation failed:");
			}
		}
	}

	/**
	 * Restarts the stopped routes using the given route template.
	 *
	 * @param context
	 * @param routeDetailsToCheck
	 * @param defaultRouteForNewCurrentState
	 * @throws FoundationException
	 */
	public void restartRoute(Context context,
			HashMap<String, Map> routeDetailsToCheck,
			String defaultRouteForNewCurrentState) throws FoundationException {
		// Each entry is a route id with the one-entry status-to-template map built in
		// partRequestSubmitAction. A route is restarted only if it came from the default template
		// (any letter case) and its status is Stopped, so running or finished routes are left
		// alone.
		for (Map.Entry<String, Map> entry : routeDetailsToCheck.entrySet()) {
			String oid = entry.getKey();
			// The raw Map value is cast to HashMap, which holds for the maps
			// partRequestSubmitAction stores.
			HashMap<String, String> map = (HashMap<String, String>) entry
					.getValue();
			for (Map.Entry<String, String> entry1 : map.entrySet()) {
				String status = entry1.getKey();
				String routeTemplateValue = entry1.getValue();
				if (routeTemplateValue
						.equalsIgnoreCase(defaultRouteForNewCurrentState)
						&& STOPPED.equalsIgnoreCase(status)) {
					Route.restartRoute(context, oid);
				}
			}
		}
	}

	/**
	 * Check that answer items exist when the request template supports
	 * answer item types.
	 *
	 * @param context
	 * @param requestId
	 * @return
	 * @throws FrameworkException
	 * @throws FoundationException
	 */
	public int partRequestCompletionCheck(Context context, String requestId)
			throws FoundationException, FrameworkException {
		// Reads the ids of connected answer items and the supported answer item types listed on
		// the request's template.
		List<Select> selects = new ArrayList<Select>();
		Select select_hasInterestItem = new Select(
				"hasAnswerItem",
				"from["
						+ ENOComponentSourcingConstants.REL_SRC_CR_ANSWER_ITEMS
						+ "].to.id", ExpressionType.BUS, null, false);
		Select select_isInterestItemReq = new Select(
				"isAnswerItemReq",
				"from[SRC Request Template].to.attribute[SRCRequestTemplate.SupportedAnswerItemTypes].value",
				ExpressionType.BUS, null, false);
		selects.add(select_hasInterestItem);
		selects.add(select_isInterestItemReq);
		Dataobject dataobject = getHelper().print(context, requestId, selects);
		DataelementMap dataElements = dataobject.getDataelements();
		String answerItem = (String) dataElements.get("hasAnswerItem");
		String isAnswerItemReq = (String) dataElements.get("isAnswerItemReq");
		// The rule applies only when the template lists some supported type. A missing answer item
		// then prints the localized error and returns 1; every other case returns 0. Example:
		// types set and nothing connected gives 1; no types gives 0 even without items.
		if (isAnswerItemReq != null && isAnswerItemReq.length() > 0) {
			if (answerItem == null) {
				String message = getApiHelper()
						.getMessage(
								context,
								"emxXSourcing.Error.5000001.SRCComponentRequestImplementation");
				getHelper().printError(context, "error $1", new String[]{message});
				return 1;
			}
		}
		return 0;
	}

	/**
	 * Check that impacted items exist when the request template requires
	 * them.
	 *
	 * @param context
	 * @param requestId
	 * @return
	 * @throws FrameworkException
	 * @throws FoundationException
	 */
	public int partRequestEvaluationCheck(Context context, String requestId)
			throws FoundationException, FrameworkException {
		// Reads the ids of connected input (impacted) items and the template's
		// IsImpactedItemsRequired value.
		List<Select> selects = new ArrayList<Select>();
		Select select_hasInterestItem = new Select(
				"hasImpactedItem",
				"from["
						+ ENOComponentSourcingConstants.REL_SRC_INPUT_ITEMS
						+ "].to.id", ExpressionType.BUS, null, false);
		Select select_isInterestItemReq = new Select(
				"isImpactedItemsRequired",
				"from[SRC Request Template].to.attribute[SRCRequestTemplate.IsImpactedItemsRequired].value",
				ExpressionType.BUS, null, false);
		selects.add(select_hasInterestItem);
		selects.add(select_isInterestItemReq);
		Dataobject dataobject = getHelper().print(context, requestId, selects);
		DataelementMap dataElements = dataobject.getDataelements();
		String impactedItem = (String) dataElements.get("hasImpactedItem");
		String isImpactedItemReq = (String) dataElements.get("isImpactedItemsRequired");
		// Only the text TRUE, in any letter case, makes impacted items mandatory; any other value,
		// or none, returns 0. When required and none is connected, the localized error is printed
		// and 1 is returned.
		if (isImpactedItemReq != null && "TRUE".equalsIgnoreCase(isImpactedItemReq)) {
			if (impactedItem == null) {
				String message = getApiHelper()
						.getMessage(
								context,
								"emxXSourcing.Error.5000001.SRCComponentRequestInDraft");
				getHelper().printError(context, "error $1", new String[]{message});
				return 1;
			}
		}
		return 0;
	}

	/**
	 * This method is a Branch to State method and is called when the part
	 * Request gets submitted. It notifies the assignee and adds the assignee
	 * to the member access list for that part request with role 'Contributor'
	 * if the assignee is a group and 'Leader' otherwise. It also sets the
	 * submitted date.
	 *
	 * @param context
	 * @param objectId
	 * @return
	 * @throws FoundationException
	 *             If operation fails
	 */
	public int partRequestSubmitChangeOwner(Context context, String objectId)
			throws FoundationException {
		try {

			// The assignee is notified before anything is read or written, so a later failure
			// still leaves the notification sent.
			SourcingNotificationUtil.notifyAsignee(context, objectId, false);
			List<Select> selectStmts = new ArrayList<Select>(2);

			// Name and type of the object on the request-assignee relationship; the type picks the
			// member role below.
			Select select_assigneeName = new Select(
					"asigneeName",
					"from["
							+ ENOComponentSourcingConstants.REL_SRC_REQUEST_ASSIGNEE
							+ "].to.name", ExpressionType.BUS, null, false);
			Select select_assigneeType = new Select(
					"asigneeType",
					"from["
							+ ENOComponentSourcingConstants.REL_SRC_REQUEST_ASSIGNEE
							+ "].to.type", ExpressionType.BUS, null, false);

			selectStmts.add(select_assigneeName);
			selectStmts.add(select_assigneeType);

			Dataobject dataobject = getHelper().print(context, objectId, selectStmts);
			DataelementMap dataElements = dataobject.getDataelements();
			String assigneeName = (String) dataElements.get("asigneeName");
			String assigneeType = (String) dataElements.get("asigneeType");
			// The group type's schema name is what the assignee type is compared with; on cloud
			// the group-proxy type's schema name is used instead.
			String proxyGroup = com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil.getSchemaName(context,
					ENOComponentSourcingConstants.SYMBOLIC_TYPE_GROUP);
			if (UIUtil.isCloud(context)) {
				proxyGroup = com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil.getSchemaName(context, ENOComponentSourcingConstants.SYMBOLIC_TYPE_GROUP_PROXY);
			}
			Dataobject dataobjectMem = new Dataobject();
			dataobjectMem.setId(objectId);
			// Member access and the submitted date are written under this pushed context, which
			// the finally block pops.
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
			DataelementMap memData = new DataelementMap();
			memData.put(NAME, assigneeName);
			// Example: an assignee whose type equals proxyGroup is added as Contributor; any other
			// type, such as a person, is added as Leader.
			if (proxyGroup.equals(assigneeType)) {
				memData.put("access", "Contributor");
			} else {
				memData.put("access", "Leader");
			}
			dataobjectMem.setDataelements(memData);
			getMemberImpl().updateMemberAccessList(context, dataobjectMem,
					objectId);
			Map<String, String> hashMap = new HashMap<String, String>();
			// The submitted date is the current time, formatted in the platform date format,
			// written as an attribute on the request.
			String strDate = FormatUtil.formatMxDate(context, new Date(),
					FormatUtil.getMatrixDateFormat(context, null));
			hashMap.put(ENOComponentSourcingConstants.ATTRIBUTE_SUBMITTED_DATE,
					strDate);
			ObjectEditUtil.modify(context, objectId, hashMap, false);
		} catch (Exception e) {
			// Every failure is wrapped with this prefix plus the original message; the cause
			// object itself is not kept.
			throw new FoundationException("Change Ownership failed:"
					+ e.getMessage());
		} finally {
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
		}
		/** always return 0 so that the operation can continue */
		return 0;
	}

	/**
	 * Utility method to create routes.
	 *
	 * @param context
	 * @param occurrenceId
	 * @param newCurrentStateName
	 * @return
	 * @throws FoundationException
	 * @throws IOException
	 * @throws MatrixException
	 * @throws JDOMException
	 */
	@SuppressWarnings("unchecked")
	private Datacollection createRoute(Context context, String occurrenceId,
			String newCurrentStateName) throws FoundationException, IOException, MatrixException, JDOMException {
		// The result starts empty, so the caller gets an empty collection when no route template
		// is found.
		Datacollection inputDataCollection = new Datacollection();
		Datacollection resultDataCollection = new Datacollection();
		ENOXSourcingSRCRequest request = new ENOXSourcingSRCRequest();
		// The route template is resolved from the request; a null or empty id skips both the
		// member update and route creation.
		String routeTemplateId = request.getRouteTemplateId(context,
				occurrenceId);

		if (routeTemplateId != null && !routeTemplateId.isEmpty()) {
			// Template task owners become request members before the route is created.
			updateRouteTemplateMemberAccess(context, occurrenceId,
					routeTemplateId);
			Dataobject routedataObject = new Dataobject();

			DataelementMap dataElementMap = new DataelementMap();
			// Fixed creation values: scope All, Standard purpose, promote the connected object on
			// completion and stop at once on rejection. The name is sent empty and tasks come from
			// the template.
			dataElementMap.put("attrScope", "All");
			dataElementMap.put("description", "Test Route");
			dataElementMap.put("routeBasePurpose", "Standard");
			dataElementMap.put("routeCompletionAction",
					"Promote Connected Object");
			dataElementMap.put("AutoStopOnRejection", "Immediate");

			dataElementMap.put("templateId", routeTemplateId);
			// contentIds carries the request id; updateRouteBaseState later reads the new route's
			// Object Route connection.
			dataElementMap.put("contentIds", occurrenceId);
			dataElementMap.put(NAME, "");
			dataElementMap.put("useTemplateTasks", "True");

			routedataObject.setType(ENOComponentSourcingConstants.TYPE_ROUTE);
			routedataObject.setDataelements(dataElementMap);
			// The CREATE action and the packed service parameters are what
			// RouteService.updateRoutes consumes.
			routedataObject.setUpdateAction(UpdateActions.CREATE);
			inputDataCollection.getDataobjects().add(routedataObject);
			ServiceParameters svcParam = new ServiceParameters();
			svcParam.setDatacollection(inputDataCollection);

			ArgMap argMap = new ArgMap();
			svcParam.setServiceArgs(argMap);
			svcParam.setJpoArgs(new ArgMap());
			// Same User Agent switch as in partRequestSubmitAction, popped straight after the
			// route service call.
			boolean pushedAgentContext = false;
			String loggedInUser = context.getUser();
			String userName = PropertyUtil.getGlobalRPEValue(context,
					"MX_LOGGED_IN_USER_NAME");
			if (UIUtil.isNotNullAndNotEmpty(userName)
					&& "User Agent".equals(loggedInUser)) {
				pushedAgentContext = true;
				ContextUtil.pushContext(context, userName, null, null);
			}

			resultDataCollection = RouteService.updateRoutes(context,
					JPO.packArgs(svcParam));
			if (pushedAgentContext)
				ContextUtil.popContext(context);
			// The base state is written after the context is restored, under the caller's user.
			updateRouteBaseState(context, resultDataCollection,
					newCurrentStateName);
		}

		return resultDataCollection;
	}

	/**
	 *
	 * @param context
	 * @param datacollection
	 * @param newCurrentStateName
	 * @throws FoundationException
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	public void updateRouteBaseState(Context context, Datacollection datacollection,
			String newCurrentStateName) throws FoundationException, FrameworkException {
		// Only the first returned object is handled, matching the single route createRoute builds.
		if (null != datacollection && null != datacollection.getDataobjects()) {
			Dataobject rtDO = datacollection.getDataobjects().get(0);
			// Get the route id
			if (UIUtil.isNotNullAndNotEmpty(rtDO.getId())) {
				List<Select> selects = new ArrayList<Select>(1);
				// Reads the id of the Object Route connection leading into the route, since Route
				// Base State lives on that connection.
				Select select_Route_RL_id = new Select("relId",
						"to[Object Route].id", ExpressionType.BUS, null, false);
				selects.add(select_Route_RL_id);
				Dataobject dataObject = getHelper().print(context, rtDO.getId(), selects);
				DataelementMap dataElements = dataObject.getDataelements();
				String routeRLId = (String) dataElements.get("relId");
				// The state name is reverse-looked-up in the SRC Request policy and passed to
				// getSchemaName. The result is the value partRequestSubmitAction,
				// partRequestDemote and partRequestAutoPromoteInAbsenceOfWorkflow later compare
				// with their state_ strings.
				String routeBasestate = com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil.getSchemaName(context,
						FrameworkUtil.reverseLookupStateName(context,
								POLICY_SRC_REQUEST, newCurrentStateName));
				Map<String, String> hashMap = new HashMap<String, String>();
				hashMap.put(ATTRIBUTE_ROUTE_BASE_STATE, routeBasestate);
				// A failed write is only logged, so the route still starts but is then not matched
				// by base state in later triggers.
				try {
					getHelper().modifyConnection(context, routeRLId, hashMap, true);
				} catch (Exception e) {
					_log.catching(e);
				}
			}
		}
	}

	/**
	 * @param context
	 * @param occurrenceId
	 * @param routeTemplateId
	 * @throws FoundationException 
	 * @throws JDOMException 
	 * @throws IOException 
	 */
	@SuppressWarnings("unchecked")
	public void updateRouteTemplateMemberAccess(Context context, String occurrenceId, String routeTemplateId) throws FoundationException, JDOMException, IOException {
		Dataobject requestMemberData = new Dataobject();
		requestMemberData.setId(occurrenceId);

		// To fetch member names from occurrence
		Datacollection dcOccurMemberData = getMemberImpl().getMemberAccessList(context, occurrenceId, null);
		List<Dataobject> occurrdobjlist = dcOccurMemberData.getDataobjects();
		List<String> occurrMemList = new ArrayList<String>();
		for (Iterator<Dataobject> iterator = occurrdobjlist.iterator(); iterator.hasNext();) {
			Dataobject occurrdobj = iterator.next();
			DataelementMap datElem = occurrdobj.getDataelements();
			String name = (String) datElem.get(NAME);
			occurrMemList.add(name);
		}

		List<Select> selectStmts = new ArrayList<Select>(1);
		// The last argument true makes this a multi-valued select, so taskOwners arrives as a list
		// of every Route Node owner name.
		selectStmts.add(new Select("taskOwners", "from[Route Node].to.name", ExpressionType.BUS, null, true));
		Dataobject dataobject = getHelper().print(context, routeTemplateId, selectStmts);
		ArrayList<String> taskOwners = (ArrayList<String>) dataobject.getDataelements().get("taskOwners");

		// To get NonDuplicate owner from route template
		Iterator<String> tOwnerName = taskOwners.iterator();
		// Updates run under a pushed context. The same Dataobject is reused with a fresh element
		// map for each owner not yet a member, and each is added as Contributor.
		com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
		while (tOwnerName.hasNext()) {
			String ownerName = tOwnerName.next();
			if (!occurrMemList.contains(ownerName)) {
				DataelementMap mapData = new DataelementMap();
				mapData.put(NAME, ownerName);
				mapData.put("access", "Contributor");
				requestMemberData.setDataelements(mapData);
				//To set NonDuplicate owner in occurrence
				getMemberImpl().updateMemberAccessList(context, requestMemberData, occurrenceId);
			}
		}
		com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
	}
	/**
	 * @return memberImpl
	 */
	public static synchronized ENOXSourcingMemberAccessmpl getMemberImpl() {
		// Synchronized so concurrent first calls create only one instance.
		if (memberImpl == null)
			memberImpl = new ENOXSourcingMemberAccessmpl();
		return memberImpl;
	}
	/**
	 * @param memberImpl the memberImpl to set
	 */
	public void setMemberImpl(ENOXSourcingMemberAccessmpl memberImpl) {
		// Writes the static field, so the replacement applies to every instance and to later
		// getMemberImpl calls.
		SourcingRequestTriggerImpl.memberImpl = memberImpl;
	}

	/**
	 * This is a 'Demote' method called for 'Action' element of the part request
	 * demote scheme. This method stops the route of the state the request is
	 * demoted from and restarts (or creates and starts) the route of the new
	 * current state.
	 *
	 * @param context
	 * @param args[0] oid
	 * args[1] currentState
	 * @return int always 0
	 * @throws FrameworkException
	 *             If operation fails
	 */
	@SuppressWarnings({ "unchecked" })
	public int partRequestDemote(Context context, String args[])
			throws FrameworkException {
		try {
			String requestId = args[0];
			String currentState = args[1];
			// The helper's nextState value is used as the state being left; its routes are stopped
			// below.
			String prevState = (String) getHelper()
					.getPreviousAndNextState(context, requestId).get("nextState");
			String currentRouteBaseState = "";
			// Base-state strings are built as in partRequestSubmitAction; an empty state name
			// leaves its string empty.
			if (UIUtil.isNotNullAndNotEmpty(currentState)) {
				currentRouteBaseState = STATE_ + currentState.replaceAll(SPACE, "");
			}
			String prevRouteBaseState = "";
			if (UIUtil.isNotNullAndNotEmpty(prevState)) {
				prevRouteBaseState = STATE_ + prevState.replaceAll(SPACE, "");
			}

			// The requester is notified of the demotion before any route changes.
			SourcingNotificationUtil.notifyRequester(context, requestId,
					currentState, true, true);

			String newCurrentStateTemplateName = "";
			String prevStateTemplateName = "";
			// defaultRT_current is the default template of the new current state and
			// defaultRT_next that of the state being left. Routes of the leaving state are stopped
			// before those of the new state are restarted.
			Map<String, String> stateTemplateMap = getHelper()
					.getPreviousAndNextStateRequestTemplate(context, requestId,
							currentState, prevState);
			newCurrentStateTemplateName = stateTemplateMap
					.get("defaultRT_current");
			prevStateTemplateName = stateTemplateMap.get("defaultRT_next");
			HashMap<String, StringList> currentStateRouteMap = new HashMap<String, StringList>();
			HashMap<String, StringList> prevStateRouteMap = new HashMap<String, StringList>();

			List<Select> selects = new ArrayList<Select>();
			selects.add(new Select("ID", "physicalid",
					ExpressionType.BUS, null, false));
			selects.add(new Select(CURRENT,
					"current", ExpressionType.BUS, null, false));
			selects.add(new Select(ROUTETEMPLATE,
					"from[Initiating Route Template].to.name",
					ExpressionType.BUS, null, false));
			selects.add(new Select(ROUTEBASESTATE,
					"attribute[Route Base State]", ExpressionType.REL, null,
					false));
			selects.add(new Select(ROUTE_STATUS,
					"attribute[Route Status]", ExpressionType.BUS, null, false));
			Datacollection rltdRoutes = getHelper().getRelatedObjects(context,
					requestId, ENOComponentSourcingConstants.TYPE_ROUTE,ENOComponentSourcingConstants.REL_OBJECT_ROUTE, false, true,selects);
			List<Dataobject> relDObj = rltdRoutes.getDataobjects();
			Iterator<Dataobject> itr = relDObj.iterator();

			// Routes are sorted into two maps by base state. Each getRouteMap call returns a new
			// one-entry map that replaces the earlier one, so only the last route found per state
			// is kept. A missing base state throws here.
			while (itr.hasNext()) {
				Dataobject richRoutesDO = itr.next();
				String routeBaseState = (String) richRoutesDO.getRelelements()
						.get(ROUTEBASESTATE);
				if (routeBaseState.equalsIgnoreCase(currentRouteBaseState)) {
					currentStateRouteMap = getRouteMap(richRoutesDO);
				} else if (routeBaseState.equalsIgnoreCase(prevRouteBaseState)) {
					prevStateRouteMap = getRouteMap(richRoutesDO);
				}
			}

			// this will stop the route on prev state
			updateRoutes(context, requestId, currentState, prevStateRouteMap,
					prevStateTemplateName, ENOComponentSourcingConstants.ACTION_STOP);

			// this will restart the route on current state
			updateRoutes(context, requestId, currentState, currentStateRouteMap,
					newCurrentStateTemplateName,
					ENOComponentSourcingConstants.ACTION_RESTART);
			/** always return 0 so that the operation can continue */
			return 0;
		} catch (Exception e) {
			_log.catching(e);
			// Any failure from stopping, restarting or creating routes is logged and rethrown with
			// its message only.
			throw new FrameworkException(e.getMessage());
		}
	}

	/**
	 *
	 * @param richRoutesDO
	 * @return
	 */
	public HashMap<String, StringList> getRouteMap(Dataobject richRoutesDO) {
		// Builds a one-entry map from the route's template name to a list of [status, id].
		// percentcomplete holds the route's current state. For a route in Complete the id slot is
		// empty, which makes updateRoutes create and start a new route instead of reusing it.
		HashMap<String, StringList> map = new HashMap<String, StringList>();
		String percentcomplete = (String) richRoutesDO.getDataelements()
				.get(CURRENT);
		String routeStatus = (String) richRoutesDO.getDataelements().get(
				ROUTE_STATUS);
		StringList info = null;
		if (!COMPLETE.equalsIgnoreCase(percentcomplete)) {
			info = new StringList();
			info.add(routeStatus);
			info.add(richRoutesDO.getId());
			map.put((String) richRoutesDO.getDataelements().get(ROUTETEMPLATE),
					info);
		} else {
			info = new StringList();
			info.add(routeStatus);
			info.add("");
			map.put((String) richRoutesDO.getDataelements().get(ROUTETEMPLATE),
					info);
		}
		return map;
	}

	/**
	 *
	 * @param context
	 * @param occurrenceId
	 * @param routeTemplateName
	 * @param routeMap
	 * @param actionToPerform
	 * @param actionToTake
	 * @throws FoundationException
	 * @throws IOException
	 * @throws MatrixException
	 * @throws JDOMException
	 */
	public void updateRoutes(Context context, String occurrenceId,
			String routeTemplateName, HashMap<String, StringList> routeMap,
			String actionToPerform, String actionToTake) throws FoundationException, IOException, MatrixException, JDOMException {
		// Only entries whose template name equals actionToPerform (any letter case) are handled.
		// partRequestDemote passes the template name in that slot and the state name in
		// routeTemplateName, which is what createAndStartRoute receives.
		for (Map.Entry<String, StringList> entry : routeMap.entrySet()) {
			String templateName = entry.getKey();
			if (templateName.equalsIgnoreCase(actionToPerform)) {
				StringList info = (StringList) entry.getValue();
				String status = (String) info.get(0);
				String oid = (String) info.get(1);
				// With an id, a route not already Stopped is stopped, and for the restart action
				// it is then restarted. Example: stop on a running route calls stopRoute only;
				// restart on a stopped route calls restartRoute only. Without an id, a new route
				// is created and started for either action.
				if (UIUtil.isNotNullAndNotEmpty(oid)) {
					if (!STOPPED.equalsIgnoreCase(status)) {
						Route.stopRoute(context, oid, "FALSE");
					}
					if (ENOComponentSourcingConstants.ACTION_RESTART
							.equalsIgnoreCase(actionToTake)) {
						Route.restartRoute(context, oid);
					}
				} else {
					createAndStartRoute(context, occurrenceId, routeTemplateName);
				}
			}
		}
	}

	/**
	 * Promotes the request when no route exists for the given state.
	 * @param context
	 * @param args
	 * @return
	 * @throws FrameworkException
	 */
	public int partRequestAutoPromoteInAbsenceOfWorkflow(Context context, String args[]) throws FrameworkException {
		try {
			String requestId = args[0];
			String severityLevel = args[1];
			// args[1] is a state name turned into its base-state string, e.g. "Review Pending"
			// becomes "state_ReviewPending".
			severityLevel = STATE_
					+ severityLevel.replaceAll(SPACE, "");

			StringList routeIds = new StringList();
			List<Select> selects = new ArrayList<Select>();
			selects.add(new Select("ID", "physicalid",
					ExpressionType.BUS, null, false));
			selects.add(new Select(ROUTEBASESTATE,
					"attribute[Route Base State]", ExpressionType.REL, null,
					false));
			Datacollection rltdRoutes = getHelper().getRelatedObjects(context,
					requestId, ENOComponentSourcingConstants.TYPE_ROUTE, ENOComponentSourcingConstants.REL_OBJECT_ROUTE, false, true, selects);
			List<Dataobject> routes = rltdRoutes.getDataobjects();
			// Collects the routes whose connection's base state matches; a route without that
			// attribute throws here.
			for (Dataobject dataobject : routes) {
				String routeBaseState = (String) dataobject.getRelelements().get(ROUTEBASESTATE);
				if (routeBaseState.equalsIgnoreCase(severityLevel)) {
					routeIds.add(dataobject.getId());
				}
			}
			// With no route on the state, the request is promoted at once through the API helper;
			// if any route is present, nothing is done here.
			if(routeIds.isEmpty()){
				getApiHelper().executePromote(context, true, requestId);
			}
		} catch (Exception e) {
			_log.catching(e);
			throw new FrameworkException(e.getMessage());
		} 
		return 0;
	}

	/**
	 * @param context
	 * @param partRequestId
	 * @param state
	 * @return
	 */
	public int componentRequestUpdateStatus(Context context, String partRequestId, String state) {
		try {
			Dataobject dataobject = new Dataobject();
			dataobject.setId(partRequestId);
			Map<String, String> hashMap = new HashMap<String, String>();
			// When the implementation-review constant contains the state, that state is stored as
			// the completion previous state.
			if (ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_IMPLEMENTATION_REVIEW
					.contains(state)) {
				hashMap.put(
						ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_PREVIOUS_STATE,
						state);
			}
			// A state contained in the evaluation-review constant clears the completion status;
			// every other state sets it to approved.
			if(ENOComponentSourcingConstants.STATE_SRC_PARTREQUEST_EVALUATION_REVIEW
					.contains(state)){
				hashMap.put(
						ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_STATUS,
						"");
			}else{
				hashMap.put(
						ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_STATUS,
						ENOComponentSourcingConstants.COMPONENET_REQUEST_STATUS_APPROVED);
			}
			// Attributes are written under a pushed context. Failures are only logged and 0 is
			// always returned; the pop in finally runs even if the push failed, and its own error
			// is only logged.
			com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
			getHelper().setAttributeValues(context, partRequestId, hashMap);
		} catch (FoundationException e) {
			_log.catching(e);
		}
		finally{
			try {
				com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
			} catch (FoundationException e) {
				_log.catching(e);
			}
		}
		return 0;
	}
	public boolean checkIfRequestRejectedOrCancelled(Context context, String partRequestId, String stateName) throws MatrixException {
		List<Select> selectStmts = new ArrayList<Select>(4);
		// Starts true and turns false only when the reads succeed and the condition below holds;
		// read failures leave it true.
		boolean result=true;
		Select select_currentState = new Select(
				ENOComponentSourcingConstants.SELECT_STATE, CURRENT, ExpressionType.BUS,
				null, false);
		Select select_NextState = new Select("statusActionTaken","attribute["+ ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_PREVIOUS_STATE +"]", ExpressionType.BUS,
				null, false);
		Select select_status = new Select("status", "attribute["+ ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_STATUS+"]",
				ExpressionType.BUS, null, false);
		Select select_Policy = new Select("policy", "policy",
				ExpressionType.BUS, null, false);
		Select select_Catogory = new Select("requestCategory", "from["+ ENOComponentSourcingConstants.REL_SRC_REQUEST_TEMPLATE +"].to."+"attribute["+ ENOComponentSourcingConstants.ATTRIBUTE_SRC_REQUEST_CATEGORY+"].value",
				ExpressionType.BUS, null, false);
		selectStmts.add(select_currentState);
		selectStmts.add(select_NextState);
		selectStmts.add(select_status);
		selectStmts.add(select_Policy);
		selectStmts.add(select_Catogory);
		try {
			Dataobject dataobject = getHelper().print(context, partRequestId,
					selectStmts);
			DataelementMap dataElements = dataobject.getDataelements();
			String statusActionTaken = (String) dataElements
					.get("statusActionTaken");
			String status = (String) dataElements.get("status");
			String partRequestPolicy = (String) dataElements.get("policy");
			String requestCatogry = (String) dataElements.get("requestCategory");
			// A request on the needs-clarification policy is checked against the policy its
			// template category gives, so state positions come from that policy.
			if(ENOComponentSourcingConstants.POLICY_SRC_REQUEST_NEEDS_CLARIFICATION.equals(partRequestPolicy)){
				ENOXSourcingSRCRequest req = new ENOXSourcingSRCRequest();
				partRequestPolicy = req.getPolicyForSRCRequestByRequestCategory(requestCatogry);
			}
			// Prints the policy's states joined by | and splits them into an ordered list.
			String output = MqlUtil.mqlCommand(context,
					"print $1 $2 select $3 dump $4",new String[]{"policy",
					partRequestPolicy , "state", "|" });
			StringList states = new StringList();
			states = new CommonAPIHelper().split(output,
					"|");
			// indexOf gives -1 for a name not in the list. Example: states [A, B, C], previous
			// state B (1), stateName C (2) and status Rejected give 2 >= 1, so false; stateName A
			// (0) keeps true.
			int idxPreviousStateAction = states.indexOf(statusActionTaken);
			int idxCurrentState = states.indexOf(stateName);
			// An empty completion status always yields true; only rejected, cancelled or pending
			// clarification can yield false.
			if(UIUtil.isNotNullAndNotEmpty(status)){
				if(idxCurrentState >= idxPreviousStateAction && ( ENOComponentSourcingConstants.COMPONENET_REQUEST_STATUS_REJECTED.equals(status)||
						ENOComponentSourcingConstants.COMPONENET_REQUEST_STATUS_CANCELLED.equals(status)
						|| ENOComponentSourcingConstants.COMPONENET_REQUEST_STATUS_PENDING_CLARIFICATION.equals(status))){
					result = false;		
				}
			}
		} catch (FoundationException e) {
			_log.catching(e);
		} catch (FrameworkException e) {
			_log.catching(e);
		}
		return result;
	}
	public boolean checkIfNeedsClarificationState(Context context,String partRequestId,String stateName){
		List<Select> selectStmts = new ArrayList<Select>(4);
		boolean isNeedClarificationState=false;
		Select select_currentState = new Select(
				ENOComponentSourcingConstants.SELECT_STATE, CURRENT, ExpressionType.BUS,
				null, false);
		Select select_Policy = new Select("policy", "policy",
				ExpressionType.BUS, null, false);
		selectStmts.add(select_currentState);
		selectStmts.add(select_Policy);
		try {
			Dataobject dataobject = getHelper().print(context, partRequestId, selectStmts);
			DataelementMap dataElements = dataobject.getDataelements();
			String partRequestPolicy = (String) dataElements.get("policy");
			// True only when the policy equals the needs-clarification policy; a read failure is
			// logged and gives false.
			if(ENOComponentSourcingConstants.POLICY_SRC_REQUEST_NEEDS_CLARIFICATION.equals(partRequestPolicy)){
				isNeedClarificationState = true;
			}
		} catch (FoundationException e) {
			_log.catching(e);
		}
		return isNeedClarificationState;

	}

	public boolean checkIfRequestRejectedOrCancelledCompleted(Context context,String partRequestId,String status){
		List<Select> selectStmts = new ArrayList<Select>(1);
		boolean result = false;
		Select select_status = new Select("status", "attribute["+ ENOComponentSourcingConstants.ATTRIBUTE_REQUEST_COMPLETION_STATUS+"]",
				ExpressionType.BUS, null, false);
		selectStmts.add(select_status);
		try {
			Dataobject dataobject = getHelper().print(context, partRequestId,
					selectStmts);
			DataelementMap dataElements = dataobject.getDataelements();
			String currentStatus = (String) dataElements
					.get("status");
			// approved also accepts an empty stored status, rejected and cancelled need an exact
			// match, and any other requested status gives false. Example: Approved with stored
			// empty gives true; Rejected with stored Approved gives false.
			if(ENOComponentSourcingConstants.COMPONENET_REQUEST_STATUS_APPROVED.equals(status)&&
					(UIUtil.isNullOrEmpty(currentStatus)||
							ENOComponentSourcingConstants.COMPONENET_REQUEST_STATUS_APPROVED.equals(currentStatus))){
				result =true;
			}else if(ENOComponentSourcingConstants.COMPONENET_REQUEST_STATUS_REJECTED.equals(status)&&
					ENOComponentSourcingConstants.COMPONENET_REQUEST_STATUS_REJECTED.equals(currentStatus)){
				result =true;
			}else if(ENOComponentSourcingConstants.COMPONENET_REQUEST_STATUS_CANCELLED.equals(status)&&
					ENOComponentSourcingConstants.COMPONENET_REQUEST_STATUS_CANCELLED.equals(currentStatus)){
				result =true;
			}
		} catch (FoundationException e) {
			_log.catching(e);
		}
		return result;
	}
	/**
	 * @param context
	 * @param partRequestId
	 * @return
	 */
	public int componentRequestUpdateClosureDetails(Context context, String partRequestId) {
		try {
			Dataobject dataobject = new Dataobject();
			dataobject.setId(partRequestId);
			Map<String, String> hashMap = new HashMap<String, String>();
			// The user is read before the context is pushed, so completed-by records the caller,
			// not the pushed user.
			hashMap.put(
					ENOComponentSourcingConstants.ATTRIBUTE_COMPLETED_BY,
					context.getUser());
			// Push and pop go through the API helper; the pop in finally runs even when the write
			// failed, errors are only logged and 0 is always returned.
			getApiHelper().pushContext(context);
			getHelper().setAttributeValues(context, partRequestId, hashMap);
		} catch (FoundationException e) {
			_log.catching(e);
		}
		finally{
			getApiHelper().popContext(context);
		}
		return 0;
	}
}
