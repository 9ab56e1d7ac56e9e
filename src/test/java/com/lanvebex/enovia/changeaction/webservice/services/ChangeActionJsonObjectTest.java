package com.lanvebex.enovia.changeaction.webservice.services;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import org.junit.Test;

/** The change action JSON writers give valid JSON for text with Windows line breaks, in objects and arrays. */
public class ChangeActionJsonObjectTest {

    @Test
    public void textWithWindowsLineBreaksStaysValidJson() {
        ChangeActionJsonArray lines = new ChangeActionJsonArray();
        lines.add("first\r\nsecond");
        ChangeActionJsonObject object = new ChangeActionJsonObject();
        object.add("description", "Replace the hinge\r\nand the bolt");
        object.add("lines", lines);

        // A standard JSON reader rejects raw CR or LF inside a string. This parse fails unless the
        // writers escape them.
        JsonObject read = Json.createReader(new StringReader(object.toString())).readObject();

        // The line breaks read back unchanged, so escaping loses nothing.
        assertEquals("Replace the hinge\r\nand the bolt", read.getString("description"));
        assertEquals("first\r\nsecond", read.getJsonArray("lines").getString(0));
    }
}
