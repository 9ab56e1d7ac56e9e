/* Stand-in for the PLM platform's InboxTask bean: a route task, assigned to a person by a Project Task connection. */
package com.calnera.apps.common;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;
import matrix.db.Store;

public class InboxTask extends DomainObject {

    public InboxTask(String objectId) {
        super(objectId);
    }

    /** The name of the person the task is assigned to, or "" where it is assigned to none. */
    public String getTaskAssignee(Context context) throws FrameworkException {
        for (Store.Rel rel : Store.get().rels(getObjectId(), DomainConstants.RELATIONSHIP_PROJECT_TASK, true)) {
            Store.Obj person = Store.get().object(rel.to);
            if (person != null) {
                return person.name;
            }
        }
        return "";
    }

    /** Assigns the task to the person instead of its present assignee. */
    public void delegateTask(Context context, String personId) throws FrameworkException {
        if (Store.get().object(personId) == null) {
            throw new FrameworkException("No business object with id '" + personId + "'");
        }
        for (Store.Rel rel : Store.get().rels(getObjectId(), DomainConstants.RELATIONSHIP_PROJECT_TASK, true)) {
            Store.get().disconnect(rel.id);
        }
        Store.get().connect(DomainConstants.RELATIONSHIP_PROJECT_TASK, getObjectId(), personId);
    }

    /** Accepts the task: it is assigned to the context's user (the user's Person object). */
    public void acceptTask(Context context) throws FrameworkException {
        delegateTask(context, com.calnera.apps.domain.util.PersonUtil.getPersonObjectID(context, context.getUser()));
    }

    public InboxTask() {
        super();
    }

    /** Assigns the task to the person instead of its present assignee (the flag, whether to check delegation, changes nothing here). */
    public void delegateTask(Context context, String personId, boolean check) throws FrameworkException {
        delegateTask(context, personId);
    }


    /** Whether the task is assigned to a user group (its assignee is a Group). */
    public boolean checkIfTaskIsAssignedToUserGroup(Context context) throws FrameworkException {
        return isAssignedToType(DomainConstants.TYPE_GROUP);
    }

    /** Whether the task is assigned to a group or a role (its assignee is a Group or a Role). */
    public boolean checkIfTaskIsAssignedToGroupOrRole(Context context) throws FrameworkException {
        return isAssignedToType(DomainConstants.TYPE_GROUP) || isAssignedToType("Role");
    }

    private boolean isAssignedToType(String type) {
        for (Store.Rel rel : Store.get().rels(getObjectId(), DomainConstants.RELATIONSHIP_PROJECT_TASK, true)) {
            Store.Obj assignee = Store.get().object(rel.to);
            for (String kind = assignee == null ? null : assignee.type; kind != null && !kind.isEmpty(); kind = Store.get().parentType(kind)) {
                if (kind.equals(type)) {
                    return true;
                }
            }
        }
        return false;
    }
}
