package com.lanvebex.enovia.template;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.util.RouteManagementConstants;
import com.calnera.apps.common.Route;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * The <code>RouteTemplateService</code> class represents all JPOs related
 * to 'routetemplates' service.
 */
public class RouteTemplateService implements RouteTemplateConstants, ServiceConstants,RouteManagementConstants {

	/**
	 * Gets the information for the user's Route Templates, or for the Route Templates
	 * in the provided data collection when it is not empty.
	 *
	 * @param context - the eMatrix <code>Context</code> object.
	 * @param args - a packed <code>String</code> array holding the service parameters
	 * @return - a <code>Datacollection</code> object for all Route Templates
	 * @throws FoundationException
	 */
	public static Datacollection getUserRouteTemplates(Context context, String[] args) throws FoundationException {

		ServiceParameters parameters     = (ServiceParameters) JPOUtil.unpackArgs(args);
	    long debugStart = FoundationUtil.startDebug(parameters);

		List selects = parameters.getSelects();
		Datacollection origDatacollection = parameters.getDatacollection();
		Datacollection returnDatacollection = null;

		FoundationUtil.debug("Start of getUserRouteTemplates: ", debugStart);

		// An empty incoming collection means the caller wants its own templates, queried through
		// the state, ownership and limit filters. Otherwise only the templates listed in the
		// collection are read, and the filters are ignored.
		if (origDatacollection.getDataobjects().isEmpty()) {
		    returnDatacollection = RouteTemplate.getUserRouteTemplates(context,
	                                                                   selects,
	                                                           parameters.getServiceArgs().get("stateFilter"),
	                                                           parameters.getServiceArgs().get("ownershipFilter"),
	                                                           parameters.getServiceArgs().get("objectLimit"));
		}
		else {
		    returnDatacollection = RouteTemplate.getRouteTemplateInfo(context, origDatacollection, selects);
		}

		FoundationUtil.debug("End of getUserRouteTemplates: (" +
	                          returnDatacollection.getDataobjects().size() + ")", debugStart);

	    return returnDatacollection;
	}

	/**
     * Gets Route Template tasks.
     *
     * @param context - the eMatrix <code>Context</code> object.
     * @param args - a packed <code>String</code> array with the following entries:
     *     <ul>
     *        <li>ispublicservice - <code>String</code></li>
     *     </ul>
     * @return - a <code>Datacollections</code> object for the Route Template tasks
     * @throws FoundationException
     */
    public static Datacollections getRouteTemplateTasks(Context context, String[] args) throws FoundationException {

        ServiceParameters parameters            = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection origDatacollection       = parameters.getDatacollection();
        String updateNameAndDescForPublicRoute  = parameters.getJpoArgs().get("ispublicservice");

        long debugStart = FoundationUtil.startDebug(parameters);
        FoundationUtil.debug("Start of getRouteTemplateTasks: ", debugStart);

        String whereClause = null;
        Datacollections returnDatacollections = null;

        // Only a "Yes" ispublicservice takes the public variant, with no where clause. Any other
        // value, including null, takes the default one.
        if ("Yes".equalsIgnoreCase(updateNameAndDescForPublicRoute)) {
            returnDatacollections = RouteTemplate.getRouteTemplateTasks(context, origDatacollection, whereClause, updateNameAndDescForPublicRoute);
        }
        else {
            returnDatacollections = RouteTemplate.getRouteTemplateTasks(context, origDatacollection);
        }

        FoundationUtil.debug("End of getRouteTemplateTasks: (" +
                             returnDatacollections.getDatacollections().size() + ")", debugStart);

        return returnDatacollections;
    }

