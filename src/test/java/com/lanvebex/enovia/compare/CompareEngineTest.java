/*
 * Builds small object trees in the in-memory Store as creator and reads them back through
 * CompareEngine.getObj over h108Rel, reducing each row to name@level. Objects of the type tied to
 * VPLM_PRIVATE are left out, and so are connections whose modification status is deleted. The root
 * sits at level 0 and its direct children at level 2. The header-only flag returns only the root,
 * and depthOne stops after the children. A drawing lists its models first, at level 1.
 */
package com.lanvebex.enovia.compare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.StringList;

/** The rows that the compare engine reads for one side of a compare: the root, then what hangs below it. */
public class CompareEngineTest {

    /**
     * The relationship select handed to getObj; a connection whose attribute holds "deleted" is
     * left out of the rows.
     */
    private static final String STATUS = "attribute[RelationshipModificationStatusinMatrix]";

    private static Context context;

    @BeforeClass
    public static void login() throws Exception {
        context = new Context("", "creator", "creator");
        // Registers h108Drawing as a kind of CADDrawing for the drawing test and ties h108Private
        // to the VPLM_PRIVATE policy for the private-type case.
        Store.get().addType("h108Drawing", "CADDrawing");
        Store.get().addPolicy("VPLM_PRIVATE", "h108Private");
    }

    private static Store.Obj object(String type, String name) {
        return Store.get().create(type, name, "A", "", "", "creator");
    }

    private static Store.Rel connect(String type, Store.Obj from, Store.Obj to) {
        return Store.get().connect(type, from.id, to.id);
    }

    /**
     * Selects name, physicalid and type on objects and expands over h108Rel only, then turns each
     * row map into name@level so order and depth compare as plain strings.
     */
    private static List<String> rows(CompareEngine engine, Store.Obj root, boolean justHeader) throws Exception {
        MapList list = engine.getObj(context, new DomainObject(root.id), new StringList(new String[] { "name", "physicalid", "type" }),
                new StringList(STATUS), "h108Rel", justHeader);
        List<String> rows = new ArrayList<>();
        for (Object item : list) {
            Map<?, ?> row = (Map<?, ?>) item;
            rows.add(row.get("name") + "@" + row.get("level"));
        }
        return rows;
    }

    @Test
    public void privateTypesAndDeletedConnectionsAreLeftOutAndLevelsStartBelowTheRoot() throws Exception {
        Store.Obj root = object("h108Part", "h108-root");
        Store.Obj child = object("h108Part", "h108-child");
        connect("h108Rel", root, child);
        connect("h108Rel", child, object("h108Part", "h108-grandchild"));
        connect("h108Rel", root, object("h108Private", "h108-private"));
        connect("h108Rel", root, object("h108Part", "h108-removed")).attributes.put("RelationshipModificationStatusinMatrix", "deleted");

        CompareEngine engine = new CompareEngine();
        // The child is at 2 and the grandchild at 3, one below the other; the private and deleted
        // branches never appear.
        assertEquals(List.of("h108-root@0", "h108-child@2", "h108-grandchild@3"), rows(engine, root, false));
        // With justHeader true the expansion is skipped and only the root row comes back.
        assertEquals(List.of("h108-root@0"), rows(engine, root, true));
        engine.setOption(new String[] { "depthOne" });
        assertEquals(List.of("h108-root@0", "h108-child@2"), rows(engine, root, false));
    }

    @Test
    public void aDrawingListsItsModelsAndTheirChildrenBeforeItsOwnChildren() throws Exception {
        Store.Obj drawing = object("h108Drawing", "h108-drawing");
        Store.Obj model = object("h108Part", "h108-model");
        connect("Associated Drawing", model, drawing);
        connect("h108Rel", model, object("h108Part", "h108-model-child"));
        connect("h108Rel", drawing, object("h108Part", "h108-drawing-child"));
        connect("Associated Drawing", object("h108Part", "h108-removed-model"), drawing).attributes
                .put("RelationshipModificationStatusinMatrix", "deleted");

        // The model enters at level 1 and its child follows at 2, both before the drawing's own
        // child at 2. The model attached by a deleted Associated Drawing connection is skipped.
        assertEquals(List.of("h108-drawing@0", "h108-model@1", "h108-model-child@2", "h108-drawing-child@2"),
                rows(new CompareEngine(), drawing, false));
    }

    @Test
    public void anObjectThatCannotBeReadGivesNull() throws Exception {
        // An id the store never made gives null, not an empty list.
        assertNull(new CompareEngine().getObj(context, new DomainObject("h108-no-such-id"), new StringList("name"),
                new StringList(), "h108Rel", false));
    }
}
