/*
 * Stand-in for the platform's autonaming format: the naming parameters set for a type (prefix, middle part,
 * suffix, delimiter, default autoname prefix). The stand-in has no autonaming setup, so all are empty.
 */
package com.lanvebex.ootbConfiguration.deployment.impl;

import matrix.db.Context;

public class ObjectAutonamingFormat {

    public String[] RetrieveNamingParameters(Context context, String type) throws Exception {
        return new String[] {"", "", "", "", ""};
    }
}
