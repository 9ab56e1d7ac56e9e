package com.lanvebex.enovia.xapps.dsdrw.V1.computed_properties;

import static org.junit.Assert.assertEquals;
import static start.TestServer.json;

import java.net.http.HttpResponse;

import org.junit.Test;

import matrix.db.Store;
import start.TestServer;

/**
 * dsdrw's computed field dsmvdrw:busEnterpriseAttributes through dseno:getInfo with $fields: the attributes of a
 * drawing that the enterprise extension XP_Drawing_Ext declares (373's enterprise attributes of the dictionary).
 */
public class dsdrwComputedPropertiesTest {

    @Test
    public void theEnterpriseAttributesOfADrawingAreReadThroughTheField() throws Exception {
        // The attribute must be declared before a drawing can hold a value for it; its name
        // carries the XP_Drawing_Ext prefix.
        Store.get().addAttribute("XP_Drawing_Ext.h36bCost", "String");
        Store.Obj drawing = Store.get().create("Drawing", "h36b drawing " + System.nanoTime(), "A", "", "vplm", "creator");
        drawing.attributes.put("XP_Drawing_Ext.h36bCost", "12");

        // The field is requested through $fields; the body lists physical ids.
        HttpResponse<String> read = TestServer.asCreator("POST",
                "/plm/resources/v1/modeler/dseno/invoke/dseno:getInfo?$fields=dsmvdrw:busEnterpriseAttributes", "[\"" + drawing.physicalId + "\"]");

        assertEquals(read.body(), 200, read.statusCode());
        // The value comes back keyed by the full prefixed attribute name.
        assertEquals(read.body(), "12", json(read).getJsonArray("member").getJsonObject(0).getJsonObject("busEnterpriseAttributes")
                .getString("XP_Drawing_Ext.h36bCost"));
    }
}
