package com.lanvebex.enovia.changeorder.interfaces;

import java.util.List;

/**
 * One facet value of a query result, with counts and object ids, used for refining and filtering.
 */
public interface IChangeOrderFacet {

    /**
     * Returns the Facet type
     * 
     * @return
     */
    String getType();

    /**
     * Returns the concatenated string - bus Id format with ds6wg prefix
     * 
     * @return
     */
    String getSixw();

    /**
     * Returns 6w + type + bus Id
     * 
     * @return
     */
    String getConcatenateObject();

    /**
     * Returns the facet count
     * 
     * @return
     */
    long getCount();

    /**
     * Returns the ENOVIA refine id
     * 
     * @return
     */
    String getEnoviaRefineId();

    /**
     * Returns the facet field
     * 
     * @return
     */
    String getField();

    /**
     * Number of objects having that facet
     * 
     * @return
     */
    long getGlobalCount();

    /**
     * Returns the list of bus Ids
     * 
     * @return
     */
    List<String> getObject();

    /**
     * Returns the display value
     * 
     * @return
     */
    @Deprecated
    String getDisplayValue();

}
