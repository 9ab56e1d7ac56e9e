/*
 * Stand-in for the PLM platform's linkable data of the structure-view services: the references (source,
 * type, identifier, relative path) of objects for another application. The store keeps no linkable data,
 * so a reference holds nothing.
 */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import java.util.Set;

import matrix.db.Context;

public class DELPPRLinkableData {

    public DELPPRLinkableData(Context context, Set<String> ids, String database, String[] selects) {
    }

    public DELPPRLinkableData(Context context, Set<String> ids, String database) {
    }

    public ENOXJsonObjectBuilder getReferencedObject(String id) {
        return new ENOXJsonObjectBuilder();
    }
}
