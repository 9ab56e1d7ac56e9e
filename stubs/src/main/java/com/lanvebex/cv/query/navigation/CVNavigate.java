/*
 * Stand-in for the platform's navigation of relationships and paths through its full-text index. No index server
 * stands behind the in-memory store, so nothing is indexed: every navigation answers no result.
 */
package com.lanvebex.cv.query.navigation;

import java.io.InputStream;

import jakarta.json.Json;

import matrix.db.Context;

public class CVNavigate {

    public CVNavigate(Context context) {
    }

    /** Runs the navigation that the JSON request read from the stream asks; answers the JSON result as text. */
    public String run(InputStream request) throws com.lanvebex.federated_search.exceptions.FederatedSearchException {
        return Json.createObjectBuilder().add("result", Json.createArrayBuilder()).build().toString();
    }
}
