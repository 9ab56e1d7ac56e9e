package com.lanvebex.enovia.ecr.catlet.command;

import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.swing.CATJTable;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Modal dialog that edits a matrix of string cells through context menus. Column 0 holds row
 * labels and is never written by the menu actions. Every other cell holds one of FULL, EMPTY, ADD
 * or REMOVE.
 */
public class MatrixDialog extends JDialog implements ActionListener
{
    /**
     * Not read anywhere in this class; diagnostic output goes to System.out or InfraTrace
     * directly.
     */
    private boolean DEBUG = true;

    // Variable to hold the right-click context menu
    private JPopupMenu popup;

    /**
     * Not read anywhere in this class; the editor builds its own text field in setUpEditor.
     */
    private JTextField jTF = null;

    // Variable to hold the "Add" menu item on the popup menu
    private JMenuItem addMenuItem = null;

    // Variable to hold the "Remove" menu item on the popup menu
    private JMenuItem removeMenuItem = null;

    // Variable to hold the "Reset" menu item on the popup menu
    private JMenuItem resetMenuItem = null;

    // Variable to hold the editor used to edit a cell in the matrix
    private MyEditor myEditor = null;

    // Variable to hold the JTable
    public CATJTable table = null;

    // Variable to hold a flag indicating if the product is active in the selected effectivity
    protected String FULL = "X";

    // Variable to hold a flag indicating tht the cell is empty
    public String EMPTY = "";

    // Variable to hold text on Add menu item in right-click context popup menu
    public String ADD = "+";

    // Variable to hold text on Remove menu item in right-click context popup menu
    public String REMOVE = "-";

    // Variable to hold text on Reset menu item in right-click context popup menu
    public final String RESET = "Reset";

    /**
     * Shown on a click in column 0 of the body; offers Select All and Select Row.
     */
    private JPopupMenu popup0;
    /**
     * Shown on a click on a header cell other than column 0; offers Select All and Select Col.
     */
    private JPopupMenu popup1;
    private JTableHeader jth = null;
    private JMenuItem selectAllMenuItem = null;
    private JMenuItem selectRowMenuItem = null;
    private JMenuItem selectColMenuItem = null;
    private JMenuItem clearMenuItem = null;


    /**
     * actionPerformed dispatches on menu item text, so these labels must differ from each other
     * and from ADD, REMOVE and the Reset label. Otherwise a click runs the wrong branch.
     */
    private String SELECTALL = EnoviaLanguage.ECRRB.getString("Selectall");
    private String SELECTROW = EnoviaLanguage.ECRRB.getString("SelectRow");
    private String SELECTCOL = EnoviaLanguage.ECRRB.getString("SelectCol");
    private String CLEAR = EnoviaLanguage.ECRRB.getString("Clear");

    private JPanel bottomPanel;
    private JPanel backgroundPanel;
    private JScrollPane midPanel;
    /**
     * Public so callers can attach their own listeners; this class adds none to either button.
     */
    public CATJOvalButton OKButton;
    public CATJOvalButton CancelButton;

    private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");
    /**
     * Fixed header height in pixels, applied as the header's preferred height in the constructor.
     */
    public final int colHeaderHt = 20;

    /**
     * Header point of the last click that opened popup1; SELECTCOL reads it to find the column to
     * select.
     */
    private Point jthpoint = null;
    private int popupRow = -1;  // row of the last click on a row label

