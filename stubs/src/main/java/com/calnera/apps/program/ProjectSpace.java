/* Stand-in for the PLM platform's program-management project bean (Project Space): a project object of the store, its members (Member connections) and its tasks (Subtask connections). */
package com.calnera.apps.program;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Store;
import matrix.util.StringList;

public class ProjectSpace extends DomainObject implements RiskHolder {

    public static final String ATTRIBUTE_TASK_ACTUAL_DURATION = Store.get().schemaName("attribute_TaskActualDuration");
    public static final String ATTRIBUTE_TASK_ACTUAL_START_DATE = Store.get().schemaName("attribute_TaskActualStartDate");
    public static final String ATTRIBUTE_TASK_ACTUAL_FINISH_DATE = Store.get().schemaName("attribute_TaskActualFinishDate");
    public static final String ATTRIBUTE_TASK_ESTIMATED_DURATION = Store.get().schemaName("attribute_TaskEstimatedDuration");
    public static final String ATTRIBUTE_TASK_ESTIMATED_START_DATE = Store.get().schemaName("attribute_TaskEstimatedStartDate");
    public static final String ATTRIBUTE_TASK_ESTIMATED_FINISH_DATE = Store.get().schemaName("attribute_TaskEstimatedFinishDate");
    public static final String ATTRIBUTE_PERCENT_COMPLETE = Store.get().schemaName("attribute_PercentComplete");
    public static final String ATTRIBUTE_PROJECT_ROLE = Store.get().schemaName("attribute_ProjectRole");
    public static final String ATTRIBUTE_PROJECT_ACCESS = Store.get().schemaName("attribute_ProjectAccess");
    /** The key of the flag (in a task clone map) that asks for the estimated dates to be worked out again. */
    public static final String ATTRIBUTE_ESTIMATED_DURATION_KEYWORD = "EstimatedDurationKeyword";
    public static final String POLICY_PROJECT_TEMPLATE = Store.get().schemaName("policy_ProjectTemplate");
    public static final String RELATIONSHIP_INITIATED_TEMPLATE_PROJECT = Store.get().schemaName("relationship_InitiatedTemplateProject");
    public static final String RELATIONSHIP_PROJECT_URL = Store.get().schemaName("relationship_ProjectURL");
    /** The ids of the project's bookmarks (URL objects). */
    public static final String SELECT_URL_IDS = "from[" + RELATIONSHIP_PROJECT_URL + "].to.id";

    public ProjectSpace() {
        super();
    }

    public ProjectSpace(BusinessObject object) {
        super(object);
    }

    public ProjectSpace(DecoratedOid oid) throws Exception {
        super(oid.getOid());
    }

    public ProjectSpace(String objectId) throws Exception {
        super(objectId);
    }

    /** The names of the attributes that objects of the type hold in the store (it keeps no attribute lists of types). */
    public StringList getTypeAttributeNames(Context context, String type) throws FrameworkException {
        Set<String> names = new LinkedHashSet<>();
        for (Store.Obj obj : Store.get().find(type, null, null, null, null)) {
            names.addAll(obj.attributes.keySet());
        }
        return new StringList(new java.util.ArrayList<>(names));
    }

    /** The project's members (over its Member connections), each as a map of the selects and the connection's selects. */
    public MapList getMembers(Context context, StringList objectSelects, StringList relationshipSelects, String objectWhere,
            String relationshipWhere) throws FrameworkException {
        return getRelatedObjects(context, RELATIONSHIP_MEMBER, "*", objectSelects, relationshipSelects, false, true,
                (short) 1, objectWhere == null ? "" : objectWhere, relationshipWhere == null ? "" : relationshipWhere, 0);
    }

    /** The same; the flag (whether roles and groups are listed too) changes nothing: the store holds no role or group members. */
    public MapList getMembers(Context context, StringList objectSelects, StringList relationshipSelects, String objectWhere,
            String relationshipWhere, boolean withRolesAndGroups) throws FrameworkException {
        return getMembers(context, objectSelects, relationshipSelects, objectWhere, relationshipWhere);
    }

    /** Connects each person (id) as a member, with the attribute values of its map on the Member connection. */
    public void addNewMembers(Context context, Map members) throws FrameworkException {
        for (Object entry : members.entrySet()) {
            Map.Entry<?, ?> member = (Map.Entry<?, ?>) entry;
            DomainRelationship connection = DomainRelationship.connect(context, this, RELATIONSHIP_MEMBER,
                    new DomainObject((String) member.getKey()));
            if (member.getValue() instanceof Map) {
                connection.setAttributeValues(context, (Map) member.getValue());
            }
        }
    }

    /** Makes roles and groups members (name = access): the store keeps no role or group members, so nothing. */
    public void setGroupRoleMembership(Context context, Map roleGroupAccess) throws FrameworkException {
    }

    /** The project's tasks (over Subtask connections) down to the level (0: all), as maps of the selects. */
    public MapList getTasks(Context context, int level, StringList objectSelects, StringList relationshipSelects,
            boolean includeSubProjects) throws FrameworkException {
        return getRelatedObjects(context, RELATIONSHIP_SUBTASK, "*", objectSelects, relationshipSelects, false, true,
                (short) level, "", "", 0);
    }

    /** Runs the create action of the type (the platform's create triggers): the stand-in has none. */
    public void triggerCreateAction(Context context, Map arguments) throws FrameworkException {
    }

    /** Copies the source project's folders, tasks and members into the target (the platform's project copy): the stand-in copies no project structures. */
    protected void cloneStructure(Context context, ProjectSpace source, ProjectSpace target, Map taskCloneMap,
            boolean copyFiles, boolean copyTasks, Map taskAttributes) throws FrameworkException {
    }
}
