/*
 * Moves candidate items between change assessments with ChangeAssessment.MoveCandidateItem and
 * reads the result back with getCandidateItems. The part is linked to the old assessment by a
 * candidate affected item relationship. The change controlled check rejects the part, so the test
 * expects it to stay on the old assessment and the new one to get no items.
 */
package com.lanvebex.enovia.enterprisechangemgt.common;

import static org.junit.Assert.assertEquals;

import java.util.Map;
import java.util.UUID;

import org.junit.Test;

import com.calnera.apps.domain.util.MapList;

import matrix.db.Context;
import matrix.db.Store;

/** Moving candidate items from one change assessment to another. */
public class ChangeAssessmentTest {

    @Test
    public void anItemThatTheChangeControlledCheckRejectsStaysOnItsOldAssessment() throws Exception {
        // the stand-in registers no type and policy for change management, so the check rejects the part
        Store.Obj oldAssessment = Store.get().create("Change Assessment", "h187-" + UUID.randomUUID(), "-", "", "", "creator");
        Store.Obj newAssessment = Store.get().create("Change Assessment", "h187-" + UUID.randomUUID(), "-", "", "", "creator");
        Store.Obj part = Store.get().create("Part", "h187-" + UUID.randomUUID(), "-", "", "", "creator");
        // The returned relationship's id is what MoveCandidateItem takes as the item's connection.
        Store.Rel candidate = Store.get().connect(ChangeAssessment.RELATIONSHIP_CANDIDATE_AFFECTED_ITEM, oldAssessment.id, part.id);
        Context context = new Context("", "creator", "creator");

        // The relationship ids and item ids are passed as parallel arrays, one entry each here,
        // followed by the target assessment's id.
        new ChangeAssessment().MoveCandidateItem(context, new String[] {candidate.id}, new String[] {part.id}, newAssessment.id);

        MapList oldItems = new ChangeAssessment().getCandidateItems(context, oldAssessment.id);
        assertEquals(1, oldItems.size());
        assertEquals(part.id, ((Map) oldItems.get(0)).get("id"));
        // The target assessment is expected to hold no candidate items after the rejected move.
        assertEquals(0, new ChangeAssessment().getCandidateItems(context, newAssessment.id).size());
    }
}
