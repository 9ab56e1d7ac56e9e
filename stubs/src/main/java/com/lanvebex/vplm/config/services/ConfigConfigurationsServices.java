/* Stand-in for the PLM platform's configuration services: the lookups of configuration objects, on the in-memory Store. */
package com.lanvebex.vplm.config.services;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.Store;

public class ConfigConfigurationsServices {

    /** The identifiers (ids or physical ids) of those objects that exist, in their order. */
    public List<String> confirmExistenceOfBusinessObjects(Context context, List<String> identifiers) throws Exception {
        List<String> existing = new ArrayList<>();
        for (String identifier : identifiers) {
            if (Store.get().object(identifier) != null) {
                existing.add(identifier);
            }
        }
        return existing;
    }

    /** The where clause "SELECT matchlist 'V1,V2...' ','" that matches the values. */
    public StringBuffer buildWhereClauseForQueryWithMatchlist(String selectable, String[] values) {
        return new StringBuffer(selectable).append(" matchlist '").append(String.join(",", values)).append("' ','");
    }
}
