/*
 * Part of the stand-in for the PLM platform's dashboard programs emxDashboardDocuments, emxDashboardIssues and
 * emxDashboardRoutes (see the README): the user's objects of a kind, from the store, as a widget in the form of the
 * issue cockpit's state widget (028's Cockpit): {"label": the type's text, "name", "type":"funnel", "view":
 * "expanded" ("collapsed" without points), "series": one point a state, {"y": the count, "name": the state's text,
 * "filter": the state}}. The states are those of the objects' policies in the schema data, in order, then any other
 * state an object is in (an object without a state is in no point).
 */
package standin.programs;

import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

import com.calnera.apps.domain.util.EnoviaResourceBundle;

import matrix.db.Context;
import matrix.db.Store;

public final class Dashboards {

    private Dashboards() {
    }

    /** The language of the program's packed argument map ("languageStr"), else the context's. */
    public static String language(Context context, String[] args) throws Exception {
        Object language = Notices.unpacked(args).get("languageStr");
        return language != null ? (String) language : context.getLocale().getLanguage();
    }

    /** The user's Person object; an error where the store holds none. */
    public static Store.Obj person(Context context) {
        for (Store.Obj person : Store.get().find("Person", context.getUser(), null, null, null)) {
            if (person.name.equals(context.getUser())) {
                return person;
            }
        }
        throw new IllegalStateException("No person object for user '" + context.getUser() + "'");
    }

    /** The objects of the type (or a type derived from it) that the user owns. */
    public static List<Store.Obj> owned(Context context, String type) {
        List<Store.Obj> owned = new ArrayList<>();
        for (Store.Obj obj : Store.get().find("*", null, null, context.getUser(), null)) {
            for (String kind = obj.type; kind != null && !kind.isEmpty(); kind = Store.get().parentType(kind)) {
                if (kind.equals(type) && obj.owner.equals(context.getUser())) {
                    owned.add(obj);
                    break;
                }
            }
        }
        return owned;
    }

    /** The widget of the objects by state (see above). */
    public static JsonObjectBuilder widget(Context context, String language, String type, String name, List<Store.Obj> objects)
            throws Exception {
        List<String[]> states = new ArrayList<>();
        for (Store.Obj obj : objects) {
            for (String state : Store.get().policyStates(obj.policy)) {
                add(states, obj.policy, state);
            }
        }
        for (Store.Obj obj : objects) {
            add(states, obj.policy, obj.state);
        }
        JsonArrayBuilder series = Json.createArrayBuilder();
        for (String[] state : states) {
            series.add(Json.createObjectBuilder()
                    .add("y", objects.stream().filter(obj -> obj.state.equals(state[1])).count())
                    .add("name", EnoviaResourceBundle.getStateI18NString(context, state[0], state[1], language))
                    .add("filter", state[1]));
        }
        return Json.createObjectBuilder()
                .add("label", EnoviaResourceBundle.getAdminI18NString(context, "Type", type, language))
                .add("name", name)
                .add("type", "funnel")
                .add("view", states.isEmpty() ? "collapsed" : "expanded")
                .add("series", series);
    }

    private static void add(List<String[]> states, String policy, String state) {
        if (!state.isEmpty() && states.stream().noneMatch(known -> known[1].equals(state))) {
            states.add(new String[] {policy, state});
        }
    }
}
