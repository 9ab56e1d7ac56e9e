/* The catalog search's data event: the nodes it concerns, its type and its sub-type. */
package com.lanvebex.enovia.catalogsearch.event;

import java.util.EventObject;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The array is stored and returned as passed, not copied, so a change one listener makes to its
 * elements is seen by the next.
 */
public class CatalogDataChangeEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final XNode[] nodes;
    private final int type;
    private final int subType;

    /**
     * Type and sub-type are kept as given; no value is checked here.
     */
    public CatalogDataChangeEvent(Object source, XNode[] nodes, int type, int subType) {
        super(source);
        this.nodes = nodes;
        this.type = type;
        this.subType = subType;
    }

    public XNode[] getXNodeSeq() {
        return nodes;
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }
}
