/*
 * Stand-in for the platform's search of CSL (configuration) objects in its full-text index. No index server stands
 * behind the in-memory store, so nothing is indexed: every search answers no hit.
 */
package com.lanvebex.cv.query.search.csl;

import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.query.CSLQueryParam;

import matrix.db.Context;

public class CVSearchCSL {

    public CVSearchCSL(Context context) {
    }

    public JSONAnswer run(CSLQueryParam params) throws Exception {
        return new JSONAnswer();
    }
}