    /**
     * data0 is kept as the model's backing array and is not copied, so edits write straight into
     * the caller's array. Each row needs one entry per column name.
     */
    public MatrixDialog(Frame parent, String title, final String[][] data0, final String columnNames0[])
    {

        // Modal, so a visible dialog blocks input to its parent until it is disposed.
        super(parent, title, true);

        // Get a handle on the table model
        MyTableModel jtable = new MyTableModel(this, data0, columnNames0);

        // Add the table model to the Swing table component
        table = new CATJTable(jtable);

        // Construct the popup menu
        makePopup();

        //Contrusct the 'Select All' and ' Select Row' popup menu
        makePopup0();

        //Contrusct the 'Select All' and ' Select Col' popup menu
        makePopup1();


        //Set the selection type to Multiple Interval Select
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Set the following ListSelectionModel flags to true:
        table.setCellSelectionEnabled(true);
        // With both row and column selection allowed, a selection is the cross product of the
        // selected rows and selected columns. The multi-cell branch of actionPerformed relies on
        // this.
        table.setColumnSelectionAllowed(true);
        table.setRowSelectionAllowed(true);


        // Declare a PopupListener class to run the popup menu
        final PopupListener listener = new PopupListener(this);

        // Attach a MouseListener object, which calls the popup
        // listener, to the table
        table.addMouseListener(listener);

        // Construct the dialog and place the matrix view table within
        this.getContentPane().setLayout(new GridLayout(1,1));
        backgroundPanel = new JPanel();
        backgroundPanel.setLayout(new BorderLayout());
        this.getContentPane().add(backgroundPanel);

        //Construct the middle (table) and bottom (Button) panels
                DefineMidPanel();

                DefineBottomPanel();
                // The string forms of add() map "South" and "Center" to BorderLayout.SOUTH and
                // BorderLayout.CENTER.
                backgroundPanel.add("South", bottomPanel);
                backgroundPanel.add("Center", midPanel);

        // The same listener is attached to the header, so mouseClicked must tell header clicks
        // from body clicks by event source.
        jth = table.getTableHeader();

        // Only the height is fixed here. The width is whatever the header reports at this point.
        Dimension dim = new Dimension(jth.getWidth(), colHeaderHt);
        jth.setPreferredSize(dim);
        jth.addMouseListener(listener);
        table.setTableHeader(jth);

        // validate() lays out the added panels; the dialog is not shown here.
        this.validate();

    }

  /**
   * function name : DefineBottomPanel

   * description : this function defines the bottom (button) panel

   *

   * @parameters : void
   * @return : void

   */
  public void DefineBottomPanel()
	{
	  // Builds OK and Cancel in a single GridBag row. They are not wired to any action in this
	  // class.
	  InfraTrace.println ("********** MatrixDialog.DefineBottomPanel()**********",5);
	  bottomPanel = new JPanel();
	  GridBagLayout gridbag = new GridBagLayout();
	  GridBagConstraints c = new GridBagConstraints();

	  bottomPanel.setLayout (gridbag);
	  bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
	  c.fill = GridBagConstraints.HORIZONTAL;
	  c.weightx = 0.0;
	  c.weighty = 0.0;
	  OKButton=new CATJOvalButton("OK");

	  OKButton.setOpaque (true);
	  c.gridx = 0;
	  c.gridy = 0;
	  c.insets = new Insets (5,5,5,5);
	  gridbag.setConstraints (OKButton,c);
	  bottomPanel.add (OKButton);
	  // Pressing Enter in the dialog activates OK.
	  this.getRootPane().setDefaultButton(OKButton);


	  CancelButton=new CATJOvalButton("Cancel");

	  CancelButton.setOpaque (true);
	  c.gridx = 1;
	  c.gridy = 0;
	  gridbag.setConstraints (CancelButton,c);
	  bottomPanel.add (CancelButton);

	}

  /**
   * function name : DefineMidPanel

   * description : this function defines the mid panel that holds the table
   *               in a scroll pane and sets up the cell editor.

   *

   * @parameters : void
   * @return : void

   */
  public void DefineMidPanel()
	{
	  // Must run after the table exists, because it wraps it in the scroll pane and installs the
	  // cell editor.
	  InfraTrace.println ("********** MatrixDialog:DefineMidPanel() **********",5);
	  // Requests a 500 x 70 pixel viewport, so only a few rows show before scrolling.
	  table.setPreferredScrollableViewportSize (new Dimension(500, 70));
	  midPanel = new JScrollPane (table);
	  setUpEditor(table);
	}

