/*
 * Builds, for each inherited physical id, the set of its coreq elements, keyed by that id. For
 * every id it asks the change-dependencies service for a graph retrieved with depth 1 from that
 * id, then reads that node's coreq elements from that graph. Each id therefore costs one separate
 * graph retrieval, and the finished map goes into CoreqDependenciesQueryResults.
 */
package com.lanvebex.enovia.changeaction.relatedquery.dependencies;

import com.lanvebex.enovia.changeaction.relatedquery.SingleRelatedQueryParams;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesServices;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class CoreqDependenciesQueryParams extends SingleRelatedQueryParams {
    @Override
    public CoreqDependenciesQueryResults query(Context context) throws Exception {
        IChangeDependenciesServices changeDependenciesServices = ChangeDependenciesFactory.getChangeDependenciesServices();
        Map<String, Set<String>> elementsCoreqFromNodeIdMap = new HashMap<>();

        for (String physicalId : _physicalIds) {
            List<String> elementsCoreqFromNodeId = changeDependenciesServices.retrieveGraphWithDepthFromId(context, physicalId, 1)
                    .getAllElementsCoreqFromNodeId(physicalId);
            // The HashSet drops repeated elements. A repeated input id overwrites its earlier
            // entry with an equal set, and an empty id collection gives an empty map.
            elementsCoreqFromNodeIdMap.put(physicalId, new HashSet<>(elementsCoreqFromNodeId));
        }
        return new CoreqDependenciesQueryResults(elementsCoreqFromNodeIdMap);
    }
}
