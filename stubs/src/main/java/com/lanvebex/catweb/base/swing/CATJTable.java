/* Stand-in for the desktop client framework's table: Swing's. */
package com.lanvebex.catweb.base.swing;

import javax.swing.table.TableModel;

public class CATJTable extends javax.swing.JTable {

    private static final long serialVersionUID = 1L;

    public CATJTable(TableModel model) {
        super(model);
    }
}
