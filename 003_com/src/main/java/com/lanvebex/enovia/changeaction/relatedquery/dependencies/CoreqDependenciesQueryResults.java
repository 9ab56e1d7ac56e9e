/*
 * Holds the id-to-coreq-set map built by CoreqDependenciesQueryParams and hands it out whole
 * through getResult or one entry at a time.
 */
package com.lanvebex.enovia.changeaction.relatedquery.dependencies;

import com.lanvebex.enovia.changeaction.relatedquery.SingleRelatedQueryResults;

import java.util.Map;
import java.util.Set;

public class CoreqDependenciesQueryResults extends SingleRelatedQueryResults {
    private Map<String, Set<String>> _elementsCoreqFromNodeIdMap;

    public CoreqDependenciesQueryResults(Map<String, Set<String>> map) {
        _elementsCoreqFromNodeIdMap = map;
    }

    public Map<String, Set<String>> getResult() {
        return _elementsCoreqFromNodeIdMap;
    }

    /**
     * Returns null, not an empty set, for an id that was not among the queried ids.
     */
    public Set<String> getElementsCoreqFromNodeId(String nodeId) {
        return _elementsCoreqFromNodeIdMap.get(nodeId);
    }
}
