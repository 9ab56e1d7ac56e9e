/*
 * Logs in once for the class, creates a Contact with a First Name value, and checks that
 * getContacts keys each row by the select strings exactly as the caller passed them.
 */
package com.lanvebex.enovia.lsa.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.StringList;

public class ContactServiceImplTest {

    private static Context context;

    @BeforeClass
    public static void login() throws Exception {
        context = new Context("", "creator", "creator");
    }

    @Test
    public void contactsComeBackUnderTheSymbolicSelectsTheCallerAsked() throws Exception {
        Store.Obj contact = Store.get().create("Contact", "h205-lsa-contact", "A", "Contact", "", "creator");
        contact.attributes.put("First Name", "Grace");
        String firstName = "attribute[attribute_FirstName]";
        Map<?, ?> found = null;
        // All rows are scanned because the shared Store may hold other contacts; a later row with
        // the same name replaces an earlier match.
        for (Map<?, ?> row : new ContactServiceImpl().getContacts(context, new StringList(new String[] {"name", firstName}), "")) {
            if (contact.name.equals(row.get("name"))) {
                found = row;
            }
        }
        assertNotNull(found);
        assertEquals("Grace", found.get(firstName));
    }
}
