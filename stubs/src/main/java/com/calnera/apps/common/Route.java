/*
 * Stand-in for the PLM platform's Route bean: a route object of the in-memory Store, connected to the object it
 * reviews by an Object Route connection and to its members by Route Node connections (which carry the task
 * settings). The platform's route engine, which makes the Inbox Tasks when a route starts, does not run here:
 * promote only moves the route's state (policy Route) and no task is made.
 */
package com.calnera.apps.common;

import java.util.HashMap;
import java.util.Map;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.StringList;

public class Route extends DomainObject {

    public Route(String objectId) {
        super(objectId);
    }

    public Route(DomainObject object) {
        super(object.getObjectId());
    }

    /**
     * Makes a route named after the name given (and a number), connected from the parent object by Object Route
     * where relatedToObject is set, with the request's values as its attributes; answers its id as "routeId".
     */
    @SuppressWarnings("rawtypes")
    public static Map createRouteWithScope(Context context, String parentId, String vault, String name,
            Boolean relatedToObject, Map request) throws FrameworkException {
        Store store = Store.get();
        if (store.object(parentId) == null) {
            throw new FrameworkException("No business object with id '" + parentId + "'");
        }
        Store.Obj route = store.create(DomainConstants.TYPE_ROUTE, name + " " + System.nanoTime(), "", "Route", vault,
                context.getUser());
        route.state = "Define";
        if (request != null) {
            for (Object key : request.keySet()) {
                route.attributes.put(String.valueOf(key), String.valueOf(request.get(key)));
            }
        }
        if (Boolean.TRUE.equals(relatedToObject)) {
            store.connect(DomainConstants.RELATIONSHIP_OBJECT_ROUTE, parentId, route.id);
        }
        Map<String, String> answer = new HashMap<>();
        answer.put("routeId", route.id);
        return answer;
    }

    @SuppressWarnings("rawtypes")
    public void setAttributeValues(Context context, Map values) throws FrameworkException {
        for (Object key : values.keySet()) {
            setAttributeValue(context, String.valueOf(key), String.valueOf(values.get(key)));
        }
    }

    /** Connects each member (PersonId) by a Route Node connection that carries the member's other values. */
    @SuppressWarnings("rawtypes")
    public void addRouteMembers(Context context, MapList members, Map options) throws FrameworkException {
        Store store = Store.get();
        for (Object member : members) {
            Map values = (Map) member;
            String personId = (String) values.get("PersonId");
            if (store.object(personId) == null) {
                throw new FrameworkException("No business object with id '" + personId + "'");
            }
            Store.Rel node = store.connect(DomainConstants.RELATIONSHIP_ROUTE_NODE, getObjectId(), personId);
            for (Object key : values.keySet()) {
                if (!"PersonId".equals(key) && !"PersonName".equals(key) && values.get(key) != null) {
                    node.attributes.put(String.valueOf(key), String.valueOf(values.get(key)));
                }
            }
        }
    }

