/* Stand-in for the PLM platform's PersonUtil: the Person business object of a user, from the in-memory Store. */
package com.calnera.apps.domain.util;

import java.util.List;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;

import matrix.db.Context;
import matrix.db.Store;

public class PersonUtil {

    /** The Person object named after the user; throws where the store holds none. */
    public static com.calnera.apps.common.Person getPersonObject(Context context, String user) throws FrameworkException {
        List<Store.Obj> persons = Store.get().find(DomainConstants.TYPE_PERSON, user, "*", "*", "*");
        if (user == null || user.isEmpty() || persons.isEmpty()) {
            throw new FrameworkException("No person object for user '" + user + "'");
        }
        return new com.calnera.apps.common.Person(persons.get(0).id);
    }

    /** The Person object named exactly after the user, or null. */
    private static Store.Obj person(String user) {
        for (Store.Obj person : Store.get().find(DomainConstants.TYPE_PERSON, user, null, null, null)) {
            if (person.name.equals(user)) {
                return person;
            }
        }
        return null;
    }

    /** "First Last" from the user's Person object; the user name itself where there is no such object or name. */
    /** The full name of the context's user. */
    public static String getFullName(Context context) throws FrameworkException {
        return getFullName(context, context.getUser());
    }

    public static String getFullName(Context context, String user) throws FrameworkException {
        Store.Obj person = user == null ? null : person(user);
        if (person == null) {
            return user;
        }
        String first = person.attributes.getOrDefault(DomainConstants.ATTRIBUTE_FIRST_NAME, "");
        String last = person.attributes.getOrDefault(DomainConstants.ATTRIBUTE_LAST_NAME, "");
        String fullName = (first + " " + last).trim();
        return fullName.isEmpty() ? user : fullName;
    }

    /** The physical id of the user's Person object; empty where the store holds none. */
    public static String getPersonObjectPhysicalID(Context context, String user) throws FrameworkException {
        Store.Obj person = user == null ? null : person(user);
        return person == null ? "" : person.physicalId;
    }

    /** The physical id of the context user's Person object; empty where the store holds none. */
    public static String getPersonObjectPhysicalID(Context context) throws FrameworkException {
        return getPersonObjectPhysicalID(context, context.getUser());
    }

    /** The user's active security context: the role of the Context (the stand-in's persons have none). */
    public static String getActiveSecurityContext(Context context) {
        return context.getRole();
    }

    /** Whether the security context ([ctx::]ROLE.ORG.PROJECT) is of the administrator role, VPLMAdmin. */
    public static boolean isVPLMAdmin(Context context, String securityContext) throws FrameworkException {
        return "VPLMAdmin".equals(role(securityContext));
    }

    /** Whether the security context is of the leader role, VPLMProjectLeader. */
    public static boolean isVPLMLeader(Context context, String securityContext) throws FrameworkException {
        return "VPLMProjectLeader".equals(role(securityContext));
    }

    /** Whether the security context is of the author role, VPLMCreator. */
    public static boolean isVPLMAuthor(Context context, String securityContext) throws FrameworkException {
        return "VPLMCreator".equals(role(securityContext));
    }

    private static String role(String securityContext) {
        String name = securityContext == null ? "" : securityContext.replaceFirst("^ctx::", "");
        return name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
    }

    /** The id of the user's Person object; throws where the store holds none. */
    public static String getPersonObjectID(Context context, String user) throws FrameworkException {
        Store.Obj person = user == null ? null : person(user);
        if (person == null) {
            throw new FrameworkException("No person object for user '" + user + "'");
        }
        return person.id;
    }

    /** The vaults a user searches by default: the store keeps no such preference, so all of them. */
    public static String getSearchDefaultSelection(Context context) throws FrameworkException {
        return "ALL_VAULTS";
    }

    /** The vaults of the search selection, comma-separated; the store keeps no vault list (empty). */
    public static String getSearchVaults(Context context, boolean cached, String selection) throws FrameworkException {
        return "";
    }

    /** The user's time zone preference; the store keeps none (empty). */
    public static String getActualTimeZonePreference(Context context) throws FrameworkException {
        return "";
    }

    /** The id of the user's company; the store keeps no company of a person, so there is none (null). */
    public static String getUserCompanyId(Context context) throws FrameworkException {
        return null;
    }

    /** The default security context of each user, as set by setDefaultSecurityContext. */
    private static final java.util.Map<String, String> DEFAULT_SECURITY_CONTEXTS = new java.util.concurrent.ConcurrentHashMap<>();

