/* Stand-in for the PLM platform's index search: narrows a search to objects of the object ids (a comma list), or to the others. */
package com.calnera.search;

import java.util.Arrays;
import java.util.List;

import matrix.db.Store;

public class ReferenceRefinement extends SearchRefinement {

    private final List<String> objectIds;
    private final boolean include;

    public ReferenceRefinement(String objectIds, boolean include) {
        this.objectIds = Arrays.asList(objectIds.split(","));
        this.include = include;
    }

    @Override
    boolean holds(Store.Obj obj) {
        return objectIds.contains(obj.id) == include;
    }
}
