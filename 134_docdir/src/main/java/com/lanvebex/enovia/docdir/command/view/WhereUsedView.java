/*
 * Builds a Swing panel that shows where a document is used. The panel is a tabbed pane with a
 * read-only lifecycle tab followed by six four-column tables: association, hierarchy, folder, EC,
 * parts and external. Callers push data in through setData, which picks the table for a tab
 * constant, clears that table's model and refills it row by row through fillRow. Each row keeps
 * its source XNode in a fourth model column that is removed from the view, and a selection
 * listener reads that column back to hand the selected XNodes to the DocumentCATlet.
 */
package com.lanvebex.enovia.docdir.command.view;

import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.view.TableMouseAdapter;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class WhereUsedView extends JPanel{
	/**
	 * GUI class for Where Used  : tabs 
	 */
	public JTabbedPane tabbedPanel = new JTabbedPane(JTabbedPane.TOP);
    private JPanel   lifeCyclePanel;
    private JLabel   whereUsedLcycleLabel;
    private JLabel whereUsedECLabel;
    private JTextField  whereUsedLcycleField;
    private WhereUsedTable assocTable;
    private WhereUsedTable hierarchTable;
    private WhereUsedTable externalTable;
    private WhereUsedTable folderTable;
    private WhereUsedTable ecTable;
    private WhereUsedTable partsTable;
    /**
     * Reassigned once per table in the constructor, so after construction it holds the adapter of
     * the last table set up, the external table; the contextual menu listener methods of this view
     * and of WhereUsedTable both go through it.
     */
    private TableMouseAdapter theMouseAdapter = null;
	/**
	 * Each constant equals the index of its tab in tabbedPanel, because the lifecycle tab is added
	 * first at index 0 and the table tabs follow as assoc, hierarchy, folder, EC, parts, external.
	 */
	public static final int DOC_ASSOC_TAB = 1;
    public static final int DOC_HIERARCH_TAB = 2;
    public static final int DOC_FOLDER_TAB = 3;
    public static final int DOC_EC_TAB = 4;
    public static final int DOC_PARTS_TAB = 5; 
    public static final int DOC_EXTERNAL_TAB = 6;
    /**
     * Receives the selected XNodes from every table and is registered as contextual menu listener
     * on each table's adapter.
     */
    DocumentCATlet catlet = null;
    
    private JScrollPane folderScrollPane;
    private JScrollPane assocScrollPane;
    private JScrollPane hierarchScrollPane;
    private JScrollPane externalScrollPane;
    private JScrollPane ecScrollPane;
    private JScrollPane partsScrollPane;
    /**
     * Working reference shared by the constructor loop and setData; after construction it points
     * at the external table until setData reassigns it.
     */
    WhereUsedTable table = null;
    
    public WhereUsedView(DocumentCATlet mycatlet) {
		// The field initializers declared further down (maxColumns, masterColumnNames,
		// masterColumnWidths) run before this body, so the models and column loop built here can
		// already read them.
		super();
		catlet = mycatlet;
		
		lifeCyclePanel = new JPanel();
        whereUsedLcycleLabel = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedLcycle"));
        whereUsedECLabel  = new JLabel(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedEC"));
      
		GridBagLayout layout = new GridBagLayout();
		lifeCyclePanel.setLayout(layout);

		GridBagConstraints gbConstr = new GridBagConstraints();
		gbConstr.gridx = 0;
		gbConstr.gridy = 0;
		gbConstr.weightx = 0.0;
		gbConstr.weighty = 0.0;
		gbConstr.gridwidth = 1;
		gbConstr.gridheight = 1;
		gbConstr.insets = new Insets(10, 10, 5, 5);
		gbConstr.anchor = GridBagConstraints.WEST;
		gbConstr.fill = GridBagConstraints.NONE;

		layout.setConstraints(whereUsedLcycleLabel, gbConstr);
		lifeCyclePanel.add(whereUsedLcycleLabel);

		whereUsedLcycleField = new JTextField(25);
		whereUsedLcycleField.setEditable(false);
		// Shows NONE until fillLifeCycleName replaces the text.
		whereUsedLcycleField.setText("NONE");

		gbConstr = new GridBagConstraints();
		gbConstr.gridx = 1;
		gbConstr.gridy = 0;
		gbConstr.weightx = 0.0;
		gbConstr.weighty = 0.0;
		gbConstr.gridwidth = 2;
		gbConstr.gridheight = 1;
		gbConstr.insets = new Insets(10, 5, 5, 10);
		gbConstr.anchor = GridBagConstraints.WEST;
		gbConstr.fill = GridBagConstraints.HORIZONTAL;

		layout.setConstraints(whereUsedLcycleField,gbConstr);
		lifeCyclePanel.add(whereUsedLcycleField);
	
		// add  Panel containing lifecycle information to tabbed pane
		tabbedPanel.add(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedLcycle"), lifeCyclePanel);
		
		// Each table gets its own model, so clearing one tab in setData leaves the others
		// untouched; each model constructor adds the four columns named in masterColumnNames.
		assocTable = new WhereUsedTable(this, (TableModel)new WhereUsedTableModel(this));
		hierarchTable =  new WhereUsedTable(this,(TableModel)new WhereUsedTableModel(this));
		externalTable =  new WhereUsedTable(this,(TableModel)new WhereUsedTableModel(this));
		folderTable = new WhereUsedTable(this,(TableModel)new WhereUsedTableModel(this));
		ecTable = new WhereUsedTable(this,(TableModel)new WhereUsedTableModel(this));
		partsTable = new WhereUsedTable(this,(TableModel)new WhereUsedTableModel(this));
		
		folderScrollPane = new JScrollPane(folderTable);
		assocScrollPane = new JScrollPane(assocTable);
		hierarchScrollPane = new JScrollPane(hierarchTable);
		externalScrollPane = new JScrollPane(externalTable);
		ecScrollPane  = new JScrollPane(ecTable);
		partsScrollPane = new JScrollPane(partsTable);
		
		// The two arrays are index-aligned so that panels[i] wraps tableArray[i]; their order
		// differs from the tab order, which is fixed by the tabbedPanel.add calls after the loop.
		WhereUsedTable[] tableArray = { assocTable , hierarchTable ,  folderTable, ecTable, partsTable, externalTable };
		JScrollPane[] panels = { assocScrollPane  ,  hierarchScrollPane ,  folderScrollPane , ecScrollPane, partsScrollPane, externalScrollPane};
		WhereUsedCellRenderer empCellRenderer = new WhereUsedCellRenderer(this);
		
		for(int iTable=0; iTable<tableArray.length; iTable++){	
		     table = tableArray[iTable];
		     table.setShowVerticalLines(true);
		     table.setShowHorizontalLines(true);
		     table.setShowGrid(true);
        	 
			 // The adapter is created before the listener is registered below, because
			 // WhereUsedTable.addContextualMenuListener goes through owner.theMouseAdapter; in
			 // each pass the catlet is therefore attached to the adapter of the table being set
			 // up.
			 theMouseAdapter = new TableMouseAdapter(table,"WhereUsedPopup");
			 theMouseAdapter.setPopupManagement(true) ;
			 table.addContextualMenuListener(this.catlet);
			 
		     table.setCellSelectionEnabled(false);
			 table.setRowSelectionAllowed(true); 
			
			// With auto resize off the preferred widths 200, 200, 200 and 1 are kept instead of
			// being stretched to the viewport, and the scroll pane scrolls horizontally when
			// needed.
			table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			panels[iTable].setViewportView(table);
			TableColumnModel tableColumnModel = (tableArray[iTable]).getColumnModel();
			
			// All four columns, the XNode column included, get their width and the shared renderer
			// here, before the XNode column is removed from the view at the end of the pass.
			for(int i = 0; i < maxColumns; i++)
			 {
				TableColumn tableColumn = tableColumnModel.getColumn(i);
				tableColumn.setPreferredWidth(masterColumnWidths[i]);
				tableColumn.setCellRenderer(empCellRenderer);
			}
			
		 // new listener to update the selection 
		 final WhereUsedTable selectedTable = table;
        
		 table.getSelectionModel().addListSelectionListener(
		    		 new ListSelectionListener() 
		    		 {
		    			 public void valueChanged(ListSelectionEvent e) {
		    				
		    	            ListSelectionModel lsm = (ListSelectionModel) e.getSource();
		    	            // An empty selection, which also happens when setData removes all
		    	            // rows, is ignored, so the catlet keeps its last result.
		    	            if (!lsm.isSelectionEmpty()) {
		    	            
		    	            	// Selected rows are view indices passed straight to the model,
		    	            	// which holds because no sorter is installed; the XNode is read
		    	            	// from the model, where its column still exists after being hidden
		    	            	// from the view.
		    	            	if(selectedTable.getSelectedRowCount() > 1)
		    	            	{
		    	            		 int[] rowNumbers = selectedTable.getSelectedRows();
			    	            	 XNode[] whereUsedSelections = new XNode[rowNumbers.length];
			    	            	 for(int i=0; i< rowNumbers.length; i++)
			    	            	 {
			    	            		 XNode entry  = (XNode)selectedTable.getModel().getValueAt(rowNumbers[i],whereUsedXNodeIndex);
			    	            		 whereUsedSelections[i] = entry; 
			    	            	 }
		    	            		 catlet.setWhereUsedResult(whereUsedSelections);
		    	            		
		    	            	}else
		    	            	{
		    	            		    // With a single row selected the max selection index is
		    	            		    // that row; selecting row 2 sends a one-element array
		    	            		    // holding row 2's XNode.
		    	            		    int selectedRow = lsm.getMaxSelectionIndex();
		    	            		    XNode entry  = (XNode)selectedTable.getModel().getValueAt(selectedRow,whereUsedXNodeIndex);
		    				        XNode[] whereUsedSelections = new XNode[1];
		    						whereUsedSelections[0] = entry;
		    						catlet.setWhereUsedResult(whereUsedSelections);
		    						
		    	            	}
		    						
		    	             
		    	            } // not empty 
		    			 }
	    		  } // end selection listener 
		    	  ); // end selection listener 
				
		 // hide the column holding the XNode
		 table.removeColumn(tableColumnModel.getColumn(table.convertColumnIndexToView(whereUsedXNodeIndex)));
				
		}

		// add the scroll panes as sub-tabs
		tabbedPanel.add(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedAssoc"), assocScrollPane); 
		tabbedPanel.add(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedHierarch"), hierarchScrollPane);
		tabbedPanel.add(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedFolder"), folderScrollPane);
		tabbedPanel.add(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedEC"), ecScrollPane);
		tabbedPanel.add(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedParts"), partsScrollPane);
		tabbedPanel.add(EnoviaLanguage.DocumentDirectorRB.getString("whereUsedExternal"), externalScrollPane); 
			
		add(tabbedPanel);
		// Preferred size of the whole panel in pixels, 500 by 500.
		setPreferredSize(new Dimension(500, 500));
	}
    
    /**
	 * Fill lifecycle fields 
	 * 
	 */
	public void fillLifeCycleName(String lcycleName) 
	{
		whereUsedLcycleField.setText(lcycleName);
	}
	
	/**
	 * Gets the where used panel
	 * 
	 * @return Component
	 */
	public Component getGUI() {
		
		return this;
	}

   /** 
    *  refresh the data for each tab
    * @param tab_type
    * @param arrWhereUsed
    */
   public void setData (int tab_type , XNode[] arrWhereUsed)
   {
   	  // A null array returns before anything is cleared, so the tab keeps its previous rows; an
   	  // empty array clears the tab and adds nothing.
   	  if(arrWhereUsed == null )
   		  return ;
   	  
   	  // Maps a tab constant to its table; the constants match the tab indices, so a caller can use
   	  // the same number for both.
   	  switch (tab_type)
   	  {
   	   case  DOC_ASSOC_TAB : 
   		     table = assocTable;
   		     break;
   	  
   	   case  DOC_HIERARCH_TAB  :
   		     table = hierarchTable;
   		     break;
   	   case  DOC_FOLDER_TAB   :
   		     table   = folderTable;
   		     break;
   	   case  DOC_EC_TAB  :
   		     table = ecTable ;
   		     break;
   	   case  DOC_PARTS_TAB  :
   		     table  = partsTable;
   		     break;
   		 	     
   	   case DOC_EXTERNAL_TAB :
   		     table  = externalTable;
   		     break;
   	  default :
   		  // do nothing 
   	  }
   	  
   	  if(table != null)
   	  {
   		  // remove existing data
   		 int rows = table.getModel().getRowCount();
   		 // Row 0 is removed rows times because each removal shifts the remaining rows up; the
   		 // count is read once beforehand since getRowCount shrinks during the loop.
   		 for(int k=0 ; k<rows; k++)
   		 {
   			 ((DefaultTableModel)table.getModel()).removeRow(0); 
   		 }   
   	// attach new data 
   	 for(int iRows=0; iRows<arrWhereUsed.length; iRows++)
	 {
  	  // fillRow returns null for a null entry or a missing master node, and those entries are
  	  // skipped; three entries of which one is null yield two rows.
  	  Object[] tmpRow =  fillRow (tab_type ,arrWhereUsed[iRows]);
  	  if (tmpRow != null)
			  ((WhereUsedTableModel) table.getModel()).addRow(tmpRow);	  
  	 }   
   	 
   	  }

   }  
   
   
  /** 
   * builds one table row from a where used entry
   * @param tab_type
   * @param whereUsedXNodeRef
   */
  
   private  Object[] fillRow(int tab_type , XNode whereUsedXNodeRef)
   {
	   if (whereUsedXNodeRef == null)
		   return null; 
	  
	    // Four slots match maxColumns and the model's columns; slots not filled below stay null
	    // and the renderer shows them as empty text.
	    int totalEntries = 4;
		Object rowData[] = new Object[totalEntries];    	   
	    Object xnodeValue   = null;
	    
	    // Nodes[0] is the master node that supplies ID or name and description; Nodes[1], when
	    // present, supplies the version.
	    Node xNode = whereUsedXNodeRef.Nodes[0]; // master node  
	    if(xNode == null) // master node is required 
             return null; 
	    
	    // EC entries show their name in the ID column and never get a version, so that column
	    // stays empty on the EC tab.
	    if(tab_type == DOC_EC_TAB)  // special treatment for EC 
		{
		   rowData[whereUsedIDIndex] = DocDirUtil.getAttributeValue(xNode, "V_name"); 
		   rowData[whereUsedDescIndex] = DocDirUtil.getAttributeValue(xNode, "V_description");

		}
	    else 
	    {
	      rowData[whereUsedIDIndex] = DocDirUtil.getAttributeValue(xNode, "V_ID"); 
	      rowData[whereUsedDescIndex] = DocDirUtil.getAttributeValue(xNode, "V_description");
	      if(whereUsedXNodeRef.Nodes.length > 1){
	    	      xNode  = whereUsedXNodeRef.Nodes[1];
	    	      rowData[whereUsedVerIndex] = DocDirUtil.getAttributeValue(xNode, "V_version");
	        }
	    }
	    // The XNode itself goes into the hidden column, which lets the selection listener return
	    // it to the catlet.
	    xnodeValue = whereUsedXNodeRef;
	  	rowData[whereUsedXNodeIndex] = xnodeValue;
	  	return rowData;
	   
   }  
  
    /**
     * Registers with the adapter currently held in theMouseAdapter, which after construction
     * belongs to the external table.
     */
    public synchronized void addContextualMenuListener(ContextualMenuListener aListener) 
	{
		DocumentCATlet.trace.println("DocumentTreeView - contextual menu listener added");
		theMouseAdapter.addContextualMenuListener(aListener);
	}    
	public synchronized void removeContextualMenuListener(ContextualMenuListener aListener)
	{
		theMouseAdapter.removeContextualMenuListener(aListener);
	}

	public void propertyChange(PropertyChangeEvent evt) {
	
  }

/**
 * JTable that sends contextual menu listener registration to whatever adapter its owning view
 * holds in theMouseAdapter at the time of the call.
 */
public static class WhereUsedTable extends JTable
{
    private final WhereUsedView owner;

    public WhereUsedTable(WhereUsedView whereUsed)
    {
        super();
        owner = whereUsed;
    }
    public WhereUsedTable(WhereUsedView whereUsed, Object[][] data, Object[] columnNames)
    {
        super(data, columnNames);
        owner = whereUsed;
    }
    public WhereUsedTable(WhereUsedView whereUsed, TableModel tm)
    {
        super(tm);
        owner = whereUsed;
    }
    public synchronized void addContextualMenuListener(ContextualMenuListener aListener) 
	{
		DocumentCATlet.trace.println("DocumentTreeView - contextual menu listener added");
		owner.theMouseAdapter.addContextualMenuListener(aListener);
	}    
   
    public synchronized void removeContextualMenuListener(ContextualMenuListener aListener)
	{
		owner.theMouseAdapter.removeContextualMenuListener(aListener);
	}
}

   /**
    * These indices address model columns, not view columns; after the constructor hides index 3,
    * the view shows only ID, version and description.
    */
   public final int maxColumns    			= 4 ; // ID , version , description , hidden XNode
   
   public  int whereUsedIDIndex      	= 0;
   public  int whereUsedVerIndex     	= 1;
   public  int whereUsedDescIndex  		= 2;
   public  int whereUsedXNodeIndex      = 3;
   
   public final String masterColumnNames[] = { EnoviaLanguage.DocumentDirectorRB.getString("whereUsedID"),
			EnoviaLanguage.DocumentDirectorRB.getString("whereUsedVersion"), EnoviaLanguage.DocumentDirectorRB.getString("whereUsedDesc") ,"" };						
   /**
    * Widths in pixels, in model column order; the XNode column gets 1 since it is removed from the
    * view anyway.
    */
   public final int masterColumnWidths[] = { 200 , 200 , 200 , 1 };
 
/**
 * Four-column model built from the owner's masterColumnNames; rows are added by setData and
 * removed one at a time, and no cell can be edited.
 */
public static class WhereUsedTableModel  extends  DefaultTableModel
{
	 private Object rowData[];
   
     private final WhereUsedView owner ;
   public WhereUsedTableModel(WhereUsedView whereUsed)
    {
	 super();
     owner = whereUsed;
     rowData = new Object[owner.maxColumns];
				
		for(int i1 = 0; i1 < owner.maxColumns; i1++)
		{
			this.addColumn(whereUsed.masterColumnNames[i1]);
	    }   
    }
   public boolean isCellEditable(int row , int column )
   {
	   return false;
   }
   
}
public static class WhereUsedCellRenderer extends DefaultTableCellRenderer
{
	private final WhereUsedView owner;
	  public WhereUsedCellRenderer(WhereUsedView whereUsed)
	  {
		 super();
	     owner = whereUsed;
	  }
	
	  /**
	   * The superclass call sets colours, font and border for selection and focus; the text is
	   * then set directly from the value.
	   */
	  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	  {
		
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
        // The cast requires each shown value to be a String or null, so fillRow must only store
        // such values in the visible columns; null, such as an EC version, shows as blank.
        setText((String)value); 
	    return c;
	  }
      /**
         * Clears the colours so the renderer follows the table's colours.
         */
        public void updateUI()
        {
            super.updateUI();
            setForeground(null);
            setBackground(null);
        }
       
}
	
}
