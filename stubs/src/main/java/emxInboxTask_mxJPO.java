/*
 * Stand-in for the PLM platform's program emxInboxTask (the inbox task pages): each method takes the packed
 * argument map's "objectId", an inbox task, and answers from the store, as the stand-in's own plain rules:
 * showTaskComments whether the task has comments (attribute Comments), canEditReviewerComments whether it is in
 * its Review state (where the reviewer writes them), getInboxTaskPropertiesAccessCommands which commands the user
 * has on it: none but to those who own it (its assignee); then, in the Assigned state, APPApproveTask and
 * APPRejectTask for a task whose Route Action is Approve, APPCompleteTask for any other; in the Review state
 * APPPromoteInboxTask and APPDemoteInboxTask; APPTaskEdit in any state but Complete. A task the store does not
 * hold is an error.
 */
import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;
import standin.programs.Notices;

public class emxInboxTask_mxJPO {

    public emxInboxTask_mxJPO(Context context, String[] args) {
    }

    private static BusinessObjectWithSelect task(Context context, String[] args) throws Exception {
        Map<?, ?> arguments = Notices.unpacked(args);
        String objectId = (String) arguments.get("objectId");
        if (objectId == null || objectId.isEmpty()) {
            throw new IllegalArgumentException("The inbox task program takes the task (objectId)");
        }
        return new BusinessObject(objectId).select(context,
                new StringList(new String[] {"owner", "current", "attribute[Comments]", "attribute[Route Action]"}));
    }

    public Boolean showTaskComments(Context context, String[] args) throws Exception {
        String comments = task(context, args).getSelectData("attribute[Comments]");
        return comments != null && !comments.trim().isEmpty();
    }

    public Boolean canEditReviewerComments(Context context, String[] args) throws Exception {
        return "Review".equals(task(context, args).getSelectData("current"));
    }

    public HashMap<String, Boolean> getInboxTaskPropertiesAccessCommands(Context context, String[] args) throws Exception {
        BusinessObjectWithSelect task = task(context, args);
        boolean assignee = context.getUser().equals(task.getSelectData("owner"));
        String state = task.getSelectData("current");
        boolean assigned = assignee && "Assigned".equals(state);
        boolean approval = "Approve".equals(task.getSelectData("attribute[Route Action]"));
        boolean review = assignee && "Review".equals(state);
        HashMap<String, Boolean> commands = new HashMap<>();
        commands.put("APPApproveTask", assigned && approval);
        commands.put("APPRejectTask", assigned && approval);
        commands.put("APPCompleteTask", assigned && !approval);
        commands.put("APPPromoteInboxTask", review);
        commands.put("APPDemoteInboxTask", review);
        commands.put("APPTaskEdit", assignee && !"Complete".equals(state));
        return commands;
    }
}
