/*
 * Runs the action-task queries inside a Context opened as creator and closed by
 * try-with-resources. The first test builds its data with the real schema names that
 * Store.schemaName gives for symbolic names, but passes the symbolic names to QueryUtil. The
 * second test calls ActionTasks.getAllActionTask once with an object and once with null.
 */
package com.lanvebex.enovia.actiontasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnera.apps.domain.DomainObject;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import matrix.db.Context;
import matrix.db.Store;

import org.junit.Test;

/**
 * The symbolic-name query behind the action-task listing of the complaint summary report: symbolic relationship,
 * type and select names are resolved for the query, and the rows come back keyed by the caller's symbolic
 * selects; an object with no review route has an empty task list, never null.
 */
public class QueryUtilTest {

    /**
     * Each call makes a new object with a unique name and returns only its id.
     */
    private static String create(String type) {
        return Store.get().create(type, "hti-" + UUID.randomUUID(), "A", "Production", "eService Production", "creator").id;
    }

    @Test
    public void rowsAreKeyedByTheCallersSymbolicSelects() throws Exception {
        Store store = Store.get();
        try (Context context = new Context("", "creator", "creator")) {
            String object = create("Document");
            // schemaName turns a symbolic name such as type_Route into the name the Store uses, so
            // the data matches what the query resolves.
            String route = create(store.schemaName("type_Route"));
            store.object(route).attributes.put(store.schemaName("attribute_Title"), "hti review");
            store.connect(store.schemaName("relationship_ObjectRoute"), object, route);

            // The relationship, the type and the names inside the selects are passed in symbolic
            // form; id[connection] is the one relationship select.
            List<Map<?, ?>> rows = QueryUtil.getRelatedObjects(context, DomainObject.newInstance(context, object),
                    "relationship_ObjectRoute", "type_Route",
                    Helper.stringList("id", "attribute[attribute_Title]"), Helper.stringList("id[connection]"),
                    false, true, (short) 1, null, null);
            assertEquals(1, rows.size());
            Map<?, ?> row = rows.get(0);
            // The row keys are the selects exactly as the caller wrote them, not their resolved
            // forms.
            assertEquals(route, row.get("id"));
            assertEquals(row.toString(), "hti review", row.get("attribute[attribute_Title]"));
            assertTrue(row.toString(), row.get("id[connection]") != null);
        }
    }

    @Test
    public void anObjectWithoutRouteHasNoTasksAndNoObjectIsRefused() throws Exception {
        try (Context context = new Context("", "creator", "creator")) {
            DomainObject object = DomainObject.newInstance(context, create("Document"));
            List<Map<?, ?>> tasks = ActionTasks.getInstance().getAllActionTask(context, object, null, null, null);
            assertTrue(tasks.isEmpty());
            try {
                // A null object is refused with IllegalArgumentException whose message names
                // domObj.
                ActionTasks.getInstance().getAllActionTask(context, null, null, null, null);
                fail();
            } catch (IllegalArgumentException e) {
                assertTrue(e.getMessage(), e.getMessage().contains("domObj"));
            }
        }
    }
}
