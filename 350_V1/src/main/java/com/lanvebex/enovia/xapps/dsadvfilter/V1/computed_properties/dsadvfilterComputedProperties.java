/*
 * Exposes two computed properties keyed by a filter identifier, each passing the caller's context
 * to dsadvfilterImplServices and rewrapping any failure as an ENOXExceptionER built from that same
 * context. One returns only the "filter" member of the external specification, and the other
 * returns the filtered linkable data as the service produces it.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.V1.computed_properties;

import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.dsadvfilter.V1.implementations.dsadvfilterImplServices;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;

import javax.json.JsonObject;

import matrix.db.Context;

public class dsadvfilterComputedProperties {
    public dsadvfilterComputedProperties() {
    }

    @computedProperty(
        name = "dsmvadvfilter:program.filterSpecification"
    )
    public JsonObject getFilterSpecifcation(@context Context i_context, String iFilterIdentifier) throws Exception {
        try {
            // Only the "filter" member is returned; javax.json's getJsonObject yields null when
            // the external specification has no such key.
            return dsadvfilterImplServices.convertToExternalSpec(i_context, iFilterIdentifier).getJsonObject("filter");
        } catch (Exception e) {
            throw new ENOXExceptionER(i_context, e);
        }
    }

    @computedProperty(
        name = "dsmvadvfilter:program.filteredObject"
    )
    public JsonObject getFilteredRoot(@context Context i_context, String iFilterIdentifier) throws Exception {
        try {
            return dsadvfilterImplServices.getFilteredLinkableData(i_context, iFilterIdentifier);
        } catch (Exception e) {
            throw new ENOXExceptionER(i_context, e);
        }
    }
}
