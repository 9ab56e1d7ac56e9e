/*
 * Shows a Swing panel with a three-column table of document name, a copy-to-local-disk flag and a
 * lock flag, one row per ENOVIDepDocCOStatus object. setData fills the model from the status
 * vector and records in enabledRows each row whose lock value is 1, and the model's isCellEditable
 * reads enabledRows to decide which lock cells may change. The copy and lock columns are drawn and
 * edited through combo boxes that map the Integer 0 to the localized NO text and 1 to YES. getData
 * writes each row's edited flags back into the status object at the same index and returns the
 * same vector, so setData must fill an empty model first.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.enovia.docdir.catlet.object.ENOVIDepDocCOStatus;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ProECheckOutView
    extends JPanel
{
    Vector enabledRows = new Vector();
    Vector childDocCOStatus = null;
    resultTableModel rm = null;

    public ProECheckOutView()
    {
        // The model gets this view so that isCellEditable can read enabledRows. Its constructor
        // already adds the three columns, and the width loop below relies on them being there.
        rm = new resultTableModel(this);
        JTable bomTable = new CATJTable(rm);
        TableColumnModel bomTableColumnModel = bomTable.getColumnModel();
        Vector singleRowVec = new Vector();
        for(int i = 0; i < 3; i++)
            bomTableColumnModel.getColumn(i).setPreferredWidth(masterColumnWidths[i]);

        // The lock column is found by converting its model index to a view index; no column has
        // been moved yet, so the two are equal here. The lock and copy columns each get their own
        // combo box, and the renderer's constructor fills that box with the YES and NO items the
        // editor then offers.
        TableColumn ValidateTableColumn = bomTable.getColumnModel().getColumn(bomTable.convertColumnIndexToView(lockIndex));
        JComboBox lockComboBox = new JComboBox();
        ValidateTableColumn.setCellRenderer(new ComboBoxRenderer(this, lockComboBox));
        ValidateTableColumn.setCellEditor(new ComboBoxEditor(this, lockComboBox));
        TableColumn ScopeTableColumn = bomTable.getColumnModel().getColumn(bomTable.convertColumnIndexToView(copyLDIndex));
        JComboBox checkOutComboBox = new JComboBox();
        ScopeTableColumn.setCellRenderer(new ComboBoxRenderer(this, checkOutComboBox));
        ScopeTableColumn.setCellEditor(new ComboBoxEditor(this, checkOutComboBox));
        add(new JScrollPane(bomTable));
        setPreferredSize(new Dimension(500, 500));
    }

    /**
     * Copies exactly the first four rows of rowElems, three cells each, into the model, so
     * rowElems needs at least four rows of three and an Integer in cell 2 of each. The index
     * stored in enabledRows is the loop counter i, not the row's position in the model.
     */
    public void fillRow(resultTableModel resultModel, Object rowElems[][])
    {
        Object singleRowVec[] = new Object[3];
        for(int i = 0; i < 4; i++)
        {
            for(int j = 0; j < 3; j++)
                singleRowVec[j] = rowElems[i][j];

            if(((Integer)singleRowVec[2]).intValue() == 1)
                enabledRows.addElement(new Integer(i));
            // DefaultTableModel.addRow(Object[]) copies the array into a new row Vector, so
            // refilling singleRowVec on the next pass leaves rows already added unchanged.
            resultModel.addRow(singleRowVec);
        }

    }

    public resultTableModel getTableModel()
    {
        return rm;
    }

    /**
     * Model column positions shared by the constructor, setData, getData and isCellEditable. They
     * must follow the order of masterColumnNames in resultTableModel.
     */
    public static int docIdIndex = 0;
    public static int copyLDIndex = 1;
    public static int lockIndex = 2;

    /**
     * Reads row i of the model back into element i of childDocCOStatus, so rows and vector
     * elements must line up one to one. Edited values go only to the After setters; the Before
     * values stay untouched. A null vector is returned as null without reading the table.
     */
    public Vector getData()
    {
        if(childDocCOStatus != null)
        {
            for(int i = 0; i < childDocCOStatus.size(); i++)
            {
                // Copy and lock cells hold Integers because setData stores them that way and both
                // editors return Integer from getCellEditorValue, which keeps these casts valid.
                Integer templockbool = (Integer)rm.getValueAt(i, lockIndex);
                int tempInt = templockbool.intValue();
                System.out.println((new StringBuilder("getData():lock status in row")).append(i).append("is ").append(tempInt).toString());
                ((ENOVIDepDocCOStatus)childDocCOStatus.elementAt(i)).SetCOLockStatusAfter(tempInt);
                Integer tempcopyLDbool = (Integer)rm.getValueAt(i, copyLDIndex);
                tempInt = tempcopyLDbool.intValue();
                System.out.println((new StringBuilder("getData():copy Out status in row")).append(i).append("is ").append(tempInt).toString());
                ((ENOVIDepDocCOStatus)childDocCOStatus.elementAt(i)).SetCOCopyStatusAfter(tempInt);
            }

        }
        return childDocCOStatus;
    }

    /**
     * Keeps the given vector for getData and appends one row per element. It never clears the
     * model or enabledRows, so a second call adds rows after the first set.
     */
    public void setData(Vector docCOstatus)
    {
        childDocCOStatus = docCOstatus;
        if(childDocCOStatus == null)
            System.out.println("setData():Vector of ENOVDepDocCOStatus is null");
        Object singleRowVec[] = new Object[3];
        int totalRows = docCOstatus.size();
        System.out.println((new StringBuilder("setData():Number of rows to be added:")).append(totalRows).toString());
        for(int i = 0; i < totalRows; i++)
        {
            String docId = ((ENOVIDepDocCOStatus)docCOstatus.elementAt(i)).getNameOfDoc();
            System.out.println((new StringBuilder("setData():Doc Id for row")).append(i).append("is ").append(docId).toString());
            singleRowVec[docIdIndex] = docId;
            // The copy flag always starts at 1 (YES), whatever the status object holds; only the
            // lock value is taken from it.
            Integer copyLDbool = new Integer(1);
            System.out.println((new StringBuilder("setData():copy out for row")).append(i).append("is ").append(copyLDbool.intValue()).toString());
            singleRowVec[copyLDIndex] = copyLDbool;
            Integer lockbool = new Integer(((ENOVIDepDocCOStatus)docCOstatus.elementAt(i)).GetCOLockStatusBefore());
            System.out.println((new StringBuilder("setData():lock for row")).append(i).append("is ").append(lockbool.intValue()).toString());
            // For example, two objects whose lock-before values are 1 and 0 give the rows [name,
            // 1, 1] and [name, 1, 0], and enabledRows becomes [0].
            singleRowVec[lockIndex] = lockbool;
            // Rows whose lock status was 1 keep an editable lock cell
            if(lockbool.intValue() == 1)
                enabledRows.addElement(new Integer(i));
            if(rm != null)
                rm.addRow(singleRowVec);
        }

    }

    /**
     * Preferred widths for the three columns, applied in the constructor by model index.
     */
    public final int masterColumnWidths[] = {
        100, 100, 100
    };
    public final int maxColumns = 3;

    /**
     * Holds the table rows as a DefaultTableModel. Editing permission is decided here rather than
     * by the JTable, using the owning view's enabledRows list.
     */
    static class resultTableModel extends DefaultTableModel
    {

        // The lock column is editable only for rows listed in enabledRows; the copy column always is
        public boolean isCellEditable(int row, int column)
        {
            boolean editable = false;
            // Scans the whole of enabledRows for the row number, so duplicates do no harm. The
            // document-name column matches neither branch and stays read-only.
            if(column == ProECheckOutView.lockIndex)
            {
                int rowfound = 0;
                int size = ownerView.enabledRows.size();
                for(int i = 0; i < size; i++)
                    if(row == ((Integer)ownerView.enabledRows.elementAt(i)).intValue())
                        rowfound = 1;

                if(rowfound != 0)
                    editable = true;
            } else
            if(column == ProECheckOutView.copyLDIndex)
                editable = true;
            return editable;
        }

        /**
         * Column headers from the DocumentDirectorRB resource bundle, in the order doc name, copy,
         * lock, which matches docIdIndex, copyLDIndex and lockIndex.
         */
        public final String masterColumnNames[];
		private final ProECheckOutView ownerView;
		private Object rowData[];

        public resultTableModel(ProECheckOutView view)
        {
            ownerView = view;
            masterColumnNames = (new String[] {
                EnoviaLanguage.DocumentDirectorRB.getString("DocNumberLabel"), EnoviaLanguage.DocumentDirectorRB.getString("cpLocalDiskTag"), EnoviaLanguage.DocumentDirectorRB.getString("lockTag")
            });
            rowData = new Object[3];
            // Adding the columns here gives the model three columns before any JTable is built on
            // it.
            for(int i = 0; i < 3; i++)
                addColumn(masterColumnNames[i]);

        }
    }

    /**
     * Draws an Integer cell as a centred check box. 0 gives unchecked and disabled, 1 gives
     * checked and enabled, and 2 gives checked and disabled. Any other Integer keeps the state of
     * the previously drawn cell, because this one component draws every cell.
     */
    public static class CheckBoxRenderer extends JCheckBox
        implements TableCellRenderer
    {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if(value instanceof Integer)
            {
                if(((Integer)value).intValue() == 0)
                {
                    setSelected(false);
                    setEnabled(false);
                } else
                if(((Integer)value).intValue() == 1)
                {
                    setSelected(true);
                    setEnabled(true);
                } else
                if(((Integer)value).intValue() == 2)
                {
                    setSelected(true);
                    setEnabled(false);
                }
                // 0 is SwingConstants.CENTER. Both colour branches use the table's normal colours,
                // so a selected row is drawn like any other.
                setHorizontalAlignment(0);
                if(isSelected)
                {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                } else
                {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                }
                return this;
            } else
            {
                return null;
            }
        }

        JCheckBox checkBox;
		private final ProECheckOutView ownerView;

        public CheckBoxRenderer(ProECheckOutView view, JCheckBox checkBox)
        {
            ownerView = view;
            this.checkBox = checkBox;
        }
    }

    /**
     * Edits a cell with the given check box. Any nonzero value opens as checked in the table's
     * selection colours, and 0 opens unchecked in its normal colours.
     */
    public static class CheckBoxEditor extends DefaultCellEditor
    {

        /**
         * Typed on CATJTable, this method overloads rather than overrides DefaultCellEditor's
         * JTable version, so it runs only when a caller holds a CATJTable-typed reference.
         */
        public Component getTableCellEditorComponent(CATJTable table, Object value, boolean isSelected, int row, int column)
        {
            if(((Integer)value).intValue() != 0)
            {
                checkBox.setSelected(true);
                checkBox.setForeground(((JTable)table).getSelectionForeground());
                checkBox.setBackground(((JTable)table).getSelectionBackground());
            } else
            {
                checkBox.setSelected(false);
                checkBox.setForeground(((Component) (table)).getForeground());
                checkBox.setBackground(((Component) (table)).getBackground());
            }
            return checkBox;
        }

        /**
         * Returns 1 when checked and 0 otherwise, so a cell holding 2 becomes 1 once it has been
         * edited.
         */
        public Object getCellEditorValue()
        {
            Integer check = new Integer(0);
            if(checkBox.isSelected())
                check = new Integer(1);
            return check;
        }

        public boolean stopCellEditing()
        {
            return super.stopCellEditing();
        }

        protected void fireEditingStopped()
        {
            super.fireEditingStopped();
        }

        JCheckBox checkBox;
		private final ProECheckOutView ownerView;

        public CheckBoxEditor(ProECheckOutView view, JCheckBox checkBox)
        {
            super(checkBox);
            ownerView = view;
            this.checkBox = checkBox;
            checkBox.setHorizontalAlignment(0);
            // Each click ends editing, so the new 0 or 1 reaches the model at once. The printout
            // happens only when the box ends up checked.
            checkBox.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e)
                {
                    int temp = ((JCheckBox)e.getSource()).isSelected() ? 1 : 0;
                    if(temp == 1)
                        System.out.println((new StringBuilder("The object is for this ")).append(temp).toString());
                    fireEditingStopped();
                }
            });
        }
    }

    /**
     * Differs from CheckBoxRenderer in that 0 draws unchecked but enabled. Only 0 and 1 are
     * handled, so a 2 keeps the look of the previously drawn cell.
     */
    public static class CheckBoxRenderer2 extends JCheckBox
        implements TableCellRenderer
    {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if(value instanceof Integer)
            {
                if(((Integer)value).intValue() == 0)
                {
                    setSelected(false);
                    setEnabled(true);
                } else
                if(((Integer)value).intValue() == 1)
                {
                    setSelected(true);
                    setEnabled(true);
                }
                setHorizontalAlignment(0);
                if(isSelected)
                {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                } else
                {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                }
                return this;
            } else
            {
                return null;
            }
        }

        JCheckBox checkBox;
		private final ProECheckOutView ownerView;

        public CheckBoxRenderer2(ProECheckOutView view, JCheckBox checkBox)
        {
            ownerView = view;
            this.checkBox = checkBox;
        }
    }

    /**
     * Draws an Integer cell as a combo box showing YES or NO. Non-Integer values give null.
     */
    public static class ComboBoxRenderer extends JComboBox
        implements TableCellRenderer
    {

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            if(value instanceof Integer)
            {
                if(((Integer)value).intValue() == 0)
                {
                    setSelectedItem(EnoviaLanguage.getDocMessage("CmdNO"));
                    setEnabled(true);
                    setEditable(true);
                } else
                if(((Integer)value).intValue() == 1)
                {
                    setSelectedItem(EnoviaLanguage.getDocMessage("CmdYES"));
                    setEnabled(true);
                    setEditable(true);
                } else
                if(((Integer)value).intValue() == 2)
                {
                    // Value 2 shows YES but disabled and does not set the editable flag, so it
                    // keeps whatever the last drawn cell left there.
                    setSelectedItem(EnoviaLanguage.getDocMessage("CmdYES"));
                    setEnabled(false);
                }
                if(isSelected)
                {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                } else
                {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                }
                return this;
            } else
            {
                return null;
            }
        }

        JComboBox comboBox;
		private final ProECheckOutView ownerView;

        /**
         * The YES and NO items go into the passed combo box, which the same column's
         * ComboBoxEditor uses for editing, not into this renderer.
         */
        public ComboBoxRenderer(ProECheckOutView view, JComboBox comboBox)
        {
            ownerView = view;
            this.comboBox = comboBox;
            comboBox.addItem(EnoviaLanguage.getDocMessage("CmdYES"));
            comboBox.addItem(EnoviaLanguage.getDocMessage("CmdNO"));
        }
    }

    public static class ComboBoxEditor extends DefaultCellEditor
    {

        /**
         * Like the check box editor, this overload takes a CATJTable; the JTable version below
         * hands a CATJTable on to it.
         */
        public Component getTableCellEditorComponent(CATJTable table, Object value, boolean isSelected, int row, int column)
        {
            if(((Integer)value).intValue() != 0)
            {
                comboBox.setSelectedItem(EnoviaLanguage.getDocMessage("CmdYES"));
                comboBox.setForeground(((JTable)table).getSelectionForeground());
                comboBox.setBackground(((JTable)table).getSelectionBackground());
            } else
            {
                comboBox.setSelectedItem(EnoviaLanguage.getDocMessage("CmdNO"));
                comboBox.setForeground(((Component) (table)).getForeground());
                comboBox.setBackground(((Component) (table)).getBackground());
            }
            return comboBox;
        }

        /**
         * The table built in the ProECheckOutView constructor is a CATJTable and takes the first
         * branch. Any other table falls back to DefaultCellEditor's own handling of the combo box.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
        {
            if(table instanceof CATJTable)
                return getTableCellEditorComponent((CATJTable)table, value, isSelected, row, column);
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        /**
         * Compares the selected item, which must be a String, with the localized YES text: YES
         * gives 1 and anything else gives 0. A cell that started at 2 opens as YES and so comes
         * back as 1.
         */
        public Object getCellEditorValue()
        {
            Integer check = new Integer(0);
            if(((String)comboBox.getSelectedItem()).equals(EnoviaLanguage.getDocMessage("CmdYES")))
                check = new Integer(1);
            return check;
        }

        public boolean stopCellEditing()
        {
            return super.stopCellEditing();
        }

        protected void fireEditingStopped()
        {
            super.fireEditingStopped();
        }

        JComboBox comboBox;
		private final ProECheckOutView ownerView;

        public ComboBoxEditor(ProECheckOutView view, JComboBox comboBox)
        {
            super(comboBox);
            ownerView = view;
            this.comboBox = comboBox;
        }
    }

}
