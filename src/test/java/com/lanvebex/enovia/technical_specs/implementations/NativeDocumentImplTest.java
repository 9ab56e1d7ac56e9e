/*
 * Tests lockVersion and unlockVersion of NativeDocumentImpl against the Store, reading the locked
 * or unlocked flag and the message of each JSON answer. Each test creates Document objects and
 * either links one to the other as its active version or leaves them unlinked. A SpecContext is
 * set for the thread before each test and removed after it, because the implementation is given
 * only physical ids and reaches its context through SpecContext.
 */
package com.lanvebex.enovia.technical_specs.implementations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.lanvebex.enovia.technical_specs.util.TechSpecSchema;
import com.lanvebex.enovia.xapps.xspecs.context.SpecContext;

import jakarta.json.JsonObject;
import matrix.db.Context;
import matrix.db.Store;

/**
 * Locking and unlocking the version of a document (dsspec lockVersion/unlockVersion): only a version of that document
 * is acted on, a locked one is not locked again and an unlocked one not unlocked.
 */
public class NativeDocumentImplTest {

    /**
     * Opened per test in setContext and closed in removeContext, so no session is shared between
     * tests.
     */
    private Context context;

    @Before
    public void setContext() throws Exception {
        context = new Context("", "creator", "creator");
        // lockVersion and unlockVersion take only the two physical ids, so the context must be
        // bound to the thread before they run.
        SpecContext.set(context);
    }

    @After
    public void removeContext() {
        // Removed before the context is closed, so the thread is not left holding a closed
        // context.
        SpecContext.remove();
        context.close();
    }

    private static Store.Obj create() {
        // The nanoTime suffix keeps the names of the two objects in one test, and of objects from
        // earlier tests, apart.
        return Store.get().create("Document", "htk-" + System.nanoTime(), "A", "Document", "eService Production", "creator");
    }

    @Test
    public void aVersionOfTheDocumentIsLockedOnceAndUnlockedOnce() throws Exception {
        Store.Obj document = create();
        Store.Obj version = create();
        // This active-version link is what makes version belong to document; the second test
        // leaves it out to get the refusal.
        Store.get().connect(TechSpecSchema.REL_ACTIVE_VERSION.get(), document.id, version.id);

        JsonObject locked = new NativeDocumentImpl().lockVersion(document.physicalId, version.physicalId).build();
        assertTrue(locked.getBoolean("locked"));
        assertFalse("a fresh lock has no message", locked.containsKey("message"));
        // A second lock still answers locked true, but now carries a message naming the locker,
        // which tells it apart from the fresh lock above.
        JsonObject again = new NativeDocumentImpl().lockVersion(document.physicalId, version.physicalId).build();
        assertTrue(again.getBoolean("locked"));
        assertTrue(again.getString("message").startsWith("The seleted Document object is locked by"));

        JsonObject unlocked = new NativeDocumentImpl().unlockVersion(document.physicalId, version.physicalId).build();
        assertTrue(unlocked.getBoolean("unlocked"));
        // With the lock gone, a second unlock finds nothing to release and answers unlocked false
        // with its own message.
        JsonObject notLocked = new NativeDocumentImpl().unlockVersion(document.physicalId, version.physicalId).build();
        assertFalse(notLocked.getBoolean("unlocked"));
        assertEquals("The selected Document object is not locked by any user to unlock", notLocked.getString("message"));
    }

    @Test
    public void aVersionOfAnotherDocumentIsLeftAlone() throws Exception {
        Store.Obj document = create();
        Store.Obj stranger = create();
        JsonObject locked = new NativeDocumentImpl().lockVersion(document.physicalId, stranger.physicalId).build();
        assertFalse(locked.getBoolean("locked"));
        assertEquals("The selected Document object doesnot exist", locked.getString("message"));
        // The refused lock must leave the unrelated object untouched, so its locker stays empty.
        assertEquals("", stranger.locker);
        JsonObject unlocked = new NativeDocumentImpl().unlockVersion(document.physicalId, stranger.physicalId).build();
        assertFalse(unlocked.getBoolean("unlocked"));
        assertEquals("The selected Document object doesnot exist", unlocked.getString("message"));
    }
}
