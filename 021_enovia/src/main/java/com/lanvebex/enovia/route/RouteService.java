/*
 * Static entry points for route services: most unpack a ServiceParameters bundle from the
 * string-array args with JPOUtil.unpackArgs, read the selects, the incoming Datacollection and the
 * jpo and service argument maps, then hand the work to Route (or RouteTemplate or PersonUtil).
 * Read methods return what Route builds. Field methods take "FieldName" from the jpo args and
 * write a computed value into that field of each dataobject in place. Write methods (updateRoutes,
 * updateRouteTasks, updateRouteContent, applyRouteAction, splitRouteNodeAndStart,
 * saveAsRouteTemplate) walk the dataobjects by their UpdateActions and then call
 * ServiceSave.getUpdatedObjects; for routes and route actions the service reference is chosen by
 * whether "ispublicservice" is "Yes". updateRouteContent stores two content-to-route maps as
 * context attributes, and canDeleteContent reads one of them back, so it relies on that earlier
 * call on the same context. Most methods bracket their work with FoundationUtil debug timing.
 */
package com.lanvebex.enovia.route;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.template.RouteTemplate;
import com.lanvebex.enovia.util.RouteManagementConstants;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.ws.rs.core.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Implements three constant interfaces so that selectables such as SELECTABLE_TASK_TITLE,
 * SELECTABLE_ROUTE_OWNER and SELECTABLE_ROUTE_STATE can be used here without qualification; every
 * member is static.
 */
@SuppressWarnings("nls")
public class RouteService implements RouteConstants, ServiceConstants, RouteManagementConstants
{
    /**
     * Key under which getRouteTemplates reads the template search text from the service args;
     * Map.get accepts any Object, so the declared type does not affect the lookup.
     */
    private static final Object ARG_ROUTETEMPLATE_SEARCH_STR = "searchStr";

    /**
     * Has two modes chosen by the incoming collection: an empty collection means "list routes" (by
     * content, or for the user with filters), while a non-empty one means "fetch details for these
     * routes". In the detail mode the public flavour passes null content search types, and the
     * private flavour can also narrow the result with a state-based check.
     */
    public static Datacollection getUserRoutes(Context context, String[] args) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        List selects = serviceParameters.getSelects();
        Datacollection datacollection = serviceParameters.getDatacollection();
        // Compared case-insensitively with "Yes" below; a missing value takes the non-public path.
        String isPublicService = serviceParameters.getJpoArgs().get("ispublicservice");

        FoundationUtil.debug("Start of getUserRoutes: ", time);

        String routeContentSearchTypes = serviceParameters.getServiceArgs().get(
                "routeContentSearchTypes");
        String objectLimit = serviceParameters.getServiceArgs().get("objectLimit");
        Datacollection routes;
        // No routes were sent by the caller, so the method searches for routes instead of
        // describing given ones.
        if (datacollection.getDataobjects().isEmpty())
        {
            // get the whereUsed filter in here
            String contentIdArg = serviceParameters.getServiceArgs().get("whereUsed");

            // A non-empty whereUsed content id takes precedence; routeFilter, stateFilter,
            // ownershipFilter, objectLimit and the content search types are then ignored.
            if (UIUtil.isNotNullAndNotEmpty(contentIdArg))
            {
                // retrieve all the directly connected routes to the content
                routes = Route.getRoutesFromContent(context, contentIdArg, selects);
            } else
            {
                // Filter values are passed exactly as received from the service args and may be
                // null when the caller did not send them.
                routes = Route.getUserRoutes(context, selects, serviceParameters
                        .getServiceArgs().get("routeFilter"), routeContentSearchTypes,
                        serviceParameters.getServiceArgs().get("stateFilter"),
                        serviceParameters.getServiceArgs().get("ownershipFilter"),
                        objectLimit);
            }
        } else
        {
            if ("Yes".equalsIgnoreCase(isPublicService))
            {
                // Public callers get route details without content search types (null is passed in
                // their place).
                routes = Route.getRouteInfo(context, datacollection, selects, null);
            } else
            {
                String stopRouteCheck = serviceParameters.getServiceArgs().get(
                        "stopRouteCheck");
                routes = Route.getRouteInfo(context, datacollection, selects,
                        routeContentSearchTypes);
                // The null check comes first, so a missing stopRouteCheck skips the state check;
                // only the text "true", in any case, enables it.
                if (null != stopRouteCheck && stopRouteCheck.equalsIgnoreCase("true"))
                {
                    // check if the routes are associated to any state false if they are not
                    // associated
                    routes = Route.isStateBased(context, routes,
                            (datacollection.getDataobjects().get(0).getId()));
                }
            }
        }

        // Logs how many routes are returned, using the same start time taken at the top.
        FoundationUtil.debug("End of getUserRoutes: ("
                + routes.getDataobjects().size() + ")", time);

