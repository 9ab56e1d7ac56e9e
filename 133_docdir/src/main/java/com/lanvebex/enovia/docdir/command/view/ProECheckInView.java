/*
 * Shows one table row per dependent document during a check-in, with the document name, whether it
 * is new, and a check-in status, and lets the user tick or untick only the rows whose status
 * started at 1. setData loads a Vector of ENOVIDepDocCIStatus into the resultTableModel and
 * records the editable row numbers in enabledRows. The model, renderers and editor read that list
 * or the Integer status through a back-reference to this view. getData later copies each row's
 * final status into the same status objects, so row i must match element i of the Vector given to
 * setData.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.enovia.docdir.catlet.object.ENOVIDepDocCIStatus;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ProECheckInView extends JPanel
{
    /**
     * Row numbers, as Integer, whose check-in cell may be edited; setData and fillRow only append
     * to it, so a row keeps its editable state for the life of the view.
     */
    Vector enabledRows = new Vector ();
    /**
     * The Vector last given to setData; getData writes into its elements, so the caller sees the
     * results in the objects it passed in.
     */
    Vector childDocCIStatus = null;

    resultTableModel rm = null;

    public ProECheckInView( )
    {
        // The model is built first so the table already has its three columns when widths and
        // renderers are set below.
        rm = new resultTableModel( this );
        JTable table = new JTable( rm );
        TableColumnModel tc = table.getColumnModel();
        Vector cv = new Vector();

        // maxColumns and masterColumnWidths are instance field initializers, so they already hold
        // their values when this constructor body runs, even though they are declared further
        // down.
        for( int i=0; i< this.maxColumns; i++)
        {
            TableColumn col = tc.getColumn( i );
            col.setPreferredWidth( masterColumnWidths[ i ] );
        }
        // The status column shows the model's Integer as a check box, and the editor turns a click
        // back into 0 or 1.
        TableColumn column =
            table.getColumnModel().getColumn(
                table.convertColumnIndexToView(checkinIndex));

        column.setCellRenderer(new CheckBoxRenderer( this ));
        column.setCellEditor(
            new CheckBoxEditor(this, new JCheckBox()));
        LabelRenderer labelEditor = new LabelRenderer( this );
        table.getColumnModel().getColumn(table.convertColumnIndexToView(isNewIndex)).setCellRenderer(labelEditor);
        add (new JScrollPane(table));
        setPreferredSize (new Dimension (500,500));
    }

    /**
     * Copies the first four rows of data, three cells each, into the given model and marks row j
     * editable when its status cell holds Integer 1. data must therefore have at least four rows
     * of at least three cells, with an Integer in the status cell.
     */
    public void fillRow( resultTableModel rm, Object[][] data )
    {
        Object[] rowData = new Object[ 3 ];
        for( int j=0; j<4; j++ )
        {
            for( int i=0; i<3; i++)
            {
                rowData[ i ] = data[j][i];
            }
            if( ((Integer)rowData[ checkinIndex ]).intValue() == 1 )
                  enabledRows.addElement( new Integer(j) );
            rm.addRow( rowData );
        }
    }

	public resultTableModel getTableModel(){
		return rm;
	}

    /**
     * Returns null when no data was set. Otherwise it reads the status Integer of rows 0 to size-1
     * and stores it with SetCIStatusAfter. For example, a row that started at 1 and was unticked
     * stores 0, and a row at 2 stores 2 unchanged because it cannot be edited.
     */
    public Vector getData()
    {
        if( childDocCIStatus == null )
        {
            return childDocCIStatus;
        }
        for(int i=0; i<childDocCIStatus.size(); i++)
        {
            int checkInStatus = ((Integer)rm.getValueAt( i, checkinIndex)).intValue();

            System.out.println("getData():check in status in row" + i + "is " + checkInStatus );
		
            ((ENOVIDepDocCIStatus)childDocCIStatus.elementAt( i )).SetCIStatusAfter( checkInStatus );
        }
        return childDocCIStatus;
    }
    public void setData( Vector dCIStatus )
    {
        // The Vector is stored before the null check, so a null argument also makes getData return
        // null.
        this.childDocCIStatus = dCIStatus;
        if( dCIStatus == null )
        {
            System.out.println("setData():Vector of ENOVIDepDocCIStatus is null" );
            return;
        }
        // One array is reused for every row; DefaultTableModel.addRow copies its values into a new
        // row Vector, so later rows do not overwrite earlier ones.
        Object[] rowData = new Object[ 3 ];
        int numEntries = dCIStatus.size();
        System.out.println("setData():Number of rows to be added:" + numEntries );
        for( int j=0; j<numEntries; j++ )
        {
            //// Set docid in row j to dCIStatus(j).docID
            String docId = ((ENOVIDepDocCIStatus)dCIStatus.elementAt( j )).getNameOfDoc();

            System.out.println("setData():Doc Id for row" + j + "is " + docId );
            rowData[ docIdIndex ] = docId;

            //// Set new flag in row j to dCIStatus(j).isNew
            Boolean isNewRevObj = new Boolean( ((ENOVIDepDocCIStatus)dCIStatus.elementAt( j )).IsNew() );

            System.out.println("setData():Is New for row" + j + "is " + isNewRevObj.booleanValue() );
            rowData[ isNewIndex ] = isNewRevObj;

            //// Set check in status in row j to dCIStatus(j).CIStatusBefore
            Integer checkInStatus = new Integer( ((ENOVIDepDocCIStatus)dCIStatus.elementAt( j )).GetCIStatusBefore() );

            System.out.println("setData():Is CheckIn for row" + j + "is " + checkInStatus.intValue()  );
            rowData[ checkinIndex ] = checkInStatus;
            if( checkInStatus.intValue() == 1 )
                    //if check in is enabled for the row, add it to enabled rows.
            {
                enabledRows.addElement( new Integer(j) );
            }
            if( rm != null )
            {
                rm.addRow( rowData );
            }
        }
    }

    /**
     * Model column positions shared by the model, the renderers and setData: 0 is the document
     * name, 1 the is-new flag, 2 the check-in status.
     */
    public static int docIdIndex = 0;
    public static int isNewIndex = 1;
    public static int checkinIndex = 2;

    static class resultTableModel extends DefaultTableModel
    {
        /**
         * Header texts come from the DocumentDirector resource bundle, in the same order as the
         * index constants.
         */
        public final String[] masterColumnNames =
        {
            EnoviaLanguage.DocumentDirectorRB.getString( "DocNumberLabel" ),
            EnoviaLanguage.DocumentDirectorRB.getString( "existsTag" ),
            EnoviaLanguage.DocumentDirectorRB.getString( "chkInReqTag" )
        };

        private final ProECheckInView view;
        private Object[] rowData;

        public resultTableModel( ProECheckInView owner )
        {
            super();
            view = owner;

            rowData = new Object[ 3 ];
            for( int i=0; i<3; i++ )
            {
                addColumn( masterColumnNames[ i ] );
            }

        }

        /**
         * Only the status column can be edited, and only in a row listed in enabledRows; the loop
         * scans the whole list. For example, statuses 0, 1, 2 give enabledRows [1], so only row
         * 1's check box responds, and it stays editable even after being set to 0.
         */
        public boolean isCellEditable(int rIndex, int cIndex)
        {
            if( cIndex == checkinIndex )
            {
                int i=0;
                boolean isEnabled = false;
                int enCount = view.enabledRows.size();
                while( i<enCount )
                {
                    if( rIndex == ((Integer)view.enabledRows.elementAt( i )).intValue() )
                    {
                        isEnabled = true;
                    }
                    i++;
                }
                if( isEnabled )
                {
                    return true;
                }
                else
                {
                    return false;
                }
            }
            else
                return false;
        }
    }

    public final int[] masterColumnWidths = { 100, 100, 100 };

    public final int maxColumns = 3;

    public static class LabelRenderer extends JLabel implements TableCellRenderer
    {
        private final ProECheckInView view;

        public LabelRenderer( ProECheckInView o )
        {
            super();
            view = o;
            setOpaque(true);
            setHorizontalAlignment(JLabel.CENTER);
            setBorder(BorderFactory.createEmptyBorder(1, 2, 1, 2));
        }

        /**
         * A Boolean true is shown with the CmdNO message and false with CmdYES. Any other value
         * keeps the text of the previous cell drawn, because this one label is reused for every
         * cell.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int column)
        {

            if( value instanceof Boolean )
            {
                Boolean b = (Boolean)value;
                if( b.booleanValue() )
                {
                    setText( EnoviaLanguage.getDocMessage( "CmdNO" ) );
                }
                else
                {
                    setText( EnoviaLanguage.getDocMessage( "CmdYES" ) );
                }
            }
            if( isSelected )
            {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            }
            else
            {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }

            return this;
        }

        /**
         * Clearing the colors on a look-and-feel change lets the next render set them from the
         * table again.
         */
        public void updateUI() {
            super.updateUI();
            setForeground(null);
            setBackground(null);

        }
    }

    public static class CheckBoxRenderer extends JCheckBox
                         implements TableCellRenderer {
        private final ProECheckInView view;

        public CheckBoxRenderer(ProECheckInView o)
        {
            super();
            view = o;
        }

        /**
         * Maps the status Integer to the box: 0 is unticked and greyed, 1 ticked and active, 2
         * ticked and greyed. Any other Integer keeps the previous cell's box state, and a value
         * that is not an Integer returns null instead of a component.
         */
        public Component getTableCellRendererComponent(
                                                       JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column)
        {
            if( value instanceof Integer )
            {
                if( ((Integer)value).intValue() == 0 )
                {
                    setSelected( false );
                    setEnabled( false );
                }
                else if( ((Integer)value).intValue() ==1 )
                {
                    setSelected( true );
                    setEnabled( true );
                }
                else if( ((Integer)value).intValue() == 2 )
                {
                    setSelected( true );
                    setEnabled( false );
                }
                setHorizontalAlignment(JLabel.CENTER);

                if (isSelected) {
                    setForeground(table.getSelectionForeground());
                    setBackground(table.getSelectionBackground());
                } else {
                    setForeground(table.getForeground());
                    setBackground(table.getBackground());
                }

                return this;
            }
            return null;
        }

    }



    public static class CheckBoxEditor extends DefaultCellEditor {
        JCheckBox localcheckBox;
        private final ProECheckInView view;

        public CheckBoxEditor( ProECheckInView view, JCheckBox checkBox)
        {
            super( checkBox);
            this.view = view;
            localcheckBox = checkBox;
            this.localcheckBox.setHorizontalAlignment(JLabel.CENTER);
            // Each click ends the edit at once, so the new 0 or 1 is written to the model without
            // the user leaving the cell.
            this.localcheckBox.addActionListener(
                                         new ActionListener() {
                                                 public void actionPerformed( ActionEvent ie )
                                                 {
                                                     int ischecked = ((JCheckBox)ie.getSource()).isSelected() ? 1:0;
                                                     if( ischecked == 1 )
                                                     {
                                                         System.out.println( "The object is for this " + ischecked );
                                                     }
                                                     fireEditingStopped();
                                                 }
                                             }
                                             );


        }

        /**
         * Any nonzero status opens the editor ticked and in selection colors; only 0 opens it
         * unticked. The cast requires the cell to hold an Integer.
         */
        public Component getTableCellEditorComponent(
                                                     JTable table, Object value,
                                                     boolean isSelected,
                                                     int row, int column) {

            if( ((Integer)value).intValue() != 0 )
            {
                localcheckBox.setSelected( true );
                localcheckBox.setForeground(table.getSelectionForeground());
                localcheckBox.setBackground(table.getSelectionBackground());
            }
            else
            {
                localcheckBox.setSelected( false );
                localcheckBox.setForeground(table.getForeground());
                localcheckBox.setBackground(table.getBackground());
            }
            return localcheckBox;
        }

        /**
         * Converts the box back to the model's form: ticked gives 1 and unticked gives 0, so the
         * value 2 never comes out of the editor.
         */
        public Object getCellEditorValue() {
            Integer i = new Integer( 0 );
            if( localcheckBox.isSelected() )
                i =  new Integer( 1 );

            else 
                i =  new Integer( 0 );
            
            return i;
        }

        public boolean stopCellEditing() {
            return super.stopCellEditing();
        }

        protected void fireEditingStopped() {
            super.fireEditingStopped();
        }
    }
}
