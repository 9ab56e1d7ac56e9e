/*
 * Stand-in for the PLM platform's program com.lanvebex.performancespec.ENOCharEdit: connectChar connects the
 * performance specification (first argument) to the characteristic (second) by a connection of the schema's
 * relationship_PerformanceChar, as the user.
 */
package com.lanvebex.performancespec;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.PropertyUtil;

import matrix.db.Context;

public class ENOCharEdit_mxJPO {

    public ENOCharEdit_mxJPO(Context context, String[] args) {
    }

    public int connectChar(Context context, String[] args) throws Exception {
        if (args.length < 2) {
            throw new IllegalArgumentException("connectChar takes the specification and the characteristic");
        }
        DomainRelationship.connect(context, new DomainObject(args[0]),
                PropertyUtil.getSchemaProperty(context, "relationship_PerformanceChar"), new DomainObject(args[1]));
        return 0;
    }
}
