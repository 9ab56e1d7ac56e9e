/*
 * Stand-in for the PLM platform's base of core modelers: a modeler works in the session of the context it is
 * given, converts ids and reaches the platform's other modelers by name. The store knows an object by one id, which
 * stands as its PLM identifier too; the platform's modelers are not here (none is found by name).
 */
package com.lanvebex.vplm.modeler;

import java.util.List;

import com.lanvebex.vplm.data.interfaces.IPLMSecurityToken;

import matrix.db.Context;

public abstract class PLMCoreAbstractModeler {

    private Context context;

    public abstract String getModelerName();

    public abstract String getModelerPackageName();

    protected abstract IPLMSecurityToken getSecurityToken();

    /** Sets the context the modeler works in. */
    public void setContext(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }

    /** The PLM identifiers of the objects (by id): the ids themselves. */
    protected String[] M1ID2PLMID(List<String> ids) {
        return ids.toArray(new String[0]);
    }

    /** The platform's modeler of that class name: none is here. */
    protected Object getModeler(String modelerClassName) throws Exception {
        throw new Exception("No modeler '" + modelerClassName + "' in the stand-in");
    }
}
