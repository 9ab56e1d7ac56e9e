/*
 * Maps each inherited physical id to the set of change request ids that ChangeCommonServices
 * reports as implemented for it. The results go into ImplementedChangeRequestsQueryResults, with
 * one service call per id.
 */
package com.lanvebex.enovia.changeaction.relatedquery.implementChangeRequests;

import com.lanvebex.enovia.changeaction.relatedquery.SingleRelatedQueryParams;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class ImplementedChangeRequestQueryParams extends SingleRelatedQueryParams {
    @Override
    public ImplementedChangeRequestsQueryResults query(Context context) throws Exception {
        Map<String, Set<String>> implementedChangeRequests = new HashMap<>();

        for (String physicalId : _physicalIds) {
            // The returned set is stored as given, without copying, and a repeated id overwrites
            // its earlier entry.
            implementedChangeRequests.put(physicalId, ChangeCommonServices.retrieveImplementedChangeRequests(context, physicalId));
        }
        return new ImplementedChangeRequestsQueryResults(implementedChangeRequests);
    }
}
