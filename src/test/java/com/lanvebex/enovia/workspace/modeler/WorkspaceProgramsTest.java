/*
 * Creates objects and relationships in the Store, then runs the workspace, template and vault
 * programs either through Runner or through JPO.invoke with a Context, and checks the store and
 * the context afterwards. The tests pin which objects a workspace delete removes and which it
 * keeps, how a delete of several ids stops at the first id it cannot find, when
 * checkAllowChangeConnection returns 0 or throws a message key, and how moving a folder rewrites
 * its ownership. Every object gets a random name, so the tests do not meet each other's data.
 */
package com.lanvebex.enovia.workspace.modeler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.UUID;

import org.junit.Test;

import com.calnera.apps.domain.DomainConstants;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Store;
import matrix.util.MatrixException;

import start.Runner;

/** The workspace (bookmark) programs run through the program runner: bulk delete, template delete, the connection check. */
public class WorkspaceProgramsTest {

    /**
     * Every helper and every check in these tests goes through the store returned by Store.get().
     */
    private static final Store STORE = Store.get();

    /**
     * Creates an object of the given type and policy under a unique random name.
     */
    private static Store.Obj object(String type, String policy) {
        return STORE.create(type, "ws-" + UUID.randomUUID(), "", policy, "vplm", "creator");
    }

    private static void connect(String relationship, Store.Obj from, Store.Obj to) {
        STORE.connect(relationship, from.id, to.id);
    }

    @Test
    public void workspaceDeleteRemovesTheBookmarkWithItsFolderTreeOnly() throws Exception {
        Store.Obj workspace = object(DomainConstants.TYPE_PROJECT, "Workspace");
        Store.Obj folder = object(DomainConstants.TYPE_WORKSPACE_VAULT, "Workspace Vault");
        Store.Obj subFolder = object(DomainConstants.TYPE_WORKSPACE_VAULT, "Workspace Vault");
        Store.Obj content = object("Document", "Document");
        Store.Obj linked = object(DomainConstants.TYPE_WORKSPACE_VAULT, "Workspace Vault");
        // Tree under test: workspace to folder by project vaults, folder to subFolder by sub
        // vaults, subFolder to content by vaulted objects, and linked attached to the workspace by
        // linked folders.
        connect(DomainConstants.RELATIONSHIP_PROJECT_VAULTS, workspace, folder);
        connect(DomainConstants.RELATIONSHIP_SUB_VAULTS, folder, subFolder);
        connect(DomainConstants.RELATIONSHIP_VAULTED_OBJECTS, subFolder, content);
        connect(DomainConstants.RELATIONSHIP_LINKED_FOLDERS, workspace, linked);

        // Runner.main takes the program class, the method and the ids as a command line does;
        // Runner.run below takes the same arguments and returns the result.
        Runner.main(new String[] {Workspace.class.getName(), "workspaceDelete", workspace.id});

        assertNull(STORE.object(workspace.id));
        assertNull(STORE.object(folder.id));
        assertNull(STORE.object(subFolder.id));
        // Content and linked folders are not part of the tree: they stay.
        assertNotNull(STORE.object(content.id));
        assertNotNull(STORE.object(linked.id));
    }

    @Test
    public void workspaceDeleteStopsAtAnUnknownBookmark() throws Exception {
        Store.Obj first = object(DomainConstants.TYPE_PROJECT, "Workspace");
        Store.Obj last = object(DomainConstants.TYPE_PROJECT, "Workspace");
        try {
            // Ids are handled in order: first is deleted before the unknown id throws, and last is
            // never reached, so a failure does not bring back what was already deleted.
            Runner.run(Workspace.class.getName(), "workspaceDelete", first.id, "48000.9.9.99999999", last.id);
            fail("an unknown bookmark must fail the delete");
        } catch (MatrixException expected) {
            // The message names the id that could not be found.
            assertTrue(expected.getMessage(), expected.getMessage().contains("48000.9.9.99999999"));
        }
        assertNull(STORE.object(first.id));
        assertNotNull(STORE.object(last.id));
    }

