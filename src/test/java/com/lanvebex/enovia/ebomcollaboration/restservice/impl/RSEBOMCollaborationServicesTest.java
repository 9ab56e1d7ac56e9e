/*
 * Runs the collaborateObject method of RSEBOMCollaborationServices through Runner with packed
 * ServiceParameters, as the foundation calls it. It then checks in the Store that one Job was
 * submitted for both parts.
 */
package com.lanvebex.enovia.ebomcollaboration.restservice.impl;

import static org.junit.Assert.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;

import matrix.db.JPO;
import matrix.db.Store;
import start.Runner;

/** The EBOM collaboration service program, run through the program runner as the foundation calls it. */
public class RSEBOMCollaborationServicesTest {

    @Test
    public void theCollaborationOfThePartsIsSubmittedAsABackgroundJob() throws Exception {
        // Two parts of policy EC Part are created, and each is put into the data collection with
        // only its id set.
        Store.Obj wheel = Store.get().create("Part", "h016-wheel", "A", "EC Part", "vplm", "creator");
        Store.Obj rim = Store.get().create("Part", "h016-rim", "A", "EC Part", "vplm", "creator");
        ServiceParameters parameters = new ServiceParameters();
        Datacollection parts = new Datacollection();
        for (Store.Obj part : new Store.Obj[] {wheel, rim}) {
            Dataobject object = new Dataobject();
            object.setId(part.id);
            parts.getDataobjects().add(object);
        }
        parameters.setDatacollection(parts);
        ArgMap serviceArgs = new ArgMap();
        // The level argument is appended to the job's arguments after the ids.
        serviceArgs.put("level", "3");
        parameters.setServiceArgs(serviceArgs);

        Datacollection answer = (Datacollection) Runner.run(RSEBOMCollaborationServices.class.getName(), "collaborateObject",
                JPO.packArgs(parameters));

        // The answer holds one object for each part sent.
        assertEquals(2, answer.getDataobjects().size());
        // Filtering on the exact arguments, the ids in input order followed by the level, keeps
        // only this test's job among any others the Store holds.
        List<Store.Obj> jobs = Store.get().find("Job", "*", "", "*", "*").stream()
                .filter(job -> (wheel.id + " " + rim.id + " 3").equals(job.attributes.get("Arguments"))).collect(Collectors.toList());
        // Exactly one job must match, and it is submitted to run the execute method of
        // emxUPSCollaboration.
        assertEquals(1, jobs.size());
        assertEquals("emxUPSCollaboration", jobs.get(0).attributes.get("Program Name"));
        assertEquals("execute", jobs.get(0).attributes.get("Method Name"));
        assertEquals("UPS to EBOM collaboration", jobs.get(0).attributes.get("Title"));
        assertEquals("Submitted", jobs.get(0).state);
    }
}
