/*
 * Builds the service parameters of a delete request for one new Route Template and runs the
 * updateRouteTemplates method of RouteTemplateService through the program runner. The call is
 * expected to throw a MatrixException, and the template must still be in the store afterwards.
 */
package com.lanvebex.enovia.template;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.util.UUID;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;

import matrix.db.JPO;
import matrix.db.Store;
import matrix.util.MatrixException;

import start.Runner;

/** The route template service program (the JPO of the e6w service bps.routetemplates), run through the program runner. */
public class RouteTemplateServiceTest {

    @Test
    public void deletingATemplateIsRefusedAndTheTemplateStays() throws Exception {
        Store.Obj template = Store.get().create("Route Template", "RT-" + UUID.randomUUID(), "", "Route Template", "vplm", "creator");
        Dataobject delete = new Dataobject();
        delete.setId(template.id);
        delete.setUpdateAction(UpdateActions.DELETE);
        ServiceParameters parameters = new ServiceParameters();
        // Both argument maps are set, though empty, and only the data collection carries the
        // request.
        parameters.setServiceArgs(new ArgMap());
        parameters.setJpoArgs(new ArgMap());
        Datacollection templates = new Datacollection();
        templates.getDataobjects().add(delete);
        parameters.setDatacollection(templates);

        try {
            // JPO.packArgs packs the parameters into the string arguments that the program method
            // receives through Runner.run.
            Runner.run(RouteTemplateService.class.getName(), "updateRouteTemplates", JPO.packArgs(parameters));
            fail("the route template licence check stops the deletion");
        } catch (MatrixException expected) {
            assertNotNull(expected.getMessage());
        }
        // Checked after the exception: the refusal must leave the template in the store, not
        // merely raise an error.
        assertNotNull(Store.get().object(template.id));
    }
}
