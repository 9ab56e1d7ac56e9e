/*
 * A modal dialog shows a string matrix in a table, with OK and Cancel buttons beneath it. Clicking
 * a data cell opens a popup that marks the selection with "+" or "-" or reverts those marks.
 * Clicking a cell in column 0, which the code treats as row labels, opens a row-selection popup.
 * Clicking a header past column 0 opens a column-selection popup. actionPerformed applies the
 * chosen item to the selected cells and never writes column 0. popupRow and p carry the click
 * position from the listener to actionPerformed. Cell writes go through MyTableModel into the
 * array the caller passed in.
 */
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
 * The dialog is the ActionListener for every popup item, and actionPerformed tells the items apart
 * only by their text.
 */
public class MatrixDialog extends JDialog implements ActionListener {
    
    private  boolean DEBUG = true;
    private JPopupMenu popup;
	private JTextField jTF=null;
	private JMenuItem addMenuItem=null;
	private JMenuItem removeMenuItem=null;
	private JMenuItem resetMenuItem=null;
	private MyEditor myEditor=null;
    public CATJTable table=null;   
    /**
     * Marker for a cell that is already set, alongside "+" (pending add), "-" (pending remove) and
     * EMPTY (unset); FULL is read at each comparison, so setFull changes which cells Remove and
     * the popup treat as full.
     */
    protected  String FULL = "X";
    public String EMPTY = "";
    public String ADD = "+";
    public String REMOVE = "-";
    public final String RESET = "Reset";  
	private JPopupMenu popup0;
	private JPopupMenu popup1;
	private JTableHeader jth=null;
	private JMenuItem selectAllMenuItem=null;
	private JMenuItem selectRowMenuItem=null;
	private JMenuItem selectColMenuItem=null;
	private JMenuItem clearMenuItem=null;
	/**
	 * These localized labels also serve as the keys that actionPerformed compares menu text
	 * against.
	 */
	private String SELECTALL = EnoviaLanguage.ECRRB.getString("Selectall");
	private String SELECTROW = EnoviaLanguage.ECRRB.getString("SelectRow");
	private String SELECTCOL = EnoviaLanguage.ECRRB.getString("SelectCol");
	private String CLEAR =  EnoviaLanguage.ECRRB.getString("Clear");
	
    private JPanel bottomPanel;
    private JPanel backgroundPanel;
    private JScrollPane midPanel;

    public CATJOvalButton OKButton;
    public CATJOvalButton CancelButton;

    private Trace InfraTrace = Trace.getInstance("EDKInfraTrace");

    public final int colHeaderHt = 20;
    
    /**
     * Header click point saved by setheaderxy; SELECTCOL turns it back into a column index, and it
     * stays null until a header past column 0 has been clicked.
     */
    private java.awt.Point p=null;
    private int popupRow = -1;  // row of the last click on a row label
    
