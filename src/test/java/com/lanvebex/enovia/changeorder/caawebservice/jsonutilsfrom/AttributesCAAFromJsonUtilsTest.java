/*
 * Calls AttributesCAAFromJsonUtils.getBasicAttributesFromJson directly with a parsed JSON object
 * and an empty-named Context. It checks the attribute list built from valid input, and the
 * exception message for each broken rule. assertRefused expects that message to equal the
 * localized string looked up by the rule key, so a renamed key or changed property text fails the
 * test.
 */
package com.lanvebex.enovia.changeorder.caawebservice.jsonutilsfrom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.time.LocalDate;

import org.junit.Test;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.lanvebex.enovia.changeorder.exceptions.ChangeOrderJsonCAAException;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;

/**
 * The rules a new change order's basic attributes must meet (the create path of /resources/v1/modeler/dscm/changeorder):
 * a title is required, a severity must be Low, Medium or High, and the completion date may not lie before today.
 */
public class AttributesCAAFromJsonUtilsTest {

    private static JsonObject json(String text) {
        return Json.createReader(new StringReader(text)).readObject();
    }

    /**
     * Fails if the call returns normally. Only ChangeOrderJsonCAAException is caught, so any other
     * exception propagates and fails the test as well.
     */
    private static void assertRefused(String input, String rule) throws Exception {
        Context context = new Context("");
        try {
            AttributesCAAFromJsonUtils.getBasicAttributesFromJson(context, json(input));
            fail("refused: " + input);
        } catch (ChangeOrderJsonCAAException expected) {
            // The expected text is resolved with the same context and its locale, so the
            // comparison holds under whatever locale the context reports.
            assertEquals(input, EnoviaResourceBundle.getProperty(context, "emxEnterpriseChangeMgtStringResource",
                    context.getLocale(), "UnifiedChangeMgt.NoticeCAA." + rule), expected.getMessage());
        }
    }

    @Test
    public void aValidTitleAndSeverityBecomeAttributes() throws Exception {
        // Today is the earliest date allowed, so using it checks that the boundary day itself is
        // accepted.
        String today = LocalDate.now().toString();
        AttributeList attributes = AttributesCAAFromJsonUtils.getBasicAttributesFromJson(new Context(""),
                json("{\"title\":\"htj order\",\"severity\":\"High\",\"Estimated Completion Date\":\"" + today + "\"}"));

        // Three keys give three attributes. Only the first two are checked by name and value, in
        // the order title, then severity.
        assertEquals(3, attributes.size());
        assertEquals("Title", ((Attribute) attributes.get(0)).getName());
        assertEquals("htj order", ((Attribute) attributes.get(0)).getValue());
        assertEquals("Severity", ((Attribute) attributes.get(1)).getName());
        assertEquals("High", ((Attribute) attributes.get(1)).getValue());
    }

    @Test
    public void aMissingTitleAnUnknownSeverityOrAPastCompletionDateAreRefused() throws Exception {
        assertRefused("{\"severity\":\"Low\"}", "TitleAndDescriptionManadatory");
        // An empty title counts as missing and gets the same message as an absent one.
        assertRefused("{\"title\":\"\"}", "TitleAndDescriptionManadatory");
        assertRefused("{\"title\":\"htj order\",\"severity\":\"Urgent\"}", "SeverityNotAllowed");
        // Yesterday lies one day before the boundary accepted in the test above.
        assertRefused("{\"title\":\"htj order\",\"Estimated Completion Date\":\"" + LocalDate.now().minusDays(1) + "\"}", "EstimatedCompletionPriorToCurrent");
    }
}