    /** The user's default security context (Role.Organization.Project); empty where none is set. */
    public static String getDefaultSecurityContext(Context context) throws FrameworkException {
        return DEFAULT_SECURITY_CONTEXTS.getOrDefault(context.getUser(), "");
    }

    public static void setDefaultSecurityContext(Context context, String securityContext) throws FrameworkException {
        DEFAULT_SECURITY_CONTEXTS.put(context.getUser(), securityContext);
    }

    /** The name of the Security Context object of the role, organization and project (Role.Organization.Project); throws where the store holds none. */
    public static String getSecurityContext(Context context, String organization, String project, String role) throws FrameworkException {
        String name = role + "." + organization + "." + project;
        for (Store.Obj securityContext : Store.get().find("Security Context", name, null, null, null)) {
            if (securityContext.name.equals(name)) {
                return name;
            }
        }
        throw new FrameworkException("No security context '" + name + "'");
    }

    /** The organization of the user's default security context; empty where none is set. */
    public static String getDefaultOrganization(Context context, String user) throws FrameworkException {
        String[] parts = DEFAULT_SECURITY_CONTEXTS.getOrDefault(user, "").split("\\.", 3);
        return parts.length == 3 ? parts[1] : "";
    }

    /** The project (collaborative space) of the user's default security context; empty where none is set. */
    public static String getDefaultProject(Context context, String user) throws FrameworkException {
        String[] parts = DEFAULT_SECURITY_CONTEXTS.getOrDefault(user, "").split("\\.", 3);
        return parts.length == 3 ? parts[2] : "";
    }

    /** The projects of the user's security contexts (see getSecurityContexts) in the organization, each once as NAME|TITLE (its title its name where it has none). */
    public static matrix.util.StringList getProjectsWithTitleAndName(Context context, String user, String organization)
            throws FrameworkException {
        matrix.util.StringList projects = new matrix.util.StringList();
        for (java.util.Map<String, Object> securityContext : getSecurityContexts(context, user, null)) {
            if (securityContext.get(SELECT_ORGANIZATION).equals(organization)) {
                String title = (String) securityContext.get(SELECT_PROJECT_TITLE);
                String project = securityContext.get(SELECT_PROJECT) + "|" + (title.isEmpty() ? securityContext.get(SELECT_PROJECT) : title);
                if (!projects.contains(project)) {
                    projects.add(project);
                }
            }
        }
        return projects;
    }

    /** The names of the projects of the user's security contexts in the organization, each once. */
    public static matrix.util.StringList getProjects(Context context, String user, String organization) throws FrameworkException {
        matrix.util.StringList projects = new matrix.util.StringList();
        for (Object project : getProjectsWithTitleAndName(context, user, organization)) {
            projects.add(((String) project).substring(0, ((String) project).indexOf('|')));
        }
        return projects;
    }

    /**
     * The roles the user holds in the organization and project: those the persons file assigns the user, and for the
     * context's user the role of the context's security context where it is of that organization and project.
     */
    public static matrix.util.StringList getRoles(Context context, String user, String organization, String project)
            throws FrameworkException {
        matrix.util.StringList roles = new matrix.util.StringList(Store.get().roles(user));
        String active = getActiveSCRole(context);
        if (user != null && user.equals(context.getUser()) && !active.isEmpty() && !roles.contains(active)
                && getActiveOrganization(context).equals(organization) && getActiveProject(context).equals(project)) {
            roles.add(active);
        }
        return roles;
    }

    /** The roles the user is assigned: those of the persons file, and for the context's user the role of the context's security context. */
    private static java.util.Vector<String> assignedRoles(Context context, String user) {
        java.util.Vector<String> roles = new java.util.Vector<>(Store.get().roles(user));
        String active = getActiveSCRole(context);
        if (user != null && user.equals(context.getUser()) && !active.isEmpty() && !roles.contains(active)) {
            roles.add(active);
        }
        return roles;
    }

