/*
 * Stand-in for the platform's fetch of indexed resources by id. No index server stands behind the in-memory store,
 * so nothing is indexed: every fetch answers no hit.
 */
package com.lanvebex.cv.query.fetch;

import com.lanvebex.federated_search.fetch_utils.FetchQueryParam;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;

import matrix.db.Context;

public class CVFetch {

    public CVFetch(Context context) {
    }

    public JSONAnswer run(FetchQueryParam params) throws com.lanvebex.federated_search.exceptions.FederatedSearchException, java.io.IOException {
        return new JSONAnswer();
    }
}
