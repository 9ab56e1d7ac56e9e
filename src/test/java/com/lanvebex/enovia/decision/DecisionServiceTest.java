package com.lanvebex.enovia.decision;

import static org.junit.Assert.assertTrue;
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

/** The decision service program (the JPO of the e6w service bps.decision), run through the program runner with packed service parameters. */
public class DecisionServiceTest {

    private static Datacollection run(String method, Dataobject... objects) throws Exception {
        ServiceParameters parameters = new ServiceParameters();
        parameters.setServiceName("bps.decision/");
        parameters.setServiceArgs(new ArgMap());
        Datacollection collection = new Datacollection();
        for (Dataobject object : objects) {
            collection.getDataobjects().add(object);
        }
        parameters.setDatacollection(collection);
        return (Datacollection) Runner.run(DecisionService.class.getName(), method, JPO.packArgs(parameters));
    }

    private static Dataobject object(String id, UpdateActions action) {
        Dataobject object = new Dataobject();
        object.setId(id);
        object.setUpdateAction(action);
        return object;
    }

    private static Dataobject child(String parentId, String id, UpdateActions action) {
        Dataobject object = object(id, action);
        object.setParent(object(parentId, null));
        return object;
    }

    private static Store.Obj create(String type) {
        return Store.get().create(type, type + "-" + UUID.randomUUID(), "", "", "vplm", "creator");
    }

    @Test
    public void changesAreRefusedBeforeAnythingIsWritten() throws Exception {
        Store.Obj decision = create("Decision");
        Store.Obj parent = create("Part");
        Dataobject add = object(null, UpdateActions.CREATE);
        DataelementMapAdapter.setDataelementValue(add, "add", "true");
        DataelementMapAdapter.setDataelementValue(add, "id", decision.id);
        DataelementMapAdapter.setDataelementValue(add, "parentID", parent.id);

        for (Object[] call : new Object[][] {{"updateDecisions", add},
                {"updateAppliesTo", child(decision.id, parent.id, UpdateActions.CONNECT)},
                {"updateDecisionReferenceDocument", child(decision.id, parent.id, UpdateActions.MODIFY)}}) {
            try {
                run((String) call[0], (Dataobject) call[1]);
                fail(call[0] + ": the stand-in's licence check refuses");
            } catch (MatrixException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains("WidgetNoAccess"));
            }
        }
        assertTrue(Store.get().rels(decision.id, "*", true).isEmpty());
    }
}