    /**
    * function name : dispose
    * description :  This function disposes the dialog
    * @parameters void
    * @return void
    */
   public void dispose()
   {
     InfraTrace.println ("********** MatrixDialog:dispose() **********",5);

     // Empties the content pane before the normal dispose.
     this.getContentPane().removeAll();
     super.dispose();
   }

    /**
     * function name : makePopup
     * description : This function creates the context menu on the table with the
     * 'Add', 'Remove' and 'Reset' menu items
     *
     * @parameters
     * @returns

     */
    public void makePopup()
    {
        // Declare a popup menu
        popup = new JPopupMenu();

        // Set up the 'Add' menu item
        addMenuItem = new JMenuItem(ADD);

        // Attach the action listener to the Add menu item
        addMenuItem.addActionListener(this);

        // Add the 'Add' menu item to the popup menu
        popup.add(addMenuItem);

        // Set up the 'Remove' menu item
        removeMenuItem = new JMenuItem(REMOVE);

        // Attach the action listener to the Remove menu item
        removeMenuItem.addActionListener(this);

        // Add the 'Remove' menu item to the popup menu
        popup.add(removeMenuItem);

        // Set up the 'Reset' menu item
        resetMenuItem = new JMenuItem("Reset " );

        // Attach the action listener to the Reset menu item
        resetMenuItem.addActionListener(this);

        // Add the 'Reset' menu item to the popup menu
        popup.add(resetMenuItem);
    }



    /**
     * function name : makePopup0
     * description : This function creates the context menu for select all and select row selection
     *
     * @parameters
     * @returns

     */
    private void makePopup0()
    {
        // Declare a popup menu
        popup0 = new JPopupMenu();

        //Set up the 'Select All' menu item
        selectAllMenuItem = new JMenuItem(SELECTALL);

        // Attach the action listener to the 'Select All' menu item
        selectAllMenuItem.addActionListener(this);

        // Add the 'Select All' menu item to the popup menu
        popup0.add(selectAllMenuItem);

        // Set up the 'Select Row' menu item
        selectRowMenuItem = new JMenuItem(SELECTROW);

        // Attach the action listener to the 'Select Row' menu item
        selectRowMenuItem.addActionListener(this);

        // Add the 'Select Row' menu item to the popup menu
        popup0.add(selectRowMenuItem);

    }


    /**
     * function name : makePopup1
     * description : This function creates the context menu for select all and select column selection
     *
     * @parameters
     * @returns

     */
    private void makePopup1()
    {
        // Declare a popup menu
        popup1 = new JPopupMenu();

        //Set up the 'Select All' menu item
        selectAllMenuItem = new JMenuItem(SELECTALL);

        // Attach the action listener to the 'Select All' menu item
        selectAllMenuItem.addActionListener(this);

        // Add the 'Select All' menu item to the popup menu
        popup1.add(selectAllMenuItem);

        // Set up the 'Select Col' menu item
        selectColMenuItem = new JMenuItem(SELECTCOL);

        // Attach the action listener to the 'Select Col' menu item
        selectColMenuItem.addActionListener(this);

        // Add the 'Select Col' menu item to the popup menu
        popup1.add(selectColMenuItem);


    }




    /**
     * function name : initColumnSizes
     * description : Sizes each column of the table to fit its header
     * @parameters
     * @returns
     */

    private void initColumnSizes(JTable table, MyTableModel model)
    {
        // Sizes each column with sizeWidthToFit, which uses the header renderer's width. Not
        // called from the code in this class.
        TableColumn column = null;

        for (int i = 0; i < table.getColumnCount(); i++)
        {
            column = table.getColumnModel().getColumn(i);
            column.sizeWidthToFit();
        }
   }


    /**
     * function name : getFull
     * description : Returns the value that indicates the product is present
     *               in the the selected effectivity
     * @parameters
     * @returns String value
     */
    public String getFull()
    {
        return FULL;
    }


