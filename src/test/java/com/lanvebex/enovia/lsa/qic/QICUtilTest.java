package com.lanvebex.enovia.lsa.qic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnera.apps.domain.DomainObject;

import java.util.UUID;

import matrix.db.Context;
import matrix.db.Store;

import org.junit.Test;

/**
 * The kind checks of the CAPA membership rules: only a CAPA project has members (the stand-in's store grants no
 * project access, so it has none), anything else is refused; a member must be a person.
 */
public class QICUtilTest {

    /**
     * The random suffix keeps names distinct in the shared Store.
     */
    private static String create(String type) {
        return Store.get().create(type, "h223-" + UUID.randomUUID(), "A", "Production", "eService Production", "creator").id;
    }

    @Test
    public void onlyACAPAProjectHasMembersAndOnlyPersonsAreMembers() throws Exception {
        try (Context context = new Context("", "creator", "creator")) {
            // The type is resolved from its symbolic name, because QICUtil tests the kind against
            // the schema.
            DomainObject project = DomainObject.newInstance(context, create(Store.get().schemaName("type_CAPAProject")));
            // A valid project with no members still gives an empty list rather than an error.
            assertTrue(QICUtil.getCAPAMembers(context, project, null).isEmpty());
            try {
                QICUtil.getCAPAMembers(context, DomainObject.newInstance(context, create("Document")), null);
                fail();
            } catch (QICException e) {
                // The message is matched exactly as it is thrown.
                assertTrue(e.getMessage(), e.getMessage().contains("Invalid CAPA Type"));
            }

            String person = create(Store.get().schemaName("type_Person"));
            assertFalse(QICUtil.isCAPAMember(context, project, null, person));
            try {
                // The project's own id is passed where a person is required.
                QICUtil.isCAPAMember(context, project, null, project.getId(context));
                fail();
            } catch (QICException e) {
                // The spelling is matched exactly as it is thrown, so changing the text on either
                // side breaks this check.
                assertTrue(e.getMessage(), e.getMessage().contains("Inavlid Person"));
            }
        }
    }
}