    @Test
    public void deleteWorkspaceTemplatesDeletesEachTemplateAndReportsAnUnknownOne() throws Exception {
        Store.Obj one = object(DomainConstants.TYPE_WORKSPACE_TEMPLATE, DomainConstants.POLICY_WORKSPACE_TEMPLATE);
        Store.Obj two = object(DomainConstants.TYPE_WORKSPACE_TEMPLATE, DomainConstants.POLICY_WORKSPACE_TEMPLATE);

        // One call deletes both templates.
        Runner.run(WorkspaceTemplate.class.getName(), "deleteWorkspaceTemplates", one.id, two.id);
        assertNull(STORE.object(one.id));
        assertNull(STORE.object(two.id));

        try {
            // Deleting a template that is already gone fails with its id in the message.
            Runner.run(WorkspaceTemplate.class.getName(), "deleteWorkspaceTemplates", one.id);
            fail("a template that is gone cannot be deleted");
        } catch (MatrixException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains(one.id));
        }
    }

    /**
     * Calls the check through JPO.invoke with a Context the test holds, so the test can inspect
     * that context afterwards; the arguments are an empty string, the relationship, bookmark and
     * target ids, the state and the operation, and the result is read as an Integer.
     */
    private static Object check(Context context, String relationship, String bookmarkId, String targetId, String state, String operation)
            throws MatrixException {
        return JPO.invoke(context, WorkspaceVault.class.getName(), null, "checkAllowChangeConnection",
                new String[] {"", relationship, bookmarkId, targetId, state, operation}, Integer.class);
    }

    @Test
    public void connectionCheckAllowsChangesOnABookmarkThatIsNotUnderTheProjectPolicy() throws Exception {
        Store.Obj bookmark = object(DomainConstants.TYPE_WORKSPACE_VAULT, "Workspace Vault");
        Store.Obj folder = object(DomainConstants.TYPE_WORKSPACE_VAULT, "Workspace Vault");

        // A bookmark whose policy is not the Project policy may take a new sub folder, and the
        // check returns 0.
        Object result = Runner.run(WorkspaceVault.class.getName(), "checkAllowChangeConnection", "",
                DomainConstants.RELATIONSHIP_SUB_VAULTS, bookmark.id, folder.id, "INWORK", "Create");

        assertEquals(0, result);
    }

    @Test
    public void connectionCheckBlocksStructureAndContentChangesOfAProjectBookmarkOutsideItsStates() throws Exception {
        // The stand-in's policies hold no state sequence, so no state of the Project policy is reachable.
        Store.Obj bookmark = object(DomainConstants.TYPE_WORKSPACE_VAULT, DomainConstants.POLICY_PROJECT);
        Store.Obj folder = object(DomainConstants.TYPE_WORKSPACE_VAULT, "Workspace Vault");
        try (Context context = new Context("", "creator", "creator")) {
            try {
                // Under the Project policy, a Create on a sub-vault relationship is a structure
                // change and is refused with the structure message key as the exception message.
                check(context, DomainConstants.RELATIONSHIP_SUB_VAULTS, bookmark.id, folder.id, "INWORK", "Create");
                fail("a structure change must be refused");
            } catch (MatrixException expected) {
                assertEquals("WorkspaceMdl.Workspace.MsgChangeStructureFrozen", expected.getMessage());
            }
            try {
                // A vaulted-objects link counts as content, so the refusal carries the content
                // message key, here with a state the policy does not hold.
                check(context, WorkspaceVault.LINKTYPE_VAULTEDOBJECTSLINK, bookmark.id, folder.id, "UNKNOWN", "Create");
                fail("a content change must be refused");
            } catch (MatrixException expected) {
                assertEquals("WorkspaceMdl.Workspace.MsgChangeContentFrozen", expected.getMessage());
            }
            // The pushed super user is popped again after a refusal.
            assertEquals("creator", context.getUser());

            // After switching to the admin role, the same structure change that was refused above
            // returns 0.
            context.resetRole("ctx::VPLMAdmin.Company Name.Default");
            assertEquals(0, check(context, DomainConstants.RELATIONSHIP_SUB_VAULTS, bookmark.id, folder.id, "INWORK", "Create"));
        }
    }

    @Test
    public void connectionCheckLetsAContentDeleteThroughAndMarksTheTransaction() throws Exception {
        Store.Obj bookmark = object(DomainConstants.TYPE_WORKSPACE_VAULT, DomainConstants.POLICY_PROJECT);
        Store.Obj document = object("Document", "Document");
        try (Context context = new Context("", "creator", "creator")) {
            // A Delete of a vaulted document passes even under the Project policy, and the check
            // sets ALLOW_BOOKMARK_CONTENT_DISCONNECT to TRUE in the transaction params of the
            // context.
            assertEquals(0, check(context, DomainConstants.RELATIONSHIP_VAULTED_DOCUMENTS, bookmark.id, document.id, "INWORK", "Delete"));
            assertEquals("TRUE", context.getTransactionParams().getData().get("ALLOW_BOOKMARK_CONTENT_DISCONNECT"));
        }
    }

    /**
     * A moved folder of specific access loses the ownership entries it had (its own and those it inherits) and is owned
     * by the user who moved it; its primary ownership stays. No start reaches the bookmark move (its only caller,
     * WorkspaceVault.moveFolders, has no job), so the modeler's own step is called.
     */
    @Test
    public void aMovedSpecificFolderIsOwnedByTheMoverOnly() throws Exception {
        Store.Obj folder = object(DomainConstants.TYPE_WORKSPACE_VAULT, "Workspace Vault");
        // The Specific access type is what sends this folder through the specific-ownership
        // update.
        folder.attributes.put(DomainConstants.ATTRIBUTE_ACCESS_TYPE, "Specific");
        folder.organization = "Company Name";
        folder.project = "Default";
        Store.Obj workspace = object(DomainConstants.TYPE_PROJECT, "Workspace");
        connect(DomainConstants.RELATIONSHIP_WORKSPACE_VAULTS, workspace, folder);
        try (Context context = new Context("", "creator", "creator")) {
            // Two ownership entries exist before the move: a shared Team_PRJ entry with Read
            // access, and one inherited from the workspace.
            com.calnera.apps.domain.DomainAccess.createObjectOwnership(context, folder.id, null, "Team_PRJ", "Read", "Shared", true);
            com.calnera.apps.domain.DomainAccess.createObjectOwnership(context, folder.id, workspace.id, "Inherited");

            // The three middle arguments are null and MOVE names the action.
            WorkspaceVault.updateSpecificWorkspaceVaultOwnership(context, folder.id, null, null, null, "MOVE");
        }
        // Both earlier entries are gone, and in the single entry left, element 1 of the array
        // names creator_PRJ, the moving user.
        assertEquals(1, folder.ownerships.size());
        assertEquals("creator_PRJ", folder.ownerships.get(0)[1]);
        assertEquals("Default", folder.project);
    }
}
