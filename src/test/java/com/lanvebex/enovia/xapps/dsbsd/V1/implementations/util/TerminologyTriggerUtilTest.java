/*
 * Runs the util TerminologyTriggerUtil program's triggers through Runner. It covers predicate
 * assignment, title uniqueness, title translation, ownership access with renaming, term attachment
 * and the cap of twenty terminologies. Terminologies come from terminology() with random names;
 * except in the cap test they stay in the store after the test. Translations are read back from
 * the vocabulary page through page(). A refusing trigger surfaces as a MatrixException, whose
 * message each refusal test checks.
 */
package com.lanvebex.enovia.xapps.dsbsd.V1.implementations.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.junit.Test;

import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Store;
import matrix.util.MatrixException;

import start.Runner;

/** The browsing-structure (Terminology) triggers of the util program, run through the program runner. */
public class TerminologyTriggerUtilTest {

    private static final Store STORE = Store.get();
    private static final String PROGRAM = TerminologyTriggerUtil_mxJPO.class.getName();
    private static final String TYPE = PropertyUtil.getSchemaProperty(null, "type_Terminology");
    private static final String INDEX_FIELD = PropertyUtil.getSchemaProperty(null, "attribute_AssociatedIndexField");
    private static final String TITLE = PropertyUtil.getSchemaProperty(null, "attribute_Title");
    private static final String PAGE = "PLMVocabulary_ds6w_en.properties";

    /**
     * Each call creates a distinct terminology named after a random UUID; nothing records it for
     * deletion.
     */
    private static Store.Obj terminology() {
        return STORE.create(TYPE, "bsd-" + UUID.randomUUID(), "", "Terminology", "vplm", "creator");
    }

    private static Properties page() throws Exception {
        Properties properties = new Properties();
        // The page may be absent until a trigger writes it, and a null page is read as an empty
        // property set.
        properties.load(new StringReader(STORE.page(PAGE) == null ? "" : STORE.page(PAGE)));
        return properties;
    }

    @Test
    public void setAssociatedIndexFieldGivesEachTerminologyItsOwnFreePredicate() throws Exception {
        Store.Obj first = terminology();
        Store.Obj second = terminology();

        // One call goes through Runner.main and the other through Runner.run, so both entry points
        // assign a predicate.
        Runner.main(new String[] {PROGRAM, "setAssociatedIndexField", first.id});
        Runner.run(PROGRAM, "setAssociatedIndexField", second.id);

        String firstPredicate = first.attributes.get(INDEX_FIELD);
        String secondPredicate = second.attributes.get(INDEX_FIELD);
        // The pattern accepts BrowsingStructure followed by 1 to 20 with no leading zero, and the
        // two values must differ, so the second call skips the predicate the first one took.
        assertTrue(firstPredicate, firstPredicate.matches("BrowsingStructure([1-9]|1[0-9]|20)"));
        assertTrue(secondPredicate, secondPredicate.matches("BrowsingStructure([1-9]|1[0-9]|20)"));
        assertNotEquals(firstPredicate, secondPredicate);
    }

    @Test
    public void aTitleThatAnotherTerminologyHasIsRefused() throws Exception {
        String title = "Colours " + UUID.randomUUID();
        terminology().attributes.put(TITLE, title);

        // A title that only extends an existing one, here with " 2", counts as unique, so the
        // trigger returns 0.
        assertEquals(0, Runner.run(PROGRAM, "checkIfTerminolologyTitleIsUnique", TITLE, title + " 2"));
        try {
            Runner.run(PROGRAM, "checkIfTerminolologyTitleIsUnique", TITLE, title);
            fail("a title in use must be refused");
        } catch (MatrixException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Title " + title + " is already used"));
        }
        try {
            // Without the value argument the trigger refuses its setup with an "Invalid
            // configuration" message.
            Runner.run(PROGRAM, "checkIfTerminolologyTitleIsUnique", TITLE);
            fail("the trigger needs the attribute and its value");
        } catch (MatrixException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Invalid configuration"));
        }
    }

