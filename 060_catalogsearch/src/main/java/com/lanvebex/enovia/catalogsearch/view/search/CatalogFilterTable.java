/*
 * Wraps a table of search filter criteria in a scroll pane: each column stands for one attribute
 * and each row holds the values typed or picked for those attributes. Column setup assigns each
 * column a cell editor and tooltip based on the attribute's vpm type and its authorized or help
 * values. A shared mouse listener on the table and on every editor component records the last
 * clicked cell in lastFilterClick and opens a lazily built popup menu. The menu's actions, the
 * operator dialog and the key listener on text editors all work on that cell and report changes to
 * registered ActionListeners through fireAction with the commands "constructExpression" and
 * "Run-Search-Command". Columns must be set up before setCellListeners is called, because it reads
 * each column's editor component.
 */
package com.lanvebex.enovia.catalogsearch.view.search;

import com.lanvebex.catweb.base.awt.DialogBox;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

public class CatalogFilterTable extends JScrollPane {
    /**
     * Created in buildGUI from filterModel; every access to the table or its column model depends
     * on the constructor having run buildGUI first.
     */
    private CATJTable filterTable = null;
    private CatalogFilterTable.FilterTableModel filterModel;
    private JPopupMenu popMenu = null;
    /**
     * Holds the last clicked cell as (x = column, y = row) in table indices; (-1, -1) means no
     * cell has been clicked yet. The clear-cell action, the set-operator action and the dialog's
     * OK handler all read this field.
     */
    private Point lastFilterClick;
    private FilterMouseListener filterMouseListener;
    /**
     * One instance serves every popup menu item and tells commands apart by comparing the action
     * command with the localized labels below, so those labels must be distinct.
     */
    private Action popupMenuActionListener;
    private final String strNewRow;
    private final String strDelRow;
    private final String strSetOpr;
    private final String strClrAll;
    /**
     * Used as the title of the operator dialog built in buildCritPanel.
     */
    public final String strFilterIn;
    private final String strClear;
    private final String strRow;
    private final String strCell;
    private CatalogDefineFilterPanel defineFilterPanel;
    /**
     * Built on first use of the set-operator command, torn down and set back to null by cleanup,
     * so a later use builds it again.
     */
    private OKCancelCommandDialog filterDialog;
    private CatalogFilterTable.OKCancelDialogListener oKCancelDialogListener;
    /**
     * Localized tooltips that getColumnEditor(short) applies by vpm type.
     */
    private final String ToolTipBoolean;
    private final String ToolTipInteger;
    private final String ToolTipMultiValue;
    private final String ToolTipEnumeration;
    private final String ToolTipFloat;
    private final String ToolTipUnknown;
    private final String ToolTipString;
    /**
     * A single shared instance, added only to text field editors by addCellListener.
     */
    CatalogFilterTable.CellListener cellListener;
    /**
     * ActionListeners that fireAction notifies; all changes and the copy taken for dispatch are
     * synchronized on this object.
     */
    private Vector textCellListeners;
    private Trace trace;

    /**
     * Starts with an empty model that has no rows and no columns. Unlike the two-argument
     * constructor, it does not place the table in the viewport or set a preferred size.
     */
    public CatalogFilterTable() {
        this.filterTable = null;
        this.popMenu = null;
        this.lastFilterClick = new Point(-1, -1);
        this.filterMouseListener = new CatalogFilterTable.FilterMouseListener(this);
        this.popupMenuActionListener = new CatalogFilterTable.PopupMenuActionListener(this);
        this.strNewRow = VpmLanguage.VPMQueryRB.getString("new_row");
        this.strDelRow = VpmLanguage.VPMQueryRB.getString("delete_row");
        this.strSetOpr = VpmLanguage.VPMQueryRB.getString("set_operator");
        this.strClrAll = VpmLanguage.VPMQueryRB.getString("clear_all");
        this.strFilterIn = VpmLanguage.VPMQueryRB.getString("filter_ip");
        this.strClear = VpmLanguage.VPMQueryRB.getString("Clear.MenuItem");
        this.strRow = VpmLanguage.VPMQueryRB.getString("Row.MenuItem");
        this.strCell = VpmLanguage.VPMQueryRB.getString("Cell.MenuItem");
        this.defineFilterPanel = null;
        this.filterDialog = null;
        this.oKCancelDialogListener = new CatalogFilterTable.OKCancelDialogListener();
        this.ToolTipBoolean = EnoviaLanguage.getCatalogString("ToolTipBoolean");
        this.ToolTipInteger = EnoviaLanguage.getCatalogString("ToolTipInteger");
        this.ToolTipMultiValue = EnoviaLanguage.getCatalogString("ToolTipMultiValue");
        this.ToolTipEnumeration = EnoviaLanguage.getCatalogString("ToolTipEnumeration");
        this.ToolTipFloat = EnoviaLanguage.getCatalogString("ToolTipFloat");
        this.ToolTipUnknown = EnoviaLanguage.getCatalogString("ToolTipUnknown");
        this.ToolTipString = EnoviaLanguage.getCatalogString("ToolTipString");
        this.cellListener = new CatalogFilterTable.CellListener(this);
        this.textCellListeners = new Vector();
        this.trace = Trace.getInstance("CatalogSearchView");
        // The model must exist before buildGUI, which passes it to the new CATJTable.
        this.filterModel = new CatalogFilterTable.FilterTableModel(this);
        this.buildGUI();
    }