	/**
	 * Updates Route Templates.
	 *
	 * @param context - the eMatrix <code>Context</code> object.
	 * @param args - a packed <code>String</code> array with the following entries:
	 *     <ul>
	 *        <li>ispublicservice - <code>String</code></li>
	 *     </ul>
	 * @return - an <code>Datacollection</code> object
	 * @throws FoundationException
	 */
    public static Datacollection updateRouteTemplates(Context context, String[] args)
            throws FoundationException {
        ServiceParameters serviceParameters      = (ServiceParameters) JPOUtil.unpackArgs(args);
        long debugStart                          = FoundationUtil.startDebug(serviceParameters);
        Datacollection datacollection            = serviceParameters.getDatacollection();
        String updateNameAndDescForPublicRoute   = serviceParameters.getJpoArgs().get("ispublicservice");

        // A missing ispublicservice argument counts as "No". It is stored on created templates and
        // selects the bps.routetemplates/ path when reloading updated objects.
        if (updateNameAndDescForPublicRoute == null) {
            updateNameAndDescForPublicRoute = "No";
        }
        FoundationUtil.debug("Start of updateRouteTemplates: ", debugStart);

        Map<String, String> settings = new HashMap<>(5);
        List<Dataobject> dataobjects = datacollection.getDataobjects();

        for (Dataobject dataobject : dataobjects) {
            UpdateActions updateAction = dataobject.getUpdateAction();
            String objId = dataobject.getId();
            if (UpdateActions.CREATE.equals(updateAction)) {
                // The same settings map is reused for every dataobject and must be cleared first,
                // or values from a previous row would leak into this create or modify.
                settings.clear();
                ServiceDataFunctions.fillUpdates(context, dataobject, serviceParameters.getAutosaveFields(), settings);
                String templateName = DataelementMapAdapter.getDataelementValue(dataobject, "name");
                // The public service flag is written into the dataobject before creation so that
                // createRouteTemplate can read it from there.
                DataelementMapAdapter.setDataelementValue(dataobject, "ispublicservice", updateNameAndDescForPublicRoute);
                objId = RouteTemplate.createRouteTemplate(context, dataobject, templateName, settings, false);
                dataobject.setId(objId);
            } else if (UpdateActions.MODIFY.equals(updateAction)) {
                settings.clear();
                ServiceDataFunctions.fillUpdates(context, dataobject, serviceParameters.getAutosaveFields(), settings);
                // add the name to the settings map that will update the route template
                addToMap(settings, "name",
                        DataelementMapAdapter.getDataelementValue(dataobject, "name"));
                RouteTemplate.modifyRouteTemplate(context, objId, dataobject, settings);
            } else if (UpdateActions.DELETE.equals(updateAction)) {
                RouteTemplate.deleteRouteTemplate(context, objId);
                // A cleared id marks the object as removed for the reload done by ServiceSave
                // below.
                dataobject.setId(null);           }
        }
        // Updated objects are reloaded through the service path matching the caller, so public
        // callers get the public route template view of the result.
        if("Yes".equalsIgnoreCase(updateNameAndDescForPublicRoute))
            ServiceSave.getUpdatedObjects(context, "bps.publicroutetemplates/", serviceParameters);
        else
            ServiceSave.getUpdatedObjects(context, "bps.routetemplates/", serviceParameters);

        FoundationUtil.debug("End of updateRouteTemplates: ", debugStart);
        return datacollection;
    }

