/*
 * Stand-in for the PLM platform's program UnifiedChangeCommonTriggers, through which the unified change objects
 * (change actions, requests, analyses, issues, investigation requests) write their people, links and states: each
 * method takes the object's (physical) id first and writes to the store as the user, answering 0:
 * add/removeAssignee, Contributor, Follower, Reviewer, Coordinator connect the object to the person of that name
 * (its Person object), or disconnect it, by the schema's relationship_TechnicalAssignee, "Change Contributor",
 * relationship_ChangeFollower, relationship_ChangeReviewer, relationship_ChangeCoordinator; their ...AsGroup forms
 * the same with the group object of that id; connect/disconnectChangeAnalysis(Dispatch, Refine) connect the change
 * request (second argument) to the analysis (first) by relationship_ChangeAnalysis(Dispatch, Refine), or
 * disconnect them; moveChangeOnHold and setOnHold add the interface Change On Hold, resumeChange and resume take it
 * away; moveChangeToCancel(WithComment) moves the object to the schema's policy_Cancelled; promoteObject promotes
 * it, setState sets its state, setDescription its description, removeObject deletes it. The comments and reasons
 * are kept in the object's history.
 */
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;

public class UnifiedChangeCommonTriggers_mxJPO {

    private static final String ON_HOLD = "Change On Hold";

    public UnifiedChangeCommonTriggers_mxJPO(Context context, String[] args) {
    }

    private static Store.Obj object(String[] args, int count) throws MatrixException {
        if (args.length < count) {
            throw new MatrixException("The trigger takes " + count + " arguments");
        }
        Store.Obj obj = Store.get().object(args[0]);
        if (obj == null) {
            throw new MatrixException("No object with id '" + args[0] + "'");
        }
        return obj;
    }

    private static String person(String name) throws MatrixException {
        for (Store.Obj person : Store.get().find(PropertyUtil.getSchemaProperty(null, "type_Person"), name, "*", "*", "*")) {
            if (person.name.equals(name)) {
                return person.id;
            }
        }
        throw new MatrixException("No person '" + name + "'");
    }

    private static String group(String id) throws MatrixException {
        Store.Obj group = Store.get().object(id);
        if (group == null) {
            throw new MatrixException("No group with id '" + id + "'");
        }
        return group.id;
    }

    private static int connect(Context context, String[] args, String relationship, boolean isGroup) throws MatrixException {
        Store.Obj obj = object(args, 2);
        String other = isGroup ? group(args[1]) : person(args[1]);
        for (Store.Rel rel : Store.get().rels(obj.id, relationship, true)) {
            if (rel.to.equals(other) && rel.type.equals(relationship)) {
                return 0; // connected already
            }
        }
        Store.get().connect(relationship, obj.id, other, context.getUser());
        return 0;
    }

    private static int disconnect(Context context, String[] args, String relationship, boolean isGroup) throws MatrixException {
        Store.Obj obj = object(args, 2);
        String other = isGroup ? group(args[1]) : person(args[1]);
        for (Store.Rel rel : Store.get().rels(obj.id, relationship, true)) {
            if (rel.to.equals(other) && rel.type.equals(relationship)) {
                Store.get().disconnect(rel.id, context.getUser());
            }
        }
        return 0;
    }

    private static String schema(String symbolicName) {
        return PropertyUtil.getSchemaProperty(null, symbolicName);
    }

    public int addAssignee(Context context, String[] args) throws Exception {
        return connect(context, args, schema("relationship_TechnicalAssignee"), false);
    }

    public int removeAssignee(Context context, String[] args) throws Exception {
        return disconnect(context, args, schema("relationship_TechnicalAssignee"), false);
    }

    public int addAssigneeAsGroup(Context context, String[] args) throws Exception {
        return connect(context, args, schema("relationship_TechnicalAssignee"), true);
    }

    public int removeAssigneeAsGroup(Context context, String[] args) throws Exception {
        return disconnect(context, args, schema("relationship_TechnicalAssignee"), true);
    }

    public int addContributor(Context context, String[] args) throws Exception {
        return connect(context, args, "Change Contributor", false);
    }

    public int removeContributor(Context context, String[] args) throws Exception {
        return disconnect(context, args, "Change Contributor", false);
    }

    public int addContributorAsGroup(Context context, String[] args) throws Exception {
        return connect(context, args, "Change Contributor", true);
    }

    public int removeContributorAsGroup(Context context, String[] args) throws Exception {
        return disconnect(context, args, "Change Contributor", true);
    }

    public int addFollower(Context context, String[] args) throws Exception {
        return connect(context, args, schema("relationship_ChangeFollower"), false);
    }

    public int removeFollower(Context context, String[] args) throws Exception {
        return disconnect(context, args, schema("relationship_ChangeFollower"), false);
    }

    public int addFollowerAsGroup(Context context, String[] args) throws Exception {
        return connect(context, args, schema("relationship_ChangeFollower"), true);
    }

