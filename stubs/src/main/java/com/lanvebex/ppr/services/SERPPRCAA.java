/*
 * Stand-in for the PLM platform's product-process-resource (PPR) context service: the products, items,
 * systems and resources a PPR context references, each with its filter. The store keeps no PPR contexts:
 * every one references nothing.
 */
package com.lanvebex.ppr.services;

import java.util.LinkedHashMap;
import java.util.Map;

import matrix.db.Context;

public class SERPPRCAA {

    public Map<String, String> getProductsAlongWithFilters(Context context, String filter) throws Exception {
        return new LinkedHashMap<>();
    }

    public Map<String, String> getItemsAlongWithFilters(Context context, String filter) throws Exception {
        return new LinkedHashMap<>();
    }

    public Map<String, String> getSystemsAlongWithFilters(Context context, String filter) throws Exception {
        return new LinkedHashMap<>();
    }

    public Map<String, String> getResourcesAlongWithFilters(Context context, String filter) throws Exception {
        return new LinkedHashMap<>();
    }
}
