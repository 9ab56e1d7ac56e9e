/* Stand-in for the PLM platform's lifecycle bean: the lifecycle page's configuration per type; the stand-in configures none. */
package com.calnera.apps.common;

import java.util.Map;

import matrix.db.Context;

public class Lifecycle {

    /** The configurable parameters (Relationships, Direction...) of the type's lifecycle page, or null where it has none. */
    public Map getConfigurableParameters(Context context, String type) {
        return null;
    }
}
