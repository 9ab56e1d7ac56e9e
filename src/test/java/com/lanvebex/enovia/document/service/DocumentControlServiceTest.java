/*
 * Runs DocumentControlService methods through Runner, as the service would call them, with
 * ServiceParameters packed by JPO.packArgs. Each run asks for the name select, and names() reads
 * that value from every returned data object. The tests cover which of the caller's documents
 * getMyControlDocuments lists, its limit argument, reading given object ids, and how
 * getAllDocuments answers recentIds with or without a contentId.
 */
package com.lanvebex.enovia.document.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import matrix.db.JPO;
import matrix.db.Store;

import start.Runner;

/** The controlled documents service program (the JPO of controldocuments.myctrldocs), run through the program runner. */
public class DocumentControlServiceTest {

    /**
     * The single name select means each returned object carries a name element; given data objects
     * go in the datacollection and the result is cast back to a Datacollection.
     */
    private static Datacollection run(String method, ArgMap args, Dataobject... objects) throws Exception {
        ServiceParameters parameters = new ServiceParameters();
        parameters.setServiceArgs(args);
        parameters.getSelects().add(new Select("name", "name", ExpressionType.BUS, null, false));
        Datacollection collection = new Datacollection();
        for (Dataobject object : objects) {
            collection.getDataobjects().add(object);
        }
        parameters.setDatacollection(collection);
        return (Datacollection) Runner.run(DocumentControlService.class.getName(), method, JPO.packArgs(parameters));
    }

    /**
     * Every document made here belongs to creator, the user the tests run as, in revision 1 with
     * the given policy.
     */
    private static Store.Obj document(String name, String policy) {
        return Store.get().create("Document", name, "1", policy, "vplm", "creator");
    }

    /**
     * Keeps the order of the returned objects, which the getAllDocuments test relies on.
     */
    private static List<String> names(Datacollection collection) {
        List<String> names = new ArrayList<>();
        for (Dataobject object : collection.getDataobjects()) {
            names.add(DataelementMapAdapter.getDataelementValue(object, "name"));
        }
        return names;
    }

    @Test
    public void myDocumentsAreTheUsersDocumentsWithoutVersionsOrTemplates() throws Exception {
        String prefix = "doc-" + UUID.randomUUID();
        document(prefix + "-released", "Document Release");
        document(prefix + "-version", "Version");
        document(prefix + "-template", "Controlled Document Template");
        // The owner is the only thing that differs from the released document above, so this one
        // must be absent.
        Store.get().create("Document", prefix + "-other", "1", "Document Release", "vplm", "someone-else");

        List<String> names = names(run("getMyControlDocuments", new ArgMap()));

        assertTrue(names.contains(prefix + "-released"));
        assertFalse(names.contains(prefix + "-version"));
        assertFalse(names.contains(prefix + "-template"));
        assertFalse(names.contains(prefix + "-other"));
    }

    @Test
    public void theLimitBoundsMyDocuments() throws Exception {
        String prefix = "doc-" + UUID.randomUUID();
        document(prefix + "-1", "Document Release");
        document(prefix + "-2", "Document Release");
        ArgMap args = new ArgMap();
        // The limit is passed as a string argument; with two matching documents only one comes
        // back.
        args.put("limit", "1");

        assertEquals(1, run("getMyControlDocuments", args).getDataobjects().size());
    }

    @Test
    public void givenDocumentsAreReadAndUnknownIdsDoNotFailTheRead() throws Exception {
        Store.Obj known = document("doc-" + UUID.randomUUID(), "Document Release");
        Dataobject first = new Dataobject();
        first.setId(known.id);
        Dataobject unknown = new Dataobject();
        // An id that names no object must not fail the read of the known one.
        unknown.setId("no-such-" + UUID.randomUUID());

        Datacollection result = run("getMyControlDocuments", new ArgMap(), first, unknown);

        // The known document comes back first and is filled with its name.
        assertEquals(known.name, DataelementMapAdapter.getDataelementValue(result.getDataobjects().get(0), "name"));
    }

    @Test
    public void allDocumentsAnswerTheRecentOnesInTheirOrderUnlessAContentIsAsked() throws Exception {
        String prefix = "doc-" + UUID.randomUUID();
        Store.Obj a = document(prefix + "-a", "Document Release");
        Store.Obj b = document(prefix + "-b", "Document Release");
        ArgMap recent = new ArgMap();
        // The ids are given as b then a, and the names come back in that same order.
        recent.put("recentIds", b.id + "," + a.id);
        assertEquals(Arrays.asList(b.name, a.name), names(run("getAllDocuments", recent)));

        ArgMap content = new ArgMap();
        content.put("recentIds", b.id + "," + a.id);
        // With a contentId added, only that document is answered, even though both ids are still
        // listed as recent.
        content.put("contentId", a.id);
        assertEquals(Arrays.asList(a.name), names(run("getAllDocuments", content)));
    }
}
