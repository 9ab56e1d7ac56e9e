/* Stand-in for the PLM platform's JSON object builder wrapper: the stand-in hands back the builder it wraps. */
package com.calnera.apps.domain.util;

import javax.json.JsonObjectBuilder;

public class BPSJsonObjectBuilder {

    public static JsonObjectBuilder createJsonObjectBuilder(JsonObjectBuilder builder) {
        return builder;
    }

}