    /**
     * Builds a model with the given number of rows and columns, whose cells start out empty, and
     * shows the table in a 700 by 90 pixel viewport.
     */
    public CatalogFilterTable(int row, int col) {
        this.filterTable = null;
        this.popMenu = null;
        this.lastFilterClick = new Point(-1, -1);
        this.filterMouseListener = new CatalogFilterTable.FilterMouseListener(this);
        this.popupMenuActionListener = new CatalogFilterTable.PopupMenuActionListener(this);
        this.strNewRow = VpmLanguage.VPMQueryRB.getString("new_row");
        this.strDelRow = VpmLanguage.VPMQueryRB.getString("delete_row");
        this.strSetOpr = VpmLanguage.VPMQueryRB.getString("set_operator");
        this.strClrAll = VpmLanguage.VPMQueryRB.getString("clear_all");
        this.strFilterIn = VpmLanguage.VPMQueryRB.getString("filter_ip");
        this.strClear = VpmLanguage.VPMQueryRB.getString("Clear.MenuItem");
        this.strRow = VpmLanguage.VPMQueryRB.getString("Row.MenuItem");
        this.strCell = VpmLanguage.VPMQueryRB.getString("Cell.MenuItem");
        this.defineFilterPanel = null;
        this.filterDialog = null;
        this.oKCancelDialogListener = new CatalogFilterTable.OKCancelDialogListener();
        this.ToolTipBoolean = EnoviaLanguage.getCatalogString("ToolTipBoolean");
        this.ToolTipInteger = EnoviaLanguage.getCatalogString("ToolTipInteger");
        this.ToolTipMultiValue = EnoviaLanguage.getCatalogString("ToolTipMultiValue");
        this.ToolTipEnumeration = EnoviaLanguage.getCatalogString("ToolTipEnumeration");
        this.ToolTipFloat = EnoviaLanguage.getCatalogString("ToolTipFloat");
        this.ToolTipUnknown = EnoviaLanguage.getCatalogString("ToolTipUnknown");
        this.ToolTipString = EnoviaLanguage.getCatalogString("ToolTipString");
        this.cellListener = new CatalogFilterTable.CellListener(this);
        this.textCellListeners = new Vector();
        this.trace = Trace.getInstance("CatalogSearchView");
        this.filterModel = new CatalogFilterTable.FilterTableModel(this, row, col);
        this.buildGUI();
        this.setViewportView(this.filterTable);
        this.setPreferredSize(new Dimension(700, 90));
    }

    /**
     * Auto-resize mode 0 turns automatic resizing off, so the preferred widths set during column
     * setup are kept and wide tables scroll sideways. Reordering is disabled because view column
     * indices are used directly as model and vpm type indices. Selection mode 0 allows only one
     * selected row, which is the row the delete and clear actions act on.
     */
    private void buildGUI() {
        this.filterTable = new CATJTable(this.filterModel);
        this.filterTable.setAutoResizeMode(0);
        this.filterTable.getTableHeader().setReorderingAllowed(false);
        this.filterTable.addMouseListener(this.filterMouseListener);
        this.filterTable.setSelectionMode(0);
        this.filterTable.setRowHeight(25);
        this.filterTable.sizeColumnsToFit(0);
        this.filterTable.validate();
    }

    /**
     * The clear-cell label is built as strClear + " " + strCell; PopupMenuActionListener builds
     * the same string to recognize it. The clear, new-row and delete-row items sit in a submenu,
     * and validateItemMenu walks into it.
     */
    public void buildPopupMenu() {
        this.popMenu = new JPopupMenu();
        JMenuItem item = new JMenuItem(this.strSetOpr);
        item.addActionListener(this.popupMenuActionListener);
        this.popMenu.add(item);
        item = new JMenuItem(this.strClear + " " + this.strCell);
        item.addActionListener(this.popupMenuActionListener);
        this.popMenu.add(item);
        this.popMenu.add(new JSeparator());
        JMenu menu = new JMenu(this.strRow);
        item = new JMenuItem(this.strClear);
        item.addActionListener(this.popupMenuActionListener);
        menu.add(item);
        item = new JMenuItem(this.strNewRow);
        item.addActionListener(this.popupMenuActionListener);
        menu.add(item);
        item = new JMenuItem(this.strDelRow);
        item.addActionListener(this.popupMenuActionListener);
        menu.add(item);
        this.popMenu.add(menu);
    }

    public int getColumnCount() {
        return this.filterModel.getColumnCount();
    }

    public int getRowCount() {
        return this.filterModel.getRowCount();
    }

