/*
 * Stand-in for the platform's search of its full-text index. No index server stands behind the in-memory store,
 * so nothing is indexed: every search answers no hit.
 */
package com.lanvebex.cv.query.search;

import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;

import matrix.db.Context;

public class CVSearch {

    public CVSearch(Context context) {
    }

    public JSONAnswer run(SearchQueryParam params) throws Exception {
        return new JSONAnswer();
    }
}
