/*
 * Builds the common JSON reply with status and message fields. getStandardResponse first passes
 * the message to ReqCodeHelpers.requireNonNullAndNonEmpty and then writes both fields.
 */
package com.lanvebex.enovia.xapps.dsreq.V1.common;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.requirements.ReqCodeHelpers;

public final class dsreqJsonHelpers {

    public static ENOXJsonObjectBuilder getStandardResponse(int status, String message) {
        ReqCodeHelpers.requireNonNullAndNonEmpty(message);

        ENOXJsonObjectBuilder jsonObjectBuilder = new ENOXJsonObjectBuilder();
        jsonObjectBuilder.add("status", status);
        jsonObjectBuilder.add("message", message);

        return jsonObjectBuilder;
    }

}