	/**
	 * Revise Route Template.
	 *
	 * @param context - the eMatrix <code>Context</code> object.
	 * @param args - a packed <code>String</code> array holding the service parameters
	 * @return - a <code>Datacollection</code> object
	 * @throws FoundationException
	 */
    @SuppressWarnings("unchecked")
	public static Datacollection reviseRouteTemplate(Context context, String args[]) throws FoundationException {

		ServiceParameters parameters          = (ServiceParameters) JPOUtil.unpackArgs(args);
        long debugStart                       = FoundationUtil.startDebug(parameters);

        String initiatingRouteId = "";

        FoundationUtil.debug("Start of reviseRouteTemplates: ", debugStart);

		Datacollection dataCollection      = parameters.getDatacollection();

        List<Dataobject> dataobjects       = dataCollection.getDataobjects();

		for (Dataobject dataobject : dataobjects) {
			UpdateActions updateAction = dataobject.getUpdateAction();

			// For a revise request the parent id is the template being revised. The new revision's
			// id is then written back as this dataobject's id.
			String objId               = dataobject.getParent().getId();

			if (UpdateActions.CREATE.equals(updateAction)) {
			    initiatingRouteId = "";
			    String revisedRouteTemplateId = RouteTemplate.reviseRouteTemplate(context, objId, dataobject);
			    dataobject.setId(revisedRouteTemplateId);

			    DataelementMap dataelementMap = dataobject.getDataelements();

			    // Linked template information is copied only when the request carried data
			    // elements. The link selectables are read from the new revision so that its links
			    // can be updated.
			    if (dataelementMap != null && !dataelementMap.isEmpty()) {
					List selectables = new ArrayList<>();
					selectables.add(SELECTABLE_LINK_RT_REL_ID);
					selectables.add(SELECTABLE_LINK_RT_ID);
					selectables.add(SELECTABLE_LINK_RT_ACTION);
					selectables.add(SELECTABLE_LINK_RT_DEMOTE);
					selectables.add(SELECTABLE_LAST_ID);

					initiatingRouteId = DataelementMapAdapter.getDataelementValue(dataobject,SELECTABLE_INITIATING_ROUTE_ID.getName());
					Dataobject linkInfo = ObjectUtil.print(context, revisedRouteTemplateId, null, selectables);
					RouteTemplate.updateRouteTemplateLinkedTemplate(context, dataobject, revisedRouteTemplateId, linkInfo, initiatingRouteId);
                }
				//updating old and new route template's task details in Route Object
				RouteTemplate.updateTaskDetails(context, initiatingRouteId, objId, revisedRouteTemplateId);

                // Member access and promotion of the new revision apply only when the revision was
                // started from a route. A template revised on its own keeps the state revision
                // gives it.
                if(UIUtil.isNotNullAndNotEmpty(initiatingRouteId)) {
                    try {
                        Route.updateMembersAccess(context, initiatingRouteId, revisedRouteTemplateId);
                    }catch(Exception ex) {
                        // Route.updateMembersAccess can throw any exception, and it is wrapped so
                        // that this method declares only FoundationException.
                        throw new FoundationException(ex);
                    }
                    //promoting revised template to active state
                    RouteTemplate.promoteRouteTemplate(context, revisedRouteTemplateId);
                }
			}
		}

		// Results are always reloaded through the route template path, even for public templates.
		ServiceSave.getUpdatedObjects(context, "bps.routetemplates/", parameters);

        FoundationUtil.debug("End of reviseRouteTemplates: ", debugStart);
		return dataCollection;
	}

	/**
	 * Sets the single action selection for the Route Template.  The fieldName
	 * parameter is the UI column with the SELECTABLE_TASK_ROUTE_ACTION Selectable
	 * values.
	 *
	 * @param context - the eMatrix <code>Context</code> object.
	 * @param args - a packed <code>String</code> array with the following entries:
	 *     <ul>
	 *        <li>FieldName - <code>String</code></li>
	 *     </ul>
	 * @throws FoundationException
	 */
	public static void setRouteTemplateActions(Context context, String[] args) throws FoundationException {
	    ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
	    long debugStart = FoundationUtil.startDebug(parameters);

        FoundationUtil.debug("Start of setRouteTemplateActions: ", debugStart);

        String fieldName = parameters.getJpoArgs().get("FieldName");

        List<Dataobject> dataobjects = parameters.getDatacollection().getDataobjects();
        RouteTemplate.setRouteTemplateActions(context, dataobjects, fieldName);

        FoundationUtil.debug("End of setRouteTemplateActions: ", debugStart);
	}


