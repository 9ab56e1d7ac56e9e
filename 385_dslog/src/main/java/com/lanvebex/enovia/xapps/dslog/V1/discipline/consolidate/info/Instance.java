/*
 * Base for instances that carry an id, the Helper shared by the run, and a reference that each
 * subclass creates through fetchReference when setReference is called. Two instances are equal
 * when both are Instances and their ids match.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.consolidate.info;

import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.Map;

import matrix.db.Context;

public abstract class Instance {
    
    protected Helper     helper;
    public final String  id;
    protected Reference  reference;
    
    protected Instance(Context context, Helper helper, String id) throws ENOXException {
        this.helper = helper;
        this.id     = id;
    }

    public void setReference(Context context, String referenceId, Map<String, Object> mData) throws ENOXException {
        // The reference stays null until this is called; the subclass decides its concrete type.
        this.reference = fetchReference(context, referenceId, mData);
    }

    public Reference getReference() { return this.reference; }

    abstract public Reference fetchReference(Context context, String referenceId, Map<String, Object> mData) throws ENOXException;

    @Override
    public boolean equals(Object object) {
        boolean bEqual = false;
        if (object != null && object instanceof Instance) {
            bEqual = this.id.equals(((Instance)object).id);
        }
        return bEqual;
    }
}