    /**
     * Builds one Vector per row, one entry per column. Each entry starts as the model value. When
     * the column's editor component currently sits over this cell and is showing, valid or being
     * edited there, its live text replaces the entry and is also written into the model. Typed but
     * uncommitted text is therefore picked up. For example, if "A*" is typed in row 0, column 2
     * without pressing Enter, this method returns "A*" at index 2 and stores it in the model.
     */
    public Vector getRowAt(int rowNumber) {
        Vector rowVect = new Vector();
        Object objAtRowCol = null;

        for(int j = 0; j < this.filterModel.getColumnCount(); ++j) {

            objAtRowCol = this.filterModel.getValueAt(rowNumber, j);
            // Every column editor must be a DefaultCellEditor, otherwise this cast throws. A
            // column shares one editor component across all its rows, so the component's position
            // shows which cell it last edited.
            JComponent jcp = (JComponent)((DefaultCellEditor)this.filterTable.getCellEditor(rowNumber, j)).getComponent();
            int componentX = jcp.getX();
            int componentY = jcp.getY();
            Point componentLeftHandCorner = new Point(componentX, componentY);
            int columnFromPoint = this.filterTable.columnAtPoint(componentLeftHandCorner);
            int rowFromPoint = this.filterTable.rowAtPoint(componentLeftHandCorner);
            Point pt = new Point(columnFromPoint, rowFromPoint);
            // Compares the cell under the editor's top-left corner with the requested cell; pt
            // holds the column in x and the row in y, the same layout as lastFilterClick.
            if (pt.y == rowNumber && pt.x == j && (jcp.isShowing() || jcp.isValid() || rowNumber == this.filterTable.getEditingRow() && j == this.filterTable.getEditingColumn())) {
                String text = "";
                if (jcp instanceof JTextField) {
                    text = ((JTextField)jcp).getText();
                } else if (jcp instanceof JComboBox) {
                    // A non-editable combo yields its selected item; an editable one yields the
                    // text of its editor field. Any other component leaves text as "", and that
                    // empty string is still written back.
                    if (!((JComboBox)jcp).isEditable()) {
                        text = (String)((JComboBox)jcp).getSelectedItem();
                    } else if (((JComboBox)jcp).getEditor().getEditorComponent() instanceof JTextField) {
                        text = ((JTextField)((JComboBox)jcp).getEditor().getEditorComponent()).getText();
                    }
                }

                objAtRowCol = text;
                this.filterModel.setValueAt(objAtRowCol, rowNumber, j);
            }

            rowVect.addElement(objAtRowCol);
        }

        return rowVect;
    }

    /**
     * Appends a row filled with "" entries, one per current column, rather than nulls.
     */
    public void addRow() {
        int nbcolumn = this.filterModel.getColumnCount();
        Vector row = new Vector(nbcolumn);

        for(int i = 0; i < nbcolumn; ++i) {
            row.addElement("");
        }

        this.filterModel.addRow(row);
    }

    /**
     * Negative indices, such as the -1 a table returns when no row is selected, are ignored.
     */
    protected void removeRow(int rownb) {
        if (rownb >= 0) {
            this.filterModel.removeRow(rownb);
        }

    }

    /**
     * Sets every cell of the row to null, unlike addRow, which uses "".
     */
    public void clearRow(int rownb) {
        this.filterModel.clearRowAt(rownb);
    }

    /**
     * Any open editor is removed first, so its value is not committed into a row that is about to
     * be removed. Rows are then removed from index 0 as many times as there were rows, and one
     * blank row is added, so the table always ends with exactly one empty row.
     */
    public void reset() {
        this.filterTable.clearSelection();
        if (this.filterTable.isEditing()) {
            this.filterTable.removeEditor();
        }

        int nbrows = this.filterModel.getRowCount();
        this.trace.println("Number of rows is" + nbrows);

        for(int i = 0; i < nbrows; ++i) {
            this.filterModel.removeRow(0);
        }

        this.addRow();
    }

    /**
     * vectypes must hold Short values, one per column name in the same order. The editors are
     * assigned after setColumnIdentifiers because JTable rebuilds its columns on that structure
     * change, which drops any editors set earlier.
     */
    public void setColumnParameters(Vector columnNames, Vector vectypes) {
        this.filterModel.setColumnIdentifiers(columnNames);
        this.filterModel.setColumnVpmTypes(vectypes);

        for(int i = 0; i < vectypes.size(); ++i) {
           this.filterTable.getColumnModel().getColumn(i).setCellEditor(this.getColumnEditor((Short)vectypes.elementAt(i)));
        }

    }

    /**
     * Only visible attributes become columns, so the index into the table (i) and the index into
     * the array (col) drift apart. For example, with attributes [A visible, B hidden, C visible],
     * table columns 0 and 1 are built from array entries 0 and 2. Each column's preferred width is
     * its header text width plus 10 pixels.
     */
    public void setColumnParameters(AttributeIDL[] columns) {
        Vector columnNames = new Vector();
        Vector vectypes = new Vector();

        int i;
        for(i = 0; i < columns.length; ++i) {
            if (columns[i].visible) {
                columnNames.addElement(columns[i].alias);
                vectypes.addElement(new Short(columns[i].vpmtype));
            }
        }

        this.filterModel.setColumnIdentifiers(columnNames);
        this.filterModel.setColumnVpmTypes(vectypes);
        // index of the next visible column in the table
        i = 0;
        // Measures header names with the header's own font, so the widths fit the displayed
        // titles.
        FontMetrics fm = this.filterTable.getTableHeader().getFontMetrics(this.filterTable.getTableHeader().getFont());
        // Widths are set on both the header's and the table's column models; the same values go to
        // both.
        TableColumnModel colModel = this.filterTable.getTableHeader().getColumnModel();
        TableColumnModel colTableModel = this.filterTable.getColumnModel();

        for(int col = 0; col < columns.length; ++col) {
            if (columns[col].visible) {
                int width = fm.stringWidth((String)columnNames.elementAt(i));
                colModel.getColumn(i).setPreferredWidth(width + 10);
                colTableModel.getColumn(i).setPreferredWidth(width + 10);
                colTableModel.getColumn(i).setCellEditor(this.getColumnEditor(columns[col]));
                ++i;
            }
        }

    }

