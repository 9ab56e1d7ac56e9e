/*
 * Holds the id-to-prereq-set map built by PrereqDependenciesQueryParams and hands it out whole
 * through getResult or one entry at a time.
 */
package com.lanvebex.enovia.changeaction.relatedquery.dependencies;

import com.lanvebex.enovia.changeaction.relatedquery.SingleRelatedQueryResults;

import java.util.Map;
import java.util.Set;

public class PrereqDependenciesQueryResults extends SingleRelatedQueryResults {
    private Map<String, Set<String>> _elementsPrereqFromNodeIdMap;

    public PrereqDependenciesQueryResults(Map<String, Set<String>> map) {
        _elementsPrereqFromNodeIdMap = map;
    }

    public Map<String, Set<String>> getResult() {
        return _elementsPrereqFromNodeIdMap;
    }

    /**
     * Returns null, not an empty set, for an id that was not among the queried ids.
     */
    public Set<String> getElementsPrereqFromNodeId(String nodeId) {
        return _elementsPrereqFromNodeIdMap.get(nodeId);
    }
}
