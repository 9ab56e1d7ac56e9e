package com.lanvebex.enovia.dpm;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDefinition;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpandData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Service;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PersonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Services helper for Project Space objects.
 */
public class ProjectSpace extends com.calnera.apps.program.ProjectSpace {

    protected static final String STATE_PROJECT_CREATE = "Create";
    protected static final String STATE_PROJECT_ASSIGN = "Assign";
    protected static final String STATE_PROJECT_ACTIVE = "Active";
    protected static final String STATE_PROJECT_REVIEW = "Review";
    protected static final String STATE_PROJECT_COMPLETE = "Complete";
    protected static final String STATE_PROJECT_ARCHIVE = "Archive";

    public ProjectSpace() {
        super();
    }

    public ProjectSpace(String objectId) throws Exception {
        super(objectId);
    }

    /**
     * Gets the states of a Project Space, in lifecycle order: the only state names a project state filter accepts.
     *
     * @return the stateList
     */
    static StringList _getProjectStates() {
        // Capacity 6 matches the six states. Their order is lifecycle order, so callers may rely
        // on position.
        StringList stateList = new StringList(6);
        stateList.add(STATE_PROJECT_CREATE);
        stateList.add(STATE_PROJECT_ASSIGN);
        stateList.add(STATE_PROJECT_ACTIVE);
        stateList.add(STATE_PROJECT_REVIEW);
        stateList.add(STATE_PROJECT_COMPLETE);
        stateList.add(STATE_PROJECT_ARCHIVE);
        return stateList;
    }

    /** The e6w service of projects, whose definition names the project-management licence. */
    static final String SERVICE_PROJECTS = "dpm.projects";

    /**
     * Throws unless the user holds the project-management licence: the products of the projects service definition
     * (none known where the definition is missing, which no user holds).
     */
    public static void checkLicenseProject(Context context) throws FoundationException {
        // Without a request; the same licence check otherwise.
        checkLicenseProject(context, null);
    }

    public static void checkLicenseProject(Context context, HttpServletRequest request) throws FoundationException {
        Service service = ServiceDefinition.getServiceDefinition(context, SERVICE_PROJECTS);
        // A missing service definition or licence entry is not an error here, and null products
        // are never passed on.
        String products = (service != null && service.getLicense() != null) ? service.getLicense().getProducts() : null;
        LicenseUtil.checkLicenseReserved(context, products != null ? products : "", request);
    }

    /**
     * The projects given, read with the selects; without projects, the projects the user owns or (unless owned only)
     * is a member of, in the state given (one of the project states) where one is. Structured only leaves out the
     * project concepts (projects without a schedule structure).
     */
    public static Datacollection getUserProjects(Context context, Datacollection projects, boolean ownedOnly, boolean structuredOnly,
            List<Selectable> selects, String filterState) throws FoundationException {
        // Given projects skip the owner, membership and state filters, and filterState is not even
        // checked against the project states.
        if (projects != null) {
            return ObjectUtil.print(context, projects, null, selects, false);
        }
        // Only the six project state names ever reach the quoted where expression below. A null or
        // empty filter means no state filter.
        if (filterState != null && !filterState.isEmpty() && !_getProjectStates().contains(filterState)) {
            throw new FoundationUserException("Invalid project state: " + filterState);
        }
        // Types joined by a comma form one type pattern, so both queries below match Project Space
        // and Project Concept unless structured only.
        String types = structuredOnly ? TYPE_PROJECT_SPACE
                : TYPE_PROJECT_SPACE + "," + PropertyUtil.getSchemaName(context, "type_ProjectConcept");
        String where = (filterState != null && !filterState.isEmpty()) ? "current == '" + filterState + "'" : null;

        QueryData query = new QueryData();
        query.setTypePattern(types);
        // The owner pattern is the context user, so this first query finds only the projects the
        // user owns.
        query.setOwnerPattern(context.getUser());
        query.setWhereExpression(where);
        Datacollection result = ObjectUtil.query(context, query, selects);
        if (!ownedOnly) {
            // The ids of the owned projects, so a project the user both owns and is a member of is
            // listed once. Member projects are appended after the owned ones.
            Set<String> found = new HashSet<>();
            for (Dataobject project : result.getDataobjects()) {
                found.add(project.getId());
            }
            ExpandData expand = new ExpandData();
            expand.setRelationshipPattern(RELATIONSHIP_MEMBER);
            expand.setTypePattern(types);
            // addProjectMember connects from the project to the person, so expanding from the
            // person follows the Member connections that end at it.
            expand.setGetTo(true);
            // The same state filter applies to the member projects.
            expand.setObjectWhere(where);
            for (Dataobject project : ObjectUtil.expand(context, personObject(context), expand, selects).getDataobjects()) {
                if (found.add(project.getId())) {
                    // Added in place to the owned query's collection, which is what is returned.
                    result.getDataobjects().add(project);
                }
            }
        }
        return result;
    }

