/* Stand-in for the client platform's event of a selection of item instances: the cells selected. */
package com.lanvebex.vpm.product.catlet.event;

import java.util.EventObject;

import com.lanvebex.vpm.base.awt.CellTree;

public class InstanceSelectedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final CellTree[] cellsSelected;

    public InstanceSelectedEvent(Object source, CellTree[] cellsSelected) {
        super(source);
        this.cellsSelected = cellsSelected;
    }

    public CellTree[] getCellsSelected() {
        return cellsSelected;
    }
}