    /**
     * Must run after the column editors are assigned. Row 0 is passed only to look up the column's
     * editor, which serves every row of the column.
     */
    public void setCellListeners() {
        for(int i = 0; i < this.getColumnCount(); ++i) {
            this.addCellListener(i);
        }

    }

    /**
     * Removing before adding matters because AWT lets the same listener be registered twice, which
     * would make it fire twice per event.
     */
    public void updateCellListeners() {
        for(int i = 0; i < this.getColumnCount(); ++i) {
            this.removeCellListener(i);
            this.addCellListener(i);
        }

    }

    /**
     * Only text field editors get cellListener, so Enter, Tab and mouse-press notifications come
     * only from free-text columns, not from combo columns.
     */
    public void addCellListener(int columnNb) {
        JComponent jcp = (JComponent)((DefaultCellEditor)this.filterTable.getCellEditor(0, columnNb)).getComponent();
        if (jcp instanceof JTextField) {
            this.trace.println("\n\n\n Adding the listener", 20);
            ((JTextField)jcp).addKeyListener(this.cellListener);
            ((JTextField)jcp).addMouseListener(this.cellListener);
        }

    }

    public void removeCellListener(int columnNb) {
        JComponent jcp = (JComponent)((DefaultCellEditor)this.filterTable.getCellEditor(0, columnNb)).getComponent();
        if (jcp instanceof JTextField) {
            ((JTextField)jcp).removeKeyListener(this.cellListener);
            ((JTextField)jcp).removeMouseListener(this.cellListener);
        }

    }

    /**
     * The model's vpm type list must already exist (set through setColumnVpmTypes), because the
     * model appends the new type to it. The new column is the last one, so its editor goes to
     * index count - 1.
     */
    public void addColumn(String columnName, short vpmtype) {
        this.filterModel.addColumn(columnName, vpmtype);
        int nbColToDisplay = this.filterModel.getColumnCount();
        DefaultCellEditor defCellEd = this.getColumnEditor(vpmtype);
        this.filterTable.getColumnModel().getColumn(nbColToDisplay - 1).setCellEditor(defCellEd);
    }

    /**
     * Rebuilds the whole column set. Names, types and editors of the existing columns are saved,
     * the visible new attributes are appended, the identifiers are reset (JTable then recreates
     * its columns without editors), and every saved or new editor and width is applied again.
     * DefaultTableModel keeps the existing rows and widens them to the new column count.
     */
    public void addColumn(AttributeIDL[] columns) {
        Vector columnNames = new Vector();
        Vector vectypes = new Vector();
        Vector cellEditors = new Vector();

        int i;
        for(i = 0; i < this.filterModel.getColumnCount(); ++i) {
            columnNames.addElement(this.filterModel.getColumnName(i));
            // Round-trips the int type back into a Short, the element type setColumnVpmTypes
            // expects.
            Integer intval = new Integer(this.filterModel.getColumnVpmType(i));
            vectypes.addElement(new Short(intval.shortValue()));
            // Existing editors are cast back to DefaultCellEditor when they are reapplied, so
            // every column must already use one.
            cellEditors.addElement(this.filterTable.getColumnModel().getColumn(i).getCellEditor());
        }

        for(i = 0; i < columns.length; ++i) {
            if (columns[i].visible) {
                columnNames.addElement(columns[i].alias);
                vectypes.addElement(new Short(columns[i].vpmtype));
                cellEditors.addElement(this.getColumnEditor(columns[i]));
            }
        }

        this.filterModel.setColumnIdentifiers(columnNames);
        this.filterModel.setColumnVpmTypes(vectypes);
        i = 0;
        FontMetrics fm = this.filterTable.getTableHeader().getFontMetrics(this.filterTable.getTableHeader().getFont());
        TableColumnModel colModel = this.filterTable.getTableHeader().getColumnModel();
        TableColumnModel colTableModel = this.filterTable.getColumnModel();

        for(int i1 = 0; i1 < cellEditors.size(); ++i1) {
            int width = fm.stringWidth((String)columnNames.elementAt(i1));
            colModel.getColumn(i1).setPreferredWidth(width + 10);
            colTableModel.getColumn(i1).setPreferredWidth(width + 10);
            colTableModel.getColumn(i1).setCellEditor((DefaultCellEditor)cellEditors.elementAt(i1));
        }

    }

