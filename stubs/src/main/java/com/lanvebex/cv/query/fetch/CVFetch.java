/*
 * Stand-in for the platform's fetch of indexed resources by id. The in-memory store is the index (see
 * com.lanvebex.cv.query.Index): a fetch answers a hit for each id that is an object of the store (by physical id or
 * id; none for another), with the selected fields. The index's thumbnails and icons (the file selects) are renderings
 * of a renderer that is not here: a hit has no preview_url or type_icon_url.
 */
package com.lanvebex.cv.query.fetch;

import com.lanvebex.cv.query.Index;
import com.lanvebex.federated_search.fetch_utils.FetchQueryParam;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;

import matrix.db.Context;
import matrix.db.Store;

public class CVFetch {

    public CVFetch(Context context) {
    }

    public JSONAnswer run(FetchQueryParam params) throws com.lanvebex.federated_search.exceptions.FederatedSearchException, java.io.IOException {
        JSONAnswer answer = new JSONAnswer();
        for (String id : params.getResourceID()) {
            Store.Obj obj = Store.get().object(id);
            if (obj != null) {
                answer.results.add(Index.hit(obj, params.getSelectPredicate()));
            }
        }
        answer.infos.nresults = answer.results.size();
        answer.infos.nmatches = answer.results.size();
        return answer;
    }
}