	/**
	 * Sets the Owner Full names for the Route Template.  The fieldName
	 * parameter is the UI column with the SELECTABLE_OWNER_FULL_NAME Selectable
	 * values.
	 *
	 * @param context - the eMatrix <code>Context</code> object.
	 * @param args - a packed <code>String</code> array with the following entries:
	 *     <ul>
	 *        <li>FieldName - <code>String</code></li>
	 *     </ul>
	 * @throws FoundationException
	 */
    public static void setOwnerFullName(Context context, String[] args) throws FoundationException {
        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long debugStart = FoundationUtil.startDebug(parameters);

        FoundationUtil.debug("Start of setOwnerFullName: ", debugStart);

        String fieldName = parameters.getJpoArgs().get("FieldName");

        List<Dataobject> dataobjects = parameters.getDatacollection().getDataobjects();
        RouteTemplate.setOwnerFullName(context, dataobjects, fieldName);

        FoundationUtil.debug("End of setOwnerFullName: ", debugStart);
    }

    /**
     * Updates Route Template Tasks.
     *
     * @param context - the eMatrix <code>Context</code> object.
     * @param args - a packed <code>String</code> array with the following entries:
     *     <ul>
     *        <li>ispublicservice - <code>String</code></li>
     *     </ul>
     * @return - a <code>Datacollection</code> object
     * @throws Exception
     */
    public static Datacollection updateRouteTemplateTasks(Context context, String[] args) throws Exception {


        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long debugStart = FoundationUtil.startDebug(parameters);

        FoundationUtil.debug("Start of updateRouteTemplateTasks: ", debugStart);

        Datacollection datacollection = parameters.getDatacollection();
        String isPublicService  = parameters.getJpoArgs().get("ispublicservice");
        String fieldName = "";


        // The physical id and the database id of the logged in person are both needed, because
        // assignee ids from the client may come in either form.
        String sPersonTypeField = PersonUtil.getPersonObjectPhysicalID(context);
        String sPersonDBIDField = PersonUtil.getPersonObjectID(context);


        String taskId = "";
        HashSet<String> routeIdSet = new HashSet<>();

        Map<String, String> settings = new HashMap<>(5);
        String objId = "";
        // An indexed loop is used so each slot can be replaced by the dataobject the create or
        // modify call returns. A deleted slot is set to null, so callers of the returned
        // collection must expect null entries.
        for (int i=0; i<datacollection.getDataobjects().size(); i++) {
        	Dataobject dataobject = datacollection.getDataobjects().get(i);
            UpdateActions updateAction = dataobject.getUpdateAction();
            objId = dataobject.getId();
            String type = dataobject.getType();
            // For tasks the parent id is the owning route template, not the task. It is collected
            // once per template in routeIdSet so that activation promotes each template only once,
            // even when several of its tasks arrive together.
            taskId =  dataobject.getParent().getId();
            if (com.lanvebex.enovia.route.Route.isNotNullAndNotEmpty(taskId)) {
            	routeIdSet.add(taskId);
            }
            String assigneeAllId = null;
            String routeNodeRelIds = null;
            if (UIUtil.isNullOrEmpty(type)) {
            	type = DataelementMapAdapter.getDataelementValue(dataobject, "type");
            }

            if (UpdateActions.CREATE.equals(updateAction) || UpdateActions.MODIFY.equals(updateAction)) {

                settings.clear();
                ServiceDataFunctions.fillUpdates(context, dataobject, parameters.getAutosaveFields(), settings);

                // Route Sequence, Title and Route Action are added only when the client sent them.
                // addToMap skips nulls, so an absent field does not overwrite the value
                // fillUpdates produced.
                addToMap(settings, "Route Sequence",
                         DataelementMapAdapter.getDataelementValue(dataobject, "taskOrder"));
                addToMap(settings, SELECTABLE_TASK_TITLE.getAttribute(),
                        DataelementMapAdapter.getDataelementValue(dataobject, SELECTABLE_TASK_TITLE.getName()));
                addToMap(settings, "Route Action",
                        DataelementMapAdapter.getDataelementValue(dataobject, SELECTABLE_TASK_ROUTE_ACTION.getName()));

                assigneeAllId = DataelementMapAdapter.getDataelementValue(dataobject, "assigneeId");
                routeNodeRelIds = DataelementMapAdapter.getDataelementValue(dataobject, "routeNodeRelIds");

                if (UpdateActions.CREATE.equals(updateAction)) {
                	// The flag defaults to "False" when fillUpdates put no Route Owner Task entry
                	// in settings, so a missing flag never forces the owner as assignee.
                	String routeOwnerTaskFlag = settings.getOrDefault("Route Owner Task", "False");
                    // The && binds tighter than ||, so a "contextUser" placeholder is always
                    // resolved to the current user. Any other assignee is replaced only when the
                    // Route Owner Task flag is "true" and the assignee is neither the person's
                    // database id nor its physical id.
                    if ("contextUser".equals(assigneeAllId) ||
                        !(sPersonDBIDField.equals(assigneeAllId) || sPersonTypeField.equalsIgnoreCase(assigneeAllId)) &&
                               "true".equalsIgnoreCase(routeOwnerTaskFlag) ) {
                    	// The task is created with the database id, but the returned data element
                    	// gets the physical id. That way the client sees the same id form that
                    	// sPersonTypeField holds.
                    	assigneeAllId = sPersonDBIDField;

                        DataelementMapAdapter.setDataelementValue(dataobject, "assigneeId", sPersonTypeField);
                    }


                    if("Yes".equalsIgnoreCase(isPublicService)) {
                        // Public service callers may send only a username. It is turned into a
                        // physical id here, and only when no assignee id came through the earlier
                        // steps.
                        if (com.lanvebex.enovia.route.Route.isNullOrEmpty(assigneeAllId)) {
                            String userName = DataelementMapAdapter.getDataelementValue(dataobject, "taskAssigneeUsername");

                            if (com.lanvebex.enovia.route.Route.isNotNullAndNotEmpty(userName)) {
                                assigneeAllId = PersonUtil.getPersonObjectPhysicalID(context, userName);
                            }
                        }
                        String sDateOffset= settings.getOrDefault("Date Offset From", null);
                        // Without a Date Offset From value the task has no computed due date, so
                        // the assignee is flagged to set it.
                        if (com.lanvebex.enovia.route.Route.isNullOrEmpty(sDateOffset)) {
                            settings.put("Assignee Set Due Date", "Yes");
                        }

                    }
                    dataobject = RouteTemplate.addRouteTemplateTask(context, taskId, assigneeAllId, routeNodeRelIds, settings,isPublicService);
                } else {
                	String isChangeAssignee = DataelementMapAdapter.getDataelementValue(dataobject,"isChangeAssignee");
                	String newAssigneeId = DataelementMapAdapter.getDataelementValue(dataobject,"newAssigneeId");
                	String oldAssigneeId = DataelementMapAdapter.getDataelementValue(dataobject,"oldAssigneeId");
                	// Only an explicit "true" (any case) in isChangeAssignee routes the
                	// modification through changeAssignee. Any other value falls through to a
                	// plain task modify.
                	if(UIUtil.isNotNullAndNotEmpty(isChangeAssignee) && "true".equalsIgnoreCase(isChangeAssignee)) {
						// A route owner task was assigned through the "contextUser" placeholder.
						// The old assignee is reported the same way so that changeAssignee can
						// match the existing assignment.
						if("TRUE".equalsIgnoreCase(DataelementMapAdapter.getDataelementValue(dataobject,SELECTABLE_ROUTE_OWNER_TASK.getName()))){
							oldAssigneeId = "contextUser";
					}

						if("contextUser".equals(newAssigneeId)){//resolve the logged in user placeholder to the route template owner
							List selectables = new ArrayList<>();
							selectables.add(SELECTABLE_OWNER);
							// taskId is the route template id, so the owner read here is the
							// template owner, not the logged in user.
							Dataobject ownerInfo = ObjectUtil.print(context,taskId,null,selectables);
							newAssigneeId = PersonUtil.getPersonObjectPhysicalID(context,DataelementMapAdapter.getDataelementValue(ownerInfo,SELECTABLE_OWNER.getName()));
						}
						dataobject = RouteTemplate.changeAssignee(context,dataobject,taskId,objId,newAssigneeId,settings,oldAssigneeId);
		}
					else  dataobject = RouteTemplate.modifyRouteTemplateTask(context, taskId, type, objId, assigneeAllId, DataelementMapAdapter.getDataelementValue(dataobject,"routeNodeRelIds"), settings);

        }

                    datacollection.getDataobjects().set(i,dataobject);
            } else if (UpdateActions.DELETE.equals(updateAction)) {
				// The assignee id is passed so the assignment for that task can be removed along
				// with the task.
				RouteTemplate.removeRouteTask(context, taskId, objId, DataelementMapAdapter.getDataelementValue(dataobject,"assigneeId"));
				datacollection.getDataobjects().set(i,null);
            }
        }

        String action = parameters.getServiceArgs().get("action");
        // Promotion happens only after every task change has been applied. The taskId test uses
        // the parent id of the last dataobject, so an empty collection or a last row without a
        // parent skips activation entirely.
        if("activate".equals(action) && RouteTemplate.isNotNullAndNotEmpty(taskId)) {
        	for (String routeId : routeIdSet)
        		RouteTemplate.promoteRouteTemplate(context, routeId);
        }
        FoundationUtil.debug("End of updateRouteTemplateTasks: ", debugStart);

        return datacollection;
    }