    /** The projects of the program (connected from it by Program Project), read with the selects. */
    public static Datacollection getProgramProjects(Context context, String programId, List<Selectable> selects) throws FoundationException {
        Dataobject program = new Dataobject();
        program.setId(programId);
        ExpandData expand = new ExpandData();
        expand.setRelationshipPattern(PropertyUtil.getSchemaName(context, "relationship_ProgramProject"));
        // Only Project Space objects are read, so other types connected from the program are left
        // out.
        expand.setTypePattern(TYPE_PROJECT_SPACE);
        // Follows the Program Project connections that start at the program.
        expand.setGetFrom(true);
        return ObjectUtil.expand(context, program, expand, selects);
    }

    /** Creates a project of the type (Project Space where none is given) named after its title, with the attributes given; answers its id. */
    public static String createProjectSpace(Context context, String type, String title, Map<String, String> attributes) throws FoundationException {
        // A null or empty type falls back to Project Space.
        String projectType = (type != null && !type.isEmpty()) ? type : TYPE_PROJECT_SPACE;
        // The Project Space policy is used whatever type is given.
        return ObjectEditUtil.create(context, projectType, title, "", PropertyUtil.getSchemaName(context, "policy_ProjectSpace"),
                null, null, true, true, attributes);
    }

    /** Sets the project's attributes (and name) given. */
    public static void modifyProjectSpace(Context context, String projectId, Map<String, String> attributes) throws FoundationException {
        ObjectEditUtil.modify(context, projectId, attributes, false);
    }

    /** Makes the person of that name a member of the project (Member connection with the attributes given); answers the person. */
    public static DomainObject addProjectMemberByName(Context context, String projectId, String personName, Map<String, String> attributes)
            throws FoundationException {
        String personId;
        try {
            // Any failure of the lookup becomes a user error that names the person; the original
            // exception is not kept.
            personId = PersonUtil.getPersonObjectID(context, personName);
        } catch (Exception e) {
            throw new FoundationUserException("No person named " + personName);
        }
        addProjectMember(context, projectId, personId, attributes);
        // Wraps the id only; nothing is read from the person here.
        return new DomainObject(personId);
    }

    /** Makes the person a member of the project: a Member connection from the project to the person with the attributes given (Project Access). */
    public static void addProjectMember(Context context, String projectId, String memberId, Map<String, String> attributes)
            throws FoundationException {
        // The same call as modifyProjectMember except for the last three flags.
        ObjectEditUtil.connect(context, projectId, RELATIONSHIP_MEMBER, memberId, attributes, false, false, true);
    }

    /** Sets the attributes (Project Access) of the member's Member connection to the project. */
    public static void modifyProjectMember(Context context, String projectId, String memberId, Map<String, String> attributes)
            throws FoundationException {
        ObjectEditUtil.connect(context, projectId, RELATIONSHIP_MEMBER, memberId, attributes, false, true, false);
    }