    /**
     * Writes only the model; the editor component keeps its text, which setOperand also updates.
     */
    public void setValue(String value, int row, int col) {
        this.filterModel.setValueAt(value, row, col);
    }

    /**
     * Ends any edit and detaches this object's listeners from the table, the top-level popup menu
     * items and the operator dialog, so the component can be released.
     */
    public void cleanup() {
        if (this.filterTable.isEditing()) {
            this.filterTable.removeEditor();
        }

        this.filterTable.clearSelection();
        this.filterTable.removeMouseListener(this.filterMouseListener);

        int jColumn;
        if (this.popMenu != null) {
            for(jColumn = 0; jColumn < this.popMenu.getComponentCount(); ++jColumn) {
                if (this.popMenu.getComponentAtIndex(jColumn) instanceof JMenuItem) {
                    ((JMenuItem)this.popMenu.getComponentAtIndex(jColumn)).removeActionListener(this.popupMenuActionListener);
                }
            }
        }

        // Listeners are removed before the dialog is hidden and disposed. Setting the field to
        // null makes the next set-operator command build a new dialog.
        if (this.filterDialog != null) {
            this.filterDialog.OKButton.removeActionListener(this.oKCancelDialogListener);
            this.filterDialog.cancelButton.removeActionListener(this.oKCancelDialogListener);
            this.filterDialog.unlinkToComponent(this);
            this.filterDialog.setVisible(false);
            this.filterDialog.dispose();
            this.filterDialog = null;
        }

        for(jColumn = 0; jColumn < this.filterTable.getColumnCount(); ++jColumn) {
            JComponent singleJcp = (JComponent)((DefaultCellEditor)this.filterTable.getColumnModel().getColumn(0).getCellEditor()).getComponent();
            singleJcp.removeMouseListener(filterMouseListener);
        }

    }

    /**
     * The dialog is created with this component as its parent and placed centered at 500 by 400
     * pixels; OK and Cancel both go to oKCancelDialogListener.
     */
    private void buildCritPanel() {
        this.defineFilterPanel = new CatalogDefineFilterPanel();
        this.filterDialog = new OKCancelCommandDialog(this, "");
        this.filterDialog.OKButton.addActionListener(this.oKCancelDialogListener);
        this.filterDialog.cancelButton.addActionListener(this.oKCancelDialogListener);
        this.filterDialog.getContentPane().add("Center", this.defineFilterPanel);
        this.filterDialog.setTitle(this.strFilterIn);
        this.filterDialog.validate();
        this.filterDialog.setSize(new Dimension(500, 400));
        this.filterDialog.centerDialog();
    }

    /**
     * Writes the text into the editor component when it is a text field, and always into the
     * model, so an open editor shows the same value and committing it later keeps that value. For
     * combo editors only the model changes. A null oper clears the cell.
     */
    private void setOperand(String oper, int row, int col) {
        JComponent jcp = (JComponent)((DefaultCellEditor)this.filterTable.getCellEditor(row, col)).getComponent();
        if (jcp instanceof JTextField) {
            ((JTextField)jcp).setText(oper);
        }

        this.setValue(oper, row, col);
    }

    /**
     * Synchronized together with the copy taken in fireAction, so listeners can be added or
     * removed while an event is being dispatched.
     */
    public synchronized void addActionListener(ActionListener listener) {
        this.textCellListeners.addElement(listener);
    }

    public synchronized void removeActionListener(ActionListener listener) {
        this.textCellListeners.removeElement(listener);
    }

    /**
     * Listeners are called on a clone made under the lock and run outside it, so a listener that
     * adds or removes listeners does not disturb the ongoing loop and does not hold this object's
     * lock.
     */
    public void fireAction(String action) {
        Vector copy;
        synchronized(this) {
            copy = (Vector)this.textCellListeners.clone();
        }

        // Event id 0; receivers tell events apart only by the command string.
        ActionEvent actionEvent = new ActionEvent(this, 0, action);
        int i = 0;

        for(int n = copy.size(); i < n; ++i) {
            ActionListener listener = (ActionListener)copy.elementAt(i);
            listener.actionPerformed(actionEvent);
        }

    }

    /**
     * Keeps colVpmTypes in step with the columns, one Short per column at the same index, and
     * makes every cell editable.
     */
    private static class FilterTableModel extends DefaultTableModel {
        private Vector colVpmTypes;
        private final CatalogFilterTable outer;

        public FilterTableModel(CatalogFilterTable outer) {
            this.colVpmTypes = null;
            this.outer = outer;
        }

        public FilterTableModel(CatalogFilterTable outer, int rows, int cols) {
            super(rows, cols);
            this.colVpmTypes = null;
            this.outer = outer;
        }

        public boolean isCellEditable(int i, int j) {
            return true;
        }

        /**
         * Throws if colVpmTypes is still null, so setColumnVpmTypes must have been called first.
         */
        public void addColumn(String columnName, short vpmType) {
            this.addColumn(columnName);
            this.colVpmTypes.addElement(new Short(vpmType));
        }