    /** Constructor
     */
    public MatrixDialog(Frame parent, String title,String[][]data,String[]columnNames) {
        // true makes the dialog modal, so showing it blocks the caller until it is hidden.
        super(parent, title, true);
        MyTableModel model = new MyTableModel(data,columnNames);
        table = new CATJTable(model);
		makePopup();
		makePopup0();
		makePopup1();
		// Cell, row and column selection together allow several disjoint ranges, which
		// actionPerformed walks as every selected row crossed with every selected column.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setCellSelectionEnabled(true);
		table.setColumnSelectionAllowed(true);
		table.setRowSelectionAllowed(true);
		// One listener serves both the table and the header (added below); mouseClicked tells them
		// apart by the event source.
		PopupListener pl =new PopupListener();
		table.addMouseListener(pl);
		
        getContentPane().setLayout(new GridLayout(1, 1));
        
        //Create panels
        backgroundPanel = new JPanel();
        backgroundPanel.setLayout(new BorderLayout());
        getContentPane().add(backgroundPanel);
        // Both panels must be built before the adds below, since those read the midPanel and
        // bottomPanel fields.
        DefineMidPanel();
        DefineBottomPanel();
        backgroundPanel.add("South", bottomPanel);
        backgroundPanel.add("Center", midPanel);
        jth =table.getTableHeader();
		// Only the height matters here; it fixes the header at colHeaderHt pixels.
		Dimension tableHeaderDimension = new Dimension(jth.getWidth(),colHeaderHt);
		jth.setPreferredSize(tableHeaderDimension);
        jth.addMouseListener(pl);
        table.setTableHeader(jth); 
        this.validate();
        
    } //End of MatrixDialog()

    
    /**
     * Define the bottom panel which contains the buttons
     *
     */
    public void DefineBottomPanel(){
        InfraTrace.println("********** MatrixDialog.DefineBottomPanel()**********", 5);

        /* GRID BAG LAYOUT**************************************************************/
        bottomPanel = new JPanel();
        GridBagLayout gridBag = new GridBagLayout();
        GridBagConstraints gc = new GridBagConstraints();
        bottomPanel.setLayout(gridBag);
        bottomPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        // create fill - horizontal.
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 0.0;
        gc.weighty = 0.0;

        // CATJOvalButton OK
        OKButton = new CATJOvalButton("OK");
        OKButton.setOpaque(true);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.insets = new Insets(5,5,5,5);
        gridBag.setConstraints(OKButton, gc);
        bottomPanel.add(OKButton);
        // Pressing Enter in the dialog activates OK.
        this.getRootPane().setDefaultButton(OKButton);

        // CATJOvalButton Cancel:
        CancelButton = new CATJOvalButton("Cancel");
        CancelButton.setOpaque(true);
        gc.gridx = 1;
        gc.gridy = 0;
        gridBag.setConstraints(CancelButton, gc);
        bottomPanel.add(CancelButton);
        /*END GRID BAG LAYOUT**************************************************************/
    } // End of DefineBottomPanel();
    

    /** 
     * Define the center panel containing the JTable
     */
    public void DefineMidPanel(){
        InfraTrace.println("********** MatrixDialog:DefineMidPanel() **********", 5);

        // Initial viewport of 500x70 pixels; larger matrices scroll inside midPanel.
        table.setPreferredScrollableViewportSize(new Dimension(500, 70));
        midPanel = new JScrollPane(table);
        
        //Set up the editor for the cells.
        setUpEditor(table); 
        
    } //End of DefineMidPanel()


    /**
     * Close the dialog
     */
    public void dispose() {
        InfraTrace.println("********** MatrixDialog:dispose() **********", 5);
        
        // Children are removed before the superclass releases the window's resources.
        getContentPane().removeAll();
        
        super.dispose();
    } //End of dispose()
    
    /**
     * Items are created enabled; maybeShowPopup sets their enabled state before each show.
     */
    public void makePopup(){

		popup = new JPopupMenu();
		addMenuItem = new JMenuItem(ADD);
		addMenuItem.addActionListener(this);
		popup.add(addMenuItem);			
		removeMenuItem = new JMenuItem(REMOVE);
		removeMenuItem.addActionListener(this);
		popup.add(removeMenuItem);			
		// The label "Reset " equals none of the compared constants, so actionPerformed handles it
		// in its final branches, where "+" goes back to empty and "-" goes back to X.
		resetMenuItem = new JMenuItem("Reset ");
		resetMenuItem.addActionListener(this);
		popup.add(resetMenuItem);			

    }
     private void makePopup0(){
		popup0 = new JPopupMenu();
		selectAllMenuItem = new JMenuItem(SELECTALL);
		selectAllMenuItem.addActionListener(this);
		popup0.add(selectAllMenuItem);						
		selectRowMenuItem = new JMenuItem(SELECTROW);
		selectRowMenuItem.addActionListener(this);
		popup0.add(selectRowMenuItem);			
		
 
    }
    private void makePopup1(){
		popup1 = new JPopupMenu();
		// This reassigns the field, so afterwards it holds popup1's item; popup0's item still
		// works because matching is by text.
		selectAllMenuItem = new JMenuItem(SELECTALL);
		selectAllMenuItem.addActionListener(this);
		popup1.add(selectAllMenuItem);						
		selectColMenuItem = new JMenuItem(SELECTCOL);
		selectColMenuItem.addActionListener(this);
		popup1.add(selectColMenuItem);
 
	}
 
