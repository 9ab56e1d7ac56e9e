/*
 * Stand-in for the PLM platform's program emxDashboardRoutes, from the store (the widgets' form: see
 * standin.programs.Dashboards): getUserDashboardData answers the home page's task widget of the user's inbox tasks
 * (the Inbox Task objects the user owns, as emxInboxTask takes the owner for the assignee), with
 * "hasInboxTaskAssigned": "true" where there is one; getRouteWidgetJsonData the route cockpit, in the form of the
 * issue cockpit (028's Cockpit): {"header": {"hidePanelLabel", "headerString": the Route type's text}, "widgets":
 * [the widget of the routes the user owns, the task widget]}.
 */
import java.util.List;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.util.EnoviaResourceBundle;

import matrix.db.Context;
import matrix.db.Store;
import standin.programs.Dashboards;

public class emxDashboardRoutes_mxJPO {

    public emxDashboardRoutes_mxJPO(Context context, String[] args) {
    }

    private static JsonObjectBuilder tasks(Context context, String language) throws Exception {
        String type = DomainConstants.TYPE_INBOX_TASK;
        List<Store.Obj> tasks = Dashboards.owned(context, type);
        return Dashboards.widget(context, language, type, "Tasks", tasks).add("hasInboxTaskAssigned", String.valueOf(!tasks.isEmpty()));
    }

    public JsonObject getUserDashboardData(Context context, String[] args) throws Exception {
        return tasks(context, Dashboards.language(context, args)).build();
    }

    public JsonObject getRouteWidgetJsonData(Context context, String[] args) throws Exception {
        String language = Dashboards.language(context, args);
        String type = DomainConstants.TYPE_ROUTE;
        return Json.createObjectBuilder()
                .add("header", Json.createObjectBuilder()
                        .add("hidePanelLabel", EnoviaResourceBundle.getProperty(context, "Framework", "emxFramework.String.HidePanel", language))
                        .add("headerString", EnoviaResourceBundle.getAdminI18NString(context, "Type", type, language)))
                .add("widgets", Json.createArrayBuilder()
                        .add(Dashboards.widget(context, language, type, "Routes", Dashboards.owned(context, type)))
                        .add(tasks(context, language)))
                .build();
    }
}