    /**
     * Apply route template actions.
     *
     * @param context - the eMatrix <code>Context</code> object.
     * @param args - a packed <code>String</code> array with the following entries:
     *     <ul>
     *        <li>routeTemplateAction - <code>String</code></li>
     *     </ul>
     * @return - a <code>Datacollection</code> object
     * @throws FoundationException
     */
    public static Datacollection applyRouteTemplateAction(Context context, String[] args)
            throws FoundationException {
        ServiceParameters parameters             = (ServiceParameters) JPOUtil.unpackArgs(args);
        long debugStart                          = FoundationUtil.startDebug(parameters);

        FoundationUtil.debug("Start of applyRouteTemplateAction: ", debugStart);

        Datacollection dataCollection      		 = parameters.getDatacollection();
        List<Dataobject> dataobjects       = dataCollection.getDataobjects();

        for (Dataobject dataobject : dataobjects) {
            // The action comes from the JPO arguments and is the same for every row. Only MODIFY
            // rows are acted on, and an action string not listed below leaves the template
            // untouched.
            String action = parameters.getJpoArgs().get("routeTemplateAction");
        	UpdateActions updateAction = dataobject.getUpdateAction();
            // The parent id identifies the route template whose state changes. The dataobject
            // itself only supplies extra values.
            String objId = dataobject.getParent().getId();
        	if (UpdateActions.MODIFY.equals(updateAction)) {
        		try {
                    switch(action) {
                        case "activate":
                            RouteTemplate.activateRouteTemplate(context, objId, dataobject);
                            break;
                        case "deactivate":
                            RouteTemplate.deactiveRouteTemplate(context, objId, dataobject);
                            break;
                        case "archive":
                            RouteTemplate.archiveRouteTemplate(context, objId, dataobject);
                            break;
                        case "reactivate":
                            RouteTemplate.reActivateRouteTemplate(context, objId, dataobject);
                            break;
                    }
                }catch(Exception ex) {
                    // Any failure, checked or not, is rethrown as a user exception carrying only
                    // the original message, so the stack trace is not passed on.
                    throw new FoundationUserException(ex.getMessage());
                }
            }
        }
        FoundationUtil.debug("End of applyRouteTemplateAction: ", debugStart);

        return dataCollection;
    }

