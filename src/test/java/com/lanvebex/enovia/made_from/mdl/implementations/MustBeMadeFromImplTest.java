/*
 * Exercises the implementation MadeFromFactory returns, sharing one login and one instance set up
 * before the tests. product() and material() create objects in the shared Store, link() calls
 * associateToMustBeMadeFrom with their physical ids, and refused() turns a failed link into its
 * message. links() reads the resulting connections back from the Store, so each test checks both
 * the returned map and what was actually stored.
 */
package com.lanvebex.enovia.made_from.mdl.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.lanvebex.enovia.made_from.factory.MadeFromFactory;
import com.lanvebex.enovia.made_from.itf.MustBeMadeFrom;

import jakarta.json.Json;

import matrix.db.Context;
import matrix.db.Store;

/**
 * The must-be-made-from rules that /resources/MadeFrom/v1 rests on, through the implementation its factory loads:
 * linking a product to the material it is made from (self, cycle, raw material on the from side, quantity and unit
 * against the material's dimension, as required), and removing a link.
 */
public class MustBeMadeFromImplTest {

    private static Context context;
    private static MustBeMadeFrom madeFrom;

    @BeforeClass
    public static void schema() throws Exception {
        Store store = Store.get();
        // Registering h195Alloy under Raw_Material makes every material() object a raw material,
        // which the from-side rule depends on.
        store.addType("h195Alloy", "Raw_Material");
        context = new Context("", "creator", "creator");
        madeFrom = MadeFromFactory.getInstance();
    }

    private static Store.Obj product(String name) {
        return Store.get().create("VPMReference", "h195-" + name, "A", "", "vplm", "creator");
    }

    private static Store.Obj material(String name) {
        Store.Obj material = Store.get().create("h195Alloy", "h195-" + name, "A", "", "vplm", "creator");
        material.attributes.put("PLMEntity.V_Name", name);
        // The Mass dimension decides which unit a link to this material accepts; see the Length
        // refusal below.
        material.attributes.put("V_DimensionType", "Mass");
        return material;
    }

    private static Map<String, String> link(Store.Obj from, Store.Obj to, String unit, String quantity, boolean asRequired)
            throws Exception {
        // Argument order: from id, unit, quantity, the as-required flag, to id, then a fixed
        // false, null and an empty map.
        return madeFrom.associateToMustBeMadeFrom(context, from.physicalId, unit, quantity, asRequired, to.physicalId, false, null,
                new HashMap<>());
    }

    private static String refused(Store.Obj from, Store.Obj to, String unit, String quantity, boolean asRequired) {
        try {
            link(from, to, unit, quantity, asRequired);
        } catch (Exception e) {
            return e.getMessage();
        }
        // Reached only when link returned normally; fail always throws, and the return after it
        // only satisfies the compiler.
        fail("linked");
        return null;
    }

    private static List<Store.Rel> links(Store.Obj from) {
        // The rels whose from end is the given object, which the .to checks below rely on.
        return Store.get().rels(from.id, "MustBeMadeFrom", true);
    }

    @Test
    public void aProductIsLinkedToItsMaterialWithTheQuantity() throws Exception {
        Store.Obj hinge = product("hinge");
        Store.Obj brass = material("Brass");
        Map<String, String> linked = link(hinge, brass, "Mass", "0.4", false);
        Store.Rel rel = links(hinge).get(0);
        // connectionPID in the returned map is the physical id of the new connection.
        assertEquals(rel.physicalId, linked.get("connectionPID"));
        // The success key is compared whole, trailing ampersands included.
        assertEquals("eno.mbmf.message.connectsuccess&&&&", linked.get("message"));
        assertEquals(brass.id, rel.to);
        // The quantity is stored as the text given.
        assertEquals("0.4", rel.attributes.get("MadeFromQuantity_Mass.V_ContQuantity"));
        assertEquals("FALSE", rel.attributes.get("MadeFrom_ReferenceDescription.IsComputed"));
        // as required, no quantity is needed
        Store.Obj rivet = product("rivet");
        // An empty unit and quantity are accepted when asRequired is true.
        link(rivet, brass, "", "", true);
        Store.Rel asRequired = links(rivet).get(0);
        assertEquals("TRUE", asRequired.attributes.get("MadeFromQuantity_AsRequired.AsRequired"));
        assertTrue(asRequired.interfaces.contains("MadeFromQuantity_AsRequired"));
    }