	private void initColumnSizes(JTable table,MyTableModel model) {
		TableColumn column = null;
		Component comp=null;

		//Iterate column by column
		for(int i=0;i<table.getColumnCount();i++){
			column=(TableColumn)table.getColumnModel().getColumn(i);
			column.sizeWidthToFit();
		}
	}
	
	public String getFull() {
		return (this.FULL);
	}
	
	public void setFull(String full) {
		FULL = full;
	}
	/**
	 * Selection items change only the table selection, adding to what is already selected; all
	 * other items edit cell values.
	 */
	public void actionPerformed(ActionEvent ae) {

  		if( !(ae.getSource() instanceof JMenuItem) ){
  			
  			return;
  		}	  				
  		JMenuItem menuItem = (JMenuItem)(JMenuItem)ae.getSource();
  		if (menuItem.getText().equals(SELECTALL)){
				
  			int columnCount = table.getColumnCount();
  			int rowCount = table.getRowCount();
  			// Selects every row and columns 1 onward, leaving the label column out; for a 3x4
  			// table that is rows 0-2 and columns 1-3.
  			table.addRowSelectionInterval(0,rowCount-1);
  			table.addColumnSelectionInterval(1,columnCount-1);
		}
		else if(menuItem.getText().equals(SELECTROW)){
  			// Uses the row of the row-label click that opened popup0.
  			int sel = popupRow;
  			int columnCount = table.getColumnCount();
  			// popup0 is shown only after mouseClicked has stored a valid row, so popupRow is a
  			// real row here.
  			table.addRowSelectionInterval(sel,sel);
  			table.addColumnSelectionInterval(1,columnCount-1);
  			
  		}
  		else if(menuItem.getText().equals(SELECTCOL)){
  			int rowCount = table.getRowCount();
  			System.out.println("row count "+rowCount);
  			int sel = jth.columnAtPoint (p);
  			System.out.println("Sel col"+sel);
  			table.addRowSelectionInterval(0,rowCount-1);
  			table.addColumnSelectionInterval(sel,sel);
  		}
  		else{
			
 			String command = "";
  			int[]rows=table.getSelectedRows();
  			int[]cols=table.getSelectedColumns();
			
  			//First check for clear.
  			menuItem = (JMenuItem)(JMenuItem)ae.getSource();
  			command = menuItem.getText();
  			// Clear becomes EMPTY, so the multi-cell branch below removes pending "+" and "-"
  			// marks.
  			if (command.equals(this.CLEAR)){
  				command = this.EMPTY;
  			}
  			System.out.println("r.len "+rows.length +" c.len "+cols.length);
  						
			// One cell or none is selected; the listener selects the clicked cell before showing
			// the popup, so sr1 and sc1 normally point at it.
			if( (rows.length <=1) && (cols.length <=1) ){				
				int sr1 = table.getSelectedRow();
	 			int sc1 = table.getSelectedColumn();
	 			
	 			String item = (String)table.getValueAt(sr1,sc1);
	 			// Any item chosen on a pending cell undoes it: "+" returns to empty and "-"
	 			// returns to X, whatever the menu text.
	 			if( item.equals(ADD) ){
	 				myEditor.currentChoice= EMPTY;
	 				// Column 0 is never written, though currentChoice is still updated.
	 				if (sc1>0){
	 					table.setValueAt(EMPTY,sr1,sc1);//undo the add: back to empty
	 				}				
	 			}
	 			else if( item.equals(REMOVE) ){		
	 				myEditor.currentChoice=FULL;
	 				if (sc1>0){
	 					table.setValueAt(FULL,sr1,sc1);//undo the remove: back to X
	 				}
	 			}
	 			else{
	 				
	 			  	if (sc1>0){
       		            
		  				// Otherwise the item's own text is written, so Add on an empty cell yields
		  				// "+" and Remove on X yields "-".
		  				table.setValueAt(menuItem.getText(),sr1,sc1);
		  			}
	 				myEditor.currentChoice = menuItem.getText();
	 			}
			}
			else{
				
	  			// With cells "", "X" and "+" selected, Add turns only "" into "+", Remove turns
	  			// only "X" into "-", and Reset turns only "+" back into "".
	  			for(int i=0;i<rows.length;i++){
	  				int row  = rows[i];
	  				for(int j=0;j<cols.length;j++){
	  					
	  					System.out.println("i , j "+i+","+j);
	  					int col  = cols[j];
	  					if (col<=0) 
	  						continue;
	  						
	  					
	  					String item = (String)table.getValueAt(row,col);
	  					if( command.equals(EMPTY)){						
	  						if( item.equals(ADD) || item.equals(REMOVE) ) {
	  							table.setValueAt(command,row,col);	
	  							myEditor.currentChoice=command;			
	  						}
					 	}
	  					else{
	  						if(command.equals(ADD)){
			  					if( item.equals(EMPTY) ){
			  						table.setValueAt(command,row,col);	
			  						myEditor.currentChoice=command;
			  					}
		  					}
	  						else if( command.equals(REMOVE) ){
			  					if( item.equals(FULL) ) {
			  						table.setValueAt(command,row,col);							
			  						myEditor.currentChoice=command;
	  							}
			  				}
	  						else{
	  							// Any other command reverts pending marks, leaving X and empty
	  							// cells unchanged.
	  							if( item.equals(ADD) )
	  								table.setValueAt(EMPTY,row,col);	
								if( item.equals(REMOVE) )
									table.setValueAt(FULL,row,col);	
																
	  						}
	  					}
	  				}
	  			}
			}	
  		}
	}
	
