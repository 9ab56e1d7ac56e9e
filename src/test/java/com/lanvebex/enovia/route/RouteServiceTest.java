/*
 * Calls updateRouteMembers of RouteService through Runner, with ServiceParameters packed by
 * JPO.packArgs, and inspects the Datacollection it returns. Each call carries one member
 * Dataobject whose parent is a route and whose update action selects the case. A CONNECT member
 * under a route that was never stored comes back with its id and userAccess value. A MODIFY member
 * under a stored route raises MatrixException, and the route still has no relations afterwards.
 */
package com.lanvebex.enovia.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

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

/**
 * The route service program (the JPO of the e6w service bps.routes), run through the program runner with packed
 * service parameters. Only modified members go to the route (whose licence the stand-in refuses).
 */
public class RouteServiceTest {

    /**
     * Wraps the single member in a collection with empty service arguments; the cast expects the
     * method to return a Datacollection.
     */
    private static Datacollection updateMembers(Dataobject member) throws Exception {
        ServiceParameters parameters = new ServiceParameters();
        parameters.setServiceArgs(new ArgMap());
        Datacollection members = new Datacollection();
        members.getDataobjects().add(member);
        parameters.setDatacollection(members);
        return (Datacollection) Runner.run(RouteService.class.getName(), "updateRouteMembers", JPO.packArgs(parameters));
    }

    /**
     * The route appears only as the member's parent, by id, so it need not be stored. The random
     * member id lets the result be matched to this member, and userAccess role.all is the value
     * checked after the round trip.
     */
    private static Dataobject member(String routeId, UpdateActions action) {
        Dataobject route = new Dataobject();
        route.setId(routeId);
        Dataobject member = new Dataobject();
        member.setId("m-" + UUID.randomUUID());
        member.setParent(route);
        member.setUpdateAction(action);
        DataelementMapAdapter.setDataelementValue(member, "userAccess", "role.all");
        return member;
    }

    @Test
    public void membersThatAreNotModifiedComeBackAsTheyWere() throws Exception {
        // The route id is random and never stored.
        Dataobject member = member("r-" + UUID.randomUUID(), UpdateActions.CONNECT);

        Datacollection result = updateMembers(member);

        assertEquals(1, result.getDataobjects().size());
        assertEquals(member.getId(), result.getDataobjects().get(0).getId());
        assertEquals("role.all", DataelementMapAdapter.getDataelementValue(result.getDataobjects().get(0), "userAccess"));
    }

    @Test
    public void aModifiedMemberIsRefusedAndTheRouteKeepsItsMembers() throws Exception {
        // This route is stored, so the MODIFY member names a route that exists.
        Store.Obj route = Store.get().create("Route", "R-" + UUID.randomUUID(), "", "Route", "vplm", "creator");
        try {
            updateMembers(member(route.id, UpdateActions.MODIFY));
            fail("the route's licence check stops a member change");
        } catch (MatrixException expected) {
            assertNotNull(expected.getMessage());
        }
        // The route still has no relations, so the refused change connected nothing.
        assertEquals(0, Store.get().rels(route.id, "*", true).size());
    }
}