    /**
     * function name : setFull
     * description : Sets the value that indicates the product is present
     *               in the the selected effectivity. The default marker is
     *               an "X", but this can be changed via this method to any
     *               string value.
     * @parameters       The marker String value
     * @returns None    
     */
    public void setFull(String str)
    {
        // A changed marker affects later comparisons only. Cells already holding the old marker
        // are not rewritten.
        FULL = str;
    }



    /**
     * function name : actionPerformed
     * description : This function implements the methods of ActionListener interface
     * @parameters : ActionEvent object
     * @returns : none
     */

    public void actionPerformed(ActionEvent e) {

        // Every popup item has this dialog as its listener, so the branch is chosen only by
        // comparing item text.
        if((e.getSource() instanceof JMenuItem))
        {
            JMenuItem jm = (JMenuItem)e.getSource();

            // Get the text on the Select All menu item
            if( jm.getText().equals(SELECTALL) )
            {
                // Get the number of columns in the table
                int colCount = table.getColumnCount();
                // Get the number of rows in the table
                int rowCount = table.getRowCount();

                //Add selection interval for all rows
                 table.addRowSelectionInterval(0,rowCount-1);
                 // Column selection starts at 1 so the label column 0 stays out of the selection.
                 table.addColumnSelectionInterval(1,colCount-1);

            }

            // Get the text on the select row menu item
            else if ( jm.getText().equals(SELECTROW) )
            {
                // The row of the row-label click that opened popup0
                int rowSelected = popupRow;
                // Get the number of columns in the table
                int colCount = table.getColumnCount();

                //Add selection interval for the selected row
                table.addRowSelectionInterval(rowSelected,rowSelected);
                // Adds to the existing selection, which is not cleared first.
                table.addColumnSelectionInterval(1,colCount-1);


            }

            // select col
            else if (jm.getText().equals(SELECTCOL) )
            {
                // Get the number of rows in the table
                int rowCount = table.getRowCount();
                System.out.println("row count " + rowCount);
    
                // The col at which the table is selected
                int colSelected = jth.columnAtPoint(jthpoint);
                System.out.println("Sel col" + colSelected);

                //Add selection interval for all rows
                table.addRowSelectionInterval(0,rowCount-1);
                // Selects every row of the clicked column, and keeps any earlier selection.
                table.addColumnSelectionInterval(colSelected,colSelected);
            }

            // All other menu items get processed here
            else
            {
                // From here on the item text is the value to write, except that CLEAR maps to
                // EMPTY.
                String newValue = "";
                int[] rowsSelected = table.getSelectedRows();
                int[] colsSelected = table.getSelectedColumns();

                // Get the value of the menu Item which was clicked!

                final JMenuItem source = (JMenuItem) e.getSource();
                final String n = source.getText();

                if(n.equals(CLEAR))
                    {
                        newValue = EMPTY;
                    }
                else
                {
                    newValue = n;
                }

                System.out.println("r.len " + rowsSelected.length + " c.len " + colsSelected.length);

                //Check if more than one row or column is selected
                if (rowsSelected.length > 1 || colsSelected.length > 1)
                {
                    // Process multiple rows and columns
                    for (int i = 0; i < rowsSelected.length; i++)
                    {

                        int curRow = rowsSelected[i];


                        for (int j = 0; j < colsSelected.length; j++)
                        {

                            System.out.println("i , j " +  i  + "," + j);

                            int curCol = colsSelected[j];

                            // Ensure that if an object id column header is selected, then
                            // the values are not processed, since they are not key-in-able!
                            if (curCol > 0)
                            {
                                // The cast assumes every cell holds a String. A null cell would
                                // fail on the equals calls below.
                                String currentValue  = (String)table.getValueAt(curRow,  curCol);


                                // if the text of the menu item that is selected is "Clear" then

                                if ( newValue.equals(EMPTY) )
                                {
                                    // Then enter text "" only in those cells which are already
                                    // filled with + or -, other cells should remain untouched
                                    if (currentValue.equals(ADD) || currentValue.equals(REMOVE))
                                    {
                                        // Clear only undoes pending marks ("+" or "-"). FULL and
                                        // EMPTY cells keep their value.
                                        newValue = EMPTY;
                                        table.setValueAt(newValue,curRow, curCol);
                                        // Keeps the editor value matched to the last write, since
                                        // MyEditor returns currentChoice and not the text field
                                        // contents.
                                        myEditor.currentChoice = newValue;
                                    }
                                }
                                // if the text of the menu item that is selected is "+", then
                                else  if ( newValue.equals(ADD) )
                                {
                                    // Only empty cells are changed, all others
                                    // remain untouched
                                    if (currentValue.equals(EMPTY))
                                    {
                                        // Set the value of the table cell
                                        table.setValueAt(newValue,curRow, curCol );

                                        myEditor.currentChoice = newValue;
                                    }
                                }

                                // if the text of the menu item that is selected is "-", then
                                else  if ( newValue.equals(REMOVE) )
                                {
                                    // Only cells filled with the full marker are
                                    // changed, all others remain untouched
                                    if (currentValue.equals(FULL))
                                    {
                                        table.setValueAt(newValue,curRow, curCol );

                                        myEditor.currentChoice = newValue;
                                    }
                                }

                                // Any other menu item (Reset) restores the original values
                                else
                                {

                                    // If the current value of the cell is '+', then it should
                                    // be replaced with ''
                                    if (currentValue.equals(ADD))
                                    {
                                        table.setValueAt(EMPTY,curRow, curCol );
                                    }

                                    // If the current value of the cell is '-', then it should
                                    // be replaced with 'X'
                                    if (currentValue.equals(REMOVE))
                                    {
                                        table.setValueAt(FULL,curRow, curCol );
                                    }

                                }

                            }

                        }  // end of inner for loop

                    }  // end of outer for loop

                }  // end of if (rows len > 1 || cols len > 1)




                else
                {

                    // One cell or none is selected. With no selection, row and col are -1.
                    int row = table.getSelectedRow();
                    int col = table.getSelectedColumn();

                    String currentValue  = (String)table.getValueAt(row,col);


                    // If the selected cell has the text '+', then change the
                    // value of the selected cell to '' [EMPTY]
                    if (currentValue.equals(ADD))
                    {
                        newValue = EMPTY;
                        myEditor.currentChoice = newValue;

                        // Reset is applied only to those cells which have a
                        // '+', '-' and 'X' value, and not to those cells which are
                        // automatically populated by the system and are non-editable!
                        if (col > 0)
                        {
                            // Set the value of the table cell
                           table.setValueAt(newValue,row, col );
                        }
                    }

                    // If the selected cell has the text '-', then change the
                    // value of the selected cell to 'X' [FULL]
                    else  if (currentValue.equals(REMOVE))
                    {
                        newValue = FULL;
                        myEditor.currentChoice = newValue;

                        // Reset is applied only to those cells which have
                        // a '+', '-' and 'x' value, and not to those cells which are
                        // automatically populated by the system and are non-editable!
                        if (col > 0)
                        {
                            table.setValueAt(newValue, row, col );
                        }
                    }

                    // Otherwise it is either 'X' or '', in which case, use the
                    // new value as selected!
                    else
                    {
                        // Values are applied only to those cells which have a '+', '-' and
                        // 'x' value, and not to those cells which are automatically populated
                        // by the system and are non-editable.
                        if (col > 0)
                        {
                            // Set the value of the table cell
                           table.setValueAt(source.getText(), row, col );
                        }

                        myEditor.currentChoice = source.getText();

                    }



                }  // end of else - single row and/or column selected


            } // end of else - for all other menu items!


       }
    }



