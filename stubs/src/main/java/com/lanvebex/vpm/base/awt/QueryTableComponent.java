/*
 * Stand-in for the desktop client framework's query table: a panel with a filter table of one row (a filter cell
 * for each column) over a result table, both with the columns added to it. Rows, cells, selection and cell
 * editors are the Swing tables' own.
 */
package com.lanvebex.vpm.base.awt;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;

public class QueryTableComponent extends JPanel {

    private final DefaultTableModel filterModel = new DefaultTableModel();
    private final DefaultTableModel resultModel = new DefaultTableModel();
    private final JTable filterTable = new JTable(filterModel);
    private final JTable resultTable = new JTable(resultModel);
    private final JSplitPane split;
    private final EventListenerList actionListeners = new EventListenerList();
    private Point resultClick = new Point(-1, -1);

    public QueryTableComponent() {
        super(new BorderLayout());
        split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(filterTable), new JScrollPane(resultTable));
        add(split, BorderLayout.CENTER);
        resultTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                resultClick = new Point(resultTable.columnAtPoint(e.getPoint()), resultTable.rowAtPoint(e.getPoint()));
            }
        });
    }

    public void addColumn(String title) {
        filterModel.addColumn(title);
        resultModel.addColumn(title);
    }

    public int getNumColumns() {
        return resultModel.getColumnCount();
    }

    public JTable getFilterTable() {
        return filterTable;
    }

    public JTable getResultTable() {
        return resultTable;
    }

    /** Adds the filter row (one empty cell a column). */
    public void makeFilterTableRow() {
        filterModel.addRow(new Vector<Object>());
    }

    /** The filter cells of that row. */
    public Vector getFilterRowAt(int row) {
        return filterModel.getDataVector().elementAt(row);
    }

    public void clearFilterRowAt(int row) {
        for (int col = 0; col < filterModel.getColumnCount(); col++) {
            filterModel.setValueAt(null, row, col);
        }
    }

    /** Empties the filter cell being edited or selected. */
    public void clearCurFilterCell() {
        int row = filterTable.getSelectedRow();
        int col = filterTable.getSelectedColumn();
        if (row >= 0 && col >= 0) {
            filterModel.setValueAt(null, row, col);
        }
    }

    public void setFilterColumnEditor(int col, TableCellEditor editor) {
        filterTable.getColumnModel().getColumn(col).setCellEditor(editor);
    }

    public void setResultColumnEditor(int col, TableCellEditor editor) {
        resultTable.getColumnModel().getColumn(col).setCellEditor(editor);
    }

    public void addResultRow(Vector row) {
        resultModel.addRow(row);
    }

    public void removeAllResults() {
        resultModel.setRowCount(0);
    }

    public int getResultCount() {
        return resultModel.getRowCount();
    }

    public Object getResultValueAt(int row, int col) {
        return resultModel.getValueAt(row, col);
    }

    public void setResultCellValueAt(Object value, int row, int col) {
        resultModel.setValueAt(value, row, col);
    }

    public int[] getSelectedResultRows() {
        return resultTable.getSelectedRows();
    }

    public int getSelectedResultCount() {
        return resultTable.getSelectedRowCount();
    }

    /** Where the result table was last clicked: x the column, y the row (-1 before any click). */
    public Point getResultClickIndex() {
        return resultClick;
    }

    /** Column widths: -1 lets the tables size their columns. */
    public void setColumnWidths(int width) {
        if (width > 0) {
            for (int col = 0; col < getNumColumns(); col++) {
                filterTable.getColumnModel().getColumn(col).setPreferredWidth(width);
                resultTable.getColumnModel().getColumn(col).setPreferredWidth(width);
            }
        }
    }

    /** Whether the divider between the filter and the result table can be moved. */
    public void setSplitPaneEnabled(boolean enabled) {
        split.setEnabled(enabled);
    }

    public void validateTables() {
        filterTable.revalidate();
        resultTable.revalidate();
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(ActionListener.class, listener);
    }

    public void removeActionListener(ActionListener listener) {
        actionListeners.remove(ActionListener.class, listener);
    }

    public void cleanup() {
    }
}
