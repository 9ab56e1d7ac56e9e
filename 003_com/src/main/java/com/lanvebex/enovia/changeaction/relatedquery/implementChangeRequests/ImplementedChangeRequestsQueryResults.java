/*
 * Holds the id-to-change-request-set map built by ImplementedChangeRequestQueryParams. The whole
 * map is returned through getResult as the same object, or one id's set at a time.
 */
package com.lanvebex.enovia.changeaction.relatedquery.implementChangeRequests;

import com.lanvebex.enovia.changeaction.relatedquery.SingleRelatedQueryResults;

import java.util.Map;
import java.util.Set;

public class ImplementedChangeRequestsQueryResults extends SingleRelatedQueryResults {
    private Map<String, Set<String>> _implementedChangeRequests;

    public ImplementedChangeRequestsQueryResults(Map<String, Set<String>> map) {
        _implementedChangeRequests = map;
    }

    public Map<String, Set<String>> getResult() {
        return _implementedChangeRequests;
    }

    /**
     * Returns null, not an empty set, for an id that was not among the queried ids.
     */
    public Set<String> getImplementedChangeRequests(String nodeId) {
        return _implementedChangeRequests.get(nodeId);
    }
}
