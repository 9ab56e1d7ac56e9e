/*
 * Stand-in for the platform's expand of a structure through its full-text index. No index server stands behind the
 * in-memory store, so nothing is indexed: every expand answers the index's error for a root it does not hold
 * (INVALID_ROOT), in the form its callers read.
 */
package com.lanvebex.cv.query.expandV2;

import java.io.InputStream;

import jakarta.json.Json;

import matrix.db.Context;

public class CVExpandV2 {

    public CVExpandV2(Context context) {
    }

    /** Runs the expand that the JSON request read from the stream asks; answers the JSON result as text. */
    public String runString(InputStream request) throws com.lanvebex.federated_search.exceptions.FederatedSearchException {
        return Json.createObjectBuilder()
                .add("errors", Json.createArrayBuilder().add(Json.createObjectBuilder()
                        .add("code", "INVALID_ROOT")
                        .add("reason", "The root of the expand is not indexed")))
                .build().toString();
    }
}
