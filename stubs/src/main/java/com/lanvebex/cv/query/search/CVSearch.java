/*
 * Stand-in for the platform's search of its full-text index. The in-memory store is the index (see
 * com.lanvebex.cv.query.Index): a search answers the store's objects that its query, its resource ids and its
 * refinements hold for, sorted as asked, the page from start (nresults of them; 0: all), each hit with the selected
 * fields. The store is the source 3dspace only; it keeps no links (CSL) and no facet configuration, so it gives no
 * facets; it is always up to date (its indexing date: now).
 */
package com.lanvebex.cv.query.search;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import com.lanvebex.cv.query.Index;
import com.lanvebex.federated_search.exceptions.FederatedSearchException;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.query.RefineTagger;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;

import matrix.db.Context;
import matrix.db.Store;

public class CVSearch {

    public CVSearch(Context context) {
    }

    public JSONAnswer run(SearchQueryParam params) throws Exception {
        if (!params.getSource().isEmpty() && params.getSource().stream().noneMatch("3dspace"::equalsIgnoreCase)) {
            throw new FederatedSearchException("The stand-in's index holds the source 3dspace only, not " + params.getSource());
        }
        if (!params.getSelectCSL().isEmpty()) {
            throw new FederatedSearchException("The stand-in's index keeps no links (CSL): " + params.getSelectCSL());
        }
        List<Store.Obj> found = Index.query(params.getQuery());
        if (!params.getResourceIdIn().isEmpty()) {
            found.removeIf(obj -> !params.getResourceIdIn().contains(obj.physicalId) && !params.getResourceIdIn().contains(obj.id));
        }
        for (Map.Entry<String, List<RefineTagger>> refine : params.getRefines().entrySet()) {
            if (!Index.has(refine.getKey())) {
                throw new FederatedSearchException("The stand-in's index has no field '" + refine.getKey() + "'");
            }
            List<String> allowed = new ArrayList<>();
            refine.getValue().forEach(tagger -> allowed.addAll(tagger.getValues()));
            found.removeIf(obj -> Index.values(obj, refine.getKey()).stream().noneMatch(allowed::contains));
        }
        List<String> orderFields = new ArrayList<>(params.getMultiOrderField());
        List<String> orders = new ArrayList<>(params.getMultiOrderBy());
        if (orderFields.isEmpty() && params.getOrderField() != null) {
            orderFields.add(params.getOrderField());
            orders.add(params.getOrderBy());
        }
        Comparator<Store.Obj> order = (a, b) -> 0;
        for (int i = 0; i < orderFields.size(); i++) {
            String field = orderFields.get(i);
            if (!Index.has(field)) {
                throw new FederatedSearchException("The stand-in's index has no field '" + field + "' to sort on");
            }
            Comparator<Store.Obj> byField = Comparator.comparing(obj -> String.join(",", Index.values(obj, field)));
            order = order.thenComparing(i < orders.size() && "desc".equalsIgnoreCase(orders.get(i)) ? byField.reversed() : byField);
        }
        found.sort(order);

        JSONAnswer answer = new JSONAnswer();
        answer.infos.nmatches = found.size();
        int from = Math.min(Math.max(params.getStart(), 0), found.size());
        int to = params.getNresults() <= 0 ? found.size() : Math.min(found.size(), from + params.getNresults());
        for (Store.Obj obj : found.subList(from, to)) {
            answer.results.add(Index.hit(obj, params.getSelectPredicate()));
        }
        answer.infos.nresults = answer.results.size();
        if (params.isWithIndexingDate()) {
            answer.infos.indexingDate.date.put("3dspace", System.currentTimeMillis());
        }
        return answer;
    }
}