	/**
	 * Puts the entry only for a non-null value. A missing data element therefore leaves any
	 * existing entry in settings unchanged, while an empty string is still stored.
	 */
	private static void addToMap(Map<String, String> settings, String key, String value) {
		if (value != null) {
			settings.put(key, value);
		}
	}

    /**
     * Sets the overall data scope for the Route Template.  The fieldName
     * parameter is used to obtain the JSON data structure from the Route Template
     * Selectable values.
     *
     * @param context - the eMatrix <code>Context</code> object.
     * @param args - a packed <code>String</code> array with the following entries:
     *     <ul>
     *        <li>FieldName               - <code>String</code></li>
     *        <li>attRestrictMembersField - <code>String</code> name of the attribute in
     *                                      the Route Template used to restrict access.</li>
     *     </ul>
     * @throws FoundationException
     */
	public static void setRouteTemplateScope(Context context, String[] args) throws FoundationException {
	    ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
	    long debugStart = FoundationUtil.startDebug(parameters);
        FoundationUtil.debug("Start of setRouteTemplateScope: ", debugStart);

        String fieldName            = parameters.getJpoArgs().get("FieldName");
        String restrictMembersField = parameters.getJpoArgs().get("attRestrictMembersField");
        List<Dataobject> dataobjects = parameters.getDatacollection().getDataobjects();
        RouteTemplate.setRouteTemplateScope(context, dataobjects, fieldName, restrictMembersField);

        FoundationUtil.debug("End of setRouteScope: ", debugStart);
	}