    /** A security context's role, organization and project (their names and the organization's and project's titles), as its connections select them. */
    private static final String SELECT_ROLE = "from[" + Store.get().schemaName("relationship_SecurityContextRole") + "].to.name";
    private static final String SELECT_ORGANIZATION = "from[" + Store.get().schemaName("relationship_SecurityContextOrganization") + "].to.name";
    private static final String SELECT_PROJECT = "from[" + Store.get().schemaName("relationship_SecurityContextProject") + "].to.name";
    private static final String SELECT_ORGANIZATION_TITLE = "from[" + Store.get().schemaName("relationship_SecurityContextOrganization")
            + "].to.attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]";
    private static final String SELECT_PROJECT_TITLE = "from[" + Store.get().schemaName("relationship_SecurityContextProject")
            + "].to.attribute[" + DomainConstants.ATTRIBUTE_TITLE + "]";

    /**
     * The user's security contexts (the Security Context objects its Person is connected to by Assigned Security Context),
     * each a map of its id, name, role, organization and project (their names and titles, see SELECT_ROLE...) and the
     * selects given. Where a security context has no connection to its role, organization or project, their names are
     * the parts of its name (ROLE.ORGANIZATION.PROJECT) and the titles "".
     */
    public static List<java.util.Map<String, Object>> getSecurityContexts(Context context, String user, matrix.util.StringList selects)
            throws FrameworkException {
        List<String> all = new java.util.ArrayList<>(List.of(DomainConstants.SELECT_ID, DomainConstants.SELECT_NAME, SELECT_ROLE,
                SELECT_ORGANIZATION, SELECT_PROJECT, SELECT_ORGANIZATION_TITLE, SELECT_PROJECT_TITLE));
        if (selects != null) {
            selects.forEach(select -> { if (!all.contains(select)) all.add(select); });
        }
        List<java.util.Map<String, Object>> securityContexts = new java.util.ArrayList<>();
        Store.Obj person = user == null ? null : person(user);
        for (Store.Rel rel : person == null ? List.<Store.Rel>of() : Store.get().rels(person.id, Store.get().schemaName("relationship_AssignedSecurityContext"), true)) {
            Store.Obj securityContext = Store.get().object(rel.to);
            String[] parts = securityContext.name.split("\\.", 3);
            java.util.Map<String, Object> values = new java.util.HashMap<>();
            for (String select : all) {
                String value = Store.get().select(securityContext, select);
                int part = List.of(SELECT_ROLE, SELECT_ORGANIZATION, SELECT_PROJECT).indexOf(select);
                values.put(select, value != null ? value : part >= 0 && parts.length == 3 ? parts[part] : "");
            }
            securityContexts.add(values);
        }
        return securityContexts;
    }


    /** The e-mail address of the user's Person object (its attribute Email Address); empty where there is none. */
    public static String getEmail(Context context, String user) throws FrameworkException {
        Store.Obj person = user == null ? null : person(user);
        return person == null ? "" : person.attributes.getOrDefault("Email Address", "");
    }

    /** The context user's assignments: the roles the user is assigned (the store keeps no groups). */
    public static java.util.Vector<String> getAssignments(Context context) throws FrameworkException {
        return assignedRoles(context, context.getUser());
    }

    /** The id of the context user's Person object; throws where the store holds none. */
    public static String getPersonObjectID(Context context) throws FrameworkException {
        return getPersonObjectID(context, context.getUser());
    }

    /** The organization of the context's security context (Role.Organization.Project, after a "ctx::" prefix); empty where it has none. */
    public static String getActiveOrganization(Context context) throws FrameworkException {
        String[] parts = context.getRole().replaceFirst("^ctx::", "").split("\\.", 3);
        return parts.length == 3 ? parts[1] : "";
    }

    /** The project of the context's security context (Role.Organization.Project, after a "ctx::" prefix); empty where it has none. */
    public static String getActiveProject(Context context) throws FrameworkException {
        String[] parts = context.getRole().replaceFirst("^ctx::", "").split("\\.", 3);
        return parts.length == 3 ? parts[2] : "";
    }

    /** The names of the user's security contexts: the Security Context objects its Person is connected to by Assigned Security Context. */
    public static matrix.util.StringList getSecurityContextsNames(Context context, String user) throws FrameworkException {
        matrix.util.StringList names = new matrix.util.StringList();
        Store.Obj person = user == null ? null : person(user);
        for (Store.Rel rel : person == null ? List.<Store.Rel>of() : Store.get().rels(person.id, Store.get().schemaName("relationship_AssignedSecurityContext"), true)) {
            names.add(Store.get().object(rel.to).name);
        }
        return names;
    }