    public int removeFollowerAsGroup(Context context, String[] args) throws Exception {
        return disconnect(context, args, schema("relationship_ChangeFollower"), true);
    }

    public int addReviewer(Context context, String[] args) throws Exception {
        return connect(context, args, schema("relationship_ChangeReviewer"), false);
    }

    public int removeReviewer(Context context, String[] args) throws Exception {
        return disconnect(context, args, schema("relationship_ChangeReviewer"), false);
    }

    public int addCoordinator(Context context, String[] args) throws Exception {
        return connect(context, args, schema("relationship_ChangeCoordinator"), false);
    }

    public int removeCoordinator(Context context, String[] args) throws Exception {
        return disconnect(context, args, schema("relationship_ChangeCoordinator"), false);
    }

    /** The change request (second argument) connected to the analysis (first) by the relationship. */
    private static int link(Context context, String[] args, String relationship, boolean connect) throws MatrixException {
        Store.Obj analysis = object(args, 2);
        Store.Obj request = Store.get().object(args[1]);
        if (request == null) {
            throw new MatrixException("No object with id '" + args[1] + "'");
        }
        boolean linked = false;
        for (Store.Rel rel : Store.get().rels(request.id, relationship, true)) {
            if (rel.to.equals(analysis.id) && rel.type.equals(relationship)) {
                linked = true;
                if (!connect) {
                    Store.get().disconnect(rel.id, context.getUser());
                }
            }
        }
        if (connect && !linked) {
            Store.get().connect(relationship, request.id, analysis.id, context.getUser());
        }
        return 0;
    }

    public int connectChangeAnalysis(Context context, String[] args) throws Exception {
        return link(context, args, schema("relationship_ChangeAnalysis"), true);
    }

    public int disconnectChangeAnalysis(Context context, String[] args) throws Exception {
        return link(context, args, schema("relationship_ChangeAnalysis"), false);
    }

    public int connectChangeAnalysisDispatch(Context context, String[] args) throws Exception {
        return link(context, args, schema("relationship_ChangeAnalysisDispatch"), true);
    }

    public int disconnectChangeAnalysisDispatch(Context context, String[] args) throws Exception {
        return link(context, args, schema("relationship_ChangeAnalysisDispatch"), false);
    }

    public int connectChangeAnalysisRefine(Context context, String[] args) throws Exception {
        return link(context, args, schema("relationship_ChangeAnalysisRefine"), true);
    }

    public int disconnectChangeAnalysisRefine(Context context, String[] args) throws Exception {
        return link(context, args, schema("relationship_ChangeAnalysisRefine"), false);
    }

    /** Adds (or takes away) the interface Change On Hold, which the schema must declare; the comment goes to the history. */
    private static int hold(Context context, String[] args, boolean hold, String event) throws Exception {
        Store.Obj obj = object(args, 1);
        boolean held = obj.interfaces.contains(ON_HOLD);
        if (hold && !held) {
            MqlUtil.mqlCommand(context, "modify bus $1 add interface $2", obj.id, ON_HOLD);
        } else if (!hold && held) {
            MqlUtil.mqlCommand(context, "modify bus $1 remove interface $2", obj.id, ON_HOLD);
        }
        Store.get().record(obj.id, context.getUser(), event, "comment", args.length > 1 ? args[1] : "");
        return 0;
    }

    public int moveChangeOnHold(Context context, String[] args) throws Exception {
        return hold(context, args, true, "hold");
    }

    public int setOnHold(Context context, String[] args) throws Exception {
        return hold(context, args, true, "hold");
    }

    public int resumeChange(Context context, String[] args) throws Exception {
        return hold(context, args, false, "resume");
    }

    public int resume(Context context, String[] args) throws Exception {
        return hold(context, args, false, "resume");
    }

    public int moveChangeToCancel(Context context, String[] args) throws Exception {
        Store.Obj obj = object(args, 1);
        MqlUtil.mqlCommand(context, "mod bus $1 policy $2", obj.id, schema("policy_Cancelled"));
        Store.get().record(obj.id, context.getUser(), "cancel", "comment", args.length > 1 ? args[1] : "");
        return 0;
    }

    public int moveChangeToCancelWithComment(Context context, String[] args) throws Exception {
        return moveChangeToCancel(context, args);
    }

    public int promoteObject(Context context, String[] args) throws Exception {
        new BusinessObject(object(args, 1).id).promote(context);
        return 0;
    }

    public int setState(Context context, String[] args) throws Exception {
        MqlUtil.mqlCommand(context, "mod bus $1 current $2", object(args, 2).id, args[1]);
        return 0;
    }

    public int setDescription(Context context, String[] args) throws Exception {
        new BusinessObject(object(args, 2).id).setDescription(context, args[1]);
        return 0;
    }

    public int removeObject(Context context, String[] args) throws Exception {
        new BusinessObject(object(args, 1).id).remove(context);
        return 0;
    }
}
