/*
 * Calls the RSPartServices program directly through Runner.run, with arguments packed the same way
 * the foundation packs them. packed wraps data objects in a ServiceParameters, object builds one
 * data object, and refusal runs updatePart and returns the message of the MatrixException it must
 * throw. The tests cover four cases: listing all parts when no object is given, the type and
 * release phase checks on create, the change control check on modify, and the licence stop reached
 * by any other modify, which leaves the part unchanged.
 */
package com.lanvebex.enovia.partmanagement.restservice.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.stream.Collectors;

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

/** The part service program (read and update of parts), run through the program runner as the foundation calls it. */
public class RSPartServicesTest {

    /**
     * Puts the objects into a Datacollection inside ServiceParameters and turns that into the
     * program's String[] arguments with JPO.packArgs. With no objects the collection is empty,
     * which getPart reads as a request for every part.
     */
    static String[] packed(Dataobject... objects) {
        ServiceParameters parameters = new ServiceParameters();
        Datacollection collection = new Datacollection();
        for (Dataobject object : objects) {
            collection.getDataobjects().add(object);
        }
        parameters.setDatacollection(collection);
        return JPO.packArgs(parameters);
    }

    /** A data object of the request: its id, type, update action and data elements (name, value...). */
    static Dataobject object(String id, String type, UpdateActions action, String... elements) {
        // The id may be null, as for a create. The type and the update action are set exactly as
        // given.
        Dataobject object = new Dataobject();
        object.setId(id);
        object.setType(type);
        object.setUpdateAction(action);
        DataelementMap map = new DataelementMap();
        // Elements come in name, value pairs, so their count must be even. For example, "Name",
        // "h016-w", "Release Phase", "Development" gives two entries.
        for (int i = 0; i < elements.length; i += 2) {
            map.put(elements[i], elements[i + 1]);
        }
        object.setDataelements(map);
        return object;
    }

    /**
     * Returns the refusal text. If the program returns normally, fail stops the test and names the
     * action and type it let through.
     */
    private static String refusal(String method, Dataobject object) throws Exception {
        try {
            Runner.run(RSPartServices.class.getName(), method, packed(object));
        } catch (MatrixException e) {
            return e.getMessage();
        }
        fail("The program took " + object.getUpdateAction() + " of " + object.getType());
        return null;
    }

    @Test
    public void readingWithoutObjectsListsTheParts() throws Exception {
        // The part is created straight in the store so that the listing has a known id to look
        // for.
        Store.Obj part = Store.get().create("Part", "h016-listed", "A", "EC Part", "vplm", "creator");

        // With an empty collection, getPart returns a Datacollection of all parts.
        Datacollection parts = (Datacollection) Runner.run(RSPartServices.class.getName(), "getPart", packed());

        assertTrue(parts.getDataobjects().stream().map(Dataobject::getId).collect(Collectors.toList()).contains(part.id));
    }

    @Test
    public void aCreateNeedsAKindOfPartAndAKnownReleasePhase() throws Exception {
        // h016Widget has an empty parent, so it is not a kind of Part and the type check refuses
        // it.
        Store.get().addType("h016Widget", "");
        assertEquals("Only Part Objects are supported with this api. Currently passed object type is :h016Widget",
                refusal("updatePart", object(null, "h016Widget", UpdateActions.CREATE, "Name", "h016-w", "Release Phase", "Development")));
        // h016Part derives from Part, so it passes the type check. It is then stopped by the
        // release phase check, which does not accept "Prototype".
        Store.get().addType("h016Part", "Part");
        assertEquals("Release Phase 'Prototype' is not supported",
                refusal("updatePart", object(null, "h016Part", UpdateActions.CREATE, "Name", "h016-p", "Release Phase", "Prototype")));
    }

    @Test
    public void aModifyThatTurnsOnChangeControlNeedsAChangeAndAnyOtherStopsAtTheLicence() throws Exception {
        Store.Obj part = Store.get().create("Part", "h016-modified", "A", "EC Part", "vplm", "creator");

        // Setting Change Enabled to true needs an authoring change, and none is given, so the
        // answer is this validation key.
        assertEquals("emxPartManagement.PartModify.validation.SelectAuthoringChange",
                refusal("updatePart", object(part.id, "Part", UpdateActions.MODIFY, "Change Enabled", "true")));
        // Any other modify gets past validation and stops at the licence check.
        assertEquals("com.calnera.apps.domain.util.FrameworkException: "
                + "No licence reserved for ENO_PRT_TP, ENO_LBC_TP, ENOPSTR_AP",
                refusal("updatePart", object(part.id, "Part", UpdateActions.MODIFY, "Description", "changed")));
        // The refused modify left the description at its original empty value.
        assertEquals("", part.description);
    }
}
