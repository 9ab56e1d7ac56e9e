/*
 * Shows a modal dialog around a grid of string cells. Column 0 holds row labels, and every other
 * cell holds a marker: empty, "X" for filled, "+" for a pending addition to an empty cell, or "-"
 * for a pending removal from a filled cell. One mouse listener on both the table and its header
 * opens one of three popup menus: row-label clicks offer select all/row, header clicks offer
 * select all/column, and cell clicks offer +, - and reset. The dialog handles every menu item in
 * actionPerformed, telling items apart by label text and reading the click position the listener
 * stored last. Cell writes also update the custom editor's current choice, because that editor
 * commits that field rather than its text.
 */
package com.lanvebex.enovia.chgmgmt.catlet.command;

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

public class MatrixDialog extends JDialog implements
ActionListener  {
	
	//	**** members
	// base dialog
	//
	private boolean DEBUG = true; 
	private JPopupMenu popup ;
	private JTextField jTF = null;
	private JMenuItem addMenuItem=null;
	private JMenuItem removeMenuItem=null;
	private JMenuItem resetMenuItem=null;
	private MyEditor myEditor = null;
	public CATJTable table = null;
	/**
	 * Marker of a filled cell: "-" is applied only to cells holding it, and reset turns "-" back
	 * into it.
	 */
	protected String FULL = "X";
	public String EMPTY = "";
	public  String ADD = "+";
	public  String REMOVE = "-";
	public final String RESET = "Reset";
	private JPopupMenu popup0;
	private JPopupMenu popup1;
	private JTableHeader jth = null;
	private JMenuItem selectAllMenuItem=null;
	private JMenuItem selectRowMenuItem =null;
	private JMenuItem selectColMenuItem =null;
	private JMenuItem clearMenuItem = null;
	/**
	 * actionPerformed recognises the selection items by comparing menu labels with these bundle
	 * strings, so they must differ from each other and from the cell-menu labels.
	 */
	private String SELECTALL = EnoviaLanguage.ChangeManagementRB.getString("Selectall");
	private String SELECTROW = EnoviaLanguage.ChangeManagementRB.getString("SelectRow");
	private String SELECTCOL = EnoviaLanguage.ChangeManagementRB.getString("SelectCol");
	private String CLEAR = EnoviaLanguage.ChangeManagementRB.getString("Clear");

	// 	the bottom panel
	//
	private JPanel bottomPanel;
	private JPanel backgroundPanel;
	// the relation Column panel
	//
	private JScrollPane midPanel;

	//	The buttons
	//
	public CATJOvalButton OKButton;
	public CATJOvalButton CancelButton;

	// the infra trace
	private Trace  InfraTrace = Trace.getInstance("EDKInfraTrace");

	//	**** construction

	public MatrixDialog(Frame iFrame, String iTitle, String[][] rowData, String[] columnNames) {
		// The true flag makes the dialog modal, so showing it blocks input to the owner frame
		// until it closes.
		super(iFrame, iTitle, true);
		// The model keeps the caller's rowData array itself, so every cell change made in the
		// dialog is written into that array.
		MyTableModel mtm = new MyTableModel(this,rowData,columnNames);
		table = new CATJTable(mtm);
		// All three menus must exist before the listener can show them, and all their items report
		// to this dialog.
		makePopup();
		makePopup0();
		makePopup1();

		// Multiple-interval cell selection lets the user pick scattered cells; actionPerformed
		// then applies one menu choice across them.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		((JTable) table).setCellSelectionEnabled(true);
		((JTable) table).setColumnSelectionAllowed(true);
		((JTable) table).setRowSelectionAllowed(true);
		// One listener serves both the table body and its header, and mouseClicked tells them
		// apart by the event source.
		PopupListener popupListener= new PopupListener(this);

		table.addMouseListener(popupListener);
		jth = table.getTableHeader();
		jth.addMouseListener(popupListener);

		// A one-cell grid lets the background panel fill the whole content pane.
		getContentPane().setLayout(new GridLayout(1,1));
		// the global panel
		backgroundPanel = new JPanel();
		backgroundPanel.setLayout(new BorderLayout());
		getContentPane().add(backgroundPanel);
		// mid panel
		//	the relation panel
		DefineMidPanel();
		// bottom panel
		//	the buttons panel
		DefineBottomPanel();
		// Both panels are built by the two calls above; adding a null component here would throw.
		backgroundPanel.add(BorderLayout.SOUTH,bottomPanel);

		backgroundPanel.add(BorderLayout.CENTER,midPanel);
		// draw composite
		validate();


	}

	//	 Define bottom panel

	//
	public void DefineBottomPanel()
	{
		InfraTrace.println("********** MatrixDialog.DefineBottomPanel()**********",5);
		bottomPanel = new JPanel();
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		bottomPanel.setLayout(gb);
		bottomPanel.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));

		// Horizontal fill with zero weights keeps the buttons at their preferred height and lets
		// them widen only to their grid cell.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx=0.0;
		c.weighty=0.0;


		OKButton = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("str_OK"));
		OKButton.setOpaque(true);
		c.gridx=0;
		c.gridy=0;
		c.insets=new Insets(5,5,5,5);
		gb.setConstraints(OKButton,c);
		bottomPanel.add(OKButton);
		// Pressing Enter in the dialog triggers the OK button.
		getRootPane().setDefaultButton(OKButton);

		CancelButton = new CATJOvalButton(EnoviaLanguage.ChangeManagementRB.getString("str_cancel"));
		CancelButton.setOpaque(true);
		// The same constraints object is reused, so the 5-pixel insets carry over to Cancel.
		c.gridx=1;
		c.gridy=0;
		gb.setConstraints(CancelButton,c);
		bottomPanel.add(CancelButton);


	}



	private void makePopup0()
	{
		// Menu shown for clicks on the row-label column.
		popup0 = new JPopupMenu ();
		selectAllMenuItem = new JMenuItem(SELECTALL);
		selectAllMenuItem.addActionListener(this);
		popup0.add(selectAllMenuItem);
		selectRowMenuItem = new JMenuItem(SELECTROW);
		selectRowMenuItem.addActionListener(this);
		popup0.add(selectRowMenuItem);
	}

	private void makePopup1()
	{
		// Menu shown for header clicks on any column after the first.
		popup1 = new JPopupMenu ();
		selectAllMenuItem = new JMenuItem(SELECTALL);
		selectAllMenuItem.addActionListener(this);
		popup1.add(selectAllMenuItem);
		selectColMenuItem = new JMenuItem(SELECTCOL);
		selectColMenuItem.addActionListener(this);
		popup1.add(selectColMenuItem);
	}
	//	Definition midPanel

	//
	public void DefineMidPanel()

	{

		InfraTrace.println("********** MatrixDialog:DefineMidPanel() **********",5);

	// Asks for a viewport 500 pixels wide and 70 high; the scroll pane scrolls anything larger.
	table.setPreferredScrollableViewportSize(new Dimension(500, 70));
    // The scroll pane puts the table header in its column header area, where the header's mouse
    // listener gets its clicks.
    midPanel = new JScrollPane(table );
    setUpEditor(table);
	}

	//	dispose

	//
	public void dispose()
	{
		// Emptying the content pane before the base dispose drops the dialog's references to the
		// table and panels.
		InfraTrace.println("********** MatrixDialog:dispose() **********",5);
		getContentPane().removeAll();
		super.dispose();
	}

	public void makePopup()

	{

		// Menu for cell clicks; maybeShowPopup enables its items to match the clicked cell before
		// showing it.
		popup = new JPopupMenu ();
		addMenuItem = new JMenuItem(ADD);
		addMenuItem.addActionListener(this);
		popup.add(addMenuItem);
		removeMenuItem = new JMenuItem(REMOVE);
		removeMenuItem.addActionListener(this);
		popup.add(removeMenuItem);
		// The reset label matches none of the other labels, so actionPerformed handles it in its
		// fallback branches.
		resetMenuItem= new JMenuItem(EnoviaLanguage.ChangeManagementRB.getString("ECOResetLabel"));
		resetMenuItem.addActionListener(this);
		popup.add(resetMenuItem);

	}
	private void initColumnSizes(JTable table, MyTableModel tableModel) {
		TableColumn column = null;
		Component comp = null;
		for (int i = 0; i < table.getColumnCount(); i++) {
			column = table.getColumnModel().getColumn(i);

			// Sets the column's width to the preferred width of its header.
			column.sizeWidthToFit();

		}
	}
	// ******* get/Set
	public String getFull() {
		return FULL;
	}


	public void setFull(String full) {
		// Only later comparisons and writes use the new marker; cells already holding the old one
		// keep it.
		FULL = full;
	}
	// ********************************************************
	// *****	ACTIONVLISTIER
	// ********************************************************




	    public void actionPerformed(ActionEvent e) {
	    	// Events from anything other than a menu item are ignored.
	    	if (e.getSource() instanceof JMenuItem ){
	    		JMenuItem source = (JMenuItem)(e.getSource());
	    		if (source.getText().equals(SELECTALL)) {
	    			int colCnt =  table.getColumnCount();
	    			int rowCnt =  table.getRowCount();
	    			// Intervals are added to the current selection, and columns start at 1 so the
	    			// labels stay unselected; with 3 rows and 4 columns this adds rows 0–2 and
	    			// columns 1–3.
	    			table.addRowSelectionInterval(0, rowCnt-1);
	    			table.addColumnSelectionInterval(1, colCnt-1);
	    		}
	    		else if (source.getText().equals(SELECTROW)) {
	    			// The row comes from the row-label click that opened popup0.
	    			int rowIdx = popupRow;
	    			int colCnt =  table.getColumnCount();
	    			// popupRow was set by the row-label click that opened this menu.
	    			table.addRowSelectionInterval(rowIdx, rowIdx);
	    			table.addColumnSelectionInterval(1, colCnt-1);

	    		}
	    		else if (source.getText().equals(SELECTCOL)) {
	    			int rowCnt =  table.getRowCount();
	    			System.out.println("row count "+rowCnt );

	    			// The header menu opens only for columns above 0, so this index is never the
	    			// label column.
	    			int colIndex = jth.columnAtPoint(jthpoint);
	    			System.out.println("Sel col"+colIndex );
	    			table.addRowSelectionInterval(0, rowCnt-1 );
	    			table.addColumnSelectionInterval(colIndex,colIndex);

	    		}
	    		else {
	    			String data = "";
	    			int[] rowsClicked = table.getSelectedRows();
	    			int[] colsClicked = table.getSelectedColumns();


	    			JMenuItem  sourceItem = (JMenuItem)(e.getSource());
	    			// The item's label is the value to write; the clear label maps to the empty
	    			// marker.
	    			data = sourceItem.getText();
	    			if (data.equals(CLEAR)) {
	    				data = EMPTY;
	    			}
	    			// With several rows or columns selected, every pairing of a selected row with
	    			// a selected column is visited, which covers the whole rectangle even if only
	    			// some cells in it were picked.
	    			if (rowsClicked.length>1||colsClicked.length>1) {
	    				System.out.println("r.len "+rowsClicked.length+" c.len "+colsClicked.length);
	    				for (int i=0;i<rowsClicked.length;i++) {
	    					int row = rowsClicked[i];
	    					for (int j=0; j<colsClicked.length;j++) {
	    						System.out.println("i , j "+i+","+j);
	    						int col = colsClicked[j];
	    						// Column 0 holds labels and is never changed.
	    						if (col<=0) continue;
	    						String operator = (String)(table.getValueAt(row, col));
	    						// Clearing only undoes pending marks; cells holding "X" or empty
	    						// stay as they are.
	    						if (data.equals(EMPTY)) {
	    							if (operator.equals(ADD) || operator.equals(REMOVE))  {
	    								table.setValueAt(data,row,col);
	    								myEditor.currentChoice =  data;
	    							}}
	    						else if (data.equals(ADD)) {
	    							if (operator.equals(EMPTY))  {
	    								table.setValueAt(data,row,col);
	    								myEditor.currentChoice =   data;
	    							}
	    						}	else if (data.equals(REMOVE))  {
	    							if (operator.equals(FULL) )   {
	    								table.setValueAt(data,row,col);
	    								myEditor.currentChoice =   data;
	    							}}	else {
	    								if (operator.equals(ADD))  {
	    									table.setValueAt(EMPTY,row,col);
	    								}
	    								if (operator.equals(REMOVE)) {
	    									table.setValueAt(FULL,row,col);
	    								}
	    							}


	    	    				}
	    	    			}
	    					// Returning keeps the single-cell code below from running on the same
	    					// event.
	    					return;
	    			}
	    			// Single-cell case: acts on the lead selected cell.
	    			int row = table.getSelectedRow();
	    			int col = table.getSelectedColumn();


	    			String operator = (String)(table.getValueAt(row, col));
	    			// A marked cell is reverted whichever item was chosen, since maybeShowPopup
	    			// enables only reset for such cells.
	    			if (operator.equals(ADD))  {
	    				myEditor.currentChoice =   EMPTY;
	    				if (col>0) {
	    					table.setValueAt(EMPTY,row,col);
	    				}
	    			} else if (operator.equals(REMOVE)) {
	    				myEditor.currentChoice = FULL;
	    				if (col>0) {
	    					table.setValueAt(FULL,row,col);
	    				}
	    			} else {
	    				// Column 0 is not written, but the editor choice is still set.
	    				if (col>0) {

	    					table.setValueAt(sourceItem.getText(),row,col);
	    				}
	    				myEditor.currentChoice =    sourceItem.getText() ;
	    			}
	    		}
	    	}
	    }




	    private void setUpEditor(JTable table) {
	    	JTextField editor = new JTextField("hello");
	    	myEditor = new MyEditor(this,editor);
	    	// The String class is looked up once and cached; the editor then serves every column
	    	// whose class is String, which the model derives from row 0.
	    	table.setDefaultEditor((stringClass == null? (stringClass = classForName("java.lang.String")): stringClass),   myEditor);
	    }

	    private void setheaderxy(Point pt) {
	    	// Stores the header click point that the select-column action reads.
	    	this.jthpoint = pt;


	    }
	    private Point jthpoint = null;  // point of the last column-selecting click in the table header
	    private int popupRow = -1;  // row of the last click on a row label


	    // ********************
	    //  support class
	    // ********************



	      static class MyTableModel extends AbstractTableModel {
	           /**
	            * Rows of cells with the label in column 0.
	            */
	           Object[][] data;
	           String[] columnNames;
	           private final MatrixDialog matrixDialog;

				   public MyTableModel(MatrixDialog matrixDialog, int n, int m) {
					super();
					this.matrixDialog = matrixDialog;

					// The array gets one extra column for labels, but with no column names the
					// model reports zero columns.
					data =new  Object[n][m+1];
					columnNames = new String[0];
				}

				public MyTableModel(MatrixDialog matrixDialog, String[][] rowData, String[] columnNames) {
					super();
					this.matrixDialog = matrixDialog;

					this.columnNames = columnNames;
					this.data = rowData;

				}
	           /**
	            * The column count comes from the names, not the data, so every row must be at
	            * least that wide.
	            */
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

	           public Class getColumnClass(int column) {
	               // Derived from row 0, so empty data or a null cell in row 0 throws here.
	               return getValueAt(0, column).getClass();
	           }

	           public void setValueAt(Object value, int row, int col) {
	                  data[row][col] = value;
	                  // Firing the update makes the table repaint that one cell.
	                  fireTableCellUpdated(row, col);
	           }
	      }

	      static class PopupListener extends MouseAdapter {
			private final MatrixDialog matrixDialog;

			PopupListener(MatrixDialog matrixDialog) {
	        	super();
				this.matrixDialog = matrixDialog;

	    	}

	        public void mouseClicked(MouseEvent e) {
	          	 System.out.println("Mouse Clicked");
	          	 if (e.getSource()instanceof JTableHeader ) {
	          		Point pt = new Point(e.getX(), e.getY());
	          		int colIndex = this.matrixDialog.jth.columnAtPoint(pt);
	          		// Clicks on the label column's header, or outside any column (-1), open no
	          		// menu.
	          		if (colIndex >0) {
	          			this.matrixDialog.popup1.show(e.getComponent(), e.getX(), e.getY());
	          			this.matrixDialog.setheaderxy(pt);
	          		}
	          		System.out.println("It is header");

	          	 } else {
					Point point = new Point(e.getX(), e.getY());
	                int columnIdx = this.matrixDialog.table.columnAtPoint(point);
	                int rowIdx = this.matrixDialog.table.rowAtPoint(point);
	                System.out.println("Clicked at row "+rowIdx+" col "+columnIdx);

	              // rowAtPoint gives -1 below the last row, so only clicks on an existing row
	              // label open the row menu.
	              if (columnIdx==0 && rowIdx != -1) {
	            	  this.matrixDialog.popupRow = rowIdx;
	            	  this.matrixDialog.popup0.show(e.getComponent(), e.getX(), e.getY());
	              } else {
	                 // Clicking an unselected cell makes it the only selection, so the menu acts
	                 // on it; clicking inside the current selection keeps that selection for a
	                 // multi-cell action.
	                 if (rowIdx != -1 && columnIdx != -1
	                         && !this.matrixDialog.table.isCellSelected(rowIdx, columnIdx)) {
	                     this.matrixDialog.table.changeSelection(rowIdx, columnIdx, false, false);
	                 }
	                 maybeShowPopup(e);
	              }
	          	 }
	        }

	        private void maybeShowPopup(MouseEvent e) {
	            String data = "";
	        	int[] rowsClicked = this.matrixDialog.table.getSelectedRows();
    			int[] colsClicked = this.matrixDialog.table.getSelectedColumns();
    			// With several cells selected, all items are enabled, because actionPerformed
    			// checks each cell before changing it.
    			if (rowsClicked.length>1||colsClicked.length>1) {
    				System.out.println("Rows.length "+rowsClicked.length+" Col len "+colsClicked.length);

    				// several
     				this.matrixDialog.resetMenuItem.setEnabled(true);
					this.matrixDialog.addMenuItem.setEnabled(true);
					this.matrixDialog.removeMenuItem.setEnabled(true);
    			} else {
    				System.out.println("One row");
    				// Re-adding an item the menu already holds first removes it, so reset stays
    				// the last entry.
    				this.matrixDialog.popup.add(this.matrixDialog.resetMenuItem);
	        		this.matrixDialog.resetMenuItem.setEnabled(true);
	        		int row = this.matrixDialog.table.getSelectedRow();
	    			int col = this.matrixDialog.table.getSelectedColumn();
	    			String operator = (String)(this.matrixDialog.table.getValueAt(row, col));
	    			// For example, an "X" cell can only be marked for removal, and an empty cell
	    			// can only be marked for addition.
	    			if (operator.equals(this.matrixDialog.FULL)) {
	    				// cannot be added
	    				this.matrixDialog.addMenuItem.setEnabled(false);
	    				this.matrixDialog.removeMenuItem.setEnabled(true);
	    				this.matrixDialog.resetMenuItem.setEnabled(false);
	    			} else if (operator.equals(this.matrixDialog.EMPTY)) {
	    				// cannot be removed
 	    				this.matrixDialog.addMenuItem.setEnabled(true);
	    				this.matrixDialog.removeMenuItem.setEnabled(false);
	    				this.matrixDialog.resetMenuItem.setEnabled(false);
	    			} else if (operator.equals(this.matrixDialog.ADD) || operator.equals(this.matrixDialog.REMOVE)){
	    				this.matrixDialog.addMenuItem.setEnabled(false);
	    				this.matrixDialog.removeMenuItem.setEnabled(false);
	    				this.matrixDialog.resetMenuItem.setEnabled(true);

	    			}

    			}

              this.matrixDialog.popup.show(e.getComponent(),
                           e.getX(), e.getY());


            }

	    }

	      /**
	       * Commits currentChoice rather than the text field's contents, so values come from the
	       * menus, not typing.
	       */
	      static class MyEditor extends DefaultCellEditor {
			String currentChoice;
			private final MatrixDialog matrixDialog;
			public MyEditor(MatrixDialog matrixDialog, JTextField textField) {
	    			super(textField);
					this.matrixDialog = matrixDialog;

					this.currentChoice = null;
					editorComponent = textField;
	                // A single click starts editing a cell.
	                setClickCountToStart(1);
	                // Enter in the field stops editing, and the table then stores
	                // getCellEditorValue in the cell.
	                textField.addActionListener(new ActionListener() {
	                    public void actionPerformed(ActionEvent e) {
	                        fireEditingStopped();
	                    }
	                });
	            }

				protected void fireEditingStopped() {

					super.fireEditingStopped();
				}

	            public Object getCellEditorValue() {

	             return this.currentChoice;
	            }

	            // Implement the one method defined by TableCellEditor.
	            public Component getTableCellEditorComponent(JTable table,
	                                                         Object value,
	                                                         boolean isSelected,
	                                                         int row,
	                                                         int column) {
	                ((JTextField)editorComponent).setText(value.toString());

	                 // Seeding the choice with the cell's current value means stopping an edit
	                 // with no menu action writes the same value back.
	                 this.currentChoice = (String)value;
	                return editorComponent;
	            }
	      }
	      static Class stringClass;
	      /**
	       * Turns the checked lookup failure into an error, so the call can sit inside an
	       * expression.
	       */
	      static Class classForName(String  className) {
	    	    try {
	    	      return Class.forName(className);
	    	    } catch (ClassNotFoundException x) {
	    	      throw new NoClassDefFoundError(x.getMessage());
	    	    }
	    	}
}
