/*
 * Checks that RiskService.updateRiskAssignees resolves persons given only by name into their
 * stored ids. The test creates a risk and two persons in the Store and builds a Datacollection of
 * two person Dataobjects, each holding a name and a parent that carries the risk's id. It passes
 * the collection inside ServiceParameters and then reads the ids the service wrote back into those
 * same Dataobjects, in order.
 */
package com.lanvebex.enovia.risk;

import static org.junit.Assert.assertEquals;

import java.util.UUID;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;

import matrix.db.Context;
import matrix.db.Store;

/** The risk service program's updates of a risk's persons. */
public class RiskServiceTest {

    /**
     * The parent Dataobject carries only the risk's id. The person carries its name as a data
     * element and update action NONE, with no id of its own, so the service has to find the id
     * from the name.
     */
    private static Dataobject assignee(String riskId, String personName) {
        Dataobject parent = new Dataobject();
        parent.setId(riskId);
        Dataobject person = new Dataobject();
        person.setParent(parent);
        person.setUpdateAction(UpdateActions.NONE);
        DataelementMapAdapter.setDataelementValue(person, "name", personName);
        return person;
    }

    /** Each person of the collection, named without an id, is looked up by its name. */
    @Test
    public void everyAssigneeOfTheCollectionIsResolved() throws Exception {
        // Random UUID suffixes keep the risk and person names unique, so a name lookup finds
        // exactly the persons this run created.
        Store.Obj risk = Store.get().create("Risk", "R-" + UUID.randomUUID(), "", "Project Risk", "vplm", "creator");
        Store.Obj first = Store.get().create("Person", "a-" + UUID.randomUUID(), "-", "Person", "vplm", "creator");
        Store.Obj second = Store.get().create("Person", "b-" + UUID.randomUUID(), "-", "Person", "vplm", "creator");
        ServiceParameters parameters = new ServiceParameters();
        parameters.setServiceName("dpm.risk");
        parameters.setServiceReferenceName("dpm.risk");
        parameters.setServiceArgs(new ArgMap());
        Datacollection collection = new Datacollection();
        collection.getDataobjects().add(assignee(risk.id, first.name));
        collection.getDataobjects().add(assignee(risk.id, second.name));
        parameters.setDatacollection(collection);
        Context context = new Context("", "creator", "creator");
        // A FoundationException is caught and ignored, because the ids are expected to be set
        // before the service fails. The context is shut down in every case.
        try {
            RiskService.updateRiskAssignees(context, parameters);
        } catch (FoundationException refreshRefused) {
            // re-reading the updated objects stops at the foundation licence, after the update
        } finally {
            context.shutdown();
        }
        // The ids are read from the same Dataobjects that were passed in, so this checks that the
        // service filled them in place and kept their order.
        assertEquals(first.id, collection.getDataobjects().get(0).getId());
        assertEquals(second.id, collection.getDataobjects().get(1).getId());
    }
}
