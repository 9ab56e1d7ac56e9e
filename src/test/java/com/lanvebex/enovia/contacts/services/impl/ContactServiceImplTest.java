/*
 * Calls ContactServiceImpl directly with a Context logged in as creator, against Contact objects
 * created in the Store with a chosen lifecycle state. One test reads contacts back under the
 * select keys the caller passed. Another removes contacts from a parent: a connection marked
 * PrimaryComplaintContact=Yes stays, and asking to remove it throws a ContactsException. The last
 * deletes contacts: one Active contact in the list refuses the whole request, so nothing in it is
 * deleted.
 */
package com.lanvebex.enovia.contacts.services.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import com.calnera.apps.domain.DomainObject;
import com.lanvebex.enovia.contacts.ContactsException;

import matrix.db.Context;
import matrix.db.Store;
import matrix.util.StringList;

public class ContactServiceImplTest {

    /**
     * Shared by every test in the class and set once in login before any of them runs.
     */
    private static Context context;
    /**
     * JUnit makes a new instance of the class for each test method, so each test gets its own
     * service.
     */
    private final ContactServiceImpl service = new ContactServiceImpl();

    @BeforeClass
    public static void login() throws Exception {
        context = new Context("", "creator", "creator");
    }

    /**
     * The state is set on the stored object after it is created, so each test picks Active or
     * Inactive directly.
     */
    private static Store.Obj contact(String name, String state) {
        Store.Obj contact = Store.get().create("Contact", name, "A", "Contact", "", "creator");
        contact.state = state;
        return contact;
    }

    @Test
    public void contactsComeBackUnderTheSymbolicSelectsTheCallerAsked() throws Exception {
        Store.Obj contact = contact("h123-contact-select", "Inactive");
        contact.attributes.put("First Name", "Ada");
        // The symbolic select key: the row must hold the value under this exact string, not under
        // the attribute name First Name.
        String firstName = "attribute[attribute_FirstName]";
        Map<?, ?> found = null;
        // All contacts come back with an empty where clause, so the loop picks this one out by its
        // name.
        for (Map<?, ?> row : service.getContacts(context, new StringList(new String[] { "name", firstName }), "")) {
            if (contact.name.equals(row.get("name"))) {
                found = row;
            }
        }
        assertNotNull(found);
        assertEquals("Ada", found.get(firstName));
    }

    @Test
    public void aPrimaryContactStaysConnectedAndOthersAreRemoved() throws Exception {
        Store.Obj parent = Store.get().create("h123Submission", "h123-parent", "A", "", "", "creator");
        Store.Obj primary = contact("h123-primary", "Active");
        Store.Obj other = contact("h123-other", "Active");
        // connect returns the relationship, and the Yes on it is what marks this contact as
        // primary.
        Store.get().connect("Contact", parent.id, primary.id).attributes.put("PrimaryComplaintContact", "Yes");
        Store.get().connect("Contact", parent.id, other.id);
        DomainObject parentObject = new DomainObject(parent.id);

        // Removing the other contact succeeds; removing the primary one must throw with the
        // PrimaryContactNotDeleted message key.
        service.removeContactsFromParent(context, parentObject, List.of(other.id));
        try {
            service.removeContactsFromParent(context, parentObject, List.of(primary.id));
            fail("a primary contact was removed");
        } catch (ContactsException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("enoContacts.Message.PrimaryContactNotDeleted"));
        }
        // Afterwards exactly one connection is left, that of the primary contact, and its
        // relationship attribute can be read under the symbolic key.
        List<Map<?, ?>> left = service.getContactsOfParent(context, parentObject, new StringList("name"), "",
                new StringList("attribute[attribute_PrimaryComplaintContact]"), "");
        assertEquals(1, left.size());
        assertEquals("h123-primary", left.get(0).get("name"));
        assertEquals("Yes", left.get(0).get("attribute[attribute_PrimaryComplaintContact]"));
    }

    @Test
    public void anActiveContactIsNotDeletedNorAnyOtherOfTheRequest() throws Exception {
        Store.Obj active = contact("h123-active", "Active");
        Store.Obj inactive = contact("h123-inactive", "Inactive");
        try {
            // The inactive contact comes first in the list, yet the active one still stops the
            // request, which is why the inactive one is checked to still exist afterwards.
            service.deleteContact(context, List.of(inactive.id, active.id));
            fail("an active contact was deleted");
        } catch (ContactsException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("enoContacts.Message.CanNotDeleteActiveObjects"));
        }
        assertNotNull(Store.get().object(inactive.id));
        // Asked on its own, the inactive contact is deleted and Store.object then returns null for
        // its id.
        service.deleteContact(context, List.of(inactive.id));
        assertNull(Store.get().object(inactive.id));
    }
}
