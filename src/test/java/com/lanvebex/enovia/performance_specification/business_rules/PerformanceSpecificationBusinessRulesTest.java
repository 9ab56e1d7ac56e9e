/*
 * Exercises the performance specification business rules program by running it through the program
 * runner and then reading the results back from the store that Store.get() returns. Each clone or
 * revise test builds a released specification and a part and connects them with a
 * PerformanceSpecification relationship. It then calls cloneOrRevise with the action, the
 * specification id, the connection id and the part id, in that order. Afterwards it checks which
 * object the connection's to end now points at, and that its from end still holds the part. Every
 * test names its objects with its own prefix.
 */
package com.lanvebex.enovia.performance_specification.business_rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

import matrix.db.Store;
import matrix.util.MatrixException;
import start.Runner;

public class PerformanceSpecificationBusinessRulesTest {

    /**
     * The runner is given the program by its fully qualified class name, so this must follow the
     * class if it is moved or renamed.
     */
    private static final String PROGRAM = PerformanceSpecificationBusinessRules.class.getName();
    /**
     * The relationship runs from the part to the specification; the program is expected to move
     * only the to end of a connection of this type.
     */
    private static final String RELATIONSHIP = "PerformanceSpecification";

    /**
     * JUnit makes a new test instance for each test method, so this field is filled once for every
     * test.
     */
    private final Store store = Store.get();

    /**
     * Revision "1", policy "PerformanceSpecification" and state RELEASED are set here; the Title
     * equals the name so the clone test can check that the attribute is carried to the copy.
     */
    private Store.Obj specification(String name) {
        Store.Obj spec = store.create("PerformanceSpecification", name, "1", "PerformanceSpecification", "", "creator");
        spec.state = "RELEASED";
        spec.attributes.put("Title", name);
        return spec;
    }

    /**
     * Parts are made at revision "A" under the "EC Part" policy and serve only as the from end of
     * connections.
     */
    private Store.Obj part(String name) {
        return store.create("Part", name, "A", "EC Part", "", "creator");
    }

    @Test
    public void theTriggerClonesTheSpecificationAndMovesTheConnectionToTheCopy() throws Exception {
        Store.Obj spec = specification("h205-ps-clone");
        Store.Obj part = part("h205-ps-clone-part");
        Store.Rel rel = store.connect(RELATIONSHIP, part.id, spec.id);

        // Runner.main takes one array whose first element is the program class name, and the other
        // tests use Runner.run with the same values.
        Runner.main(new String[] {PROGRAM, "cloneOrRevise", "clone", spec.id, rel.id, part.id});

        Store.Obj copy = store.object(store.rel(rel.id).to);
        assertNotEquals(spec.id, copy.id);
        assertTrue(copy.name, copy.name.startsWith("PS-"));
        assertEquals("PerformanceSpecification", copy.type);
        assertEquals("h205-ps-clone", copy.attributes.get("Title"));
        assertEquals(part.id, store.rel(rel.id).from);
        // The original specification must still exist, since a clone copies it and does not
        // replace it.
        assertNotNull(store.object(spec.id));
    }

    @Test
    public void eachCloneGetsTheNextGeneratedName() throws Exception {
        Store.Obj spec = specification("h205-ps-names");
        Store.Obj part = part("h205-ps-names-part");
        // Two connections from the same part to the same specification let the test clone twice
        // and compare the two generated names.
        Store.Rel first = store.connect(RELATIONSHIP, part.id, spec.id);
        Store.Rel second = store.connect(RELATIONSHIP, part.id, spec.id);

        Runner.run(PROGRAM, "cloneOrRevise", "clone", spec.id, first.id, part.id);
        Runner.run(PROGRAM, "cloneOrRevise", "clone", spec.id, second.id, part.id);

        assertNotEquals(store.object(store.rel(first.id).to).name, store.object(store.rel(second.id).to).name);
    }

    @Test
    public void aRevisionKeepsTheNameAndTakesTheConnection() throws Exception {
        Store.Obj spec = specification("h205-ps-revise");
        Store.Obj part = part("h205-ps-revise-part");
        Store.Rel rel = store.connect(RELATIONSHIP, part.id, spec.id);

        // The "revise" action uses the same arguments as "clone"; the expected revision "2" is the
        // revision after "1".
        Runner.run(PROGRAM, "cloneOrRevise", "revise", spec.id, rel.id, part.id);

        Store.Obj revision = store.object(store.rel(rel.id).to);
        assertNotEquals(spec.id, revision.id);
        assertEquals("h205-ps-revise", revision.name);
        assertEquals("2", revision.revision);
        // the access object may connect and disconnect the new revision, as it may the original
        assertEquals(" from " + part.id + ": fromconnect,fromdisconnect", store.select(revision, "access"));
    }

    /** The revision takes the next label of its policy's sequence (VPLM_SMB_Definition: A,B,C,... going on past Z). */
    @Test
    public void aRevisionTakesTheNextLabelOfItsPolicysSequence() throws Exception {
        Store.Obj spec = store.create("PerformanceSpecification", "h35b-ps-sequence", "Z", "VPLM_SMB_Definition", "", "creator");
        Store.Rel rel = store.connect(RELATIONSHIP, part("h35b-ps-sequence-part").id, spec.id);

        // The last argument is read back from the connection's from end, which is the part's id.
        Runner.run(PROGRAM, "cloneOrRevise", "revise", spec.id, rel.id, store.rel(rel.id).from);

        assertEquals("AA", store.object(store.rel(rel.id).to).revision);
    }

    @Test
    public void withoutAConnectionNothingIsCopied() throws Exception {
        Store.Obj spec = specification("h205-ps-norel");
        // This counts every PerformanceSpecification object in the store; with empty connection
        // and part ids, the count after the run must be the same.
        int before = store.find("PerformanceSpecification", "*", null, null, null).size();

        Runner.run(PROGRAM, "cloneOrRevise", "clone", spec.id, "", "");

        assertEquals(before, store.find("PerformanceSpecification", "*", null, null, null).size());
    }

    @Test
    public void anUnknownActionFailsAndLeavesTheConnection() throws Exception {
        Store.Obj spec = specification("h205-ps-unknown");
        Store.Obj part = part("h205-ps-unknown-part");
        Store.Rel rel = store.connect(RELATIONSHIP, part.id, spec.id);
        try {
            // "copy" is neither "clone" nor "revise", so a MatrixException is expected, and the
            // catch block checks that the connection was not moved before the failure.
            Runner.run(PROGRAM, "cloneOrRevise", "copy", spec.id, rel.id, part.id);
            fail("an unknown action was accepted");
        } catch (MatrixException e) {
            assertEquals(spec.id, store.rel(rel.id).to);
        }
    }

    @Test
    public void onlyASpecificationThatNothingUsesIsDeleted() throws Exception {
        Store.Obj used = specification("h205-ps-used");
        store.connect(RELATIONSHIP, part("h205-ps-user").id, used.id);
        Store.Obj unused = specification("h205-ps-unused");

        // The delete method takes only the specification id; a specification still used by a
        // connection is expected to survive it.
        Runner.run(PROGRAM, "delete", used.id);
        Runner.run(PROGRAM, "delete", unused.id);

        assertNotNull(store.object(used.id));
        assertNull(store.object(unused.id));
    }
}