    /** Starts the route: it moves on to its policy's next state (from Define to In Process). */
    public void promote(Context context) throws FrameworkException {
        try {
            super.promote(context);
        } catch (FrameworkException e) {
            throw e;
        } catch (matrix.util.MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Starts the tasks of the running level: the route engine does not run here, so nothing is started. */
    public void startTasksOnCurrentLevel(Context context) throws FrameworkException {
    }

    /** The tasks of the route (connected to it by Route Task), each with its selects; no where expression is evaluated. */
    public MapList getRouteTasks(Context context, StringList objectSelects, StringList relationshipSelects, String where,
            boolean unused) throws FrameworkException {
        if (where != null && !where.trim().isEmpty()) {
            throw new FrameworkException("The stand-in store evaluates no where clause: " + where);
        }
        return getRelatedObjects(context, DomainConstants.RELATIONSHIP_ROUTE_TASK, "*", objectSelects,
                relationshipSelects, true, false, (short) 1, null, null, 0, null, null, null);
    }

    public void deleteRoute(Context context) throws FrameworkException {
        deleteObject(context);
    }

    /** Resumes a stopped route: its Route Status is Started again (the route engine, which would go on with its tasks, does not run here). */
    public void resume(Context context) throws FrameworkException {
        setAttributeValue(context, DomainConstants.ATTRIBUTE_ROUTE_STATUS, "Started");
    }

    /** Starts a route that was not started: its Route Status is Started and it moves on to In Process (no task is made). */
    public void reStart(Context context) throws FrameworkException {
        setAttributeValue(context, DomainConstants.ATTRIBUTE_ROUTE_STATUS, "Started");
        promote(context);
    }

    /** The objects the route reviews (connected to it by Object Route), each with its selects and the connection's. */
    public MapList getConnectedObjects(Context context, StringList objectSelects, StringList relationshipSelects,
            boolean unused) throws FrameworkException {
        return getRelatedObjects(context, DomainConstants.RELATIONSHIP_OBJECT_ROUTE, "*", objectSelects,
                relationshipSelects, true, false, (short) 1, null, null, 0, null, null, null);
    }

    /** The relationship from a route to the route template it was made from. */
    public static final String RELATIONSHIP_INITIATING_ROUTE_TEMPLATE = "Initiating Route Template";

    /** Records the template the route was made from: a connection from the route to it. */
    public void connectTemplate(Context context, String templateId) throws FrameworkException {
        com.calnera.apps.domain.DomainRelationship.connect(context, this, RELATIONSHIP_INITIATING_ROUTE_TEMPLATE,
                new DomainObject(templateId));
    }

    /** Gives the route the template's members: a Route Node connection to each, with the template node's values. */
    public void addMembersFromTemplate(Context context, String templateId) throws FrameworkException {
        Store store = Store.get();
        if (store.object(templateId) == null || store.object(getObjectId()) == null) {
            throw new FrameworkException("No route '" + getObjectId() + "' or template '" + templateId + "'");
        }
        for (Store.Rel templateNode : store.rels(store.object(templateId).id, DomainConstants.RELATIONSHIP_ROUTE_NODE, true)) {
            Store.Rel node = store.connect(DomainConstants.RELATIONSHIP_ROUTE_NODE, store.object(getObjectId()).id, templateNode.to,
                    context.getUser());
            node.attributes.putAll(templateNode.attributes);
        }
    }

    /**
     * Makes a route from the template for the object and starts it: a route connected from the object by Object Route,
     * with the attributes given, the description and owner, the template's members; then promoted. The reviewers and
     * attachments are not kept (the route engine does not run here); answers the route's id as "routeId".
     */
    @SuppressWarnings("rawtypes")
    public static Map createAndStartRouteFromTemplateAndReviewers(Context context, String templateId, String description,
            String owner, String objectId, String objectName, String objectState, Map attributes, Object attachments,
            Map reviewers, boolean executeProgram, boolean unused) throws FrameworkException {
        Map created = createRouteWithScope(context, objectId, "", "Route", Boolean.TRUE, attributes);
        Route route = new Route((String) created.get("routeId"));
        route.setDescription(context, description);
        if (owner != null && !owner.isEmpty()) {
            route.setOwner(context, owner);
        }
        route.connectTemplate(context, templateId);
        route.addMembersFromTemplate(context, templateId);
        route.promote(context);
        return created;
    }

    /** The Route Node connection of the route whose Route Node ID is the one given, or "" where it has none. */
    public String getRouteNodeRelId(Context context, String routeNodeId) throws FrameworkException {
        for (Store.Rel node : Store.get().rels(getObjectId(), DomainConstants.RELATIONSHIP_ROUTE_NODE, true)) {
            if (routeNodeId != null && routeNodeId.equals(node.attributes.get("Route Node ID"))) {
                return node.id;
            }
        }
        return "";
    }

    /** Whether the route stopped because a task was rejected: the route engine, which stops routes, does not run here (false). */
    public static boolean isRouteStoppedDueToRejection(Context context, String routeId) throws FrameworkException {
        return false;
    }

    /** Gives the members of the route the access of the template's members: the template's own ownership entries, copied to the route. */
    public static void updateMembersAccess(Context context, String routeId, String templateId) throws FrameworkException {
        com.calnera.apps.domain.DomainAccess.copyDirectSOV(context, templateId, routeId);
    }

    /**
     * Grants the new assignee (person or user group) of a route task the access the old assignee had on the route: the
     * old one's entry under "Multiple Ownership For Object" (project NAME_PRJ of a person, a group's name) given to
     * the new one; nothing where the old assignee had none.
     */
    public static void grantAccessToNewAssignee(Context context, String assigneeName, String assigneeType, String assigneeId,
            String routeId, String routeType, String routeName, String oldAssigneeName, String oldAssigneeType,
            String oldAssigneeId) throws FrameworkException {
        String comment = "Multiple Ownership For Object";
        String oldProject = DomainConstants.TYPE_PERSON.equals(oldAssigneeType) ? oldAssigneeName + "_PRJ" : oldAssigneeName;
        for (Object entry : com.calnera.apps.domain.DomainAccess.getAccessSummaryList(context, routeId, false)) {
            Map<?, ?> ownership = (Map<?, ?>) entry;
            if (oldProject.equals(ownership.get("project")) && comment.equals(ownership.get("comment"))
                    && "".equals(ownership.get("org"))) {
                com.calnera.apps.domain.DomainAccess.createObjectOwnership(context, routeId, null,
                        DomainConstants.TYPE_PERSON.equals(assigneeType) ? assigneeName + "_PRJ" : assigneeName,
                        (String) ownership.get("access"), comment, true);
                return;
            }
        }
    }

    /** The same; the flag (the platform's choice to delete the route's tasks too) changes nothing here. */
    public void deleteRoute(Context context, boolean withTasks) throws FrameworkException {
        deleteRoute(context);
    }

    /** Takes members off the route: removes its Route Node connections of these ids. */
    public void RemoveMembers(Context context, String[] routeNodeIds) throws FrameworkException {
        try {
            for (String routeNodeId : routeNodeIds) {
                new matrix.db.Relationship(routeNodeId).remove(context);
            }
        } catch (matrix.util.MatrixException e) {
            throw new FrameworkException(e.getMessage());
        }
    }

    /** Stops the route (its physical id or id): its Route Status is Stopped (the route engine does not run here). */
    public static void stopRoute(Context context, String routeId) throws FrameworkException {
        new Route(routeId).setAttributeValue(context, DomainConstants.ATTRIBUTE_ROUTE_STATUS, "Stopped");
    }


    /**
     * Makes a route from the template for the object and starts it (see the form without the custom attributes),
     * then gives the route the custom attributes; answers the route.
     */
    @SuppressWarnings("rawtypes")
    /** The form without the last flag. */
    public static Map createAndStartRouteFromTemplateAndReviewers(Context context, String templateId, String description,
            String owner, String objectId, String objectName, String objectState, Map attributes, Object attachments,
            Map reviewers, boolean executeProgram) throws FrameworkException {
        return createAndStartRouteFromTemplateAndReviewers(context, templateId, description, owner, objectId, objectName,
                objectState, attributes, attachments, reviewers, executeProgram, false);
    }

    public static Route createAndStartRouteFromTemplateAndReviewers(Context context, String templateId, String description,
            String owner, String objectId, String objectName, String objectState, Map attributes, Object attachments,
            Map reviewers, boolean executeProgram, boolean unused, Map customAttributes) throws FrameworkException {
        Map created = createAndStartRouteFromTemplateAndReviewers(context, templateId, description, owner, objectId, objectName,
                objectState, attributes, attachments, reviewers, executeProgram, unused);
        Route route = new Route((String) created.get("routeId"));
        if (customAttributes != null) {
            route.setAttributeValues(context, customAttributes);
        }
        return route;
    }

    /**
     * Makes a route named so for the object and starts it: a route connected from the object by Object Route, with
     * the attributes and custom attributes given, the description and owner, and the reviewers (PersonId each) as
     * its members; then promoted. Answers the route.
     */
    @SuppressWarnings("rawtypes")
    public static Route createAndStartRouteFromReviewers(Context context, String name, String description, String owner,
            String objectId, String objectPolicy, String objectState, Map attributes, MapList reviewers, boolean unused,
            Map customAttributes) throws FrameworkException {
        Map created = createRouteWithScope(context, objectId, "", name, Boolean.TRUE, attributes);
        Route route = new Route((String) created.get("routeId"));
        route.setDescription(context, description);
        if (owner != null && !owner.isEmpty()) {
            route.setOwner(context, owner);
        }
        if (customAttributes != null) {
            route.setAttributeValues(context, customAttributes);
        }
        if (reviewers != null) {
            route.addRouteMembers(context, reviewers, new HashMap<>());
        }
        route.promote(context);
        return route;
    }

    /**
     * Adds a task for the object to the route, assigned to the person named: a Route Node connection to the person,
     * with the task's values. The store keeps no user groups as assignees: a task for any other kind is refused.
     */
    @SuppressWarnings("rawtypes")
    public void addTask(Context context, String objectId, String assignee, String assigneeType, Map taskAttributes)
            throws FrameworkException {
        Store store = Store.get();
        java.util.List<Store.Obj> persons = DomainConstants.TYPE_PERSON.equals(assigneeType)
                ? store.find(DomainConstants.TYPE_PERSON, assignee, "*", "*", "*") : java.util.List.of();
        if (persons.isEmpty() || store.object(getObjectId()) == null) {
            throw new FrameworkException("No route '" + getObjectId() + "' or " + assigneeType + " '" + assignee + "' to assign a task to");
        }
        Store.Rel node = store.connect(DomainConstants.RELATIONSHIP_ROUTE_NODE, store.object(getObjectId()).id, persons.get(0).id,
                context.getUser());
        if (taskAttributes != null) {
            for (Object key : taskAttributes.keySet()) {
                node.attributes.put(String.valueOf(key), String.valueOf(taskAttributes.get(key)));
            }
        }
    }
}