   /**
    * Retrieves the NLS value for the state
    * @param context - the eMatrix <code>Context</code> object.
    * @param args - a packed <code>String</code> array with the following entries:
    *     <ul>
    *        <li>FieldName - <code>String</code></li>
    *     </ul>
    * @throws FoundationException
    */
   public static void getStateNLS(Context context, String[] args) throws FoundationException {
       ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long debugStart = FoundationUtil.startDebug(parameters);
        FoundationUtil.debug("Start of getStateNLS: ", debugStart);
        String fieldName = parameters.getJpoArgs().get("FieldName");
        Datacollection dataCollection = parameters.getDatacollection();
        String type = "";
        String state = "";
        String translateValue = "";
        for (Dataobject dataobject : dataCollection.getDataobjects()) {
            // A row without a type is treated as an Inbox Task. A row without state falls back to
            // the current value.
            type = DataelementMapAdapter.getDataelementValue(dataobject,"type");
            state = DataelementMapAdapter.getDataelementValue(dataobject,"state");
            if(UIUtil.isNullOrEmpty(state)) {
                state = DataelementMapAdapter.getDataelementValue(dataobject,"current");
            }
            if(UIUtil.isNullOrEmpty(type)) {
                type = "Inbox Task";
            }
            // Spaces become underscores in the property key. For example, type "Route Template"
            // with state "In Process" looks up "emxFramework.State.Route_Template.In_Process".
            translateValue = PropertyUtil.getTranslatedValue(context,"Framework","emxFramework.State."+type.replace(" ", "_")+"."+state.replace(" ", "_"),context.getLocale());
            DataelementMapAdapter.setDataelementValue(dataobject,fieldName,translateValue);
        }
        FoundationUtil.debug("End of getStateNLS: ", debugStart);
    }

	/**
	 * Checks if the logged in user has access to run Route Template for an object.
	 *
	 * @param context - the eMatrix <code>Context</code> object.
	 * @param args - a packed <code>String</code> array holding the service parameters
	 * @throws FoundationException
	 * @throws FrameworkException
	 */
    public static void getRouteTemplateAvailability(Context context, String[] args) throws FoundationException, FrameworkException {
        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long debugStart = FoundationUtil.startDebug(parameters);

        FoundationUtil.debug("Start of getRouteTemplateAvailability: ", debugStart);


        List<Dataobject> dataobjects = parameters.getDatacollection().getDataobjects();
        RouteTemplate.getRouteTemplateAvailability(context, dataobjects);

        FoundationUtil.debug("End of getRouteTemplateAvailability: ", debugStart);
    }

