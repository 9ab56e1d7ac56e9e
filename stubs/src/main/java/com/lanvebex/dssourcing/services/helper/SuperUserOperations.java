/* Stand-in for the platform sourcing services' operations done as the super user. The sourcing services run only behind their licence: each member does the least (nothing changes). */
package com.lanvebex.dssourcing.services.helper;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;

import matrix.db.Context;

public class SuperUserOperations {

    public String connect(Context context, String fromId, String toId, String relationship, java.util.Map<?, ?> attributes)
            throws FoundationException {
        return "";
    }

    public void disconnect(Context context, String connectionId) throws FoundationException {
    }

    public void setFromToObject(Context context, String objectId, boolean isFrom, String connectionId) throws FoundationException {
    }
}