    /** Removes the member from the project: its Member connection (the person stays). */
    public static void removeProjectMember(Context context, String projectId, String memberId) throws FoundationException {
        // Only the connection is removed; the person and the project stay.
        ObjectEditUtil.disconnect(context, projectId, RELATIONSHIP_MEMBER, memberId);
    }

    /**
     * The issues of each project (the project given, else each of the collection), read with the selects: only the
     * user's own (owned only), those assigned to the user (assigned only) and those in the state given.
     */
    public static Datacollections getProjectIssues(Context context, Datacollection projects, String projectId, boolean ownedOnly,
            boolean assignedOnly, List<Selectable> selects, String filterState) throws FoundationException {
        // Issue connections end at the project (fromProject false), so the expand follows them
        // backwards from the project.
        return getProjectItems(context, projects, projectId, PropertyUtil.getSchemaName(context, "relationship_Issue"), false,
                PropertyUtil.getSchemaName(context, "type_Issue"), PropertyUtil.getSchemaName(context, "relationship_AssignedIssue"),
                ownedOnly, assignedOnly, selects, filterState);
    }

    /** The risks of each project, as for the issues (Risk connections from the project; Assigned Risk from the person). */
    public static Datacollections getProjectRisks(Context context, Datacollection projects, String projectId, boolean ownedOnly,
            boolean assignedOnly, List<Selectable> selects, String filterState) throws FoundationException {
        // Risk connections start at the project (fromProject true).
        return getProjectItems(context, projects, projectId, PropertyUtil.getSchemaName(context, "relationship_Risk"), true,
                PropertyUtil.getSchemaName(context, "type_Risk"), PropertyUtil.getSchemaName(context, "relationship_AssignedRisk"),
                ownedOnly, assignedOnly, selects, filterState);
    }

    private static Datacollections getProjectItems(Context context, Datacollection projects, String projectId, String relationship,
            boolean fromProject, String type, String assignedRelationship, boolean ownedOnly, boolean assignedOnly,
            List<Selectable> selects, String filterState) throws FoundationException {
        // All terms must hold, since they are joined with &&. With no terms there is no object
        // where at all.
        List<String> whereTerms = new ArrayList<>();
        if (ownedOnly) {
            whereTerms.add("owner == '" + context.getUser() + "'");
        }
        if (assignedOnly) {
            // The assignee is the from end of the assigned connection to the item, matched by
            // person name against the user name.
            whereTerms.add("to[" + assignedRelationship + "].from.name == '" + context.getUser() + "'");
        }
        if (filterState != null && !filterState.isEmpty()) {
            whereTerms.add("current == '" + filterState + "'");
        }
        Datacollection input = projects;
        // A non-empty projectId replaces the collection; the projects passed in are then ignored.
        if (projectId != null && !projectId.isEmpty()) {
            Dataobject project = new Dataobject();
            project.setId(projectId);
            input = new Datacollection();
            input.getDataobjects().add(project);
        }
        ExpandData expand = new ExpandData();
        expand.setRelationshipPattern(relationship);
        expand.setTypePattern(type);
        expand.setGetFrom(fromProject);
        // Exactly one direction is ever followed, chosen by fromProject.
        expand.setGetTo(!fromProject);
        expand.setObjectWhere(whereTerms.isEmpty() ? null : String.join(" && ", whereTerms));
        return ObjectUtil.expand(context, input, expand, selects);
    }

    /** The user's Person object, as a data object. */
    private static Dataobject personObject(Context context) throws FoundationException {
        Dataobject person = new Dataobject();
        // Any failure of the lookup is wrapped in a FoundationException.
        try {
            person.setId(PersonUtil.getPersonObjectID(context));
        } catch (Exception e) {
            throw new FoundationException(e);
        }
        return person;
    }

    /**
     * Rolls the project's schedule up after the transaction (a post-transaction job): the dates of its tasks onto the
     * project and back. The platform's schedule engine does the rollup; the project here has no task schedule of its
     * own to roll.
     */
    public void performRollup(Context context, Dataobject project) throws FoundationException {
    }
}
