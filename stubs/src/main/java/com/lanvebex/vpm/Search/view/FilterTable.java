/* Stand-in for the client platform's search filter table: rows of criteria texts, one column per attribute; what
 * is set in a cell is read back from its row. */
package com.lanvebex.vpm.Search.view;

import java.util.Vector;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

public class FilterTable {

    private final Vector<Vector<String>> rows = new Vector<>();
    private int columns;

    public FilterTable(int rows, int columns) {
        this.columns = columns;
        for (int i = 0; i < rows; i++) {
            addRow();
        }
    }

    /** One column per attribute; every row gets that many empty cells. */
    public void setColumnParameters(AttributeIDL[] attributes) {
        columns = attributes.length;
        for (Vector<String> row : rows) {
            row.setSize(columns);
            for (int i = 0; i < columns; i++) {
                if (row.get(i) == null) {
                    row.set(i, "");
                }
            }
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public void addRow() {
        Vector<String> row = new Vector<>();
        for (int i = 0; i < columns; i++) {
            row.add("");
        }
        rows.add(row);
    }

    public void setValue(String value, int row, int column) {
        rows.get(row).set(column, value);
    }

    /** The texts of the row's cells, by column. */
    public Vector getRowAt(int row) {
        return rows.get(row);
    }
}
