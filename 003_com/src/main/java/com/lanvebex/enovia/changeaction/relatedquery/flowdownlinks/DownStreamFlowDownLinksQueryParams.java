/*
 * Maps each inherited physical id to the flowdown links the change-dependencies service returns
 * from retrieveFlowdownWhereInputIsDownstream for that id. The map is then wrapped in
 * DownStreamFlowDownLinksQueryResults. The service is called once per id, and an empty id
 * collection yields an empty map.
 */
package com.lanvebex.enovia.changeaction.relatedquery.flowdownlinks;

import com.lanvebex.enovia.changeaction.relatedquery.SingleRelatedQueryParams;
import com.lanvebex.enovia.changedependencies.factory.ChangeDependenciesFactory;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesServices;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class DownStreamFlowDownLinksQueryParams extends SingleRelatedQueryParams {
    @Override
    public DownStreamFlowDownLinksQueryResults query(Context context) throws Exception {
        IChangeDependenciesServices changeDependenciesServices = ChangeDependenciesFactory.getChangeDependenciesServices();
        Map<String, List<IChangeDependencyLink>> downStreamFlowdownLinks = new HashMap<>();

        for (String physicalId : _physicalIds) {
            // Each list is stored exactly as the service returns it, with no copy or
            // de-duplication, and a repeated id overwrites its earlier entry.
            downStreamFlowdownLinks.put(physicalId, changeDependenciesServices.retrieveFlowdownWhereInputIsDownstream(context, physicalId));
        }
        return new DownStreamFlowDownLinksQueryResults(downStreamFlowdownLinks);
    }
}
