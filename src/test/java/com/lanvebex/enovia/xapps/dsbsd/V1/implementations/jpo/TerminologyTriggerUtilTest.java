/*
 * Runs the jpo TerminologyTriggerUtil program's triggers through Runner against the store. It
 * checks the cap on terminologies and the writing and removal of a title translation on the
 * vocabulary page. Terminologies come from terminology(), which records them so cleanUp can delete
 * them and clear the global RPE values after each test. The cap test uses BS_ODT_UUID to mark
 * which terminologies belong to its run and CHECK_BS_LIMIT to lift the cap.
 */
package com.lanvebex.enovia.xapps.dsbsd.V1.implementations.jpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;

import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Store;
import matrix.util.MatrixException;

import start.Runner;

/** The browsing-structure (Terminology) triggers of the jpo program, run through the program runner. */
public class TerminologyTriggerUtilTest {

    private static final Store STORE = Store.get();
    private static final String PROGRAM = TerminologyTriggerUtil_mxJPO.class.getName();
    private static final String TYPE = PropertyUtil.getSchemaProperty(null, "type_Terminology");
    private static final String INDEX_FIELD = PropertyUtil.getSchemaProperty(null, "attribute_AssociatedIndexField");
    private static final String TITLE = PropertyUtil.getSchemaProperty(null, "attribute_Title");
    private static final String PAGE = "PLMVocabulary_ds6w_en.properties";

    /**
     * Each terminology made through terminology() is recorded here so cleanUp can delete it after
     * the test.
     */
    private final List<Store.Obj> created = new ArrayList<>();

    private Store.Obj terminology(String name) {
        Store.Obj obj = STORE.create(TYPE, name, "", "Terminology", "vplm", "creator");
        created.add(obj);
        return obj;
    }

    @After
    public void cleanUp() {
        // Both global RPE values are cleared and the recorded terminologies deleted, so the run
        // id, the lifted cap and the counted objects do not carry into another test.
        PropertyUtil.unsetGlobalRPEValue(null, "BS_ODT_UUID");
        PropertyUtil.unsetGlobalRPEValue(null, "CHECK_BS_LIMIT");
        for (Store.Obj obj : created) {
            STORE.delete(obj.id);
        }
    }

    @Test
    public void theCapOfTwentyCountsTheTerminologiesOfTheRunAndCanBeLifted() throws Exception {
        String run = UUID.randomUUID().toString();
        PropertyUtil.setGlobalRPEValue(null, "BS_ODT_UUID", run);
        // Nineteen names end with "_" plus the run id and one more has no run id; the check still
        // passes, so only the run's terminologies count toward the cap.
        for (int i = 0; i < 19; i++) {
            terminology("bsd-" + i + "_" + run);
        }
        terminology("bsd-other-" + UUID.randomUUID());
        assertEquals(0, Runner.run(PROGRAM, "checkIfMaxTerminologyLimitReached"));

        // The twentieth terminology of the run makes the check fail, and the refusal reaches
        // Runner.main as a MatrixException naming BSDException.
        terminology("bsd-19_" + run);
        try {
            Runner.main(new String[] {PROGRAM, "checkIfMaxTerminologyLimitReached"});
            fail("a twenty-first terminology must be refused");
        } catch (MatrixException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("BSDException"));
        }

        // Setting CHECK_BS_LIMIT to false makes the same check pass again with twenty
        // terminologies of the run.
        PropertyUtil.setGlobalRPEValue(null, "CHECK_BS_LIMIT", "false");
        assertEquals(0, Runner.run(PROGRAM, "checkIfMaxTerminologyLimitReached"));
    }

    @Test
    public void theTitleTranslationIsWrittenAndDeletedUnderTheSameKey() throws Exception {
        Store.Obj terminology = terminology("bsd-" + UUID.randomUUID());
        // The random number keeps the predicate apart from other runs; the key is the predicate
        // with a lowercase first letter, e.g. BrowsingStructureJ42 gives browsingStructureJ42.
        String predicate = "BrowsingStructureJ" + Math.abs(UUID.randomUUID().getMostSignificantBits());
        terminology.attributes.put(INDEX_FIELD, predicate);
        String key = "b" + predicate.substring(1);

        Runner.run(PROGRAM, "setI18NPageForTerminology", terminology.id, TITLE, "Finishes");
        Properties page = new Properties();
        // The page text is loaded as properties so the key can be looked up after each trigger.
        page.load(new StringReader(STORE.page(PAGE)));
        assertEquals("Finishes", page.getProperty(key));

        Runner.run(PROGRAM, "deleteI18NPageForTerminology", terminology.id);
        page = new Properties();
        page.load(new StringReader(STORE.page(PAGE)));
        assertFalse(page.containsKey(key));
    }
}
