/*
 * Stand-in for the PLM platform's modeler result set: rows of entity properties. The store keeps no modeler
 * entities, so a result set made here has no rows.
 */
package com.lanvebex.vplm.data;

public class PLMxJResultSet {

    /** Moves to the next row: there is none. */
    public boolean next() {
        return false;
    }

    /** The entity of the current row: none. */
    public com.lanvebex.vplm.modeler.entity.PLMxEntityDef extractEntityFromRow() {
        return null;
    }
}
