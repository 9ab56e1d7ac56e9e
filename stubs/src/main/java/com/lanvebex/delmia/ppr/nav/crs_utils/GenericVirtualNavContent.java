/* Stand-in for the PLM platform's navigation of virtual contents (objects aggregated under a reference) of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.enovia.xapps.services.context.ENOXContext;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GenericVirtualNavContent {

    /** The ids of the contents of that type under the object: the store keeps no aggregated contents, so none. */
    public Set<String> getAllContentIds(ENOXContext context, String id, String contentType, List<String> filters, Object options) {
        return new HashSet<>();
    }
}
