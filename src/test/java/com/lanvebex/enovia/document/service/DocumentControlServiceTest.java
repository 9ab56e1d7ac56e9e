package com.lanvebex.enovia.document.service;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;

import matrix.db.JPO;
import matrix.db.Store;

import start.Runner;

/** The controlled documents service program (the JPO of controldocuments.myctrldocs), run through the program runner. */
public class DocumentControlServiceTest {

    private static Datacollection run(String method, ArgMap args, Dataobject... objects) throws Exception {
        ServiceParameters parameters = new ServiceParameters();
        parameters.setServiceArgs(args);
        parameters.getSelects().add(new Select("name", "name", ExpressionType.BUS, null, false));
        Datacollection collection = new Datacollection();
        for (Dataobject object : objects) {
            collection.getDataobjects().add(object);
        }
        parameters.setDatacollection(collection);
        return (Datacollection) Runner.run(DocumentControlService.class.getName(), method, JPO.packArgs(parameters));
    }

    private static Store.Obj document(String name, String policy) {
        return Store.get().create("Document", name, "1", policy, "vplm", "creator");
    }

    private static List<String> names(Datacollection collection) {
        List<String> names = new ArrayList<>();
        for (Dataobject object : collection.getDataobjects()) {
            names.add(DataelementMapAdapter.getDataelementValue(object, "name"));
        }
        return names;
    }

    @Test
    public void probe() throws Exception {
        String prefix = "doc-" + UUID.randomUUID();
        Store.Obj a = document(prefix + "-a", "Document Release");
        Store.Obj b = document(prefix + "-b", "Document Release");
        ArgMap args = new ArgMap();
        args.put("recentIds", b.id + "," + a.id);
        System.out.println("ALL " + names(run("getAllDocuments", args)));
        ArgMap none = new ArgMap();
        System.out.println("MY " + names(run("getMyControlDocuments", none)).size());
    }
}
