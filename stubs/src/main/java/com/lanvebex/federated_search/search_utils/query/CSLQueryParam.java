/* Stand-in for the platform's federated search: the parameters of a CSL search (the objects, the CSL types, a label). */
package com.lanvebex.federated_search.search_utils.query;

import java.util.ArrayList;
import java.util.List;

public class CSLQueryParam {

    private List<String> uris = new ArrayList<>();
    private List<String> cslTypes = new ArrayList<>();
    private String label;

    public void setURIs(List<String> uris) {
        this.uris = uris;
    }

    public void setSelectedCSLType(List<String> cslTypes) {
        this.cslTypes = cslTypes;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