        /**
         * Sets every cell of the row to null, one column at a time.
         */
        public void clearRowAt(int row) {
            this.outer.trace.println("Column count is " + this.getColumnCount());

            for(int i = 0; i < this.getColumnCount(); ++i) {
                this.setValueAt((Object)null, row, i);
            }

        }

        public void setColumnVpmTypes(Vector colVpmTypes) {
            this.colVpmTypes = colVpmTypes;
        }

        /**
         * The stored Short is unboxed to int.
         */
        public int getColumnVpmType(int column) {
            Short vtype = (Short)this.colVpmTypes.elementAt(column);
            return vtype;
        }
    }

    /**
     * Attached to the table and to every editor component, so clicks land here whether or not a
     * cell is being edited.
     */
    private static class FilterMouseListener extends MouseAdapter {
        private final CatalogFilterTable outer;

        private FilterMouseListener(CatalogFilterTable outer) {
            this.outer = outer;
        }

        public void mouseClicked(MouseEvent e) {
            this.outer.trace.println("\nGene:mouse clicked");
            JComponent compSrc;
            Point targetPoint;
            // A click on the table itself is mapped to a cell from the event point. Otherwise the
            // source is an editor component or a child of one: a direct child of the table gives
            // its own origin, and deeper children give their parent's origin. That origin is the
            // cell's top-left corner. For example, a click in the editor of row 2, column 1
            // records (1, 2).
            if (e.getSource() instanceof JTable) {
                this.outer.lastFilterClick = new Point(this.outer.filterTable.columnAtPoint(e.getPoint()), this.outer.filterTable.rowAtPoint(e.getPoint()));
            } else {
                compSrc = (JComponent)e.getSource();
                JComponent parent = (JComponent)compSrc.getParent();
                targetPoint = null;
                if (parent == this.outer.filterTable) {
                    targetPoint = new Point(compSrc.getX(), compSrc.getY());
                } else {
                    targetPoint = new Point(parent.getX(), parent.getY());
                }

                this.outer.lastFilterClick = new Point(this.outer.filterTable.columnAtPoint(targetPoint), this.outer.filterTable.rowAtPoint(targetPoint));
            }

            // modifiers 4: right mouse button
            if (e.isPopupTrigger() || e.getModifiers() == 4) {
                // The menu is built on the first right-click.
                if (this.outer.popMenu == null) {
                    this.outer.buildPopupMenu();
                }

                // The delete-row item is enabled only while more than one row exists, so the menu
                // can never remove the last row; with a single row it is greyed out.
                for(int j = 0; j < this.outer.popMenu.getComponentCount(); ++j) {
                    this.outer.validateItemMenu(this.outer.popMenu.getComponentAtIndex(j), this.outer.strDelRow, this.outer.getRowCount() > 1);
                }

                // Shown relative to the component that was clicked, at the click position inside
                // it.
                this.outer.popMenu.show((Component)e.getSource(), e.getX(), e.getY());
            }

        }
    }

    /**
     * Turns the new-row and set-operator items on or off, building the menu first if needed so the
     * state is in place before the menu is first shown. mouseClicked only re-checks delete-row, so
     * these two states stay as set here.
     */
    public void enableEnoviaActions(boolean activate) {
        if (this.popMenu == null) {
            this.buildPopupMenu();
        }

        for(int j = 0; j < this.popMenu.getComponentCount(); ++j) {
            this.validateItemMenu(this.popMenu.getComponentAtIndex(j), this.strNewRow, activate);
            this.validateItemMenu(this.popMenu.getComponentAtIndex(j), this.strSetOpr, activate);
        }

    }

    /**
     * Submenus are checked first and searched recursively, so a submenu's own label is never
     * compared; only leaf items whose text equals commandToTest are changed.
     */
    private void validateItemMenu(Component compOfMenu, String commandToTest, boolean activate) {
        if (compOfMenu instanceof JMenu) {
            for(int i = 0; i < ((JMenu)compOfMenu).getMenuComponentCount(); ++i) {
                this.validateItemMenu(((JMenu)compOfMenu).getMenuComponent(i), commandToTest, activate);
            }
        } else if (compOfMenu instanceof JMenuItem) {
            JMenuItem itemMenu = (JMenuItem)compOfMenu;
            if (itemMenu.getText().equals(commandToTest)) {
                itemMenu.setEnabled(activate);
            }
        }

    }

    /**
     * Handles every popup menu item by matching the action command, which defaults to the item
     * label, against the localized strings of the outer table.
     */
    private static class PopupMenuActionListener extends AbstractAction {
        private final CatalogFilterTable outer;

