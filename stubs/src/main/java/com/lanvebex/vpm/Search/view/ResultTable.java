/* Stand-in for the client platform's table of search results: the desktop framework's table over the results'
 * model. */
package com.lanvebex.vpm.Search.view;

import javax.swing.table.TableModel;

import com.lanvebex.catweb.base.swing.CATJTable;

public class ResultTable extends CATJTable {

    private static final long serialVersionUID = 1L;

    public ResultTable(TableModel model) {
        super(model);
    }
}