        return routes;
    }

    /**
     * Same two-mode pattern as getUserRoutes: an empty incoming collection searches templates by
     * the "searchStr" service arg, while a non-empty one returns details for the given templates.
     */
    public static Datacollection getRouteTemplates(Context context, String[] args)
            throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);
        List selects = serviceParameters.getSelects();
        Datacollection datacollection = serviceParameters.getDatacollection();

        String searchStr = serviceParameters.getServiceArgs().get(
                ARG_ROUTETEMPLATE_SEARCH_STR);
        if (datacollection.getDataobjects().isEmpty())
        {
            // The start message is logged only in the search branch, and no end message is logged
            // on either branch.
            FoundationUtil.debug("Start of getRouteTemplates: ", time);
            datacollection = Route.getRouteTemplates(context, searchStr, selects);
        } else
        {
            // The incoming collection is replaced by what Route returns, so callers receive the
            // detailed objects rather than the ones they sent.
            datacollection = Route.getTemplateDetails(context, datacollection, selects);
        }

        return datacollection;
    }

    /**
     * Delegates to Route with the public flag so that it can shape members per route; the result
     * holds one collection per route as built by Route.
     */
    public static Datacollections getRouteMembers(Context context, String[] args)
            throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection datacollection = serviceParameters.getDatacollection();
        String isPublicService = serviceParameters.getJpoArgs().get("ispublicservice");

        // Uses the start time recorded in the parameters rather than calling startDebug again.
        long time = serviceParameters.getStartTime();
        FoundationUtil.debug("Start of getRouteMembers: ", time);

        Datacollections datacollections = Route.getRouteMembers(context, datacollection, isPublicService);

        FoundationUtil.debug("End of getRouteMembers: ("
                + datacollections.getDatacollections().size() + ")", time);

        return datacollections;
    }

    /**
     * Writes member data into the "FieldName" field of each incoming dataobject; nothing is
     * returned, so the change is seen only through the objects themselves.
     */
    public static void getRouteMembersList(Context context, String[] args) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        long time = serviceParameters.getStartTime();
        FoundationUtil.debug("Start of getRouteMembersList: ", time);

        String fieldName = serviceParameters.getJpoArgs().get("FieldName");

        Route.getRouteMembersList(context, serviceParameters.getDatacollection().getDataobjects(),
                fieldName);

        FoundationUtil.debug("End of getRouteMembersList: ", time);
    }

    /**
     * Throws FoundationUserException on every call and never returns a value.
     */
    public static Datacollections getRouteSubscriptions(Context context, String[] args)
            throws FoundationException
    {
        throw new FoundationUserException("Not Implemented");
    }

    /**
     * Chooses between two Route calls by the public flag; both get the caller's timezone so that
     * dates can be formatted for it.
     */
    public static Datacollections getRouteTasks(Context context, String[] args)
            throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        List selects = serviceParameters.getSelects();
        Datacollection datacollection = serviceParameters.getDatacollection();
        long time = FoundationUtil.startDebug(serviceParameters);
        String isPublicService = serviceParameters.getJpoArgs().get("ispublicservice");
        String timezone = serviceParameters.getServiceArgs().get("timezone");

        FoundationUtil.debug("Start of getRouteTasks: ", time);

        Datacollections datacollections;

        // Any value other than "Yes" (including null) takes the select-driven path.
        if (!"Yes".equalsIgnoreCase(isPublicService))
        {
            datacollections = Route.getRouteTasksWithSelects(context, selects,
                    datacollection, isPublicService, timezone);
        } else
        {
            // Public callers go through getRouteTasks with two null arguments in place of the
            // filters that the other path does not take.
            datacollections = Route.getRouteTasks(context, datacollection, null, null, selects,
                    isPublicService, timezone);
        }
        
        FoundationUtil.debug("End of getRouteTasks: ("
                + datacollections.getDatacollections().size() + ")", time);
        return datacollections;
    }

    /**
     * Passes the caller's timezone to Route so that history entries can be shown in that zone;
     * returns one collection per input route as Route builds it.
     */
    public static Datacollections getRouteHistory(Context context, String[] args) throws Exception,
            FoundationException
    {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        Datacollection datacollection = serviceParameters.getDatacollection();
        String timezone = serviceParameters.getServiceArgs().get("timezone");

        long time = FoundationUtil.startDebug(serviceParameters);
        FoundationUtil.debug("Start of getRouteHistory: ", time);

        Datacollections datacollections = Route.getRouteHistory(context, datacollection, timezone);

        FoundationUtil.debug("End of getRouteHistory: ("
                + datacollections.getDatacollections().size() + ")", time);

        return datacollections;
    }

    /**
     * Applies CREATE, MODIFY and DELETE requests to routes one by one, writing new ids back onto
     * the dataobjects, then asks ServiceSave to refresh the updated objects under the public or
     * private route service reference. A create takes the template path when a template id is
     * known and template tasks are not turned off, and the plain path otherwise.
     */
    public static Datacollection updateRoutes(Context context, String[] args) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        Datacollection datacollection = serviceParameters.getDatacollection();
        // The public flag is read from the jpo args first; when that is not "Yes" it is replaced
        // by the service-arg value, so either source can mark the call as public.
        String isPublicService = serviceParameters.getJpoArgs().get("ispublicservice");
        if (!"Yes".equalsIgnoreCase(isPublicService))
        {
            isPublicService = serviceParameters.getServiceArgs().get("ispublicservice");
        }
        FoundationUtil.debug("Start of updateRoutes: ", time);

        // One map is reused for every route and cleared at the start of each create or modify, so
        // values never leak from one route into the next; the capacity of 5 is only a sizing hint.
        Map<String, String> fillMap = new HashMap<String, String>(5);

        for (Dataobject route : datacollection.getDataobjects())
        {
            UpdateActions updateAction = route.getUpdateAction();
            String id = route.getId();
            if (UpdateActions.CREATE.equals(updateAction))
            {
                // Clearing here matters because fillMap still holds the previous route's values.
                fillMap.clear();
                String contentIds = DataelementMapAdapter.getDataelementValue(route, "contentIds");
                String inboxTaskId = DataelementMapAdapter.getDataelementValue(route, "inboxTaskId");
                String visibleToParentDataElement = DataelementMapAdapter.getDataelementValue(route,
                        "visibleToParent");

                if (UIUtil.isNotNullAndNotEmpty(inboxTaskId))
                {
                    // The inbox task id is passed under "inboxTaskIdForSubRoute" only when it is
                    // non-empty; addToMap also skips nulls.
                    addToMap(fillMap, "inboxTaskIdForSubRoute", inboxTaskId);
                }

                if (UIUtil.isNotNullAndNotEmpty(visibleToParentDataElement))
                {
                    addToMap(fillMap, "Sub Route Visibility", visibleToParentDataElement);
                }

                // Fall back to the restrict members value when the scope is missing or a list
                String scope = DataelementMapAdapter.getDataelementValue(route, "attrScope");

                // The fallback runs when attrScope is empty or holds a comma-separated list. The
                // local scope then takes the attRestrictMembers value, or failing that
                // "attribute[Restrict Members]", even if both are empty, while the attrScope
                // element is overwritten only with a non-empty fallback. Example: attrScope "A,B"
                // and attRestrictMembers "All" make both the local scope and attrScope "All".
                if ((UIUtil.isNotNullAndNotEmpty(scope) && scope.contains(",")) || UIUtil.isNullOrEmpty(scope))
                {
                    scope = DataelementMapAdapter.getDataelementValue(route, "attRestrictMembers");
                    if (UIUtil.isNullOrEmpty(scope))
                    {
                        scope = DataelementMapAdapter.getDataelementValue(route, "attribute[Restrict Members]");
                    }
                    if (UIUtil.isNotNullAndNotEmpty(scope))
                    {
                        DataelementMapAdapter.setDataelementValue(route, "attrScope", scope);
                    }
                }

                // Scope is checked against the content only when contentIds is present and scope
                // is non-null and neither "All" nor "Organization" (ignoring case); this happens
                // before fillUpdates runs.
                if (null != contentIds && null != scope && !"All".equalsIgnoreCase(scope)
                        && !"Organization".equalsIgnoreCase(scope))
                {
                    Route.validateScope(context, route, fillMap, contentIds);
                }

                // fillUpdates receives the autosave field list and the map that already holds the
                // sub-route entries; later steps read "Route Completion Action" and "Demote On
                // Rejection" from this map.
                ServiceDataFunctions.fillUpdates(context, route, serviceParameters
                        .getAutosaveFields(), fillMap);

                String name = DataelementMapAdapter.getDataelementValue(route, "name");
                // Both template elements are removed from the route object, and only their
                // returned values are kept for the choice of create path below.
                String routeTemplateID = (String) DataelementMapAdapter.removeDataelement(route, "templateId");
                String useTemplateTasks = (String) DataelementMapAdapter.removeDataelement(route, "useTemplateTasks");
                String routeCompletionAction = fillMap.getOrDefault("Route Completion Action", null);
                // With no explicit templateId, a public request may name the template through
                // "routeTemplate" related data; if several entries are present, the last one's
                // identifier wins.
                if (UIUtil.isNullOrEmpty(routeTemplateID)) {
                	if ("Yes".equalsIgnoreCase(isPublicService))
                	{
                		String relType = "routeTemplate";

                		for (Dataobject dataobject : RelateddataMapAdapter.getRelatedData(route, relType))
                		{
                			routeTemplateID = dataobject.getIdentifier();
                		}
                	}
                }
                
                // Route Completion Action always ends up in fillMap: it is the
                // routeCompletionAction element when that is non-empty, else "Notify Route Owner",
                // and it overrides anything fillUpdates put there.
                String routeCompletionActionTemp = DataelementMapAdapter.getDataelementValue(route, "routeCompletionAction");
                if (UIUtil.isNullOrEmpty(routeCompletionActionTemp)) {
                	addToMap(fillMap, "Route Completion Action", "Notify Route Owner");
                } else {
                	addToMap(fillMap, "Route Completion Action", routeCompletionActionTemp);
                }
                
                // Unlike the completion action, this default applies only when no non-empty value
                // is already in fillMap, so a value supplied through autosave is kept.
                String demoteOnRejection = fillMap.getOrDefault("Demote On Rejection", null);
                if (UIUtil.isNullOrEmpty(demoteOnRejection)) {
                	addToMap(fillMap, "Demote On Rejection", "No");
                }
                
                if(UIUtil.isNotNullAndNotEmpty(routeTemplateID)) {
            		// The resolved template id is stored on the route as "tempTemplateId" whether
            		// it came from templateId or from related data.
            		DataelementMapAdapter.setDataelementValue(route, "tempTemplateId", routeTemplateID);
            	}

                if ("Yes".equalsIgnoreCase(isPublicService)) {
                	// For public requests the activityState element replaces useTemplateTasks; if
                	// that element is absent the value becomes null, which still counts as using
                	// template tasks below.
                	useTemplateTasks = (String) DataelementMapAdapter.removeDataelement(route, "activityState");
                }
                String routeId;

                // The template path is taken unless useTemplateTasks is "False" in any case; null
                // or any other text counts as using them. Example: templateId "T1" with
                // useTemplateTasks null goes to createRouteFromTemplate, and with "false" goes to
                // createRoute.
                if (UIUtil.isNotNullAndNotEmpty(routeTemplateID) && !"False".equalsIgnoreCase(useTemplateTasks))
                {
                    // The "action" service arg is passed through so the template create can act on
                    // it; the public flag is passed as resolved above.
                    routeId = Route.createRouteFromTemplate(context, routeTemplateID, route, fillMap, serviceParameters.getServiceArgs().get("action"), isPublicService);
                }
                else
                {
                    routeId = Route.createRoute(context, route, name, fillMap, isPublicService);
                }
                
                // The new id is set on the incoming dataobject so that
                // ServiceSave.getUpdatedObjects and the caller see the created route.
                route.setId(routeId);

            } else if (UpdateActions.MODIFY.equals(updateAction))
            {
                // Modify starts from an empty map for the same reason as create.
                fillMap.clear();
                String contentIds = DataelementMapAdapter.getDataelementValue(route, "contentIds");
                // Content is connected before any attribute changes, and only when the contentIds
                // element exists at all.
                if (contentIds != null)
                {
                    Route.connectRouteWithDocuments(context, id, contentIds);
                }

                ServiceDataFunctions.fillUpdates(context, route, serviceParameters
                        .getAutosaveFields(), fillMap);

                String scope = DataelementMapAdapter.getDataelementValue(route, "attrScope");
                String routeStatus = DataelementMapAdapter.getDataelementValue(route, "routeStatus");

                // getName throws on a blank name, so a modify that sends an empty name fails
                // before Route.modifyRoute; a missing name returns null and is left out of the
                // map.
                addToMap(fillMap, "name", getName(context, route));
                // addToMap skips nulls, so scope, status and preserve-owner reach modifyRoute only
                // when the request carries them.
                addToMap(fillMap, "Restrict Members", scope);
                addToMap(fillMap, "Route Status", routeStatus);
                addToMap(fillMap, "Preserve Task Owner", DataelementMapAdapter.getDataelementValue(route, "PreserveTaskOwner"));

                Route.modifyRoute(context, id, fillMap);

            } else if (UpdateActions.DELETE.equals(updateAction))
            {
                // The id is cleared after deletion so the dataobject no longer points at the
                // removed route.
                Route.deleteRoute(context, id);
                route.setId(null);
            }
        }

        // Only the text "Yes" (case ignored) picks the public service reference; the refresh runs
        // after every route in the request has been processed.
        if ("Yes".equalsIgnoreCase(isPublicService))
        {
            ServiceSave.getUpdatedObjects(context, "bps.publicroutes/", serviceParameters);
        } else
        {
            ServiceSave.getUpdatedObjects(context, "bps.routes/", serviceParameters);
        }

        FoundationUtil.debug("End of updateRoutes: ", time);
        return datacollection;
    }

    /**
     * Route fills action data into "FieldName" on each object; the "routeStatusField" jpo arg is
     * passed along as the name of the field that carries route status.
     */
    public static void setRouteActions(Context context, String[] args) throws FoundationException,
            FrameworkException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of setRouteActions: ", time);

        String fieldName = serviceParameters.getJpoArgs().get("FieldName");
        String routeStatusFieldValue = serviceParameters.getJpoArgs().get("routeStatusField");

        Route.setRouteActions(context, serviceParameters.getDatacollection().getDataobjects(),
                fieldName, routeStatusFieldValue);

        FoundationUtil.debug("End of setRouteActions: ", time);
    }

    /**
     * Route writes the task edit setting into the "FieldName" field of each incoming object;
     * nothing is returned.
     */
    public static void setTaskEditSetting(Context context, String[] args) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of setTaskEditSetting: ", time);

        String fieldName = serviceParameters.getJpoArgs().get("FieldName");

        Route.setTaskEditSetting(context, serviceParameters.getDatacollection().getDataobjects(),
                fieldName);

        FoundationUtil.debug("End of setTaskEditSetting: ", time);
    }

    /**
     * Public entry point that resolves the "FieldName" target and hands the list to the private
     * overload below.
     */
    public static void setOwnerFullName(Context context, String[] args) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of setOwnerFullName: ", time);

        String fieldName = serviceParameters.getJpoArgs().get("FieldName");

        setOwnerFullName(context, serviceParameters.getDatacollection().getDataobjects(), fieldName);

        FoundationUtil.debug("End of setOwnerFullName: ", time);
    }

    /**
     * Writes the owner's full name into fieldName for each object; when PersonUtil throws
     * FrameworkException the field is set to an empty string, so every object gets the field
     * either way.
     */
    private static void setOwnerFullName(Context context, List<Dataobject> objectList,
            String fieldName) throws FoundationException
    {
        for (Dataobject dataobject : objectList)
        {
            String ownerName = DataelementMapAdapter.getDataelementValue(dataobject, "owner");
            String ownerFullName = "";

            try
            {
                ownerFullName = PersonUtil.getFullName(context, ownerName);
            } catch (FrameworkException frameworkException)
            {
                ownerFullName = "";
            }
            DataelementMapAdapter.setDataelementValue(dataobject, fieldName, ownerFullName);
        }
    }

    /**
     * Processes task requests in list order, replacing each entry in place with the dataobject
     * Route returns (or null for deletes). CREATE adds a task (with context-user and
     * public-service defaults), MODIFY either changes the assignee or edits the task, DELETE
     * removes it, and REVISE applies an owner review action. When the "action" service arg is
     * "start", the route that is the parent of the last processed task is started afterwards.
     */
    public static Datacollection updateRouteTasks(Context context, String[] args) throws Exception
    {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);
        String timezone = serviceParameters.getServiceArgs().get("timezone");
        String isPublicService = serviceParameters.getJpoArgs().get("ispublicservice");

        FoundationUtil.debug("Start of updateRouteTasks: ", time);
        Datacollection datacollection = serviceParameters.getDatacollection();
        // Despite its name this holds a single Dataobject returned by the Route calls, which then
        // replaces the current list entry.
        Dataobject datacollections = null;
        String routeId = "";
        String routeNodeRelId = "";
        // Two ids of the current user are kept: the physical id is compared with and written into
        // assigneeId, and the object id is what is passed to addRouteTask.
        String contextUser = PersonUtil.getPersonObjectPhysicalID(context);
        String personObjectId = PersonUtil.getPersonObjectID(context);
        Map<String, String> fillMap = new HashMap<String, String>(5);

        for (int iCount = 0; iCount < datacollection.getDataobjects().size(); iCount++)
        {
            Dataobject routetask = datacollection.getDataobjects().get(iCount);
            UpdateActions updateAction = routetask.getUpdateAction();
            String id = routetask.getId();
            String type = routetask.getType();
            // Every task must carry a parent; its id is both the route for this task and, after
            // the loop, the route that may be started.
            String parentid = routetask.getParent().getId();
            routeId = parentid;
            // When the dataobject has no type of its own, the "type" element is used instead.
            if (UIUtil.isNullOrEmpty(type)) {
            	type = DataelementMapAdapter.getDataelementValue(routetask, "type");
            }
            String actionTemp = DataelementMapAdapter.getDataelementValue(routetask, "taskOwnerReviewAction");
            String comments = DataelementMapAdapter.getDataelementValue(routetask, "taskOwnerReviewComments");

            // Create and modify share the map-filling steps below and split only at the Route
            // call.
            boolean isCreate = UpdateActions.CREATE.equals(updateAction);

            if (isCreate || UpdateActions.MODIFY.equals(updateAction))
            {
                // Cleared per task so that entries from the previous task never reach this one.
                fillMap.clear();

                ServiceDataFunctions.fillUpdates(context, routetask, serviceParameters
                        .getAutosaveFields(), fillMap);

                // The map key comes from the selectable's attribute name while the value is read
                // from the element named by the selectable, so the request field and the stored
                // attribute can differ in name.
                String routeTitle = SELECTABLE_TASK_TITLE.getAttribute();
                String routeActionStr = "Route Action";
                addToMap(fillMap, "Route Sequence", DataelementMapAdapter.getDataelementValue(
                        routetask, "taskOrder"));
                addToMap(fillMap, routeTitle, DataelementMapAdapter.getDataelementValue(routetask,
                		SELECTABLE_TASK_TITLE.getName()));
                addToMap(fillMap, routeActionStr, DataelementMapAdapter.getDataelementValue(
                		routetask, SELECTABLE_TASK_ROUTE_ACTION.getName()));

                String assignee = DataelementMapAdapter.getDataelementValue(routetask, "assigneeId");

                String contenttoReviewids = DataelementMapAdapter.getDataelementValue(routetask,
                        "contentToReviewIds");
                
                String taskRouteNodeRelIds = DataelementMapAdapter.getDataelementValue(routetask,
                        "routeNodeRelIds");

                if (isCreate)
                {
                    // The route owner task flag defaults to "False" when fillUpdates did not
                    // supply one.
                    String routeOwnerTask = fillMap.getOrDefault("Route Owner Task", "False");
                    // The task is given to the current user when the assignee is the literal
                    // "contextUser", or when it is a route owner task whose assignee matches
                    // neither of the user's ids. Example: with routeOwnerTask "true" and assignee
                    // null, both comparisons fail to match, so assignee becomes personObjectId and
                    // assigneeId becomes the physical id.
                    if ("contextUser".equals(assignee) || (!personObjectId.equals(assignee)
                    		&& !contextUser.equalsIgnoreCase(assignee)
                    		&& "true".equalsIgnoreCase(routeOwnerTask)))
                    {
                        assignee = personObjectId;
                        DataelementMapAdapter.setDataelementValue(routetask, "assigneeId", contextUser);
                    }
                    // Public requests may name the assignee by user name instead of id; the lookup
                    // runs only when no assignee id is set by now.
                    if ("Yes".equalsIgnoreCase(isPublicService)) {
                    	if (Route.isNullOrEmpty(assignee)) {
                    		String taskAssigneeUsername = DataelementMapAdapter.getDataelementValue(routetask, "taskAssigneeUsername");
                    		if (Route.isNotNullAndNotEmpty(taskAssigneeUsername)) {
                    			assignee = PersonUtil.getPersonObjectPhysicalID(context, taskAssigneeUsername);
                    		}
                    	}
                    	
                    	String dueDateOffset = DataelementMapAdapter.getDataelementValue(routetask, "dueDateOffset");
                    	String dueDateOffsetFrom = DataelementMapAdapter.getDataelementValue(routetask, "dateOffsetFrom");
                    	// With neither a Scheduled Completion Date in fillMap nor a dueDateOffset,
                    	// the assignee sets the due date. Otherwise Due Date Offset is put as
                    	// received, which may be empty when only a scheduled date was given, and
                    	// Date Offset From defaults to "Route Start Date".
                    	if (Route.isNullOrEmpty(fillMap.getOrDefault("Scheduled Completion Date", null)) && Route.isNullOrEmpty(dueDateOffset)) {
                    		fillMap.put("Assignee Set Due Date", "Yes");
                    	} else {
                    		fillMap.put("Due Date Offset", dueDateOffset);
                    		if (Route.isNotNullAndNotEmpty(dueDateOffsetFrom)) {
                    			fillMap.put("Date Offset From", dueDateOffsetFrom);
            				} else {
            					fillMap.put("Date Offset From", "Route Start Date");
            				}
                    	}
                    	// Marks the map so that addRouteTask can tell a public request from
                    	// others.
                    	fillMap.put("ispublicservice", "Yes");
                    }
                    	
                    // The new task's returned dataobject is what replaces the list entry below.
                    datacollections = Route.addRouteTask(context, parentid, assignee, taskRouteNodeRelIds,
                            fillMap, timezone, contenttoReviewids);
                } else
                {
                    String changeassignee = DataelementMapAdapter.getDataelementValue(routetask,
                            "isChangeAssignee");
                    String newAssignee = DataelementMapAdapter.getDataelementValue(routetask,
                            "newAssigneeId");
                    String oldAssignee = DataelementMapAdapter.getDataelementValue(routetask,
                            "oldAssigneeId");
                    String comments1 = DataelementMapAdapter.getDataelementValue(routetask,
                            "reAssignComments");
                    
                    String removeContentToReview = DataelementMapAdapter.getDataelementValue(routetask,
                    		"removeContentToReview");
                    		
                    // The assignee-change path is taken only when isChangeAssignee is "true" (case
                    // ignored); otherwise the task is edited through modifyRouteTask.
                    if (UIUtil.isNotNullAndNotEmpty(changeassignee)
                            && "true".equalsIgnoreCase(changeassignee))
                    {
                    	// For a route owner task, the old assignee passed to changeAssignee is the
                    	// literal "contextUser" rather than the id sent in the request.
                    	if ("true".equalsIgnoreCase(DataelementMapAdapter.getDataelementValue(routetask,
                                SELECTABLE_ROUTE_OWNER_TASK.getName()))) {
                            oldAssignee = "contextUser";
                        }
                        datacollections = Route.changeAssignee(context, type, routetask,
                                DataelementMapAdapter.getDataelementValue(routetask, "taskId"),
                                newAssignee, comments1, fillMap, oldAssignee);
                    } else
                    {
                        // The false argument and the content-to-review add and remove lists are
                        // passed through unchanged; routeNodeRelIds is read again from the task
                        // here.
                        datacollections = Route.modifyRouteTask(context, parentid, type, id,
                                assignee, DataelementMapAdapter.getDataelementValue(routetask, "routeNodeRelIds"),
                                fillMap, false, timezone, contenttoReviewids, removeContentToReview);
                    }
                }
                // Keeping the same index lets callers match each response object with the request
                // object it came from.
                datacollection.getDataobjects().set(iCount, datacollections);
            } else if (UpdateActions.DELETE.equals(updateAction))
            {
                Route.removeRouteTask(context, parentid, id,
                        DataelementMapAdapter.getDataelementValue(routetask, "assigneeId"));
                // A deleted task leaves a null at its position instead of being removed, so later
                // indices stay aligned.
                datacollection.getDataobjects().set(iCount, null);

            } else if (UpdateActions.REVISE.equals(updateAction)) {
            	// A REVISE request without a taskOwnerReviewAction is skipped and its entry stays
            	// as sent.
            	if (UIUtil.isNotNullAndNotEmpty(actionTemp)) {
            		 datacollections = Route.applyTaskAction(context, parentid, id, actionTemp, comments);
            		 datacollection.getDataobjects().set(iCount, datacollections);
            	}
            }

        }

        // Start the route when the start action is requested along with the task updates
        String convenienceAction = serviceParameters.getServiceArgs().get("action");

        // Only the exact lower-case text "start" triggers the start; it runs once, after all task
        // changes, against the last task's parent, and with an empty list routeId is still the
        // empty string.
        if ("start".equals(convenienceAction))
        {
            Route.startRoute(context, routeId);
        }
        FoundationUtil.debug("End of updateRouteTasks: ", time);

        return datacollection;

    }

    /**
     * Adds, removes or re-blocks content on one route, the parent of the first incoming object, so
     * the list must hold at least one element. It validates scope for the MODIFY ids, refuses
     * changes when the route has no owner, is Complete, or the user may not add content, records
     * content-to-route and content-to-relationship maps on the context, refreshes through
     * ServiceSave and, for public calls, replaces the result with the route's current contents.
     */
    public static Datacollection updateRouteContent(Context context, String[] args) throws Exception
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of updateRouteContent: ", time);

        Datacollection datacollection = serviceParameters.getDatacollection();
        String isPublicService = serviceParameters.getJpoArgs().get("ispublicservice");
        HashMap<String, String> contentRouteMapping = new HashMap<String, String>();
        HashMap<String, String> contentRouteDeleteMapping = new HashMap<String, String>();
        String contentIdsString = "";
        // get(0) fails on an empty list, so at least one content object is required, and all of
        // them are assumed to belong to this first parent route.
        Dataobject routeObj = datacollection.getDataobjects().get(0).getParent();
        // Builds a "~"-joined list of MODIFY content ids; ids "A" and "B" give "A~B~", and the
        // trailing "~" is dropped before validation.
        for (int i = 0; i < datacollection.getDataobjects().size(); i++)
        {
            Dataobject content = datacollection.getDataobjects().get(i);
            UpdateActions updateAction = content.getUpdateAction();
            if (UpdateActions.MODIFY.equals(updateAction)) {
            	contentIdsString += content.getId() + "~";
            }
        }

        // A one-element collection holding only the route id is what checkCanAddContent takes to
        // find the route.
        Datacollection contentDatacollection = new Datacollection();
        Dataobject routeDataobject = new Dataobject();
        contentDatacollection.getDataobjects().add(routeDataobject);
        routeDataobject.setId(routeObj.getId());
        List contentSelectList = new ArrayList();
        contentSelectList.add(SELECTABLE_ROUTE_OWNER);
        contentSelectList.add(SELECTABLE_ROUTE_STATE);
        contentSelectList.add(SELECTABLE_TITLE);
        // Owner, state and title are read once up front and reused for every content object below.
        Dataobject routeObjInfo = ObjectUtil.print(context, routeObj.getId(), null,
                contentSelectList);
        String state = DataelementMapAdapter.getDataelementValue(routeObjInfo,
                SELECTABLE_ROUTE_STATE.getName());
        String routeTitle = DataelementMapAdapter.getDataelementValue(routeObjInfo,
        		SELECTABLE_TITLE.getName());

        String routeOwner = DataelementMapAdapter.getDataelementValue(routeObjInfo,
        		SELECTABLE_ROUTE_OWNER.getName());
        
        // An empty owner means the route could not be read, so the request fails with a translated
        // message before any content is changed.
        if (UIUtil.isNullOrEmpty(routeOwner)) {
            String strInvalidObject = PropertyUtil.getTranslatedValue(context, "Components",
                    "emxComponents.RouteMgmt.ErrorInvalidObject", context.getLocale());
            throw new FoundationUserException(strInvalidObject);
        }
        
        if (!"".equals(contentIdsString)) {
        	// Runs only when at least one MODIFY id exists; Example: "A~B~" becomes "A~B" through
        	// the substring that drops the last character.
        	Route.validateScope(context, routeObj, null, contentIdsString.substring(0,contentIdsString.length()-1), false);        	
        }

        // Check whether the context user may add content to the route
        boolean isAllowedToAddContent = Route.checkCanAddContent(context, contentDatacollection, routeOwner);

        String action = serviceParameters.getServiceArgs().get("routeAction");
        Map<String, String> fillMap = new HashMap<String, String>(5);

        for (int i = 0; i < datacollection.getDataobjects().size(); i++)
        {
            Dataobject content = datacollection.getDataobjects().get(i);
            UpdateActions updateAction = content.getUpdateAction();
            String id = content.getId();
            // Falls back to the identifier when the object has no id.
            if (Route.isNullOrEmpty(id))
                id = content.getIdentifier();
            String parID = content.getParent().getId();
            // Every content object is recorded against its route regardless of action;
            // canDeleteContent reads this map later to find the route of a content id.
            contentRouteDeleteMapping.put(id, parID);
            // A "stateBlock" routeAction overrides the per-object update action: no content is
            // added or removed, only the blocking condition on the existing relationship is
            // changed.
            if ("stateBlock".equals(action))
            {
                String contentRouteRelId = content.getRelId();
                String rel = DataelementMapAdapter.getDataelementValue(content, "relId");
                String routeBaseState = DataelementMapAdapter.getDataelementValue(content,
                        "RouteBaseState");
                String routeTargetState = DataelementMapAdapter.getDataelementValue(content,
                        "RouteTargetState");
                String policy = DataelementMapAdapter.getDataelementValue(content, "policy");
                contentRouteMapping.put(id, contentRouteRelId);
                Route.updateStateBlockingCondition(context, parID, contentRouteRelId, routeBaseState,
                        routeTargetState, policy);
            } else if (UpdateActions.MODIFY.equals(updateAction))
            {
                fillMap.clear();
                ServiceDataFunctions.fillUpdates(context, content, serviceParameters
                        .getAutosaveFields(), fillMap);

                // Both the Complete-state check and the access check throw inside this try, and
                // the catch rewraps them and any Route failure as FoundationUserException carrying
                // only the message.
                try {
                    if ("Complete".equals(state)) {
                        String errMsg = PropertyUtil.getTranslatedValue(context, "Components",
                                "emxComponents.Route.ContentAdditionError", context.getLocale()).replace("<Route Title>",routeTitle);
                        throw new FoundationUserException(errMsg);
                    }
                    if (!isAllowedToAddContent) {
                        String strrNoContentAddAccess = PropertyUtil.getTranslatedValue(context, "Components",
                                "emxComponents.RouteMgmt.NoContentAddAccess", context.getLocale());
                        throw new FoundationUserException(strrNoContentAddAccess);
                    }
                    // The new relationship id is mapped to the content id so that later steps can
                    // find the connection.
                    String relId = Route.addRouteContent(context, parID, id, "", state);
                    contentRouteMapping.put(id, relId);
                }
                catch (Exception e) {
                    throw new FoundationUserException(e.getMessage());
                }
            } else if (UpdateActions.DELETE.equals(updateAction))
            {
                // Removal has no state or access check here and adds nothing to
                // contentRouteMapping.
                Route.removeRouteContent(context, parID, id);
            } else if (UpdateActions.CREATE.equals(updateAction)) {
            	// Create applies the access check but not the Complete-state check, and failures
            	// propagate without rewrapping.
            	if (!isAllowedToAddContent) {
                    String strrNoContentAddAccess = PropertyUtil.getTranslatedValue(context, "Components",
                            "emxComponents.RouteMgmt.NoContentAddAccess", context.getLocale());
                    throw new FoundationUserException(strrNoContentAddAccess);
            	}
            	String relId = Route.addRouteContent(context, parID, id, "", state);
            	contentRouteMapping.put(id, relId);
            }
        }
        // Both maps are stored as context attributes, so later calls on the same context
        // (canDeleteContent among them) can read them.
        ContextUtil.setAttribute(context, "contentRouteDeleteMapping", contentRouteDeleteMapping);
        ContextUtil.setAttribute(context, "contentRouteMapping", contentRouteMapping);

        // Unlike the route methods, the service reference here is whatever the parameters name.
        ServiceSave.getUpdatedObjects(context, serviceParameters.getServiceReferenceName(),
                serviceParameters);
        if ("Yes".equalsIgnoreCase(isPublicService))
        {
            // fetch the related objects for the parent object that is sent
            datacollection = Route.updateRouteContents(context,
                    datacollection.getDataobjects().get(0).getParent().getId(), datacollection);
        }

        FoundationUtil.debug("End of updateRouteContent: ", time);

        return datacollection;
    }

    /**
     * JPO to apply route action like start,stop,resume,restart to a route.
     * 
     * @param context
     * @param args
     * @return Data Collection
     * @throws FoundationException
     */
    public static Datacollection applyRouteAction(Context context, String[] args)
            throws FoundationException
    {
        // Every dataobject gets the same routeAction from the jpo args, and the switch accepts
        // only "start", "stop", "resume" and "restart"; any other text does nothing.
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of applyRouteAction: ", time);

        Datacollection datacollection = serviceParameters.getDatacollection();
        String isPublicService = serviceParameters.getJpoArgs().get("ispublicservice");

        String restartId = null;

        for (Dataobject route : datacollection.getDataobjects())
        {

            // Read again on each pass although the value is the same for every route.
            String routeAction = serviceParameters.getJpoArgs().get("routeAction");

            UpdateActions updateAction = route.getUpdateAction();
            String strId = null;
            // Public requests carry the route's own id, others carry the route as the parent; a
            // missing own id falls back to the parent's id.
            if ("Yes".equalsIgnoreCase(isPublicService))
            {
                strId = route.getId();
            } else
            {
                strId = route.getParent().getId();
            }
            if (strId == null)
            {
                strId = route.getParent().getId();
            }

            // The demote option and the "StopCommentsValue" element are used only by the stop
            // case.
            String demoteConnectedObject = serviceParameters.getServiceArgs().get(
                    "demoteConnectedObject");

            String comments = DataelementMapAdapter.getDataelementValue(route, "StopCommentsValue");

            // Public requests act on every object whatever its update action; others act only on
            // MODIFY.
            if (UpdateActions.MODIFY.equals(updateAction)
                    || "Yes".equalsIgnoreCase(isPublicService))
            {
                try
                {

                    // A null routeAction makes the switch throw, which the catch below turns into
                    // a FoundationUserException.
                    switch (routeAction) {

                        case "start":

                            Route.startRoute(context, strId);
                            break;

                        case "stop":
                            Route.stopRoute(context, strId, demoteConnectedObject, comments);
                            break;

                        case "resume":
                            Route.resumeRoute(context, strId);
                            break;

                        case "restart":
                            // Restart yields another route id; with several restarted routes only
                            // the last id is kept for REVISED_ID.
                            restartId = Route.restartRoute(context, strId);
                            break;

                        default:
                            break;

                    }
                } catch (Exception e)
                {
                    // Any Route failure is rethrown as FoundationUserException with only its
                    // message, so the original exception type is lost to callers.
                    throw new FoundationUserException(e.getMessage());
                }
            }

        }
        if ("Yes".equalsIgnoreCase(isPublicService))
        {
            // For public requests the first object takes its parent's id when that id is
            // non-empty, so the refresh below reads the route by that id.
            Dataobject datacollection2 = datacollection.getDataobjects().get(0).getParent();
            String route = datacollection2.getId();
            if (Route.isNotNullAndNotEmpty(route))
            {
                Dataobject objdata = datacollection.getDataobjects().get(0);
                objdata.setId(route);
            }

            ServiceSave.getUpdatedObjects(context, "bps.publicroutes/", serviceParameters);
        } else
        {
            ServiceSave.getUpdatedObjects(context, "bps.routes/", serviceParameters);
        }

        // When a restart produced an id, it is returned to the caller in the first object's
        // REVISED_ID element.
        if (UIUtil.isNotNullAndNotEmpty(restartId)) {
            Dataobject objdata = datacollection.getDataobjects().get(0);
            String pid = restartId;
            DataelementMapAdapter.setDataelementValue(objdata, "REVISED_ID", pid);
            datacollection.getDataobjects().set(0, objdata);
            DataelementMapAdapter.setDataelementValue(datacollection.getDataobjects().get(0), "REVISED_ID", pid);
        }

        FoundationUtil.debug("End of applyRouteAction: ", time);

        return datacollection;

    }

    /**
     * The route is the parent of the first task object, so the list must not be empty; Route
     * splits the nodes for the given tasks and starts the route only when routeAction is exactly
     * "start".
     */
    public static Datacollection splitRouteNodeAndStart(Context context, String[] args)
            throws FoundationException, FrameworkException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);
        String action = serviceParameters.getJpoArgs().get("routeAction");
        FoundationUtil.debug("Start of splitRouteNodeAndStart: ", time);

        Datacollection datacollection = serviceParameters.getDatacollection();
        List<Dataobject> taskDataobjects = datacollection.getDataobjects();

        // gather the information required to start the route
        Dataobject taskDataobject = taskDataobjects.get(0).getParent();
        String routeId = taskDataobject.getId();

        if ("start".equals(action)) {
        	Route.splitRouteNodeAndStart(context, routeId, taskDataobjects, true);        
        } else {
        	Route.splitRouteNodeAndStart(context, routeId, taskDataobjects, false);        	
        }

        // Always refreshes under the private route service reference, whatever the public flag.
        ServiceSave.getUpdatedObjects(context, "bps.routes/", serviceParameters);

        FoundationUtil.debug("End of splitRouteNodeAndStart: ", time);
        return datacollection;
    }

    /**
     * Trims the name and rejects it when it is empty after trimming, or when it is missing on a
     * CREATE. Example: "  " becomes "" and throws the translated EmptyTitleNotAllowed message; a
     * missing name on MODIFY returns null.
     */
    private static String getName(Context context, Dataobject data) throws FoundationException
    {
        String name = DataelementMapAdapter.getDataelementValue(data, "name");
        if (name != null)
        {
            name = name.trim();
        }
        UpdateActions updateAction = data.getUpdateAction();
        if ((name != null && name.isEmpty())
                || (name == null && UpdateActions.CREATE.equals(updateAction)))
        {
            String message = PropertyUtil.getTranslatedValue(context, "Foundation",
                    "emxFoundation.Widget.Error.EmptyTitleNotAllowed", context.getLocale());
            throw new FoundationUserException(message);
        }
        return name;
    }

    /**
     * Skips null values so that absent request fields do not overwrite or add map entries; empty
     * strings are still stored.
     */
    private static void addToMap(Map<String, String> map, String key, String value)
    {
        if (value != null)
        {
            map.put(key, value);
        }
    }

    /**
     * Route fills the "FieldName" field of each object with its scope, also given the
     * "attRestrictMembersField" name taken from the jpo args.
     */
    public static void setRouteScope(Context context, String[] args) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of setRouteScope: ", time);

        String fieldName = serviceParameters.getJpoArgs().get("FieldName");
        String attRestrictMembersField = serviceParameters.getJpoArgs().get(
                "attRestrictMembersField");

        Route
                .setRouteScope(context, serviceParameters.getDatacollection().getDataobjects(),
                        fieldName, attRestrictMembersField);

        FoundationUtil.debug("End of setRouteScope: ", time);
    }

    /**
     * Same argument pattern as setRouteScope but asks Route for the members of each route's scope.
     */
    public static void getScopeMembers(Context context, String[] args) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of getScopeMembers: ", time);

        String fieldName = serviceParameters.getJpoArgs().get("FieldName");
        String attRestrictMembersField = serviceParameters.getJpoArgs().get(
                "attRestrictMembersField");

        Route.getRouteScopeMembers(context, serviceParameters.getDatacollection().getDataobjects(),
                fieldName, attRestrictMembersField);

        FoundationUtil.debug("End of getScopeMembers: ", time);
    }

    /**
     * Passes the whole parameter bundle so that Route can read further arguments besides the
     * target field.
     */
    public static void setTaskDetails(Context context, String[] args) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of setTaskDetails: ", time);

        String fieldName = serviceParameters.getJpoArgs().get("FieldName");

        Route.setTaskDetails(context, serviceParameters, fieldName, serviceParameters
                .getDatacollection().getDataobjects());

        FoundationUtil.debug("End of setTaskDetails: ", time);
    }

    /**
     * Route writes the user group members into "FieldName" for each object, with the full
     * parameter bundle available to it.
     */
    public static void getUserGroupMembers(Context context, String[] args)
            throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of getUserGroupMembers: ", time);

        String fieldName = serviceParameters.getJpoArgs().get("FieldName");

        Route.getUserGroupMembers(context, serviceParameters, fieldName, serviceParameters
                .getDatacollection().getDataobjects());

        FoundationUtil.debug("End of getUserGroupMembers: ", time);
    }

    /**
     * Writes a translated state label into fieldName, using the key
     * "emxFramework.State.<type>.<state>" with spaces replaced by underscores. Example: type
     * "Inbox Task" and state "Complete" give "emxFramework.State.Inbox_Task.Complete". The
     * "current" element stands in when "state" is empty, type defaults to "Inbox Task", and
     * objects with no state are left unchanged.
     */
    public static void getStateNLS(Context context, String[] args) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of getStateNLS: ", time);

        String fieldName = serviceParameters.getJpoArgs().get("FieldName");

        List<Dataobject> dataobjects = serviceParameters.getDatacollection().getDataobjects();
        for (Dataobject dataobject : dataobjects)
        {
            String type = DataelementMapAdapter.getDataelementValue(dataobject, "type");
            String state = DataelementMapAdapter.getDataelementValue(dataobject, "state");
            if (UIUtil.isNullOrEmpty(state))
            {
                state = DataelementMapAdapter.getDataelementValue(dataobject, "current");
            }
            if (UIUtil.isNullOrEmpty(type))
            {
                type = "Inbox Task";
            }

            if (UIUtil.isNotNullAndNotEmpty(state))
            {
                DataelementMapAdapter.setDataelementValue(dataobject, fieldName, PropertyUtil
                        .getTranslatedValue(context, "Framework", "emxFramework.State."
                                + type.replace(" ", "_") + "." + state.replace(" ", "_"), context
                                .getLocale()));
            }
        }

        FoundationUtil.debug("End of getStateNLS: ", time);
    }

    /**
     * For each MODIFY object, fills a fresh map from the autosave fields and then asks Route to
     * update members using the whole incoming collection and the parent of the first object, so
     * Route runs once per modified object; other update actions are ignored.
     */
    public static Datacollection updateRouteMembers(Context context, String[] args)
            throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of updateRouteMembers: ", time);

        Datacollection datacollection = serviceParameters.getDatacollection();
        // The route is the parent of the first object, so an empty request fails here.
        Dataobject routeObj = datacollection.getDataobjects().get(0).getParent();
        Map<String, String> fillMap = new HashMap<String, String>(5);

        for (int i = 0; i < datacollection.getDataobjects().size(); i++)
        {
            Dataobject dataObject = datacollection.getDataobjects().get(i);
            UpdateActions updateAction = dataObject.getUpdateAction();

            if (UpdateActions.MODIFY.equals(updateAction))
            {
                fillMap.clear();

                ServiceDataFunctions.fillUpdates(context, dataObject, serviceParameters
                        .getAutosaveFields(), fillMap);
                Route.updateRouteMembers(context, datacollection, routeObj);
                datacollection.getDataobjects().set(i, dataObject);
            }
        }

        FoundationUtil.debug("End of updateRouteMembers: ", time);

        return datacollection;
    }

    /**
     * Writes "true" or "false" into fieldName on each content object, telling whether its route
     * allows content deletion. The route comes from the first parent object when parents are sent,
     * else from the content-to-route map stored by updateRouteContent; answers are cached per
     * route id so Route is asked once per route.
     */
    public static void canDeleteContent(Context context, String[] args) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of canDeleteContent: ", time);

        String fieldName = serviceParameters.getJpoArgs().get("FieldName");
        List<Dataobject> routeContentList = serviceParameters.getDatacollection().getDataobjects();
        String routeId = "";
        String contentId = "";
        Map<String, String> routeToPagesMap = new HashMap<String, String>();
        HashMap<String, Boolean> resultMap = new HashMap<String, Boolean>();
        for (Dataobject routeContent : routeContentList)
        {
            int index = 0;
            // When parents are sent, every content object is judged against the first parent's
            // route.
            if (serviceParameters.getParentsObjects().getDataobjects().size() > 0) {
            	routeId = serviceParameters.getParentsObjects().getDataobjects().get(0).getId();
            } else {
            	contentId = routeContent.getId();
            	// Without the stored map, or when it has no entry for this content, routeId keeps
            	// the value from the previous object (initially the empty string).
            	if (ContextUtil.getAttribute(context, "contentRouteDeleteMapping") != null) {
            		routeId = ((HashMap<String, String>) ContextUtil.getAttribute(context,
            				"contentRouteDeleteMapping")).get(contentId);
            	}
            }
            // A route id seen before reuses the cached answer instead of calling Route again.
            if (!resultMap.containsKey(routeId)) {
            	try {
            		boolean canDelete = Boolean.valueOf(Route.canDeleteContent(context, routeId));                	
            		resultMap.put(routeId, canDelete);
            		DataelementMapAdapter.setDataelementValue(routeContent, fieldName, String.valueOf(canDelete));
            	}
            	catch (Exception e) {
                    // Any Route failure is rethrown as FoundationUserException with only its
                    // message.
                    throw new FoundationUserException(e.getMessage());
                }
            }
            else {
            	DataelementMapAdapter.setDataelementValue(routeContent, fieldName, String.valueOf(resultMap.get(routeId)));
            }
        }

        FoundationUtil.debug("End of canDeleteContent: ", time);
    }

    /**
     * Route fills the maturity blocking states into "FieldName" for each object, with the full
     * parameter bundle available to it.
     */
    public static void getMaturityBlockingStates(Context context, String[] args) throws Exception
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of getMaturityBlockingStates: ", time);

        String fieldName = serviceParameters.getJpoArgs().get("FieldName");
        List<Dataobject> objectList = serviceParameters.getDatacollection().getDataobjects();

        Route.getMaturityBlockingStates(context, serviceParameters, fieldName, objectList);

        FoundationUtil.debug("End of getMaturityBlockingStates: ", time);
    }

    /**
     * Returns null for every request.
     */
    public static Response getTagData(HttpServletRequest request, String path)
    {
        return null;
    }

    /**
     * Returns a single dataobject holding two type lists from Route: "routeDnDContentTypes" from
     * the all-types lookup and "routeSearchContentTypes" from the search-types lookup.
     */
    public static Datacollection getRouteContentSearchTypes(Context context, String[] args)
            throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of getRouteContentSearchTypes: ", time);

        String allRouteSearchTypes = Route.getRouteContentSearchAllTypes(context);
        String searchTypes = Route.getRouteContentSearchTypes(context);

        Datacollection datacollection = new Datacollection();

        Dataobject dataobject = new Dataobject();
        DataelementMapAdapter.setDataelementValue(dataobject, "routeDnDContentTypes",
                allRouteSearchTypes);
        DataelementMapAdapter.setDataelementValue(dataobject, "routeSearchContentTypes",
                searchTypes);

        datacollection.getDataobjects().add(dataobject);
        FoundationUtil.debug("End of getRouteContentSearchTypes: ", time);

        return datacollection;
    }

    /**
     * For each CREATE object, creates a route template from the object's parent route and sets the
     * new template id on the object; other actions are ignored, and the refresh uses the private
     * route reference.
     */
    public static Datacollection saveAsRouteTemplate(Context context, String[] args)
            throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);
        FoundationUtil.debug("Start of saveAsRouteTemplate: ", time);
        Datacollection datacollection = serviceParameters.getDatacollection();

        for (Dataobject route : datacollection.getDataobjects())
        {
            String routeId = route.getParent().getId();
            UpdateActions updateAction = route.getUpdateAction();
            if (UpdateActions.CREATE.equals(updateAction))
            {
                HashMap<String, String> paramMap = new HashMap<String, String>(5);

                String name = DataelementMapAdapter.getDataelementValue(route, "name");
                // The source route id is stored as "sConnectedRouteId" on the object before
                // fillUpdates and the create call, so both can see which route the template comes
                // from.
                DataelementMapAdapter.setDataelementValue(route, "sConnectedRouteId", routeId);

                ServiceDataFunctions
                        .fillUpdates(context, route, serviceParameters.getAutosaveFields(),
                                paramMap);
                // The trailing true is passed through to createRouteTemplate as received.
                String templateId = RouteTemplate.createRouteTemplate(context, route, name,
                        paramMap,true);
                route.setId(templateId);
            }
        }

        ServiceSave.getUpdatedObjects(context, "bps.routes/", serviceParameters);

        FoundationUtil.debug("End of saveAsRouteTemplate: ", time);
        
        return datacollection;
    }

    /**
     * Looks up routes for the content id of the first incoming object only; an empty collection
     * fails at get(0).
     */
    public static Datacollection getRoutesFromContent(Context context, String[] args)
            throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        List selects = serviceParameters.getSelects();

        Datacollection incomingdatacollection = serviceParameters.getDatacollection();

        String contentId = incomingdatacollection.getDataobjects().get(0).getId();
        // retrieve all the directly connected routes to the content
        Datacollection datacollection = Route.getRoutesFromContent(context, contentId, selects);
        return datacollection;
    }

    /**
     * Route writes the owner user-group choice into "FieldName", receiving the whole collection;
     * there is no debug timing here.
     */
    public static void getRouteOwnerUGChoice(Context context, String[] args)
            throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        String fieldName = serviceParameters.getJpoArgs().get("FieldName");
        Route.getRouteOwnerUGChoice(context, serviceParameters.getDatacollection(), fieldName);
    }

    /**
     * Route reads whatever it needs from the parameter bundle and returns a new collection.
     */
    public static Datacollection getTypeDerivatives(Context context, String[] args) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of getTypeDerivatives: ", time);

        Datacollection result = Route.getTypeDerivatives(context, serviceParameters);

        FoundationUtil.debug("End of getTypeDerivatives: ", time);

        return result;
    }

    /**
     * Route marks each task object in place; the debug labels use a different name from the
     * method.
     */
    public static void getRouteTaskShowAbstainCommand(Context context, String[] args)
            throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);
        FoundationUtil.debug("Start of showAbstainForTaskApproval: ", time);

        Datacollection datacollection = serviceParameters.getDatacollection();

        Route.getRouteTaskShowAbstainCommand(context, datacollection.getDataobjects());

        FoundationUtil.debug("End of showAbstainForTaskApproval: ", time);
    }

    /**
     * Returns one collection per incoming task as built by Route, which also gets the selects and
     * the public flag.
     */
    public static Datacollections getTaskAttachments(Context context, String[] args)
            throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        List selects = serviceParameters.getSelects();
        Datacollection datacollection = serviceParameters.getDatacollection();
        long time = FoundationUtil.startDebug(serviceParameters);
        String isPublicService = serviceParameters.getJpoArgs().get("ispublicservice");

        FoundationUtil.debug("Start of getTaskAttachments: ", time);

        Datacollections datacollections = Route.getTasksAttachments(context, datacollection,
                selects, isPublicService);

        FoundationUtil.debug("End of getTaskAttachments: ("
                + datacollections.getDatacollections().size() + ")", time);
        return datacollections;
    }

    /**
     * Returns one collection per incoming route as built by Route; the log shows how many
     * collections are returned.
     */
    public static Datacollections getRouteContents(Context context, String[] args)
            throws Exception, FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection datacollection = serviceParameters.getDatacollection();
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of getRouteContents: ", time);

        Datacollections datacollections = Route.getRouteContents(context, datacollection);

        FoundationUtil.debug("End of getRouteContents: ("
                + datacollections.getDatacollections().size() + ")", time);

        return datacollections;
    }

    /**
     * Wraps the single search result in a Datacollections, so the logged count is always 1.
     */
    public static Datacollections searchRoute(Context context, String[] args) throws Exception,
            FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of searchRoute: ", time);

        List selects = serviceParameters.getSelects();
        Datacollections datacollections = new Datacollections();
        final Datacollection dataCollection = Route.searchRoute(context, serviceParameters,
                selects);
        datacollections.getDatacollections().add(dataCollection);

        FoundationUtil.debug("End of searchRoute: ("
                + datacollections.getDatacollections().size() + ")", time);

        return datacollections;
    }

    /**
     * Route deletes every route in the collection; the end message logs a second startDebug value
     * minus the first instead of passing the start time.
     */
    public static void deleteRoutes(Context context, String[] args) throws Exception,
            FoundationException
    {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        Datacollection datacollection = serviceParameters.getDatacollection();

        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of deleteRoutes: ", time);

        Route.deleteRoutes(context, datacollection);

        FoundationUtil.debug("End of deleteRoutes: "
                + (FoundationUtil.startDebug(serviceParameters) - time));

    }

    /**
     * Returns one collection per incoming route with the requested selects applied by Route.
     */
    public static Datacollections getRouteTaskAttachemts(Context context, String[] args)
            throws Exception, FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        Datacollection datacollection = serviceParameters.getDatacollection();

        long time = FoundationUtil.startDebug(serviceParameters);

        List selects = serviceParameters.getSelects();

        FoundationUtil.debug("Start of getRouteTaskAttachemts: ", time);

        Datacollections datacollections = Route.getRouteTaskAttachemts(context, datacollection,
                selects);

        FoundationUtil.debug("End of getRouteTaskAttachemts: ("
                + datacollections.getDatacollections().size() + ")", time);

        return datacollections;
    }

    /**
     * Sets the route activity state into the given field of each object.
     * 
     * @param context
     * @param args
     * @throws FoundationException
     */
    public static void setRouteActivityState(Context context, String[] args)
            throws FoundationException
    {
        // Route writes each route's activity state into the "FieldName" field of the incoming
        // objects; nothing is returned.
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of setRouteActivityState: ", time);

        String fieldName = serviceParameters.getJpoArgs().get("FieldName");

        Route.setRouteActivityState(context, serviceParameters.getDatacollection().getDataobjects(),
                fieldName);

        FoundationUtil.debug("End of setRouteActivityState: ", time);
    }

    /**
     * Returns the collection Route builds from the incoming content objects, not the incoming
     * collection itself.
     */
    public static Datacollection getApprovalStatusOnContents(Context context, String[] args)
            throws FoundationException, FrameworkException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of getApprovalStatusOnContents: ", time);
        Datacollection dc = Route.getApprovalStatusOnContents(context, serviceParameters
                .getDatacollection());
        FoundationUtil.debug("End of getApprovalStatusOnContents: ", time);

        return dc;
    }

    /**
     * Route derives the approval status from the incoming task collection only, without the
     * selects read above.
     */
    public static Datacollection getApprovalStatusOnTasks(Context context, String[] args)
            throws FoundationException, FrameworkException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        List selects = serviceParameters.getSelects();

        Datacollection datacollection = serviceParameters.getDatacollection();

        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of getApprovalStatusOnTasks: ", time);

        Datacollection dc = Route.getApprovalStatusOnTasks(context, datacollection);

        FoundationUtil.debug("End of getApprovalStatusOnTasks:", time);

        return dc;
    }

    /**
     * For each object, removes the route (its id, or its identifier when the id is empty) from the
     * object named by "contextObjectId". The "contextObjectType" element is passed as the title
     * argument together with "routeOwner"; the incoming collection is returned unchanged.
     */
    public static Datacollection removeRouteFromContextObject(Context context, String[] args)
            throws Exception
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of updateRouteContent: ", time);

        Datacollection routeContentDatacollection = serviceParameters.getDatacollection();

        for (int i = 0; i < routeContentDatacollection.getDataobjects().size(); i++)
        {
            Dataobject routeContent = routeContentDatacollection.getDataobjects().get(i);
            String id = routeContent.getId();
            if (UIUtil.isNullOrEmpty(id)) {
            	id = routeContent.getIdentifier();
            }
            String objId = DataelementMapAdapter.getDataelementValue(routeContent, "contextObjectId");
            String routeTitle=DataelementMapAdapter.getDataelementValue(routeContent, "contextObjectType");
            String routeOwner=DataelementMapAdapter.getDataelementValue(routeContent, "routeOwner");
            Route.removeRouteFromContextObject(context,objId, id, routeTitle, routeOwner);

        }

        FoundationUtil.debug("End of removeRouteFromContextObject: ", time);

        return routeContentDatacollection;

    }

    /**
     * Route fills related-object data into the incoming objects using the full parameter bundle;
     * nothing is returned.
     */
    public static void getRelatedTo(Context context, String[] args) throws Exception
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long time = FoundationUtil.startDebug(serviceParameters);

        FoundationUtil.debug("Start of getRelatedTo: ", time);

        Datacollection routeContentDatacollection = serviceParameters.getDatacollection();
        Route.getRelatedTo(context, serviceParameters, routeContentDatacollection.getDataobjects());

        FoundationUtil.debug("End of getRelatedTo: ", time);
    }
}