	/**
	 * Get Route Node Task Details.
	 *
	 * @param context - the eMatrix <code>Context</code> object.
	 * @param args - a packed <code>String</code> array with the following entries:
	 *     <ul>
	 *        <li>FieldName - <code>String</code></li>
	 *     </ul>
	 * @throws FoundationException
	 */
	public static void setTaskDetails(Context context, String[] args) throws FoundationException {

		ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
	    long debugStart = FoundationUtil.startDebug(parameters);

		FoundationUtil.debug("Start of setTaskDetails: ", debugStart);

		String fieldName = parameters.getJpoArgs().get("FieldName");

		List<Dataobject> dataobjects  = parameters.getDatacollection().getDataobjects();

		RouteTemplate.setTaskDetails(context, parameters, fieldName, dataobjects);

        FoundationUtil.debug("End of setTaskDetails: ", debugStart);
	}

	/**
     * Get Route Template History.
     *
     * @param context - the eMatrix <code>Context</code> object.
     * @param args - a packed <code>String</code> array holding the service parameters
     * @return - a <code>Datacollections</code> object
     * @throws Exception
     * @throws FoundationException
     */
    public static Datacollections getRouteTemplateHistory(Context context, String[] args) throws Exception, FoundationException {

        ServiceParameters parameters             = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection origDatacollection        = parameters.getDatacollection();
        long debugStart                          = FoundationUtil.startDebug(parameters);

        FoundationUtil.debug("Start of getRouteTemplateHistory: ", debugStart);

        Datacollections returnDatacollections = null;

        // The timezone service argument is passed through so the history dates can be shown in the
        // caller's zone.
        returnDatacollections = RouteTemplate.getRouteTemplateHistory(context, origDatacollection, parameters.getServiceArgs().get("timezone"));

        FoundationUtil.debug("End of getRouteTemplateHistory: (" +
                              returnDatacollections.getDatacollections().size() + ")", debugStart);

        return returnDatacollections;
    }

    /**
     * Get Link Route Template data.
     *
     * @param context - the eMatrix <code>Context</code> object.
     * @param args - a packed <code>String</code> array holding the service parameters
     * @return - a <code>Datacollections</code> object
     * @throws Exception
     * @throws FoundationException
     */
    public static Datacollections getLinkRouteTemplate(Context context, String[] args) throws Exception, FoundationException {

        ServiceParameters parameters             = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection origDatacollection        = parameters.getDatacollection();
        long debugStart                          = FoundationUtil.startDebug(parameters);

        FoundationUtil.debug("Start of getLinkRouteTemplate: ", debugStart);

        Datacollections returnDatacollections = null;

        returnDatacollections = RouteTemplate.getLinkRouteTemplate(context, origDatacollection);

        FoundationUtil.debug("End of getLinkRouteTemplate: ", debugStart);

        return returnDatacollections;
    }

	/**
	 * Gets the revised template id for the Route Templates.
	 *
	 * @param context - the eMatrix <code>Context</code> object.
	 * @param args - a packed <code>String</code> array holding the service parameters
	 * @throws FoundationException
	 */
    public static void getReviseTemplateId(Context context, String[] args) throws FoundationException {
        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long debugStart = FoundationUtil.startDebug(parameters);
        FoundationUtil.debug("Start of setRouteScope: ", debugStart);

        List<Dataobject> dataobjects = parameters.getDatacollection().getDataobjects();
        RouteTemplate.getReviseTemplateId(context, dataobjects);
        FoundationUtil.debug("End of setRouteScope: ", debugStart);
    }

    /**
     * Set the owner/user group name.
     *
     * @param context - the eMatrix <code>Context</code> object.
     * @param args - a packed <code>String</code> array with the following entries:
     *     <ul>
     *        <li>FieldName            - <code>String</code></li>
     *     </ul>
     * @throws FoundationException
     */

    public static void getRouteTemplateOwnerUGChoice(Context context, String[] args) throws FoundationException {

        ServiceParameters parameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        String fieldName = parameters.getJpoArgs().get("FieldName");

        Datacollection datacollection = parameters.getDatacollection();

        // The named field on each dataobject receives the owner or user group choice computed by
        // RouteTemplate.
        RouteTemplate.getRouteTemplateOwnerUGChoice(context, datacollection, fieldName);
    }
}