    @Test
    public void selfCyclesAndRawMaterialsOnTheFromSideAreRefused() throws Exception {
        Store.Obj plate = product("plate");
        Store.Obj iron = material("Iron");
        // Linking a product to itself is refused even with a valid Mass quantity.
        assertEquals("MdlException: eno.mbmf.error.madefromself", refused(plate, plate, "Mass", "1", false));
        Store.Obj sheet = product("sheet");
        // A product-to-product link takes an empty unit and quantity, whereas a link to a material
        // with an empty quantity is refused with quantityisnull.
        link(plate, sheet, "", "", false);
        // With plate made from sheet, sheet made from plate would close a loop.
        assertEquals("MdlException: eno.mbmf.error.connectcyclic", refused(sheet, plate, "", "", false));
        // A raw material may be the to end of a link but not the from end.
        assertEquals("MdlException: eno.mbmf.error.fromsideisrawmaterial", refused(iron, sheet, "", "", false));
    }

    @Test
    public void theQuantityMustBePositiveAndInTheMaterialsDimension() throws Exception {
        Store.Obj gear = product("gear");
        Store.Obj bronze = material("Bronze");
        // Length does not match Bronze's Mass dimension.
        assertEquals("MdlException: eno.mbmf.error.uomnotallowed", refused(gear, bronze, "Length", "2", false));
        assertEquals("MdlException: eno.mbmf.error.negativequantity", refused(gear, bronze, "Mass", "0", false));
        // Zero and non-numeric text share one key, so the quantity must parse as a number above
        // zero.
        assertEquals("MdlException: eno.mbmf.error.negativequantity", refused(gear, bronze, "Mass", "two", false));
        // An empty quantity gets its own key, separate from an invalid one.
        assertEquals("MdlException: eno.mbmf.error.quantityisnull", refused(gear, bronze, "Mass", "", false));
    }

    @Test
    public void aLinkIsRemovedOnceAndThenNoLongerFound() throws Exception {
        Store.Obj shaft = product("shaft");
        Store.Obj chrome = material("Chrome");
        link(shaft, chrome, "Mass", "3", false);
        // Removal is addressed by the product and material ids, not by the connection id.
        assertEquals("eno.mbmf.message.diconnectsuccess", madeFrom.removeMustBeMadeFrom(context, shaft.physicalId, chrome.physicalId));
        assertTrue(links(shaft).isEmpty());
        try {
            // A second removal of the same pair finds nothing and throws.
            madeFrom.removeMustBeMadeFrom(context, shaft.physicalId, chrome.physicalId);
            fail("removed");
        } catch (Exception e) {
            assertEquals("MdlException: eno.mbmf.error.noconnectionexist", e.getMessage());
        }
    }

    /** Unparenting through one material's path removes only that material's links, whatever other link the request names. */
    @Test
    public void aLinkIsUnparentedOnlyThroughItsOwnMaterial() throws Exception {
        Store.Obj axle = product("axle");
        Store.Obj nickel = material("Nickel");
        Store.Obj zinc = material("Zinc");
        String nickelLink = link(axle, nickel, "Mass", "1", false).get("connectionPID");
        String zincLink = link(axle, zinc, "Mass", "2", false).get("connectionPID");
        try {
            // The nickel path with zinc's connection id in refData is refused, because that
            // connection belongs to zinc.
            madeFrom.removeMustBeMadeFromItem(context, axle.physicalId, nickel.physicalId,
                    Json.createObjectBuilder().add("refData", Json.createArrayBuilder().add(zincLink)).build());
            fail("removed");
        } catch (Exception e) {
            assertEquals("MdlException: eno.mbmf.error.noconnectionexist", e.getMessage());
        }
        // The refusal removed nothing: both links remain.
        assertEquals(2, links(axle).size());
        assertEquals("eno.mbmf.message.diconnectsuccess", madeFrom.removeMustBeMadeFromItem(context, axle.physicalId,
                nickel.physicalId, Json.createObjectBuilder().add("refData", Json.createArrayBuilder().add(nickelLink)).build()));
        // Only nickel's link was removed; zinc's stays.
        assertEquals(1, links(axle).size());
        assertEquals(zinc.id, links(axle).get(0).to);
    }
}