    /**
     * function name : setUpEditor
     * description : This function sets up the editor for the matrix table
     *
     * @parameters
     * @returns
     */
    private void setUpEditor(JTable tab)
    {

      //Set up the editor for the string column cells.
      JTextField jtf = new JTextField("hello");
      // The editor replaces the default String editor. It applies only to columns whose row-0
      // value is a String (see getColumnClass).
      myEditor = new MyEditor(this,jtf);
      tab.setDefaultEditor(String.class, myEditor);

    }


    /**
     * function name : setheaderxy
     * description : This function stores the header point
     *
     * @parameters
     * @returns
     */
    private void setheaderxy(Point jthpoint)
    {
      this.jthpoint = jthpoint;
    }


    /**
    * The following "static class" is used to provide a handler for the context (right-click) menu
    */
    static class PopupListener extends MouseAdapter
    {

        private final MatrixDialog this$0;
        PopupListener(MatrixDialog md)
        {
            this$0 = md;
        }

        /**
         * function name : mouseClicked
         * description : Called when the user clicks on a component
         *
         * @parameters MouseEvent
         * @return void
         */
        public void mouseClicked(MouseEvent e)
        {
          System.out.println("Mouse Clicked");

          // Header clicks open only the column menu, and never on column 0, the label column.
          if(e.getSource() instanceof JTableHeader)
            {
              Point hpt = new Point(e.getX(), e.getY());
              int headerCol = this$0.jth.columnAtPoint(hpt);

              if(headerCol > 0)
              {
                this$0.popup1.show(e.getComponent(),  e.getX(), e.getY() );
                // The point is stored after show(); SELECTCOL reads it when the item is chosen
                // later.
                this$0.setheaderxy(hpt);

              }
              System.out.println("It is header");
            }
          else
          {

            Point pt = new Point( e.getX(), e.getY() );
            int column = this$0.table.columnAtPoint( pt );
            int row = this$0.table.rowAtPoint( pt );

          System.out.println("Clicked at row " + row + " col " + column );

          // rowAtPoint returns -1 below the last row. Such clicks in column 0 fall through to the
          // cell menu instead.
          if( column == 0 && row != -1 )
          {
              this$0.popupRow = row;
              this$0.popup0.show(e.getComponent(),  e.getX(), e.getY() );
          }

          else
          {
          if( row != -1 && column != -1 && !this$0.table.isCellSelected(row, column) )
              this$0.table.changeSelection(row, column, false, false);

          maybeShowPopup(e);
        }
       }
      }


