/*
 * Stand-in for the PLM platform's program emxDashboardIssues: getUserDashboardData answers the home page's issue
 * widget (see standin.programs.Dashboards for its form) of the issues assigned to the user (those its Person object
 * is connected to by the schema's relationship_AssignedIssue), with "hasIssuesAssigned": "true" where there is one.
 */
import java.util.ArrayList;
import java.util.List;

import javax.json.JsonObject;

import matrix.db.Context;
import matrix.db.Store;
import standin.programs.Dashboards;

public class emxDashboardIssues_mxJPO {

    public emxDashboardIssues_mxJPO(Context context, String[] args) {
    }

    public JsonObject getUserDashboardData(Context context, String[] args) throws Exception {
        List<Store.Obj> issues = new ArrayList<>();
        String assigned = Store.get().schemaName("relationship_AssignedIssue");
        for (Store.Rel rel : Store.get().rels(Dashboards.person(context).id, assigned, true)) {
            issues.add(Store.get().object(rel.to));
        }
        return Dashboards.widget(context, Dashboards.language(context, args), Store.get().schemaName("type_Issue"), "Issues", issues)
                .add("hasIssuesAssigned", String.valueOf(!issues.isEmpty())).build();
    }
}