	class PopupListener extends MouseAdapter {

  		public void mouseClicked(MouseEvent ev){
			
			System.out.println("Mouse Clicked");
			// A header click on column 0 opens no popup.
			if( (ev.getSource() instanceof JTableHeader) ){
				java.awt.Point point=new java.awt.Point(ev.getX(),ev.getY());
				int sc = jth.columnAtPoint (point);
				if(sc>0){
					popup1.show(ev.getComponent(), ev.getX(), ev.getY());
					setheaderxy(point);
				}
				System.out.println( "It is header" ); 
			}
  			else{
				
				java.awt.Point point=new java.awt.Point(ev.getX(),ev.getY());
  				int sc = table.columnAtPoint (point);
  				int sr = table.rowAtPoint(point);
				System.out.println("Clicked at row "+sr+" col "+sc);
				// A click on a row label remembers the row for SELECTROW.
				if ( (sc==0) && (sr!=-1) ) {
				 	popupRow = sr;
				 	popup0.show(ev.getComponent(), ev.getX(), ev.getY());
				}
  				else {
  					// A click outside the current selection replaces it with the clicked cell; a
  					// click inside keeps a multi-cell selection so the popup acts on all of it.
  					if ( (sr!=-1) && (sc!=-1) && !table.isCellSelected(sr,sc) )
  						table.changeSelection(sr, sc, false, false);
		            maybeShowPopup(ev);
  				}
			}
   		}

