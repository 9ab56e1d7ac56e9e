package com.lanvebex.enovia.catalogsearch.view;

import com.lanvebex.catweb.base.catlet.view.ViewInterface;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.catalogsearch.util.CatalogResourceManager;
import com.lanvebex.enovia.enovigator.object.EnovigatorMouseAdapter;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.Search.view.ResultTable;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.editor.event.DblClickListener;
import com.lanvebex.vpm.util.QSortGeneric;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Scroll pane showing the results of a catalog search in a sortable table.
 */
public class CatalogTablePanel extends JScrollPane implements ViewInterface {
	
	public final String strSortAsc = VpmLanguage.VPMQueryRB.getString("sort_Ascending.MenuItem");
	public final String strSortDes =VpmLanguage.VPMQueryRB.getString("sort_Descending.MenuItem");
	public final String strFitColumn=VpmLanguage.VPMQueryRB.getString("fit_Column.MenuItem");
	public final String strFitAllColumns = VpmLanguage.VPMQueryRB.getString("fit_AllColumns.MenuItem");
	
	/* ResultTable Model */
	private ResultTableModel resultModel;
	
	/* Mouse Listener on a header of the result table */
	private HeaderMouseListener headerMouseListener;
                                                                                                             
	/* Mouse Listener on the result table */
	private ResultMouseListener resultMouseListener;
	                                                                                                             
	/* Result table */
	private com.lanvebex.vpm.Search.view.ResultTable resultTable;
	                                                                                                             
	private static final String addToTreeStr_ = EnoviaLanguage.CatalogRB.getString("addToTree");
	                                                                                                             
	/* Boolean set to know if the results are sorted in ascending of descending mode */
	private boolean sortModeUp = false;
	                                                                                         
	/* Boolean set to know if the mouse has been clicked once or twice */
	private boolean twoClicks = false;
	                                                                                                             
	/* Column of the header that was last clicked */
	private int sortColumn;
	                                                                                                             
	/* Vector holding the results of search */
	private Vector queryResult;
	                                                                                                             
	/* Vector holding the Listeners */
	private Vector Listeners = new Vector(0);
	
	private static String catalogResultPopupTitle="CatalogResultTablePopUp";
	
	private EnovigatorMouseAdapter theMouseAdapter;
	
	private Object[] userData_ ;
	
	/* Trace message */
	private Trace trace = Trace.getInstance("CatalogSearchView");
	
	
	/**
	 * Constructor.
	 */
	public CatalogTablePanel(){
		this(catalogResultPopupTitle, ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) ;
	}  
	/**
	 * Constructor.
	 */
	public CatalogTablePanel(String variablePart, int theListSelectionModel){
	    
		/* Creation of the resultModel */
		resultModel = new ResultTableModel(this);
		
		/* Creation of the result table */
		resultTable = new com.lanvebex.vpm.Search.view.ResultTable(resultModel);

		/* Configuration of a header mouse listener on the result table */
		headerMouseListener = new HeaderMouseListener(this, resultTable) ;
		resultTable.getTableHeader().addMouseListener(headerMouseListener);
		// Reordering is turned off because columnAtPoint returns a view index while the sort and
		// fit code use it as a model index.
		resultTable.getTableHeader().setReorderingAllowed(false);

		/* Configuration of a mouse listerner on the result table */
		resultMouseListener = new ResultMouseListener(this, resultTable);
		resultTable.addMouseListener(resultMouseListener);

		// Auto resize is turned off so the column widths set by setPrefSizeTableColumn are kept
		// and the pane scrolls horizontally.
		resultTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF); 
		resultTable.setSelectionMode(theListSelectionModel) ;
		resultTable.setRowHeight(25); 
		resultTable.sizeColumnsToFit(-1); 
		resultTable.validate();

		theMouseAdapter = new EnovigatorMouseAdapter(this, variablePart) ;
		resultTable.addMouseListener(theMouseAdapter) ;
		theMouseAdapter.setPopupManagement(true);
		/* Set.ViewportView on this scroll pane. */
		this.setViewportView(resultTable);

