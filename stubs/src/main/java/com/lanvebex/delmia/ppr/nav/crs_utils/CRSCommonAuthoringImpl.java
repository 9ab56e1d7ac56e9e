/* Stand-in for the PLM platform's base of the authoring implementations of the structure-view services. */
package com.lanvebex.delmia.ppr.nav.crs_utils;

import jakarta.json.JsonObject;

import matrix.db.Context;

public class CRSCommonAuthoringImpl implements ICommonAuthoring {

    public CRSCommonAuthoringImpl(CommonCRUDProvider.CRUDVersion version, CommonResourceHandler resourceHandler, Object options) {
    }

    /** Checks the change stamp (cestamp) a payload gives against the object's: the store keeps no stamps, so none is stale. */
    protected void validateCestamp(Context context, String objectId, JsonObject payload) throws Exception {
    }
}
