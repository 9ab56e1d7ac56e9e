/* Stand-in for the PLM platform's search result table configuration: the store holds no table definitions, so a table has no columns. */
package com.calnera.enovia.bps.search;

import java.util.Map;

import javax.json.Json;
import javax.json.JsonArray;

import matrix.db.Context;

public class SearchNextGenTableConfig {

    @SuppressWarnings("rawtypes")
    public SearchNextGenTableConfig(Context context, Map settings) {
    }

    /** The columns of the table, as the search grid shows them: none. */
    public JsonArray getCoulmns() {
        return Json.createArrayBuilder().build();
    }
}
