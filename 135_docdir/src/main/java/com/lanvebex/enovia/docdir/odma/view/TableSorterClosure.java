/*
 * Mouse listener that maps a click's x position to a view column, then to its model index, and
 * asks the sorter to sort that column, toggling direction on each click.
 */
package com.lanvebex.enovia.docdir.odma.view;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

final class TableSorterClosure extends MouseAdapter {
    private final JTable tableView;

    private final TableSorter sorter;

    /**
     * Starts true but is flipped before the first sort, so the first click sorts descending.
     */
    boolean ascending;

    private final TableSorter owner;

    TableSorterClosure(TableSorter owner, JTable tableView, TableSorter sorter) {
        this.owner = owner;
        this.tableView = tableView;
        this.sorter = sorter;
        ascending = true;
    }

    public void mouseClicked(MouseEvent e) {
        TableColumnModel columnModel = tableView.getColumnModel();
        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
        // An x beyond every column yields -1 in both steps, which the check below filters.
        int column = tableView.convertColumnIndexToModel(viewColumn);
        if (e.getClickCount() == 1 && column != -1) {
            int shiftPressed = e.getModifiers()&InputEvent.SHIFT_MASK;
            ascending = !ascending;
            sorter.sortByColumn(column, ascending);
        }
    }
}
