/*
 * Stand-in for the PLM platform's locate payload parser of the structure-view services, which searches the
 * index for the objects the payload names. No index stands behind the stand-in: the search finds nothing.
 */
package com.lanvebex.delmia.ppr.nav.utils;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonResourceHandler;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;

public class LocateParserValidator {

    public LocateParserValidator(Context context, CommonResourceHandler resourceHandler, int first, int count, Object filter,
            String mask, JsonObject payload, String itemsKey, List<String> navFromRelationships, List<String> navToRelationships,
            String types, int limit) {
    }

    /** The ids the search found: none. */
    public List<String> getSearchResults() {
        return new ArrayList<>();
    }

    /** The types to give back with each object found: none (nothing is found). */
    public List<String> getlistOfTypesToReturn() {
        return new ArrayList<>();
    }
}
