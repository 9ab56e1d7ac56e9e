/*
 * Runs the workspace service program through Runner, passing one ServiceParameters packed with
 * JPO.packArgs that carries the request's data objects and a single "name" select. Each test
 * creates a fresh workspace in the Store under a random name and reads back the Datacollection the
 * method returns. The SOV tests build CREATE objects whose parent is the workspace and whose data
 * elements carry the person and the access.
 */
package com.lanvebex.enovia.workspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.UUID;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import matrix.db.JPO;
import matrix.db.Store;
import matrix.util.MatrixException;

import start.Runner;

/** The workspace service program (the e6w workspaces service's JPO), run through the program runner with packed service parameters. */
public class WorkspaceServiceTest {

    /**
     * Objects enter the collection in argument order, and the tests read the results back by the
     * same index.
     */
    private static Object run(String method, Dataobject... objects) throws Exception {
        ServiceParameters parameters = new ServiceParameters();
        Datacollection collection = new Datacollection();
        for (Dataobject object : objects) {
            collection.getDataobjects().add(object);
        }
        parameters.setDatacollection(collection);
        // The only select asks for "name", which is how getUserWorkspaces returns the workspace
        // name checked below.
        parameters.getSelects().add(new Select("name", "name", ExpressionType.BUS, null, false));
        return Runner.run(WorkspaceService.class.getName(), method, JPO.packArgs(parameters));
    }

    private static Dataobject object(String id) {
        Dataobject object = new Dataobject();
        object.setId(id);
        return object;
    }

    /**
     * Builds a create request for one SOV entry; a null access leaves the access element out
     * entirely, and the refusal test relies on that.
     */
    private static Dataobject sov(String workspaceId, String person, String access) {
        Dataobject sov = new Dataobject();
        sov.setUpdateAction(UpdateActions.CREATE);
        sov.setParent(object(workspaceId));
        DataelementMapAdapter.setDataelementValue(sov, WorkspaceSOVAccess.KEY_SOV_PERSON, person);
        if (access != null) {
            DataelementMapAdapter.setDataelementValue(sov, WorkspaceSOVAccess.KEY_SOV_ACCESS, access);
        }
        return sov;
    }

    private static Store.Obj workspace() {
        // The random suffix keeps each workspace name unique, and "creator" is the same user name
        // the self-access test sends as the person.
        return Store.get().create(Workspace.TYPE_WORKSPACE, "ws-" + UUID.randomUUID(), "", "Project", "vplm", "creator");
    }

    @Test
    public void getUserWorkspacesAnswersTheRequestedWorkspaces() throws Exception {
        Store.Obj workspace = workspace();

        // Only the id is sent; the name comes back through the select.
        Datacollection result = (Datacollection) run("getUserWorkspaces", object(workspace.id));

        assertEquals(1, result.getDataobjects().size());
        assertEquals(workspace.name, DataelementMapAdapter.getDataelementValue(result.getDataobjects().get(0), "name"));
    }

    @Test
    public void sovAccessIsGrantedToOthersButNeverChangedForOneself() throws Exception {
        Store.Obj workspace = workspace();

        Datacollection result = (Datacollection) run("updateSOVAccess", sov(workspace.id, "creator", "Read"),
                sov(workspace.id, "User Agent", "Read"));

        // The entry for creator leaves a null at its index and a notice in the info text, while
        // the other person's entry is still granted, so one refused entry does not stop the rest.
        assertNull(result.getDataobjects().get(0));
        assertEquals("Notice: cannot modify SOV access for self.", result.getInfo().trim());
        Dataobject granted = result.getDataobjects().get(1);
        assertEquals("User Agent", DataelementMapAdapter.getDataelementValue(granted, WorkspaceSOVAccess.KEY_SOV_PERSON));
        assertEquals("Read", DataelementMapAdapter.getDataelementValue(granted, WorkspaceSOVAccess.KEY_SOV_ACCESS));
    }

    @Test
    public void aSovAccessWithoutAnAccessIsRefused() throws Exception {
        try {
            // Without an access element the whole call fails with a MatrixException instead of a
            // null entry.
            run("updateSOVAccess", sov(workspace().id, "User Agent", null));
            fail("an access is required");
        } catch (MatrixException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().contains("Access is required"));
        }
    }
}
