/* Stand-in for the PLM platform's index search: narrows a search to objects of the object ids (a comma list). */
package com.calnera.search;

public class ReferenceRefinement extends SearchRefinement {

    public ReferenceRefinement(String objectIds, boolean include) {
    }
}
