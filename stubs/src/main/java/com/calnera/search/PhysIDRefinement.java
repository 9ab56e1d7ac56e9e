/* Stand-in for the PLM platform's index search: narrows a search to objects of the physical ids (a comma list), or to the others. */
package com.calnera.search;

import java.util.Arrays;
import java.util.List;

import matrix.db.Store;

public class PhysIDRefinement extends SearchRefinement {

    private final List<String> physicalIds;
    private final boolean include;

    public PhysIDRefinement(String physicalIds, boolean include) {
        this.physicalIds = Arrays.asList(physicalIds.split(","));
        this.include = include;
    }

    @Override
    boolean holds(Store.Obj obj) {
        return physicalIds.contains(obj.physicalId) == include;
    }
}
