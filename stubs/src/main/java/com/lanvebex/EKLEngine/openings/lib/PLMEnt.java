/* Stand-in for the PLM platform's business-rule entity: the object a rule reads and writes, by its PLM id. */
package com.lanvebex.EKLEngine.openings.lib;

import com.calnera.plmql.cmd.PLMID;
import com.lanvebex.knowledge_itfs.IKweInstance;
import com.lanvebex.knowledge_itfs.IKweValue;

import java.util.List;

import matrix.db.Context;

public class PLMEnt implements IKweInstance {

    private final PLMID plmId;
    private final Object object;

    public PLMEnt(Context context, PLMID plmId) {
        this.plmId = plmId;
        this.object = null;
    }

    @SuppressWarnings("rawtypes")
    public PLMEnt(Context context, PLMID plmId, List attrNames, List attrValues, List extNames) {
        this(context, plmId);
    }

    @SuppressWarnings("rawtypes")
    public PLMEnt(Context context, Object object, String physicalId, String typeName, List attrNames, List attrValues,
            List extNames) {
        this.plmId = new PLMID(typeName, physicalId, null, null);
        this.object = object;
    }

    /** The attributes a rule changed on the entity: none (no rule runs in the stand-in). */
    @SuppressWarnings("rawtypes")
    public List getModifiedAttributes() {
        return null;
    }

    public PLMID getPLMID() {
        return plmId;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public IKweValue getValue(Object context, String name) {
        return null;
    }
}