        /**
         * function name : maybeShowPopup
         * description : Displays the popup based on the existing row/column that was clicked
         *
         * @parameters void
         * @return void
         */
        private void maybeShowPopup(MouseEvent e)
        {

            // The value of the selected cell
            String currentVal = "";

            int[] rowsSelected = this$0.table.getSelectedRows();
            int[] colsSelected = this$0.table.getSelectedColumns();

            //Check if the current selection is with more than one row or column
            if (rowsSelected.length > 1 || colsSelected.length > 1)
            {
                System.out.println("Rows.length " + rowsSelected.length + " Col len " + colsSelected.length);

                //Set the reset menu item to be enabled
                this$0.resetMenuItem.setEnabled(true);
                this$0.addMenuItem.setEnabled(true);
                this$0.removeMenuItem.setEnabled(true);
            }

            // If one row is selected, then enable 'Add' and 'Remove'menu
            // items or disable depending on the values of selected
            // cell in the table

            else
            {

                System.out.println("One row");
                // The reset item is already in this menu. Adding it again keeps it as the last
                // entry.
                this$0.popup.add(this$0.resetMenuItem);

                // Enable the reset menu item
                this$0.resetMenuItem.setEnabled(true);

                // The row at which the table is selected
                int row = this$0.table.getSelectedRow();

                // The column at which the table is selected
                int col = this$0.table.getSelectedColumn();

                // Get the value of the selected cell
                currentVal  = (String)this$0.table.getValueAt(row, col);


                // If the cell has the value of "X" which implies that there
                // is a relation between the Design Build and the Product Node,
                // then disable the 'Add' menu item, but enable the 'Remove'
                // menu item.

                if ( currentVal.equals(this$0.FULL) )
                {
                    this$0.addMenuItem.setEnabled(false);
                    this$0.removeMenuItem.setEnabled(true);
                    this$0.resetMenuItem.setEnabled(false);
                }

                // If the cell has the value of "" which implies that there
                // is no relation between the Design Build and the Product Node,
                // then enable only the 'Add' menu item.

                else if ( currentVal.equals(this$0.EMPTY) )
                {
                    this$0.addMenuItem.setEnabled(true);
                    this$0.removeMenuItem.setEnabled(false);
                    this$0.resetMenuItem.setEnabled(false);
                }

                else if ( currentVal.equals(this$0.ADD) ||  currentVal.equals(this$0.REMOVE) )
                {
                    this$0.addMenuItem.setEnabled(false);
                    this$0.removeMenuItem.setEnabled(false);
                    this$0.resetMenuItem.setEnabled(true);
                }
            }

            //Show the popup menu
            this$0.popup.show(e.getComponent(),  e.getX(), e.getY() );
        }

    }

