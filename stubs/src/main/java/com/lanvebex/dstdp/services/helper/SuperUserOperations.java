/* Stand-in for the platform's sourcing operations done as the super user: an object set to a state of its policy. */
package com.lanvebex.dstdp.services.helper;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class SuperUserOperations {

    /** Sets the object to the state as the super user, whatever the user may do. */
    public void promote(Context context, String objectId, String state) throws FrameworkException {
        ContextUtil.pushContext(context);
        try {
            new DomainObject(objectId).setState(context, state);
        } finally {
            ContextUtil.popContext(context);
        }
    }
}
