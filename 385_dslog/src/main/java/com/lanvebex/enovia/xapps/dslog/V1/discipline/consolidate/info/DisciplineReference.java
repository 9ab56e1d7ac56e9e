/*
 * Marks a reference as a discipline reference; it adds no state or behaviour and passes every
 * argument to Reference.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.Map;

import matrix.db.Context;

public class DisciplineReference extends Reference {
    
    public DisciplineReference(Context context, Helper helper, String id, Map<String, Object> data) throws ENOXException {
        super(context, helper, id, data);
    }
}
