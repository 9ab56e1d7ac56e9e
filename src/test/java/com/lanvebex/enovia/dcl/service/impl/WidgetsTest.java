package com.lanvebex.enovia.dcl.service.impl;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

import com.calnera.apps.domain.util.MapList;
import com.lanvebex.enovia.e6w.foundation.jaxb.FieldValue;
import com.lanvebex.enovia.e6w.foundation.jaxb.Status;

import matrix.db.JPO;
import matrix.db.Store;
import start.Runner;

/**
 * The document control widget program: it fills one field of each document row the widget hands it
 * (JPO_WIDGET_DATA) under the field key (JPO_WIDGET_FIELD_KEY).
 */
public class WidgetsTest {

    private static final String PROGRAM = Widgets.class.getName();

    private static Store.Obj create(String type, String policy) {
        return Store.get().create(type, "hdcl-" + UUID.randomUUID(), "-", policy, "eService Production", "creator");
    }

    private static MapList run(String method, MapList rows) throws Exception {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("JPO_WIDGET_DATA", rows);
        arguments.put("JPO_WIDGET_FIELD_KEY", "field");
        return (MapList) Runner.run(PROGRAM, method, JPO.packArgs(arguments));
    }

    private static Map<String, Object> row(String id) {
        Map<String, Object> row = new HashMap<>();
        row.put("id", id);
        return row;
    }

    @Test
    public void theStatusBadgeIsDoneOnlyForDocumentsWithAnImplementationDate() throws Exception {
        String implementationDate = "from[" + Store.get().schemaName("relationship_ImplementingOrganization") + "].attribute["
                + Store.get().schemaName("attribute_ImplementationDate") + "]";
        Map<String, Object> implemented = row("1");
        implemented.put(implementationDate, "12/1/2024");
        Map<String, Object> pending = row("2");
        pending.put(implementationDate, "");
        MapList rows = new MapList();
        rows.add(implemented);
        rows.add(pending);

        MapList result = run("getDocumentStatus", rows);

        assertEquals(Status.DONE, ((FieldValue) ((Map) result.get(0)).get("field")).getBadgeStatus());
        assertEquals(Status.ERROR, ((FieldValue) ((Map) result.get(1)).get("field")).getBadgeStatus());
    }

    @Test
    public void aDocumentListsTheChangeOrdersWhoseChangeActionsProposeIt() throws Exception {
        Store.Obj document = create("CONTROLLED DOCUMENTS", "Controlled Documents");
        Store.Obj changeOrder = create(Store.get().schemaName("type_ChangeOrder"), "Fasttrack Change");
        Store.Obj changeAction = create(Store.get().schemaName("type_ChangeAction"), "Change Action");
        Store.get().connect(Store.get().schemaName("relationship_ChangeAction"), changeOrder.id, changeAction.id);
        Store.get().connect(Store.get().schemaName("relationship_ChangeAffectedItem"), changeAction.id, document.id);
        Store.Obj unrelated = create("CONTROLLED DOCUMENTS", "Controlled Documents");
        MapList rows = new MapList();
        rows.add(row(document.id));
        rows.add(row(unrelated.id));

        MapList result = run("getDocumentConnectedCO", rows);

        // the change action itself is not listed, only the change order above it
        assertEquals(changeOrder.name, ((Map) result.get(0)).get("field"));
        assertEquals("", ((Map) result.get(1)).get("field"));
    }
}
