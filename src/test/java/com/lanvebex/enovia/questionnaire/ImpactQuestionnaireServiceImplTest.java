/*
 * Runs the eForm delete program through Runner on eForms made in the shared store and checks which
 * are deleted and which are refused. In these cases an eForm owned by creator is deleted when its
 * state is Preliminary and its TaskRequirement is empty or Optional. A Complete state, a Mandatory
 * requirement or another owner leaves it in place and reported.
 */
package com.lanvebex.enovia.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import matrix.db.Store;
import start.Runner;

public class ImpactQuestionnaireServiceImplTest {

    private static final String PROGRAM = ImpactQuestionnaireServiceImpl.class.getName();

    private final Store store = Store.get();

    private Store.Obj eForm(String name, String owner, String state, String taskRequirement) {
        Store.Obj eForm = store.create("eForm", name, "1", "eForm", "", owner);
        eForm.state = state;
        eForm.attributes.put("TaskRequirement", taskRequirement);
        return eForm;
    }

    @Test
    public void theProgramDeletesTheUsersOpenEForm() throws Exception {
        Store.Obj eForm = eForm("h205-eform-open", "creator", "Preliminary", "Optional");

        // Called through main rather than run, so no result is read; only the object's removal is
        // checked.
        Runner.main(new String[] {PROGRAM, "deleteEForms", eForm.id});

        assertNull(store.object(eForm.id));
    }

    @Test
    public void completeMandatoryAndOtherUsersEFormsAreRefusedByName() throws Exception {
        Store.Obj open = eForm("h205-eform-ok", "creator", "Preliminary", "Optional");
        Store.Obj complete = eForm("h205-eform-complete", "creator", "Complete", "Optional");
        Store.Obj mandatory = eForm("h205-eform-mandatory", "creator", "Preliminary", "Mandatory");
        Store.Obj foreign = eForm("h205-eform-foreign", "someone else", "Preliminary", "Optional");

        List<?> refused = (List<?>) Runner.run(PROGRAM, "deleteEForms", open.id, complete.id, mandatory.id, foreign.id);

        // Refusals read as name, a space and revision, in the order the ids were given; the
        // allowed eForm is still deleted in the same call.
        assertEquals(List.of("h205-eform-complete 1", "h205-eform-mandatory 1", "h205-eform-foreign 1"), refused);
        assertNull(store.object(open.id));
        assertNotNull(store.object(complete.id));
        assertNotNull(store.object(mandatory.id));
        assertNotNull(store.object(foreign.id));
    }

    @Test
    public void nothingIsRefusedWhenAllMayGo() throws Exception {
        // An empty TaskRequirement does not block the delete.
        Store.Obj first = eForm("h205-eform-a", "creator", "Preliminary", "");
        Store.Obj second = eForm("h205-eform-b", "creator", "Preliminary", "Optional");

        List<?> refused = (List<?>) Runner.run(PROGRAM, "deleteEForms", first.id, second.id);

        assertTrue(refused.isEmpty());
        assertNull(store.object(first.id));
        assertNull(store.object(second.id));
    }
}
