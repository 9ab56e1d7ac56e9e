/* Stand-in for the PLM platform's index search: narrows a search to objects of the physical ids (a comma list). */
package com.calnera.search;

public class PhysIDRefinement extends SearchRefinement {

    public PhysIDRefinement(String physicalIds, boolean include) {
    }
}