    /**
     * Makes the security context the session's: the Context of each next request of the session has it (see the
     * stand-in's RestService), as on the platform.
     */
    public static void setSecurityContext(javax.servlet.http.HttpSession session, String securityContext) {
        session.setAttribute("com.calnera.apps.domain.util.PersonUtil.securityContext", securityContext);
    }

    public static void setSecurityContext(jakarta.servlet.http.HttpSession session, String securityContext) {
        session.setAttribute("com.calnera.apps.domain.util.PersonUtil.securityContext", securityContext);
    }

    /** The context user's Person object; throws where the store holds none. */
    public static DomainObject getPersonObject(Context context) throws FrameworkException {
        return getPersonObject(context, context.getUser());
    }

    /** The title of the project of the context's security context: the store keeps no project objects, so its name. */
    public static String getActiveProjectTitle(Context context) throws FrameworkException {
        return getActiveProject(context);
    }

    /** The commands that switch to the user's other collaborative spaces: the store assigns persons to none (empty). */
    public static javax.json.JsonArray getCollaborativeSpaceCommands_New(Context context) throws FrameworkException {
        return javax.json.Json.createArrayBuilder().build();
    }

    /** The Title attribute of the Company object of the name; null where the store holds no such company. */
    public static String getCompanyTitleFromName(Context context, String name) throws FrameworkException {
        for (Store.Obj company : Store.get().find(Store.get().schemaName("type_Company"), name, null, null, null)) {
            if (company.name.equals(name)) {
                return company.attributes.get(DomainConstants.ATTRIBUTE_TITLE);
            }
        }
        return null;
    }

    /** The user's preferred date format (a java.text.DateFormat style): the store keeps no preferences, so the default style. */
    public static String getPreferenceDateFormatString(Context context) throws FrameworkException {
        return String.valueOf(java.text.DateFormat.DEFAULT);
    }

    /** The user's preferred unit of measure: the store keeps no preferences (null: none). */
    public static String getUnitOfMeasure(Context context) throws FrameworkException {
        return null;
    }

    /** The roles assigned to the person: those of the persons file, and for the context's user the role of the context's security context (the store keeps no groups). */
    public static java.util.Vector<String> getUserRoles(Context context, String person) throws FrameworkException {
        return assignedRoles(context, person);
    }

    /** Whether the user prefers dates shown with their time: the store keeps no preferences, so no. */
    public static boolean getPreferenceDisplayTimeValue(Context context) throws FrameworkException {
        return false;
    }

    /** The user's preferred date format as a java.text.DateFormat style: the store keeps no preferences, so the default style. */
    public static int getPreferenceDateFormatValue(Context context) throws FrameworkException {
        return java.text.DateFormat.DEFAULT;
    }

    /** The user's default security context (Role.Organization.Project), as set for that user; empty where none is set. */
    public static String getDefaultSecurityContext(Context context, String user) throws FrameworkException {
        return user == null ? "" : DEFAULT_SECURITY_CONTEXTS.getOrDefault(user, "");
    }

    /** The field separator of exports where the user sets none: a comma. */
    public static String getFieldSeparatorDefault(Context context) {
        return ",";
    }

    /** Whether the schema keeps persons as business objects (type Person): the store does. */
    public static boolean isPersonObjectSchemaExist(Context context) throws FrameworkException {
        return true;
    }

    /** The user's preferred currency: none is set in the stand-in. */
    public static String getCurrency(Context context) throws FrameworkException {
        return null;
    }

    /** Whether the context user is assigned the role (see getAssignments). */
    public static boolean hasAssignment(Context context, String role) throws FrameworkException {
        return getAssignments(context).contains(role);
    }

    /** The role of the context's security context (Role.Organization.Project, after a "ctx::" prefix); empty where it has none. */
    public static String getActiveSCRole(Context context) {
        return context.getRole().replaceFirst("^ctx::", "").split("\\.", 3)[0];
    }

    /** The ids of the organizations the context's user is a member of (Member connections to the user's Person). */
    public static String[] getMemberOrganizations(Context context) throws FrameworkException {
        Store.Obj person = person(context.getUser());
        java.util.List<String> ids = new java.util.ArrayList<>();
        if (person != null) {
            for (Store.Rel rel : Store.get().rels(person.id, DomainConstants.RELATIONSHIP_MEMBER, false)) {
                if (new DomainObject(rel.from).isKindOf(context, DomainConstants.TYPE_ORGANIZATION)) {
                    ids.add(rel.from);
                }
            }
        }
        return ids.toArray(new String[0]);
    }
}
