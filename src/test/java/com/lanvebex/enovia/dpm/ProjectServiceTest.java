/*
 * Checks that the projects REST entry returns the foundation no-access error. It also calls
 * ProjectService methods directly through Runner with ServiceParameters for dpm.projects. run
 * packs the given arguments and data objects, and assertRefused expects a MatrixException whose
 * message contains a given key. The cases are a project create with no title and with a blank
 * title, and adding a member to a new project, which must be refused and leave the project with no
 * relationships.
 */
package com.lanvebex.enovia.dpm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.http.HttpResponse;
import java.util.UUID;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;

import matrix.db.JPO;
import matrix.db.Store;
import matrix.util.MatrixException;

import start.Runner;
import start.TestServer;

/**
 * The projects application /resources/v1/modeler/projects (the e6w service dpm.projects) and its service program
 * ProjectService, run through the program runner with packed service parameters.
 */
public class ProjectServiceTest {

    /**
     * Objects are added to the collection in the order given; passing none leaves the collection
     * empty.
     */
    private static Object run(String method, ArgMap args, Dataobject... objects) throws Exception {
        ServiceParameters parameters = new ServiceParameters();
        parameters.setServiceArgs(args);
        parameters.setServiceName("dpm.projects");
        Datacollection collection = new Datacollection();
        for (Dataobject object : objects) {
            collection.getDataobjects().add(object);
        }
        parameters.setDatacollection(collection);
        return Runner.run(ProjectService.class.getName(), method, JPO.packArgs(parameters));
    }

    private static void assertRefused(String expected, String method, ArgMap args, Dataobject... objects) throws Exception {
        try {
            run(method, args, objects);
            // fail throws an AssertionError, which is not a MatrixException, so it passes through
            // the catch and fails the test.
            fail(method + " is refused");
        } catch (MatrixException refused) {
            assertTrue(refused.getMessage(), refused.getMessage().contains(expected));
        }
    }

    @Test
    public void projectsStopAtTheFoundationLicence() throws Exception {
        HttpResponse<String> response = TestServer.send("GET", "/resources/v1/modeler/projects", null,
                "Authorization", TestServer.basic("creator", "creator"), "Accept", "application/json");
        assertEquals(400, response.statusCode());
        assertTrue(response.body(), response.body().contains("\"error\":\"emxFoundation.Widget.Error.WidgetNoAccess\""));
    }

    @Test
    public void aProjectNeedsATitle() throws Exception {
        Dataobject project = new Dataobject();
        project.setUpdateAction(UpdateActions.CREATE);
        assertRefused("EmptyTitleNotAllowed", "updateProjectSpace", new ArgMap(), project);
        // A title of three spaces must be refused with the same key as a missing title, so a blank
        // title counts as empty.
        DataelementMapAdapter.setDataelementValue(project, "title", "   ");
        assertRefused("EmptyTitleNotAllowed", "updateProjectSpace", new ArgMap(), project);
    }

    @Test
    public void addingAMemberIsRefusedAndConnectsNothing() throws Exception {
        Store.Obj project = Store.get().create("Project Space", "P-" + UUID.randomUUID(), "", "Project Space", "vplm", "creator");
        Dataobject parent = new Dataobject();
        parent.setId(project.id);
        Dataobject member = new Dataobject();
        // The parent is the project, given only by its id. The name element names the person to
        // add.
        member.setParent(parent);
        member.setUpdateAction(UpdateActions.CREATE);
        Store.Obj person = Store.get().create("Person", "u-" + UUID.randomUUID(), "", "Person", "vplm", "creator");
        DataelementMapAdapter.setDataelementValue(member, "name", person.name);

        assertRefused("WidgetNoAccess", "updateMembers", new ArgMap(), member);
        // The project's relationship query must come back empty, showing the refusal came before
        // anything was connected.
        assertTrue(Store.get().rels(project.id, "*", true).isEmpty());
    }
}