    //END PopupListener

    /************************************************************************/
    /*                                                                      */
    /*********************** Table Cell Editor class ************************/
    /*                                                                      */
    /************************************************************************/

    /**
    * The following "static class" is used as the editor for the Swing table
    */
   static class MyEditor extends DefaultCellEditor
   {

        private final MatrixDialog this$0;
        //The value in the editor
        String currentChoice;

        //Constructor which calls the super constructor
        public MyEditor(MatrixDialog md,JTextField jt)
        {
            super(jt);
            this$0 = md;
            currentChoice=null;
            editorComponent = jt;
            // A single click starts editing instead of the default double click.
            setClickCountToStart(1);
            jt.addActionListener(new ActionListener()
              {
                public void actionPerformed(ActionEvent e)
                {
                  // Enter in the field ends the edit and commits currentChoice.
                  fireEditingStopped();
                }
              });


        }

        protected void fireEditingStopped() {
                super.fireEditingStopped();
        }
                 /**
    *Method to get the string value of the selected item
    */
    public Object getCellEditorValue()
                {
                    // Returns the value set by getTableCellEditorComponent or by the menu actions.
                    // Typed text is ignored.
                    return currentChoice;
                }

                //Method to set the value of the item for editing
        public Component getTableCellEditorComponent
            (JTable table, Object value, boolean isSelected, int row, int column)
        {
            ((JTextField)editorComponent).setText(value.toString());

            // The cast requires a String cell value.
            currentChoice = (String)value;

            //Return the editorComponent
                    return editorComponent;
        }
   }

   /************************************************************************/
    /*                                                                      */
    /****************************** Table Models ****************************/
    /*                                                                      */
    /************************************************************************/

    static class MyTableModel extends AbstractTableModel
   {

       private final MatrixDialog this$0;
        Object data[][];
        String columnNames[];

        public MyTableModel(final MatrixDialog mydialog, String dataValues[][], String colNames[])
        {
            this$0 = mydialog;

            this.columnNames = colNames;
            data = dataValues;
        }

        public MyTableModel(final MatrixDialog mydialog, int rows, int cols)
        {
            this$0 = mydialog;

            // This constructor leaves no column names, so the table shows 0 columns whatever cols
            // is.
            data = new Object[rows][cols+1];
            columnNames = new String[0];
        }

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data.length;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        /*
         * JTable uses this method to determine the default renderer/
         * editor for each cell, taken from the first row.
         */
        public Class getColumnClass(int c) {
            // Column class comes from row 0. An empty table or a null cell in row 0 fails here.
            return getValueAt(0, c).getClass();
        }


        /*
         * Don't need to implement this method unless your table's
         * editable.
         */
        public void setValueAt(Object value, int row, int col) {
            data[row][col] = value;
            // Needed so the table repaints the cell after a programmatic write.
            fireTableCellUpdated(row, col);
        }

    }

    //END MyTableModel
}
