/*
 * Calls RMTObjectMapper's static readers directly on JSON objects parsed from test text, with no
 * server involved. One test covers refusal without operations and one reads a full authoring
 * request field by field. Another shows how the two forms differ on the object list, and the last
 * covers the per-field readers and the defaults they answer.
 */
package com.lanvebex.enovia.webapps.requirements.rest.rmtservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.HashMap;

import javax.json.Json;
import javax.json.JsonObject;

import org.junit.Test;

/**
 * The requirement services read their request bodies through this mapper: a missing or null "operation" is
 * refused, JSON nulls leave properties unset, objects and attributes keep their order, and the read-only (GET)
 * form takes an "object" that is not an array as no objects, where the authoring form fails.
 */
public class RMTObjectMapperTest {

    /**
     * Test JSON is written with single quotes to avoid escaping, and every ' becomes " before
     * parsing, so no text here can hold a literal single quote.
     */
    private static JsonObject json(String text) {
        return Json.createReader(new StringReader(text.replace('\'', '"'))).readObject();
    }

    @Test
    public void aBodyWithoutOperationsIsRefusedByBothForms() {
        // An absent operation key and an explicit null are each tried against both forms.
        for (String body : new String[] { "{}", "{'operation':null}" }) {
            try {
                RMTObjectMapper.createRMTAuthOperationList(json(body));
                fail("authoring without operation: " + body);
            } catch (Exception expected) {
                // The exact class is compared, so a plain Exception is expected and a subclass
                // such as a ClassCastException would not pass.
                assertEquals(Exception.class, expected.getClass());
            }
            try {
                RMTObjectMapper.createRMTGETOperationList(json(body));
                fail("browsing without operation: " + body);
            } catch (Exception expected) {
                assertEquals(Exception.class, expected.getClass());
            }
        }
    }

    @Test
    public void anAuthoringOperationIsReadWithItsObjectsInOrder() throws Exception {
        // The first object fills every field. The second has null basics and relationship and no
        // parent or attributes, to show what nulls and absences become.
        RMTAuthOperationList list = RMTObjectMapper.createRMTAuthOperationList(json("{'operation':[{'markup':'create',"
                + "'object':[{'objectBasics':{'name':'REQ-1','type':'Requirement','owner':null},"
                + "'objectParent':{'id':'P1'},'relationship':'Sub Requirement','tempId':'t1',"
                + "'objectAttribute':[{'attributeName':'Content Data','attributeValue':'<b>x</b>'},"
                + "{'attributeName':'Title','attributeValue':'<b>x</b>'}]},"
                + "{'objectBasics':null,'relationship':null}]}]}"));
        assertEquals(1, list.getOperation().size());
        RMTAuthOperationType op = list.getOperation().get(0);
        assertEquals("create", op.getMarkup());
        assertEquals(2, op.getObject().size());

        RMTAuthObjectType first = op.getObject().get(0);
        assertEquals("REQ-1", first.getObjectBasics().getName());
        assertEquals("Requirement", first.getObjectBasics().getType());
        // A JSON null owner leaves the property null rather than turning it into text.
        assertNull(first.getObjectBasics().getOwner());
        assertEquals("P1", first.getObjectParent().getId());
        // tmpId was never sent in objectParent, so it stays null.
        assertNull(first.getObjectParent().getTmpId());
        assertEquals("Sub Requirement", first.getRelationship());
        assertEquals("t1", first.getTempId());
        assertEquals("Title", first.getObjectAttribute().get(1).getAttributeName());
        // The value keeps its markup exactly as sent.
        assertEquals("<b>x</b>", first.getObjectAttribute().get(1).getAttributeValue());
        assertEquals(2, first.getObjectAttribute().size());

        RMTAuthObjectType second = op.getObject().get(1);
        assertNull(second.getObjectBasics());
        assertNull(second.getObjectParent());
        assertNull(second.getRelationship());
        // A missing objectAttribute gives an empty list, not null.
        assertTrue(second.getObjectAttribute().isEmpty());
    }

    @Test
    public void anObjectListThatIsNotAnArrayFailsAuthoringButIsEmptyForBrowsing() throws Exception {
        // The object field here is a string, not an array.
        String body = "{'operation':[{'markup':'get','object':'oops'}]}";
        // Authoring fails with ClassCastException in particular, while the GET form below reads
        // this same body.
        try {
            RMTObjectMapper.createRMTAuthOperationList(json(body));
            fail("authoring needs an array of objects");
        } catch (ClassCastException expected) {
        }
        RMTGETOperationList get = RMTObjectMapper.createRMTGETOperationList(json(body));
        assertEquals("get", get.getOperation().get(0).getMarkup());
        // The markup is still read; only the object list comes back empty.
        assertTrue(get.getOperation().get(0).getObject().isEmpty());

        RMTGETOperationList read = RMTObjectMapper.createRMTGETOperationList(json(
                "{'operation':[{'markup':'get','object':[{'objectId':'O1','relId':null}]}]}"));
        RMTRootObject root = read.getOperation().get(0).getObject().get(0);
        assertEquals("O1", root.getObjectId());
        // A JSON null relId stays null.
        assertNull(root.getRelId());
    }

    @Test
    public void attributesMapTheirNamesWithTheLastRepeatWinning() throws Exception {
        // There are three entries: two both named Title, and one with no name at all.
        HashMap<String, String> attributes = RMTObjectMapper.getObjectAttribute(json("{'objectAttribute':["
                + "{'attributeName':'Title','attributeValue':'one'},{'attributeName':'Title','attributeValue':'two'},"
                + "{'attributeValue':'nameless'}]}"));
        // A repeated name overwrites, so the later value two is the one kept.
        assertEquals("two", attributes.get("Title"));
        // An entry without attributeName is still kept, under an empty name.
        assertEquals("nameless", attributes.get(""));
        // A null objectAttribute gives an empty map, not null.
        assertTrue(RMTObjectMapper.getObjectAttribute(json("{'objectAttribute':null}")).isEmpty());
        // getTempId turns a null tempId into empty text.
        assertEquals("", RMTObjectMapper.getTempId(json("{'tempId':null}")));
        // getObjectRelationship does the same when the relationship key is missing.
        assertEquals("", RMTObjectMapper.getObjectRelationship(json("{}")));
        // getObjectParent instead answers null for a null parent, and the parent object itself
        // otherwise.
        assertNull(RMTObjectMapper.getObjectParent(json("{'objectParent':null}")));
        assertEquals("P", RMTObjectMapper.getObjectParent(json("{'objectParent':{'id':'P'}}")).getString("id"));
    }
}
