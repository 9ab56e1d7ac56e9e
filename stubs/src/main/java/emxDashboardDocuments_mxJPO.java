/*
 * Stand-in for the PLM platform's program emxDashboardDocuments: getUserDashboardData answers the home page's
 * document widget (see standin.programs.Dashboards for its form) of the documents the user owns (objects of the
 * schema's type_DOCUMENTS or a type derived from it).
 */
import javax.json.JsonObject;

import matrix.db.Context;
import matrix.db.Store;
import standin.programs.Dashboards;

public class emxDashboardDocuments_mxJPO {

    public emxDashboardDocuments_mxJPO(Context context, String[] args) {
    }

    public JsonObject getUserDashboardData(Context context, String[] args) throws Exception {
        String documents = Store.get().schemaName("type_DOCUMENTS");
        return Dashboards.widget(context, Dashboards.language(context, args), documents, "Documents",
                Dashboards.owned(context, documents)).build();
    }
}