    @Test
    public void theTitleTranslationIsWrittenAndDeletedUnderTheSameKey() throws Exception {
        Store.Obj terminology = terminology();
        String predicate = "BrowsingStructureT" + Math.abs(UUID.randomUUID().getMostSignificantBits());
        terminology.attributes.put(INDEX_FIELD, predicate);
        // The key is the predicate with its first letter lowered, e.g. BrowsingStructureT7 gives
        // browsingStructureT7; setting the title writes it and deleting the terminology removes
        // it.
        String key = "b" + predicate.substring(1);

        Runner.run(PROGRAM, "setI18NPageForTerminology", terminology.id, TITLE, "Materials");
        assertEquals("Materials", page().getProperty(key));

        Runner.run(PROGRAM, "deleteI18NPageForTerminology", terminology.id);
        assertFalse(page().containsKey(key));
    }

    /**
     * A duplicate gets the access of the original's access owner (the original itself where it has none), and a title
     * change renames a terminology after its access owner's physical id.
     */
    @Test
    public void aDuplicateSharesTheAccessOwnerOfItsOriginalWhoseIdNamesItsTerms() throws Exception {
        Store.Obj original = terminology();
        Store.Obj copy = terminology();
        Store.Obj copyOfCopy = terminology();

        Runner.run(PROGRAM, "addOwnershipAccess", original.id, copy.id);
        Runner.run(PROGRAM, "addOwnershipAccess", copy.id, copyOfCopy.id);

        // Each grant is an array whose first element is the id the access comes from and whose
        // third is the access granted, here all.
        assertEquals(original.id, copy.grants.get(0)[0]);
        assertEquals("all", copy.grants.get(0)[2]);
        // copyOfCopy was duplicated from copy, yet its grant comes from original, which is copy's
        // own access owner.
        assertEquals(original.id, copyOfCopy.grants.get(0)[0]);

        // The rename uses the access owner's physical id rather than copyOfCopy's own, followed by
        // an underscore and the suffix the test expects for the title ab.
        Runner.run(PROGRAM, "syncTitleWithName", copyOfCopy.id, TITLE, "ab");
        assertEquals(original.physicalId + "_YWI=", copyOfCopy.name);
    }

    @Test
    public void aTermWithoutAccessOwnerIsAttachedWhereNoTermOfItsStructureIs() throws Exception {
        Store.Obj term = terminology();
        Store.Obj item = STORE.create("VPMReference", "bsd-" + UUID.randomUUID(), "A", "VPLM_SMB_Definition", "vplm", "creator");
        // The term is linked to the item through AssociatedTerminology, and no other term of its
        // structure is linked to that item, so the check returns 0.
        Store.Rel link = STORE.connect(PropertyUtil.getSchemaProperty(null, "relationship_AssociatedTerminology"), term.id, item.id);

        assertEquals(0, Runner.run(PROGRAM, "checkForTermUniquenessAcrossHierarchy", term.id, link.id));
    }

    @Test
    public void noTerminologyIsCreatedPastTheCapOfTwenty() throws Exception {
        List<Store.Obj> created = new ArrayList<>();
        try {
            // Other tests leave terminologies in the store, so the loop only tops the count up to
            // nineteen; when the count already exceeds nineteen it adds none and the check below
            // must refuse.
            while (STORE.find(TYPE, "*", "*", null, null).size() < 19) {
                created.add(terminology());
            }
            // At exactly nineteen the check still passes, and one more terminology then makes
            // twenty.
            if (STORE.find(TYPE, "*", "*", null, null).size() == 19) {
                assertEquals(0, Runner.run(PROGRAM, "checkIfMaxTerminologyLimitReached"));
                created.add(terminology());
            }
            try {
                // With twenty or more terminologies in the store, the check refuses with a message
                // naming the maximum limit of 20.
                Runner.run(PROGRAM, "checkIfMaxTerminologyLimitReached");
                fail("a twenty-first terminology must be refused");
            } catch (MatrixException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains("maximum limit of 20"));
            }
        } finally {
            // Only the terminologies this test created are deleted; those of the other tests stay.
            for (Store.Obj obj : created) {
                STORE.delete(obj.id);
            }
        }
    }
}
