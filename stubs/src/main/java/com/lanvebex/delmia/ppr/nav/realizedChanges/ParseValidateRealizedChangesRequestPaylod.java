/*
 * Stand-in for the PLM platform's parser of a realized-changes request (a change action and filters on where
 * and what changed). The platform's payload form is not known to the stand-in: it reads nothing from it.
 */
package com.lanvebex.delmia.ppr.nav.realizedChanges;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceHandler;
import com.lanvebex.delmia.ppr.nav.crs_utils.CorpusCacheItf;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class ParseValidateRealizedChangesRequestPaylod {

    public ParseValidateRealizedChangesRequestPaylod(Context context, CommonResourceHandler resourceHandler, CorpusCacheItf cache,
            Object whereFilter, Object whatFilter, JsonObject payload) {
    }

    public String getChangeActionId() {
        return null;
    }

    public List<String> getListFilterWhereDBTypes() {
        return new ArrayList<>();
    }

    public List<String> getListFilterWhatDBTypes() {
        return new ArrayList<>();
    }

    public List<String> getListFilterWhereObjectIds() {
        return new ArrayList<>();
    }
}
