/*
 * Calls the RSPartSpecificationServices program directly through Runner.run, with arguments packed
 * as the foundation packs them. A specification type, h016Drawing under DOCUMENTS, is added once
 * for the class. The first test lists all specifications and then reads one back by id. The second
 * test shows that a delete of a Part is refused and leaves the part in place, and that a create of
 * a specification type stops at the licence check.
 */
package com.lanvebex.enovia.partspecificationmanagement.restservices.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;

import matrix.db.JPO;
import matrix.db.Store;
import matrix.util.MatrixException;
import start.Runner;

/** The part specification service program (read, create, delete), run through the program runner as the foundation calls it. */
public class RSPartSpecificationServicesTest {

    /**
     * Every call in this class goes to the same program.
     */
    private static final String PROGRAM = RSPartSpecificationServices.class.getName();

    /**
     * The store is shared, so the type is added once for the whole class, before any test creates
     * an h016Drawing.
     */
    @BeforeClass
    public static void schema() {
        Store.get().addType("h016Drawing", "DOCUMENTS");
    }

    /**
     * With zero objects the collection is empty, which getSpecification reads as a request for
     * every specification.
     */
    private static String[] packed(Dataobject... objects) {
        ServiceParameters parameters = new ServiceParameters();
        Datacollection collection = new Datacollection();
        for (Dataobject object : objects) {
            collection.getDataobjects().add(object);
        }
        parameters.setDatacollection(collection);
        return JPO.packArgs(parameters);
    }

    /**
     * Elements come in name, value pairs, so their count must be even. Null type and action are
     * allowed, as in the read-back below.
     */
    private static Dataobject object(String id, String type, UpdateActions action, String... elements) {
        Dataobject object = new Dataobject();
        object.setId(id);
        object.setType(type);
        object.setUpdateAction(action);
        DataelementMap map = new DataelementMap();
        for (int i = 0; i < elements.length; i += 2) {
            map.put(elements[i], elements[i + 1]);
        }
        object.setDataelements(map);
        return object;
    }

    /**
     * Always calls updateSpecification. If the program does not throw a MatrixException, fail
     * stops the test.
     */
    private static String refusal(Dataobject object) throws Exception {
        try {
            Runner.run(PROGRAM, "updateSpecification", packed(object));
        } catch (MatrixException e) {
            return e.getMessage();
        }
        fail("The program took " + object.getUpdateAction() + " of " + object.getType());
        return null;
    }

    @Test
    public void theSpecificationsAreListedAndEachAskedForIsReadBack() throws Exception {
        // The description and Title are set on the stored object after it is created, so the
        // read-back below must return them.
        Store.Obj drawing = Store.get().create("h016Drawing", "h016-drawing", "B", "CAD Drawing", "vplm", "creator");
        drawing.description = "bracket";
        drawing.attributes.put("Title", "Bracket drawing");

        // An empty request lists every specification, including the new drawing.
        Datacollection all = (Datacollection) Runner.run(PROGRAM, "getSpecification", packed());
        assertTrue(all.getDataobjects().stream().map(Dataobject::getId).collect(Collectors.toList()).contains(drawing.id));

        // An object carrying only the id asks for that one specification. The program fills in the
        // type itself.
        Datacollection one = (Datacollection) Runner.run(PROGRAM, "getSpecification", packed(object(drawing.id, null, null)));
        assertEquals(1, one.getDataobjects().size());
        assertEquals("h016Drawing", one.getDataobjects().get(0).getType());
        // The elements appear in this order: Name, Revision, Policy, Description, Title. The
        // values are the ones given at creation and the ones set above.
        assertEquals("{Name=h016-drawing, Revision=B, Policy=CAD Drawing, Description=bracket, Title=Bracket drawing}",
                one.getDataobjects().get(0).getDataelements().toString());
    }

    @Test
    public void onlySpecificationsAreDeletedAndCreatesStopAtTheLicence() throws Exception {
        Store.Obj part = Store.get().create("Part", "h016-not-a-spec", "A", "EC Part", "vplm", "creator");
        // A Part is not a specification type, so the delete is refused before anything is removed.
        assertEquals("java.lang.Exception: Only Specification Objects are supported with this api. Currently passed object type is :Part",
                refusal(object(part.id, "Part", UpdateActions.DELETE)));
        // The refused delete left the part in the store.
        assertTrue(Store.get().object(part.id) != null);

        // A create of h016Drawing passes the type check and stops at the licence the program
        // reserves.
        assertEquals("com.calnera.apps.domain.util.FrameworkException: No licence reserved for ENO_ENG_TP",
                refusal(object(null, "h016Drawing", UpdateActions.CREATE, "Name", "h016-new-drawing", "Policy", "CAD Drawing")));
    }
}
