/*
 * Describes one search facet: its field, type and values, a per-facet count, a global count, and
 * refine identifiers.
 */
package com.lanvebex.enovia.changeorder.query;

import java.util.List;

/**
 * Change Order Browsing API - Facet API
 *
 */
public interface IXChangeOrderFacet {

    String getSixw();

    String getConcatenateObject();

    long getCount();

    String getEnoviaRefineId();

    String getField();

    long getGlobalCount();

    String getType();

    List<String> getObject();

}
