/*
 * Specializes Instance so that setReference builds a DisciplineReference, handing on this
 * instance's shared Helper together with the reference id and its data map.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.Map;

import matrix.db.Context;

public class DisciplineInstance extends Instance {
    public DisciplineInstance(Context context, Helper helper, String occOccInstanceId) throws ENOXException {
        super(context, helper, occOccInstanceId);
    }

    @Override
    public Reference fetchReference(Context context, String referenceId, Map<String, Object> mData) throws ENOXException {
        return new DisciplineReference(context, this.helper, referenceId, mData);
    }
}