        private PopupMenuActionListener(CatalogFilterTable outer) {
            this.outer = outer;
        }

        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equals(this.outer.strNewRow)) {
                this.outer.addRow();
            } else if (e.getActionCommand().equals(this.outer.strDelRow)) {
                // Removes any open editor before deleting, so the editor is not left on a row that
                // no longer exists. The row comes from the table selection, not from
                // lastFilterClick, and nothing happens if no row is selected.
                if (this.outer.filterTable.isEditing()) {
                    this.outer.filterTable.removeEditor();
                }

                int lastRowSelected = this.outer.lastFilterClick.y;
                int where = this.outer.filterTable.getSelectedRow();
                if (where >= 0) {
                    this.outer.removeRow(where);
                }
            } else if (e.getActionCommand().equals(this.outer.strClear)) {
                // Clears the selected row to nulls; without a selection nothing changes.
                this.outer.trace.println("clearing a row");
                int lastRowSelected = this.outer.lastFilterClick.y;
                int where = this.outer.filterTable.getSelectedRow();
                if (where >= 0) {
                    this.outer.clearRow(where);
                }
            } else if (!e.getActionCommand().equals(this.outer.strClrAll)) {
                if (e.getActionCommand().equals(this.outer.strClear + " " + this.outer.strCell)) {
                    // Clears the last clicked cell (row y, column x) in both the editor and the
                    // model.
                    this.outer.setOperand((String)null, this.outer.lastFilterClick.y, this.outer.lastFilterClick.x);
                } else if (e.getActionCommand().equals(this.outer.strSetOpr)) {
                    // Builds the dialog on first use, then fills it for the last clicked cell. For
                    // a combo editor, its items (including the leading "" and "*" entries) become
                    // the authorized values. The dialog also gets the column's vpm type and the
                    // cell's current text, with null shown as "". OKCancelDialogListener later
                    // writes the result back to the same lastFilterClick cell.
                    if (this.outer.filterDialog == null) {
                        this.outer.buildCritPanel();
                    }

                    int row = this.outer.lastFilterClick.y;
                    int col = this.outer.lastFilterClick.x;
                    DefaultCellEditor cellEditor = (DefaultCellEditor)this.outer.filterTable.getCellEditor(row, col);
                    JComponent jcp = (JComponent)cellEditor.getComponent();
                    if (jcp instanceof JComboBox) {
                        String[] autvalues = new String[((JComboBox)jcp).getItemCount()];

                        for(int i = 0; i < autvalues.length; ++i) {
                            autvalues[i] = (String)((JComboBox)jcp).getItemAt(i);
                        }

                        this.outer.defineFilterPanel.setAuthorizedValues(autvalues);
                    }

                    this.outer.trace.println("Setting filter type to " + this.outer.filterModel.getColumnVpmType(this.outer.lastFilterClick.x));
                    this.outer.defineFilterPanel.setTypeOfFilter(this.outer.filterModel.getColumnVpmType(this.outer.lastFilterClick.x));
                    Object objValue = this.outer.filterModel.getValueAt(this.outer.lastFilterClick.y, this.outer.lastFilterClick.x);
                    if (objValue != null) {
                        this.outer.defineFilterPanel.setFilter(objValue.toString());
                    } else {
                        this.outer.defineFilterPanel.setFilter("");
                    }

                    ((DialogBox)this.outer.filterDialog).show();
                }
            }

        }
    }

    /**
     * A non-static inner class, so it reaches the outer fields directly. It is the only path that
     * copies the dialog's result into the table.
     */
    private class OKCancelDialogListener implements ActionListener {
        private OKCancelDialogListener() {
        }

        /**
         * On OK, a non-empty filter string is written to the last clicked cell, and listeners are
         * then told to rebuild the expression. Cancel, or an empty string, only hides the dialog.
         * The dialog is hidden but not disposed in every case, so it is reused the next time.
         */
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == CatalogFilterTable.this.filterDialog.OKButton) {
                String toShow = CatalogFilterTable.this.defineFilterPanel.getStringRep();
                CatalogFilterTable.this.trace.println(" FilterTable / OKCancelDialogListener, toShow = " + toShow);
                if (toShow != null && !toShow.equals("")) {
                    CatalogFilterTable.this.setOperand(toShow, CatalogFilterTable.this.lastFilterClick.y, CatalogFilterTable.this.lastFilterClick.x);
                    CatalogFilterTable.this.fireAction("constructExpression");
                } else {
                    CatalogFilterTable.this.trace.println("no value specified - OK should not be available");
                }
            }

            CatalogFilterTable.this.filterDialog.setVisible(false);
        }
    }

    /**
     * Attached only to text field editors. Key codes 10 and 9 are Enter and Tab. Enter fires
     * "constructExpression" and then "Run-Search-Command", so the expression is rebuilt before the
     * search runs. Tab only rebuilds the expression. A mouse press also rebuilds it.
     */
    private static class CellListener extends KeyAdapter implements MouseListener {
        private final CatalogFilterTable outer;

        private CellListener(CatalogFilterTable outer) {
            this.outer = outer;
        }

        public void keyPressed(KeyEvent e) {
            int keyCode = e.getKeyCode();
            if (keyCode == 10 || keyCode == 9) {
                this.outer.fireAction("constructExpression");
            }

            if (keyCode == 10) {
                this.outer.fireAction("Run-Search-Command");
            }

        }

        public void mouseExited(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseClicked(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
            this.outer.fireAction("constructExpression");
        }

        public void mouseReleased(MouseEvent e) {
        }
    }

    /**
     * Always builds a text field editor; only the tooltip depends on the type. Types 3, 4, 5, 7
     * and 8 get their localized tooltip. Any other value up to 10, including 1, gets the unknown
     * tooltip. Values above 10 get the string tooltip followed by vpmtype - 10, so 74 gives the
     * string tooltip plus " 64".
     */
    private DefaultCellEditor getColumnEditor(short vpmtype) {
        DefaultCellEditor defCellEd = new DefaultCellEditor(new JTextField());
        String tooltip = "";
        switch(vpmtype) {
            case 3:
                tooltip = this.ToolTipBoolean;
                break;
            case 4:
                tooltip = this.ToolTipInteger;
                break;
            case 5:
                tooltip = this.ToolTipMultiValue;
                break;
            case 7:
                tooltip = this.ToolTipEnumeration;
                break;
            case 8:
                tooltip = this.ToolTipFloat;
                break;
            default:
                if (vpmtype <= 10) {
                    tooltip = this.ToolTipUnknown;
                } else {
                    tooltip = this.ToolTipString + " " + (vpmtype - 10) + "";
                }
        }

        // A single click starts editing.
        defCellEd.setClickCountToStart(1);
        JComponent jcp = (JComponent)defCellEd.getComponent();
        if (jcp instanceof JTextField) {
            jcp.setToolTipText(tooltip);
        } else if (jcp instanceof JComboBox) {
            if (!((JComboBox)jcp).isEditable()) {
                jcp.setToolTipText(tooltip);
            } else if (((JComboBox)jcp).getEditor().getEditorComponent() instanceof JComponent) {
                ((JComponent)((JComboBox)jcp).getEditor().getEditorComponent()).setToolTipText(tooltip);
            }
        }

        // Lets right-clicks on an open editor record the cell and open the popup menu.
        jcp.addMouseListener(this.filterMouseListener);
        this.trace.println("adding mouse listener to a component");
        return defCellEd;
    }

    /**
     * A list of authorized values makes the editor a non-editable combo. Failing that, help values
     * make a combo without an explicit setEditable call; JComboBox is not editable by default.
     * Otherwise the editor is a text field. A first entry of "NIL" counts as no list. Combos start
     * with "" (selected) and "*", followed by the values; for example, {"A", "B"} gives "", "*",
     * "A", "B".
     */
    private DefaultCellEditor getColumnEditor(AttributeIDL attr) {
        short vpmtype = attr.vpmtype;
        String[] authvalues = attr.authorizedvalues;
        String[] helpvalues = attr.helpvalues;
        this.trace.println("\n\n editor is requested");
        Object editor;
        if (authvalues != null && authvalues.length != 0 && !authvalues[0].equals("NIL")) {
            JComboBox autvalCombo = new JComboBox();
            autvalCombo.addItem(new String(""));
            autvalCombo.addItem(new String("*"));

            for(int i = 0; i < authvalues.length; ++i) {
                autvalCombo.addItem(authvalues[i]);
            }

            autvalCombo.setSelectedIndex(0);
            autvalCombo.setEditable(false);
            editor = new DefaultCellEditor(autvalCombo);
        } else if (helpvalues != null && helpvalues.length != 0 && !helpvalues[0].equals("NIL")) {
            JComboBox helpvalCombo = new JComboBox();
            helpvalCombo.addItem(new String(""));
            helpvalCombo.addItem(new String("*"));

            for(int i = 0; i < helpvalues.length; ++i) {
                helpvalCombo.addItem(helpvalues[i]);
            }

            helpvalCombo.setSelectedIndex(0);
            editor = new DefaultCellEditor(helpvalCombo);
        } else {
            editor = new DefaultCellEditor(new JTextField());
        }

        ((DefaultCellEditor)editor).setClickCountToStart(1);
        // Unlike the other overload, these tooltips are fixed English text, and type 1 has its own
        // "Date" case. Values above 10 read "String, max length" followed by vpmtype - 10, so 42
        // gives 32.
        String tooltip = "";
        switch(vpmtype) {
            case 1:
                tooltip = "Date";
                break;
            case 3:
                tooltip = "Boolean";
                break;
            case 4:
                tooltip = "Integer";
                break;
            case 5:
                tooltip = "MultiValue";
                break;
            case 7:
                tooltip = "Enumeration";
                break;
            case 8:
                tooltip = "Float";
                break;
            default:
                if (vpmtype <= 10) {
                    tooltip = "[Unknown]";
                } else {
                    tooltip = "String, max length " + (vpmtype - 10) + "";
                }
        }

        // The mouse listener goes on the outer combo or text field; an editable combo's inner
        // editor field gets only the tooltip.
        JComponent jcp = (JComponent)((DefaultCellEditor)editor).getComponent();
        jcp.addMouseListener(this.filterMouseListener);
        this.trace.println("adding mouse listener to a component");
        if (jcp instanceof JTextField) {
            jcp.setToolTipText(tooltip);
        } else if (jcp instanceof JComboBox) {
            if (!((JComboBox)jcp).isEditable()) {
                jcp.setToolTipText(tooltip);
            } else if (((JComboBox)jcp).getEditor().getEditorComponent() instanceof JComponent) {
                ((JComponent)((JComboBox)jcp).getEditor().getEditorComponent()).setToolTipText(tooltip);
            }
        }

        return (DefaultCellEditor)editor;
    }
}
