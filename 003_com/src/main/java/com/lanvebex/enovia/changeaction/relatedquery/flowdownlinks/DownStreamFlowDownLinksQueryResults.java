/*
 * Holds the id-to-link-list map built by DownStreamFlowDownLinksQueryParams. Callers get the whole
 * map, which is the same object, not a copy, through getResult, or one id's links through the
 * lookup method.
 */
package com.lanvebex.enovia.changeaction.relatedquery.flowdownlinks;

import com.lanvebex.enovia.changeaction.relatedquery.SingleRelatedQueryResults;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;

import java.util.List;
import java.util.Map;

public class DownStreamFlowDownLinksQueryResults extends SingleRelatedQueryResults {
    private Map<String, List<IChangeDependencyLink>> _downStreamFlowdownLinks;

    public DownStreamFlowDownLinksQueryResults(Map<String, List<IChangeDependencyLink>> map) {
        _downStreamFlowdownLinks = map;
    }

    public Map<String, List<IChangeDependencyLink>> getResult() {
        return _downStreamFlowdownLinks;
    }

    /**
     * Returns null when nodeId was not among the queried ids. Otherwise it returns the service's
     * list for that id unchanged.
     */
    public List<IChangeDependencyLink> getDownStreamFlowdownLinks(String nodeId) {
        return _downStreamFlowdownLinks.get(nodeId);
    }
}