  		private void maybeShowPopup(MouseEvent e) {  
			String command = "";
  			int[]rowIndices=table.getSelectedRows();
  			int[]colIndices=table.getSelectedColumns();

  			// For a single cell, only the action that fits its value is enabled: X enables Remove,
  			// empty enables Add, and "+" or "-" enables Reset.
  			if( (rowIndices.length <=1) && (colIndices.length <=1) ){
  				
    			System.out.println("One row");
  				popup.add(resetMenuItem);			
  				resetMenuItem.setEnabled(true);
  				int sr = table.getSelectedRow();
      			int sc = table.getSelectedColumn();
	  			String item = (String)table.getValueAt(sr,sc);
	  			if( item.equals(FULL) ){
	  				
	      			addMenuItem.setEnabled(false);
	      			removeMenuItem.setEnabled(true);
	      			resetMenuItem.setEnabled(false);
				}		      				
	  			else if(item.equals(EMPTY)){
	  				
	      			addMenuItem.setEnabled(true);
	      			removeMenuItem.setEnabled(false);
	      			resetMenuItem.setEnabled(false);
				}
	  			else if( item.equals(ADD) || item.equals(REMOVE) ){
	            	
	     			addMenuItem.setEnabled(false);
	       			removeMenuItem.setEnabled(false);
	      			resetMenuItem.setEnabled(true);			      				
			    }
			}
  			else{
  				
    			System.out.println("Rows.length "+rowIndices.length+" Col len "+colIndices.length);
	          	// With several cells every item is enabled, and actionPerformed then changes only
	          	// the cells whose value allows it.
	          	resetMenuItem.setEnabled(true);
   				addMenuItem.setEnabled(true);
  				removeMenuItem.setEnabled(true);
			}
  			popup.show(e.getComponent(), e.getX(), e.getY());
  		} //end of maybeShowPopup()

	} //end of listener
	
	
	
	class	MyEditor extends DefaultCellEditor {

		String currentChoice=null;
	    public MyEditor(JTextField tf) {
			super(tf);
			this.editorComponent = tf;
			// Editing starts on a single click.
			this.setClickCountToStart(1);
			//
			//  React when the user presses Enter while the editor is active.
			//
			tf.addActionListener(
				      new ActionListener() {
						public void actionPerformed(ActionEvent e) {
							fireEditingStopped();	
						}
					});
	    }
	
	    protected void fireEditingStopped() {
			
	      	super.fireEditingStopped();
	    }
		
	    // Returns the value chosen from the popup menu, not the typed text.
		public Object getCellEditorValue() {
			return currentChoice; 
	    }
	
		public Component getTableCellEditorComponent(JTable table,Object value,boolean isSelected,int row,int column) {
			((JTextField)editorComponent).setText(value.toString());
			// Remembers the cell's value, so an edit that no popup action changes returns the
			// original value.
			currentChoice = (String)value;
			
			return editorComponent;
		}
	
	 }
	 class MyTableModel extends AbstractTableModel {
	   
		Object[][] data;
	    String[] columnNames;

	    public MyTableModel(int rows,int cols) {
	        // A model built this way has no column names, so getColumnCount reports 0.
	        this.data = new Object[rows][cols+1];
	        this.columnNames = new String[0];
  
	    }
	    public MyTableModel(String[][] data,String[] columnNames) {
	        this.columnNames = columnNames;
	        // The caller's array is stored, not copied, so setValueAt writes straight into it.
	        this.data = data;
  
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
	     * editor for each cell; the class is taken from the first row.
	     */
	    public Class getColumnClass(int col) {
	        // Needs a non-null value in row 0 of every column; only columns whose first value is a
	        // String get MyEditor.
	        return getValueAt(0,col).getClass();
	    }
	
	    public void setValueAt(Object value,int row,int col) {
	        data[row][col] = value;
	        // The update event makes the table repaint that cell.
	        this.fireTableCellUpdated(row,col);
	    }
	
	}   
	 
	 private void setUpEditor(JTable table){
		 
		// The initial text is replaced by getTableCellEditorComponent each time editing starts.
		JTextField jtf = new JTextField("hello");
		myEditor = new MyEditor(jtf);
		table.setDefaultEditor(String.class , myEditor);
	 }
	private void setheaderxy(java.awt.Point p){
		// Set after popup1 is shown and read later when SELECTCOL fires.
		this.p=p;
	}
}// End of MatrixDialog class