		java.awt.Dimension dimPane = new java.awt.Dimension(700, 350);
		this.setPreferredSize(dimPane); 
	}

	public Component getGUI() {
		return this;
	}

	public ResultTable getTable() {
		return  resultTable ;
	}
	 
	public void cleanup() {

		// Cleanup resultTable
		if (resultTable.isEditing())
			resultTable.removeEditor();
		resultTable.clearSelection();

		// Remove resultTable listeners
		resultTable.removeMouseListener(resultMouseListener);
		resultTable.getTableHeader().removeMouseListener(headerMouseListener);

		// Empty model
		resultModel.removeAll();

		/* Uses the Container's removeAll method to remove all components from 
		 * this container.*/
	    this.removeAll();
	   
	}

	public void ClearRows() {
	    /* Empties the model */
		resultModel.removeAll();
		// Column headers are cleared as well, unlike cleanup, which leaves them in place.
		resultModel.setColumnIdentifiers(new Vector()) ;
		this.userData_ = null ;
	}

	public Vector getSelectedData() {
		// Returns a vector of selected rows in the table
		Vector selectedResult = new Vector() ;

		/* Returns an array of all the selected rows. */ 
		int[] selectedRows = getSelectedRows() ;
		
		/* For each selected row */
		for(int i = 0; i < selectedRows.length; i++){
			int v = selectedRows[i];
			trace.println("selected row is "+v);

			// The view row index is used directly on queryResult, which works because swapObjects
			// keeps both in the same order.
			selectedResult.addElement((Vector)queryResult.elementAt(v)) ;     
		}

		return selectedResult ;
	}
		
	public Object[] getUserData() {
		return userData_ ;			
	}
	
	public Object[] getSelectedUserData() {
		if (userData_ == null) {
			return null ;
		}
		int v ;
		Object[] selectedUserData = null ;
		
		/* Returns an array of all the selected rows. */ 
		int[] selectedRows = getSelectedRows() ;
		selectedUserData = new Object[selectedRows.length] ;
		
		/* For each selected row */
		for(int i = 0; i < selectedRows.length; i++){
			v = selectedRows[i] ;
			// If any selected row lies past the end of userData_, the whole result is null rather
			// than a partial array.
			if (v >= userData_.length) {
				return null ;
			}
			selectedUserData[i] = userData_[v] ;
		}
		
		return selectedUserData ;
	}
	
	/**
	 * Gets the selected rows.
	 *
	 * @return int[] the selected rows.
	 */
	public int[] getSelectedRows(){
		return resultTable.getSelectedRows();
	}

	/**
	 * Clears the selection.
	 */
	public void clearSelection(){
		resultTable.clearSelection();
	}

	/**
	 * Adds the given selection listener.
	 *
	 * @param listener the listener to add.
	 */
	public void addSelectionListener(ListSelectionListener listener){
		resultTable.getSelectionModel().addListSelectionListener(listener);
	}

	/**
	 * Removes the given selection listener.
	 *
	 * @param listener the listener to remove.
	 */
	public void removeSelectionListener(ListSelectionListener listener){
		resultTable.getSelectionModel().removeListSelectionListener(listener);
	}

	/**
	 * Adds the given action listener.
	 *
	 * @param listener the action listener to add.
	 */
	public synchronized void addActionListener(ActionListener listener) {
		Listeners.addElement(listener);
	}

	/**
	 * Removes the given action listener.
	 *
	 * @param listener the action listener to remove.
	 */
	public synchronized void removeActionListener(ActionListener listener) {
		Listeners.removeElement(listener);
	}

	public void fireAction(String command) {
		java.util.Vector targets;
		synchronized(this) {
			// The listeners are copied under the lock so a listener can add or remove listeners
			// while being notified.
			targets = (java.util.Vector) Listeners.clone();
		}

		java.awt.event.ActionEvent e = new java.awt.event.ActionEvent(this,
				0,
				command);

		for(int i = 0; i < targets.size(); i++) {
			((java.awt.event.ActionListener)targets.elementAt(i)).actionPerformed(e);
		}
	}

	public void propertyChange(java.beans.PropertyChangeEvent e) {
		
	}

	/**
	 * Adds the given double click listener.
	 *
	 * @param listener the double click listener to add.
	 */
	synchronized public void addDblClickListener(DblClickListener listener) {
		resultMouseListener.addDblClickListener(listener) ;
	}
	synchronized public void removeDblClickListener(DblClickListener listener) {
		resultMouseListener.removeDblClickListener(listener) ;
	}
	
	public Vector getColumnNames() {
		return resultModel.getOriginalColumnIdentifiers() ;
	}
	
	public void display(Vector headings, Vector result, Object[] theuserData_) {
		display(headings, result) ;
		// userData_ is set after display, so rows and user data must be passed in the same order.
		this.userData_ = theuserData_ ;		
	}

	public void display(Vector headings, Vector v) {
		
		/* Creates a copy of the original attributes */
		Vector originalAttrs = (Vector)headings.clone();
		// The untranslated headings are kept here because the loop below overwrites the caller's
		// vector with display names.
		resultModel.setOriginalColumnIdentifiers(originalAttrs);
		
		/* Replace columns names by right translation */
		for ( int i = 0 ; i < headings.size() ; i++ ) {
				String t1 = (String)headings.elementAt(i) ;
                String t2 = (String)headings.elementAt(i) ;
                // The raw heading is passed both as the key and as the second argument.
                String t3 = CatalogResourceManager.getStringValue("EnovCatCatalogChapter",t1,t2);
				headings.setElementAt(t3, i) ;
		}
		/* Keeps the search results. */
		queryResult = v;
        
		/* Sets size of result vector. */
		int numRows = queryResult.size();
                                                                                                             
		trace.println("ResultSearchPanel / display, size result = " + numRows);
                                                                                                             
		/* If Result vector is empty.
		 * Doesn't display anything. */
		if (numRows == 0)
		   return;
       
		/* Sets the column identifiers of the resultModel. */
		resultModel.setColumnIdentifiers(headings);
        
		/* Creates a vector of the results' values. 
		 * Loop on each row of the result. */
		for (int i = 0; i < numRows; i ++){
	       	Vector rowData = (Vector)queryResult.elementAt(i);
	       
		  	/* Adds the row in the model. */
	       	resultModel.addRow(rowData);
		}
		
		setColTabToPrefSize(resultTable);

		updateTable();
	}
	
	/**
	 * Sets every column of the table to its preferred size.
	 *
	 * @param t the table to set.
	 */
	private void setColTabToPrefSize(JTable t) {
        for (int i =0; i < t.getColumnCount() ; ++i) {
            setPrefSizeTableColumn(i);
        }
    }

	
	/////////////////////////////////////////////////////////////////////////////
	//
	//			RESULT TABLE MODEL
	//
	/////////////////////////////////////////////////////////////////////////////
	
	private static class ResultTableModel extends DefaultTableModel
	implements com.lanvebex.vpm.interfaces.SortableObjectsInterface {
                                                                                                             
		protected Vector originalAttributes;

		private final CatalogTablePanel panel;
                                                                                                             
		                                                                                                             
		public ResultTableModel(CatalogTablePanel thePanel) {
			super();
			panel = thePanel;
			originalAttributes = new Vector();
		}
		                                                                                                             
		public ResultTableModel(CatalogTablePanel thePanel, int nbRow, int nbCol){
			super(nbRow, nbCol);
			panel = thePanel;
			originalAttributes = new Vector();
		}
                                                                                                             
		/** 
		 * Cells are read-only.
		 */
		public boolean isCellEditable(int row, int col) {
			return false;
		}

		/** 
		 * Useful to empty a model
		 */
		public void removeAll(){
			// The count is read once and row 0 is removed that many times, because removing a row
			// shifts the indexes of the rows below it.
			int rowCount = this.getRowCount();
			for(int i = 0; i<rowCount; i++)
				this.removeRow(0);
		}
		
		public void setOriginalColumnIdentifiers(Vector ids) {
			originalAttributes = ids; 
		}
		                                                                   
		public Vector getOriginalColumnIdentifiers(){
			return originalAttributes;
		}
		
		public Vector getColumnIdentifiers() {
			return columnIdentifiers ;
		}
		

		//////////////////////////////////////////////////////////
	    //
	    //              SORTABLE OBJECT INTERFACE
	    //
	    //////////////////////////////////////////////////////////
		
		/**
	     * Return the child of the given object where the table column clicked is the criteria
	     *
	     * @param o the object who owns the attribute.
	     * @param theIndexObject the position of the child.
	     * @return Object the child.
	     */
		public Object getObjectChildAt(Object o, int theIndexObject){
			// Every row is compared by the column last clicked in the header; the object argument
			// is ignored.
			return getValueAt(theIndexObject, panel.sortColumn);
		}
		
	    /**
	     * Return the size of the children list of the given object.
	     *
	     * @param o the object.
	     * @return int the children list's size.
	     */
		public int getObjectSize(Object o){
			return getRowCount();
		}
		
	    /**
	     * Swap r1 and r2 position in the children list.
	     *
	     * @param o the object who owns the children list.
	     * @param r1 the first child position.
	     * @param r2 the second child position.
	     */
		public void swapObjects(Object o, int r1, int r2){
			// Swap in the table
			moveRow(r1, r1, r2);
			// After the first move the row that was at r2 sits at r2-1, so this brings it back to
			// r1; this assumes r1 < r2, and with r1 > r2 the two moves do not swap the rows.
			moveRow(r2-1, r2-1, r1);
    
			// Swap in the vector queryResult
			Object v = panel.queryResult.elementAt(r1);
			panel.queryResult.setElementAt(panel.queryResult.elementAt(r2), r1);
			panel.queryResult.setElementAt(v, r2);
			
			// userData_ is swapped only when both indexes fall inside it, so a shorter array is
			// left in its old order and stops lining up with the rows.
			if (panel.userData_ != null && panel.userData_.length > r1 && panel.userData_.length > r2 ) {
				Object w = panel.userData_[r1] ;
				panel.userData_[r1] = panel.userData_[r2] ;
				panel.userData_[r2] = w ;
			}
		}
		
 	} // End of private class ResultTableModel

	/////////////////////////////////////////////////////////////////////////////
	//
	//			HEADER MOUSE LISTENER
	//
	/////////////////////////////////////////////////////////////////////////////	
	
	/**
	 * initializes the Header Mouse Listener on the resultTable.
	 */
	
	private static class HeaderMouseListener extends MouseAdapter implements ActionListener 
	{
		private JTable myTable;
		private final CatalogTablePanel panel;
		
		
		public HeaderMouseListener(CatalogTablePanel thePanel, JTable t){
			super();
			panel = thePanel;
			myTable = t;	
		}
		
		/**
		 * overrides the mousePressed method : only traces the press.
		 */
	    public void mousePressed(MouseEvent evt) 
	   	{
	       	 System.out.println("ResultSearchanel / HeaderMouseListener, mousePressed : ");
	    } 
	    
	    /**
	     * overrides the mouseClicked method. The click includes a press event and a release event 
	     * that happen at the same point on the component.
	     * A single left click starts a delayed handler that sorts the clicked column,
	     * or fits it to its preferred width if a second click follows.
	     */
	    public void mouseClicked(MouseEvent e){
	       	System.out.println("ResultSearchanel / HeaderMouseListener, mouseClicked : ");
			// The modifiers must equal BUTTON1_MASK exactly, so a click made while holding Shift
			// or Ctrl neither sorts nor fits the column.
			if ( e.getClickCount() == 1 && e.getModifiers() == InputEvent.BUTTON1_MASK) {
				panel.twoClicks = false ;
				// Each single click starts a new thread; the instance is not kept, and only its
				// run method does the work.
				panel.new CountClicksMgt(e, myTable);
			}
			else if(e.getClickCount() == 2 && e.getModifiers() == InputEvent.BUTTON1_MASK){
				panel.twoClicks = true ;
			}
	    }

		public void actionPerformed(ActionEvent e) {
			 
			if (e.getActionCommand().equals(panel.strSortAsc)) {
				 QSortGeneric generic = new QSortGeneric(panel.resultModel);
				 generic.setInstanceObject(generic);
				 generic.setCompareMethod("compareWrtFormat");
			     generic.setSortMode(true);
			     generic.startSort();
			     // The flag is set to the opposite of the order just applied, so the next header
			     // click sorts the other way.
			     panel.sortModeUp = false;
			}
			else if (e.getActionCommand().equals(panel.strSortDes)) {
				 QSortGeneric generic = new QSortGeneric(panel.resultModel);
				 generic.setInstanceObject(generic);
				 generic.setCompareMethod("compareWrtFormat");
			     generic.setSortMode(false);
			     generic.startSort();
			     // Same idea as for ascending: the next header click will sort ascending.
			     panel.sortModeUp = true;
			}
			else if (e.getActionCommand().equals(panel.strFitColumn)) {
				panel.setPrefSizeTableColumn(panel.sortColumn);
				panel.updateTable();
			}
			else if (e.getActionCommand().equals(panel.strFitAllColumns)) {
				panel.setColTabToPrefSize(myTable);
				panel.updateTable();
			}
		}
	}
	
	/////////////////////////////////////////////////////////////////////////////
	//
	//			COUNT CLICKS MANAGEMENT INNER CLASS
	//
	/////////////////////////////////////////////////////////////////////////////
	
	private class CountClicksMgt implements Runnable{
		
		private Thread running = null ;
		private JTable myTable;
		private MouseEvent myEvent;
		
		
		public CountClicksMgt(MouseEvent e, JTable t){
			myEvent = e;
			myTable = t;
			running = new Thread(this);
			running.start();
		}
		
		
		public void run() {
	    	try { 
				// Waits 250 ms so a second click can set twoClicks before the choice between
				// fitting and sorting is made; a slower double click counts as a sort.
				Thread.sleep(250);
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
				// This runs on the event dispatch thread and writes sortColumn, which
				// getObjectChildAt reads during the sort.
				sortColumn = myTable.getTableHeader().columnAtPoint(myEvent.getPoint());
				if(twoClicks) // if it is two clicks
				{
					// Positions the column at its preferred width 
					setPrefSizeTableColumn(sortColumn);
						
					// Refreshes the resultTable
					updateTable();		
				}
				else
				{
				// Creates a Qsort Object on the ResultTableModel
				QSortGeneric resultTableSort = new QSortGeneric(resultModel);
		
				// Calls the startSort() method of the Qsort class
			    resultTableSort.setSortMode(sortModeUp);
				resultTableSort.startSort();
				sortModeUp = !sortModeUp;
				}
					}
				});
				running = null ;
			}
	    	catch(InterruptedException e){}
		
		}
	}// End of private class CountClicksMgt
	
	/////////////////////////////////////////////////////////////////////////////
	//
	//			RESULT MOUSE LISTENER
	//
	/////////////////////////////////////////////////////////////////////////////	
	
	/**
	 * initializes the Mouse Listener on the JTable resultTable.
	 */
	private static class ResultMouseListener extends MouseAdapter {
		
		/* JTable variable */
		private JTable myTable;
		
		/* Vector holding the Listeners */
		private Vector Listeners ;
	
		private final CatalogTablePanel panel;

	
		/**
		 * Constructor.
		 */
		public ResultMouseListener(CatalogTablePanel thePanel, JTable t){
			super();
			panel = thePanel;
			Listeners = new Vector(0);
			myTable = t;
		}
	
		/**
		 * Addes the double click listener to the Listeners vector.
		 * @param listener
		 */
		public void addDblClickListener(DblClickListener listener) {
			Listeners.addElement(listener);
		}
		
		/**
		 * Removes the double click listener to the Listeners vector.
		 * @param listener
		 */
		public void removeDblClickListener(DblClickListener listener) {
			Listeners.removeElement(listener);
		}
	
		//////////////////////////////////////////////////////////////////////////
		//
		//		RESULT MOUSE LISTENER
		//
		//////////////////////////////////////////////////////////////////////////
	
	    /**
	     * Overrides the mousePressed method of the MouseAdapter class.
	     * Fires a "Row Selected" action when the left button is pressed
	     * while rows are selected.
	     */
	    public void mousePressed(MouseEvent e) {
                                                                                                             
	        //If no row is selected.
	        if (myTable.getSelectedRowCount() == 0)
	            return;
	        if (e.getModifiers() == InputEvent.BUTTON1_MASK) {

	            // This check always passes here, because the method has already returned when no
	            // row is selected.
	            if (myTable.getSelectedRowCount() > 0) {
	              	panel.fireAction("Row Selected");
	            }
	        }
	        else if(e.getModifiers() == InputEvent.BUTTON2_MASK || e.getModifiers() == InputEvent.BUTTON3_MASK) {
	        }
        }
	
		/**
		 * Detects a mouse clicked and if it is a double click,
		 * executes the Listeners listeners.
		 */
		public void mouseClicked(MouseEvent e) {
			// A double click on empty space with nothing selected does not notify anyone.
			if (myTable.getSelectedRowCount() == 0)
				return;
			if (e.getClickCount() == 2 &&
			    e.getModifiers() == InputEvent.BUTTON1_MASK)
			{
				Vector targets;
				synchronized(this) {
					targets = (Vector) Listeners.clone();
				}
				ActionEvent ev = new ActionEvent(this,
												 0,
												 "Double Click");
				for(int i = 0; i < targets.size(); i++) {
					((DblClickListener)targets.elementAt(i)).doubleClickPerformed(ev);
				}
			}
		}

	}	// End of private class ResultMouseListener

	////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////    PRIVATE METHODS  ///////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////

    private void updateTable() {
        // Update the table
        
        trace.println("updating table");
        resultTable.revalidate();
        resultTable.repaint();
        resultTable.getTableHeader().revalidate();
	    resultTable.getTableHeader().repaint();
	    revalidate();
    }


	/**
	 * Sets the column at a preferred size.
	 * @param columnClicked
	 */
	private void setPrefSizeTableColumn(int columnClicked){
	
		// Out-of-range indexes, such as the -1 from columnAtPoint off the header, do nothing.
		if ( columnClicked < 0 ||
			 columnClicked >= resultModel.getColumnCount())
			return;
	
		int columnWidth = 0;
		int numRows = resultModel.getRowCount();
		String value = "";
	
		/////////////////////// Max cell length ////////////////////////
	
		/* Gets the value of each line on the column clicked and compares it to column Width */
		for (int i = 0; i < numRows; i ++){
	
			// This cast assumes every cell in the column is a String; a null cell would make
			// stringWidth fail.
			value = (String)resultModel.getValueAt(i,columnClicked);
	
			// Font metrics to get the exact value of the box size with the given font name, 
			// type and point size
			FontMetrics fmValues = resultTable.getFontMetrics(resultTable.getFont());
	
			if (fmValues.stringWidth(value)>columnWidth)
			{
				columnWidth = fmValues.stringWidth(value);
			}
		}
	
		////////////////////////////// column length /////////////////////////////////////
	
		// If the column width is smaller than the name width
		String name = resultTable.getColumnName(columnClicked);
		
		// Font metrics to get the exact value of the box size with the given font name, 
		// type and point size
		FontMetrics fmName = resultTable.getTableHeader().getFontMetrics(resultTable.getTableHeader().getFont());
	
		if (fmName.stringWidth(name)>columnWidth)
		{
			columnWidth = fmName.stringWidth(name);
		}
	
		// Sets the preferred column width
		TableColumn column = resultTable.getColumnModel().getColumn(columnClicked);
		
		//Sets the preferred column width only if the old one is smaller
		if (column.getPreferredWidth() < columnWidth)
		{
		    column.setPreferredWidth(columnWidth+10);
		}
	}

	
	/**
	 * Sets all the columns to an appropriate width
	 * 
	 * @param columnClicked
	 */
	private void setColumnWidths(int columnClicked){
		int tableWidth = getSize().width;;

		// If the columns width is smaller than the intial table width
		TableColumnModel theColumnModel = resultTable.getColumnModel();
		int theColumnWidth = theColumnModel.getTotalColumnWidth();

		if (theColumnWidth<tableWidth)
		{
			int nbColumnsResizable=0;
			for(int i=0;i<resultTable.getColumnCount();i++)
			{
				if (resultTable.getColumnModel().getColumn(i).getResizable())
					nbColumnsResizable++;
			}
			// extra width given to each resizable column
			int ratioColumn = ((tableWidth-theColumnWidth)/nbColumnsResizable)+1;


			for (int i=0;i<resultTable.getColumnCount();i++)
			{
				if (i!=columnClicked && resultTable.getColumnModel().getColumn(i).getResizable())
				{
					TableColumn theColumn = resultTable.getColumnModel().getColumn(i);
					int newColWidth = theColumn.getPreferredWidth()+ratioColumn;
					theColumn.setPreferredWidth(newColWidth);
					theColumn.setWidth(theColumn.getWidth()+ratioColumn);
				}
			}
		}

	}

	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
	/* ----------------------- CONTEXTUAL MENU LISTENERS ---------------------------------------- */
	/* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

	public synchronized void addContextualMenuListener(ContextualMenuListener listener){
		theMouseAdapter.addContextualMenuListener(listener) ;
	}

	public synchronized void removeContextualMenuListener(ContextualMenuListener listener){
		theMouseAdapter.removeContextualMenuListener(listener) ;
	}
	
	

} // End of class CatalogTablePanel
