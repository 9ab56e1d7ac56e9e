/* Stand-in for the PLM platform's mask compiler: its output format is the platform's, so it writes nothing. */
package com.lanvebex.basicServicesClasses.masks;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;

public class MaskJsonConverter {

    public enum CompileState { DSCompilation }

    public static JsonObjectBuilder getMaskElements(MaskContent content, CompileState state) {
        return Json.createObjectBuilder();
    }
}
